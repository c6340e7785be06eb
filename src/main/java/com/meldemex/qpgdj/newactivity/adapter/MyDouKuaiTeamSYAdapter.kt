/*
 * A RecyclerView adapter that lists SubDouKuaiGoldBean records in the item_withdrawalrecord
 * layout. Each row shows money, createtime as a yyyy-MM-dd date, and memo. setNewData swaps the
 * list and redraws every row.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.bean.SubDouKuaiGoldBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MyDouKuaiTeamSYAdapter(val mContext: Context, var list: ArrayList<SubDouKuaiGoldBean>) : RecyclerView.Adapter<MyDouKuaiTeamSYAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdrawalrecord, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        setText(holder, position)
    }

    private fun setText(holder: ViewHolder, position: Int)
    {
        holder.tv_wr_je.text = list[position].money

        // createtime is treated as seconds and converted to the milliseconds Date expects, so
        // 1600000000 becomes 1600000000000.
        val date = Date(list[position].createtime * 1000)
        // A new formatter is built on each bind. It uses the device's default locale and time
        // zone, so the day shown can differ between zones.
        val format = SimpleDateFormat("yyyy-MM-dd")
        holder.tv_wr_time.text = format.format(date)
        holder.tv_wr_status.text = list[position].memo
    }

    override fun getItemCount(): Int = list.size

    /**
     * The list is replaced, not merged, and every row is rebound.
     */
    fun setNewData(list: ArrayList<SubDouKuaiGoldBean>)
    {
        this.list = list
        notifyDataSetChanged()
    }


    /**
     * The holder keeps the three text views for the amount, the date and the memo.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_wr_je: TextView
        val tv_wr_time: TextView
        val tv_wr_status: TextView


        init {
            tv_wr_je = view.findViewById(R.id.tv_wr_je)
            tv_wr_time = view.findViewById(R.id.tv_wr_time)
            tv_wr_status = view.findViewById(R.id.tv_wr_status)
        }
    }
}
