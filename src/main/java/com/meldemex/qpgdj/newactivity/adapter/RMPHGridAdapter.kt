/*
 * Shows a grid of short-play cards in which some entries are in-feed ads. Entries whose isgg is
 * false get a cover image, follower count, name and a tags and episode-count line, plus a click
 * callback. Every other entry hides the card block and starts a two-step chain. getXXL asks the
 * API service for an ad-slot id, then loadExpressAd asks the WindMill native SDK for ads under
 * that id and puts the first express ad's view into the holder's frame. setNewData swaps the whole
 * list, and each rebind of an ad entry repeats the chain.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.Const
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.bean.VideoBean
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.util.GlideUtil
import com.meldemex.qpgdj.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.natives.WMNativeAdRequest

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Positions index straight into list, which setNewData can replace, so this reference is the only
 * source for getItemCount and binding.
 */
class RMPHGridAdapter(val context: Context, var list: ArrayList<ShortPlayListBean.InfoData>) : RecyclerView.Adapter<RMPHGridAdapter.ViewHolder>() {
     var onItemClickListener: OnItemClickListener? = null
    /**
     * Written only in onFeedAdLoad with the latest non-empty result from whichever load finished
     * last, across all holders.
     */
    private var nativeAdDataList: List<out WMNativeAdData?>? = null
    /**
     * Card views and ad views share one item_goods layout, and setInfo switches between them by
     * visibility.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById<ImageView>(R.id.iv)
        val text_jishu: TextView = view.findViewById<TextView>(R.id.text_jishu)
        val item_goods_title: RelativeLayout = view.findViewById<RelativeLayout>(R.id.item_goods_title)
        val tv_ig_title: TextView = view.findViewById<TextView>(R.id.tv_ig_title)
        val tv_item_goods: TextView = view.findViewById<TextView>(R.id.tv_item_goods)
        val tv: TextView = view.findViewById<TextView>(R.id.tv)
        val rl_xxlgg_bz: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_xxlgg_bz)
        val fl_xxlwallpaper: FrameLayout = view.findViewById<FrameLayout>(R.id.fl_xxlwallpaper)
        val item_djlb: LinearLayout = view.findViewById<LinearLayout>(R.id.item_djlb)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_goods, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setInfo(holder, position)

    }

    private fun setInfo(holder: ViewHolder, position: Int) {
        // Comparing the nullable flag with false sends null as well as true down the ad branch.
        if (list[position].isgg == false) {
            // A recycled holder may still have its ad container visible from an earlier ad entry,
            // so it is hidden before the card is shown.
            holder.rl_xxlgg_bz.visibility=View.GONE
            holder.item_djlb.visibility=View.VISIBLE
            GlideUtil.loadImgCenterInside(context, holder.iv, list[position].thumb_image )
            holder.text_jishu.setText(list[position].follow_num.toString() + "人在追")
            holder.tv.setText(list[position].display_name.toString())
            holder.item_goods_title.visibility=View.GONE
            // For example, category_tags "Drama" and total_count 80 give "Drama|共80集".
            holder.tv_item_goods.setText(list[position].category_tags+"|"+"共"+list[position].total_count+"集")
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(holder.itemView, position)
                    }
                }
            })
        }else{
            holder.item_djlb.visibility=View.GONE
            // Clearing the listener stops a recycled holder from reporting clicks left over from a
            // card it showed before.
            holder.itemView.setOnClickListener(null)
            getXXL(holder)
        }

    }

    /**
     * Every bind of an ad entry makes a fresh network request. The result is applied to the holder
     * captured here if it still shows an ad entry by then.
     */
    private fun getXXL(holder: ViewHolder) {
        // Work runs on the io scheduler, and results come back on the main thread, so the SDK load
        // and all view changes start there.
        RetrofitManager.getInstance().apiService.getguanggaowei("5", Const.DouKuaiGuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
                    // Any other code ends without loading an ad, so the holder keeps the card
                    // block hidden and shows no ad.
                    if (t.code == 1) {
                        Log.d("信息流加载",t.data.guanggaoweiid.toString())
                        loadExpressAd(holder,t.data.guanggaoweiid)

                    }
                }

                override fun onError(e: Throwable) {
                    // Failures are only reported through UtilBox.postRecordError, and the holder
                    // stays without a card.
                    UtilBox.postRecordError(context,
                        e.message.toString()
                    )
                }

                override fun onComplete() {
                }
            })
    }
    private fun loadExpressAd(holder: ViewHolder, guanggaoweiid: String) {
        // Both sizes go to the SDK only through the options map under the keys below, width as a
        // Float and height as an Int.
        var mHeight = 0
        var mWidth = 360f

        // 将广告参数封装到map中
        val options: MutableMap<String, Any> = HashMap()
        options["ad_key_width"] = mWidth
        options["ad_key_height"] = mHeight

        // 广告请求，参数为广告位id、userid、广告数量和扩展参数
        val request = WMNativeAdRequest(guanggaoweiid, MySelfInfo.getInstance().uid.toString(), 3, options)
        // One per load: the callback reads its own request's ads, not a later slot's.
        val nativeAd = WMNativeAd(context, request)
        // 加载广告
        nativeAd.loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onError(error: WindMillError, placementId: String) {
                Log.d("信息流加载","onError:"+error+":            "+placementId)
            }

            override fun onFeedAdLoad(placementId: String) {
                //广告加载完成
                val nativeADDataList: List<WMNativeAdData?>? = nativeAd.nativeADDataList
                if (nativeADDataList != null && nativeADDataList.size > 0) {
                    nativeAdDataList = nativeADDataList
                }
                // Reads the list again from the same nativeAd, so this is the same load's result
                // as the one just stored.
                val nativeADDataList1: List<WMNativeAdData?>? = nativeAd.nativeADDataList
                if (nativeADDataList1 != null && nativeADDataList1.size > 0) {
                    val ad = nativeADDataList1[0]
                    // Ads that are not express ads are not displayed, nor ads for a holder since
                    // rebound to a play card.
                    if (ad!!.isExpressAd && list.getOrNull(holder.bindingAdapterPosition)?.isgg != false) { // 动态渲染
                        // render() is called before expressAdView is read, and only that view is
                        // attached.
                        ad.render()
                        val adView = ad.expressAdView
                        holder.rl_xxlgg_bz.visibility = View.VISIBLE
                        if (holder.fl_xxlwallpaper != null) {

                            // Emptying the frame first leaves a reused holder with only the newest
                            // ad view, not one per bind.
                            holder.fl_xxlwallpaper.removeAllViews()
                            holder.fl_xxlwallpaper.addView(adView)
                        }
                    }
                }
                nativeAd.checkValidAdCaches()
                Log.e("1","")
            }
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Keeps the bztj reference itself, and the full notify rebinds every row, so every ad entry
     * makes a new network request.
     */
    fun setNewData(videoBean: VideoBean.VideoItemBean) {
        list = videoBean.bztj
        notifyDataSetChanged()
    }
}
