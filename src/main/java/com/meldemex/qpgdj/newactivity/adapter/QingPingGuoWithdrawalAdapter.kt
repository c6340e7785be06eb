/*
 * A RecyclerView adapter for withdrawal options in the item_withdrawal layout. Each row shows a
 * price and the coins needed for it. A row with isSelect set gets the red background, and every
 * other row gets the yellow one. The coin figure comes from the current withdrawRate, so setNewS
 * must rebind all rows when the rate changes. Taps are passed on through onItemClickListener with
 * the row's position.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.bean.QingPingGuoWithdrawConfigBean

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * withdrawRate is kept as text and is only parsed while binding.
 */
class QingPingGuoWithdrawalAdapter(val mContext: Context, var list: ArrayList<QingPingGuoWithdrawConfigBean.ConfigInfo>,var withdrawRate:String) : RecyclerView.Adapter<QingPingGuoWithdrawalAdapter.ViewHolder>() {

    var onItemClickListener: QingPingGuoWithdrawalAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_withdrawal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        // Both branches set the background, so a recycled holder never keeps a stale highlight.
        if (list[position].isSelect) {

            holder.rv_wd_txje1.setBackgroundResource(R.drawable.btn_bg_yue_red)
        } else {

            holder.rv_wd_txje1.setBackgroundResource(R.drawable.btn_bg_yue_yellow)
        }
        // The pattern "#.#" keeps at most one decimal and drops a trailing zero: 10.0 shows as
        // "10" and 12.34 as "12.3".
        val df = DecimalFormat("#.#")
        holder.tv_wd_txje1.setText(df.format(list[position].price.toDouble()))

        // Coins needed are price times the withdraw rate; price 10 and rate 10000 give 100000. A
        // non-numeric price or rate throws NumberFormatException while binding.
        var goldNeeded = list[position].price.toDouble() * withdrawRate.toDouble()
        // The pattern "#" rounds to a whole number using half-even rounding, so 2.5 shows as "2"
        // and 3.5 as "4". No grouping separator is added.
        val dff = DecimalFormat("#")
        holder.tv_wd_xyje1.setText("需要"+dff.format(goldNeeded)+"金币")
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // With no listener registered, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener1(onItemClickListener: QingPingGuoWithdrawalAdapter.OnItemClickListener?)
    {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener
    {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Selection is read from each item's isSelect, so flags travel with the new list.
     */
    fun setNewData(list: ArrayList<QingPingGuoWithdrawConfigBean.ConfigInfo>)
    {
        this.list = list
        notifyDataSetChanged()
    }


    /**
     * Every row is rebound so that each coin figure is recalculated from the new rate.
     */
    fun setNewS(withdrawRate: String) {
        this.withdrawRate = withdrawRate
        notifyDataSetChanged()
    }



    /**
     * The holder caches the background layout and the two text views.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rv_wd_txje1: RelativeLayout
        val tv_wd_txje1: TextView
        val tv_wd_xyje1: TextView
        init {
            rv_wd_txje1 = view.findViewById(R.id.rv_wd_txje1)
            tv_wd_txje1 = view.findViewById(R.id.tv_wd_txje1)
            tv_wd_xyje1 = view.findViewById(R.id.tv_wd_xyje1)
        }
    }
}
