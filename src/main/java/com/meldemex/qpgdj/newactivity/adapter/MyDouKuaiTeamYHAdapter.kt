/*
 * A RecyclerView adapter that lists PromoDouKuaiBean members in the item_mytemyh layout. Each row
 * shows a round avatar, the nickname and the join date. Rows are bound straight from list by
 * position, and setNewData replaces the list and redraws everything. The date logic matches the
 * record adapter: seconds go to milliseconds and are then formatted as yyyy-MM-dd.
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
import com.meldemex.qpgdj.newactivity.bean.PromoDouKuaiBean
import com.meldemex.qpgdj.util.ImageUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MyDouKuaiTeamYHAdapter(val mContext: Context, var list: ArrayList<PromoDouKuaiBean>) : RecyclerView.Adapter<MyDouKuaiTeamYHAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mytemyh, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        setInfo(holder, position)
    }

    private fun setInfo(holder: ViewHolder, position: Int)
    {
        // The avatar URL and the R.mipmap.avatar resource are both handed to
        // ImageUtils.setCircleImage, which draws into the row's image view.
        ImageUtils.setCircleImage(mContext, holder.myteamimg_head, list.get(position).avatar, R.mipmap.avatar)
        holder.tv_myteamname.text = list.get(position).nickname
        // jointime is in seconds, so 1500000000 becomes 1500000000000 milliseconds for Date.
        val date = Date(list[position].jointime * 1000)
        // The formatter follows the device's default time zone, so the shown day depends on where
        // the device is.
        val format = SimpleDateFormat("yyyy-MM-dd")
        holder.tv_myteamtime.text = format.format(date)
    }

    override fun getItemCount(): Int = list.size

    /**
     * This replaces the member list and rebinds all rows.
     */
    fun setNewData(list: ArrayList<PromoDouKuaiBean>)
    {
        this.list = list
        notifyDataSetChanged()
    }


    /**
     * The holder caches the avatar, the name view and the time view.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myteamimg_head: ImageView
        val tv_myteamname: TextView
        val tv_myteamtime: TextView


        init {
            myteamimg_head = view.findViewById(R.id.myteamimg_head)
            tv_myteamname = view.findViewById(R.id.tv_myteamname)
            tv_myteamtime = view.findViewById(R.id.tv_myteamtime)
        }
    }
}
