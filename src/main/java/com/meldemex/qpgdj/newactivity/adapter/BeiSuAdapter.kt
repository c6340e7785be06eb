/*
 * Shows a list of strings in which the row at index is drawn highlighted with a marker, and
 * reports row taps through onItemClickListener with the tapped position.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R

import java.util.ArrayList

/**
 * index is read on every bind, so changing it only shows once the affected rows are bound again.
 */
class BeiSuAdapter(val context: Context, var list: ArrayList<String>, var index:Int) : RecyclerView.Adapter<BeiSuAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //引入布局文件
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_beisu, parent, false)
        return ViewHolder(v)
    }

    /**
     * While this is null, taps on rows do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return list.size
        //设置Item数量
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    /**
     * A new click listener is set on every bind, so a recycled row reports the position of its
     * latest bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setInfo(holder, position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    onItemClickListener?.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    //展示
    private fun setInfo(holder: ViewHolder, position: Int) {
        holder.tv_item_beisuname.text = list[position]
        // The selected row gets an orange text color and a visible marker, and every other row
        // gets dark text and no marker. The else branch is needed because recycled views keep the
        // styling of their last bind.
        if (position == index){
            holder.tv_item_beisuname.setTextColor(Color.parseColor("#F4A460"))
            holder.iv_beisuxz.visibility=View.VISIBLE
        }else{
            holder.tv_item_beisuname.setTextColor(Color.parseColor("#FF333333"))
            holder.iv_beisuxz.visibility=View.GONE
        }
    }

    //自定义的ViewHolder
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv_item_beisuname:TextView = v.findViewById(R.id.tv_item_beisuname)
        val iv_beisuxz:ImageView = v.findViewById(R.id.iv_beisuxz)
    }

    /**
     * Does the same as assigning onItemClickListener directly.
     */
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
