/*
 * Fills a list from two parallel arrays, a label and a background image per row, and sends row
 * taps to onItemClickListener with their position.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R

/**
 * images is indexed with the same positions as contents, so it needs at least contents.size
 * entries or binding throws.
 */
class DouKuaiMyAdapter(
    var contents: Array<String>,
    val context: Context,
    var images: IntArray
) : RecyclerView.Adapter<DouKuaiMyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //引入布局文件
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_newmy, parent, false)
        return ViewHolder(v)
    }

    /**
     * While this is null, taps on rows are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return contents.size
        //设置Item数量
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Sets the label and image for the position, always hides the secondary text line, and
     * attaches a listener that reports this bind's position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //展示
        holder.tv_settingname.setText(contents[position])
        holder.iv_settingimg.setBackgroundResource(images[position])
        holder.tv_settingcontent.visibility = View.GONE
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    onItemClickListener?.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    //自定义的ViewHolder
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val iv_settingimg: ImageView = v.findViewById(R.id.iv_settingimg)
        val tv_settingname: TextView = v.findViewById(R.id.tv_settingname)
        val tv_settingcontent: TextView = v.findViewById(R.id.tv_settingcontent)
    }

    /**
     * Does the same as assigning onItemClickListener directly; passing null stops tap reporting.
     */
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
