/*
 * A RecyclerView adapter that shows each TableBean as an icon plus its name and highlights the row
 * whose index equals pos. The highlighted row uses select_image with red text, and the other rows
 * use default_image with dark grey text. A row tap is passed to onItemClickListener along with the
 * row's position. setIndex and setNewData change the state and then redraw every row.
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
import com.meldemex.qpgdj.newactivity.bean.TableBean
import com.meldemex.qpgdj.util.GlideUtil

import java.util.ArrayList

/**
 * pos is the highlighted index. A value outside 0 until list.size, such as -1, leaves every row
 * unselected.
 */
class DouKuaiTableAdapter(val mContext: Context,var list: ArrayList<TableBean>,var pos:Int) : RecyclerView.Adapter<DouKuaiTableAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_table, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        holder.tv_itemtable.text = list[position].name
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This reports the position captured at bind time. The value is correct because
                // setNewData and setIndex both rebind every row.
                onItemClickListener?.onItemClick(holder.itemView, position)
            }
        })
        setImage(position, holder)
    }

    private fun setImage(position: Int, holder: ViewHolder)
    {

        // Both branches set the image, the selected flag and the colour. A recycled holder may
        // still carry the look of a row that was highlighted before.
        if (position != pos)
        {
            GlideUtil.loadImgCenterInside(mContext,holder.iv_itemtable, list?.get(position)?.default_image)
            holder.tv_itemtable.isSelected = false
            holder.tv_itemtable.setTextColor(Color.parseColor("#FF333333"))
        } else
        {
            GlideUtil.loadImgCenterInside(mContext,holder.iv_itemtable, list?.get(position)?.select_image)
            holder.tv_itemtable.isSelected = true
            holder.tv_itemtable.setTextColor(Color.parseColor("#f85959"))
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * The list is replaced whole and pos is kept. pos may now point to a different item, or past
     * the end, in which case nothing is highlighted.
     */
    fun setNewData(list: ArrayList<TableBean>)
    {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?)
    {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener
    {
        fun onItemClick(v: View?, position: Int)
    }


    /**
     * Moving the highlight needs a full rebind, since both the old and new rows must redraw.
     */
    fun setIndex(position: Int)
    {
        pos = position
        notifyDataSetChanged()
    }

    /**
     * The child views are looked up once per holder, not on every bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_itemtable: ImageView
        val tv_itemtable: TextView


        init {
            iv_itemtable = view.findViewById(R.id.iv_itemtable)
            tv_itemtable = view.findViewById(R.id.tv_itemtable)
        }
    }
}
