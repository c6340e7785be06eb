/*
 * Shows a list of InfoData items as rows inflated from item_history, each with a thumbnail, intro,
 * category tags, an episode-count label and a name, and passes row taps to an optional listener.
 * Rows read from `list` at bind time. Replacing the list through setNewDatas rebinds every row.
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
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean.InfoData
import com.meldemex.qpgdj.util.GlideUtil

class SearchDouKuaiAdapter(val context:Context, var list:ArrayList<InfoData>):
    RecyclerView.Adapter<SearchDouKuaiAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_dkhistory: ImageView = view.findViewById(R.id.iv_dkhistory)
        val tv_dkhistoryname: TextView = view.findViewById(R.id.tv_dkhistoryname)
        val tv_dkhistoryjishu: TextView = view.findViewById(R.id.tv_dkhistoryjishu)
        val tv_dkhistoryjj: TextView = view.findViewById(R.id.tv_dkhistoryjj)
        val tv_dkhistorytitle: TextView = view.findViewById(R.id.tv_dkhistorytitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_history, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setInfo(holder,position)
        // A new click listener is attached on every bind. It reports the position held at that
        // bind, not one looked up at tap time.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With no listener registered, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    private fun setInfo(holder: ViewHolder, position: Int) {
        GlideUtil.loadImgCenterInside(context, holder.iv_dkhistory, list[position]?.thumb_image)
        holder.tv_dkhistoryjj.text=list[position].intro.toString()
        holder.tv_dkhistorytitle.text=list[position].category_tags
        // The suffix is appended to the raw count, so a total_count of 80 shows as 80集全.
        holder.tv_dkhistoryjishu.text=list[position].total_count+"集全"
        holder.tv_dkhistoryname.text=list[position].display_name

    }

    override fun getItemCount() = list!!.size
    /**
     * Stores the given list reference as is. notifyDataSetChanged then makes RecyclerView rebind
     * all visible rows from it.
     */
    fun setNewDatas(list: ArrayList<InfoData>){
        this.list = list
        notifyDataSetChanged()
    }
    fun interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


}
