/*
 * Shows a full-width dialog at the bottom of the screen that lists the strings in list in a
 * vertical RecyclerView, with index passed to BeiSuAdapter. The views are built in onCreate. A tap
 * on an item dismisses the dialog and then forwards the view and position to the listener set
 * through setOnItemClickListener1. show() adjusts the window after super.show(), once the window
 * is showing.
 */
package com.meldemex.qpgdj.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.adapter.BeiSuAdapter

/**
 * 倍速弹窗
 */
class BeiSuDialog(
    context: Context,
    var list: ArrayList<String>,
    var index: Int
) : Dialog(context, R.style.media_BottomDialog) {
    /**
     * This is read only when an item is clicked, so it may be set before or after the dialog is
     * created.
     */
    var onItemClickListener: OnItemClickListener? =null
    private var adapter: BeiSuAdapter? = null

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, otherwise the window throws.
        getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_beisu)
        setCanceledOnTouchOutside(false)


        findViewById<View>(R.id.view_beisu_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        val beisuLinear = LinearLayoutManager(context)
        beisuLinear.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.beisu_rv).layoutManager = beisuLinear

        // list and index are read here at creation. Reassigning either field after onCreate does
        // not reach the adapter.
        adapter = BeiSuAdapter(context, list, index)
        findViewById<RecyclerView>(R.id.beisu_rv).adapter = adapter

        adapter!!.setOnItemClickListener1(object :BeiSuAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                // Dismiss comes first, so the forwarded callback runs while the dialog is already
                // closing.
                dismiss()
                onItemClickListener?.onItemClick(v,position)
            }
        })
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?){
        this.onItemClickListener=onItemClickListener
    }

    private var vipListener: View.OnClickListener? = null

    private var moneyListener: View.OnClickListener? = null

    private var adListener: View.OnClickListener? = null

    private var closeListener: View.OnClickListener? = null

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    fun setListener(
        vip: View.OnClickListener?,
        money: View.OnClickListener?,
        ad: View.OnClickListener?,
        close: View.OnClickListener?
    ): BeiSuDialog {
        vipListener = vip
        moneyListener = money
        adListener = ad
        closeListener = close
        return this
    }


    override fun show() {
        super.show()
        // Clearing the decor padding and using MATCH_PARENT width makes the dialog span edge to
        // edge at the bottom. WRAP_CONTENT height lets it grow with the list.
        this.getWindow()?.let {

            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp?.let {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window?.attributes = lp
            }
        }
    }
}
