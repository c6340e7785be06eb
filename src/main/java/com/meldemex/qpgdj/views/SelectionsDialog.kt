/*
 * Fills in the title and description and lays the episodes out in a five-column grid through
 * SelectionAdapter. On a tap it closes before passing the position on. show turns the window into
 * a full-width sheet at the bottom.
 */
package com.meldemex.qpgdj.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.adapter.SelectionAdapter

/**
 * 选集弹窗，index 为当前集数
 */
class SelectionsDialog(
    context: Activity,
    var list: List<Any?>,
    var title: String,
    var desc: String,
    var index: Int
) : Dialog(context, R.style.media_BottomDialog) {
    /**
     * When this is null, a tap only closes the dialog.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_selections)
        findViewById<TextView>(R.id.tv_selections_title).text = title
        findViewById<TextView>(R.id.tv_selections_desc).text = desc
        findViewById<View>(R.id.view_selections_close).setOnClickListener { dismiss() }

        val rv = findViewById<RecyclerView>(R.id.selections_rv)
        rv.layoutManager = GridLayoutManager(context, 5)
        // Each element must be a Number: 3.0 from parsed JSON becomes 3, and a null or other
        // element makes the cast throw. The list is copied here, so later changes to list do not
        // reach the grid.
        val adapter = SelectionAdapter(context, ArrayList(list.map { (it as Number).toInt() }), index)
        rv.adapter = adapter
        adapter.setOnItemClickListener1(object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                dismiss()
                onItemClickListener?.onItemClick(v, position)
            }
        })
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun show() {
        // The window settings follow super.show, when the decor view exists.
        super.show()
        window?.let {
            // Clearing the default padding lets MATCH_PARENT reach the screen edges.
            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
    }
}
