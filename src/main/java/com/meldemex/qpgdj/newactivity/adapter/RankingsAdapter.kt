/*
 * Binds a list of short plays into item_history rows, each showing a cover, episode count, name,
 * intro and category tags. Every bind attaches a new click listener that passes the position given
 * to onBindViewHolder to onItemClickListener, if one is set. setNewDatas replaces the list and
 * rebinds all rows.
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
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.util.GlideUtil

/**
 * context may be null and is passed to GlideUtil unchanged.
 */
class RankingsAdapter(val context: Context?, var list: ArrayList<ShortPlayListBean.InfoData>) : RecyclerView.Adapter<RankingsAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_history, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setInfo(holder, position)
        // The listener is replaced on each bind, so a recycled row reports the position of its
        // latest bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    private fun setInfo(holder: ViewHolder, position: Int) {
        GlideUtil.loadImgCenterInside(context, holder.iv_history, list[position]?.thumb_image)
        // For example, total_count 40 gives "40集全".
        holder.tv_historyjishu.setText(list.get(position).total_count.toString()+"集全")
        holder.tv_historyname.setText(list.get(position).display_name.toString())
        // If intro is null, Kotlin's toString on a nullable value shows the text "null".
        holder.tv_historyjj.setText(list.get(position).intro.toString())
        holder.tv_historytitle.setText(list.get(position).category_tags)

    }
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Stores the passed list itself, not a copy. Later changes to it show only after another
     * notify.
     */
    fun setNewDatas(bztj: ArrayList<ShortPlayListBean.InfoData>) {
        list=bztj
        notifyDataSetChanged()

    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_history: ImageView = view.findViewById<ImageView>(R.id.iv_dkhistory)
        val tv_historyname: TextView = view.findViewById<TextView>(R.id.tv_dkhistoryname)
        val tv_historyjishu: TextView = view.findViewById<TextView>(R.id.tv_dkhistoryjishu)
        val tv_historyjj: TextView = view.findViewById<TextView>(R.id.tv_dkhistoryjj)
        val tv_historytitle: TextView = view.findViewById<TextView>(R.id.tv_dkhistorytitle)
    }
}
