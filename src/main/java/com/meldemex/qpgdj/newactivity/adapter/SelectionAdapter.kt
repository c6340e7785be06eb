/*
 * Shows a row of episode numbers, each labelled 第N集. The row matching the current `index` gets the
 * selected background and the others get the unselected one. Taps are forwarded to an optional
 * listener with the bound position. Because `index` is a plain var, changing it does not redraw
 * rows until the adapter is notified.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.qpgdj.R

class SelectionAdapter(val context:Context, var list:ArrayList<Int>,var index:Int):
    RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_item_selection: TextView = view.findViewById(R.id.tv_item_selection)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_selection, parent, false
            )
        )
    }

    /**
     * The listener is reattached on each bind and reports the position captured at that bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setInfo(holder,position)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    private fun setInfo(holder: ViewHolder, position: Int) {

        holder.tv_item_selection.text="第"+list[position].toString()+"集"
        // Selection compares the label just set with the label `index` would produce. A list value
        // of 3 with index 3 gives 第3集 on both sides, so that row is highlighted.
        if(holder.tv_item_selection.text=="第"+index.toString()+"集"){
            holder.tv_item_selection.setBackgroundResource(R.mipmap.xuanji_xuanzhong)
        }else{
            holder.tv_item_selection.setBackgroundResource(R.mipmap.xuanji_weixuan)
        }
    }

    override fun getItemCount() = list!!.size

    /**
     * This is a plain interface rather than a fun interface, so Kotlin callers implement it with
     * an object expression.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


}
