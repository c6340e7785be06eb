/*
 * Shows a ranked list of short dramas. onCreateView binds the list and the three top-rank images,
 * then initData sets up the RankingsAdapter over rankingsBean.bztj and getList fetches the hot
 * list. initData must come first because onNext dereferences adapter with !!. A code-1 reply fills
 * a new rankingsBean, passes its list to the adapter and loads the top three thumbnails. A row
 * click looks up the same list by position, asks the DJXSdk service for that drama, and on a
 * non-empty result opens DramaDetailActivity.
 */
package com.meldemex.qpgdj.newactivity.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.bean.VideoBean
import com.meldemex.qpgdj.drama.DramaDetailActivity
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.adapter.RankingsAdapter
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.util.GlideUtil
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RankingsFragment : Fragment() {

    private var adapter: RankingsAdapter? = null
    private var rv_rankings: RecyclerView? = null
    private var rbimg1: ImageView? = null
    private var rbimg2: ImageView? = null
    private var rbimg3: ImageView? = null
    private var tv_rbbd: TextView? = null

    /**
     * Holds the single id sent to requestDrama. goDetails empties it before each click, so earlier
     * ids never ride along.
     */
    private var newlist = arrayListOf<Long>()
    /**
     * The adapter keeps this bean's bztj list, so rows must be added to that same list; giving
     * rankingsBean a new object cuts the link.
     */
    private var rankingsBean = VideoBean.VideoItemBean()

    /*数据*/
    private var mShowItem = ArrayList<ShortPlayListBean.InfoData>()
    private var mShowItem1 = ArrayList<ShortPlayListBean.InfoData>()

    /**
     * Each successful reply appends the new rankingsBean to videoBean.list.
     */
    private var videoBean = VideoBean()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.rankings_fragment, container, false)
        // Views are bound before initData and getList, which use rv_rankings and the images.
        rv_rankings = view.findViewById(R.id.rv_rankings)
        rbimg1 = view.findViewById(R.id.rbimg1)
        rbimg2 = view.findViewById(R.id.rbimg2)
        rbimg3 = view.findViewById(R.id.rbimg3)
        tv_rbbd = view.findViewById(R.id.tv_rbbd)
        initData()
        getList()

        return view
    }

    /**
     * Requests the hot list with the argument "2" on the io scheduler. The reply is handled on the
     * main thread, where the adapter and images are updated.
     */
    private fun getList() {
        RetrofitManager.getInstance().getApiService().getHotlist("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDKDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDKDataBaseBean<ShortPlayListBean>) {
                    // Code 1 means success. Any other code reports value.msg through
                    // postRecordError and leaves the list unchanged.
                    if (value.code == 1) {
                        mShowItem1.clear()
                        // Both data levels must be non-null on code 1, or the !! throws.
                        mShowItem.addAll(value.data!!.data!!)
                        // Logs up to 6 items and copies up to 15; a shorter list gives fewer rows.
                        for (i in 0 until minOf(6, mShowItem.size)){
                            Log.e("查看list","index:     "+i+"     "+mShowItem[i].isgg)
                        }
                        // A fresh bean means the adapter's first list and the click handler's
                        // rankingsBean.bztj are no longer the same object; setNewDatas gives the adapter
                        // the new one.
                        rankingsBean = VideoBean.VideoItemBean()
                        // For example, a reply of 20 items yields 15 rows and fills all three
                        // images, while 2 items yield 2 rows and rbimg3 gets no image.
                        for (i in 0 until minOf(15, mShowItem.size)){
                            rankingsBean.bztj.add(mShowItem[i])
                        }
                        rankingsBean.setType(0)
                        videoBean.list.add(rankingsBean)
                        adapter!!.setNewDatas(rankingsBean.bztj)
                        // Entries 0, 1 and 2, the top three ranks, go to rbimg1 to rbimg3; a missing
                        // rank leaves its image empty.
                        GlideUtil.loadImgCenterInside(this@RankingsFragment.activity,rbimg1,rankingsBean.bztj?.getOrNull(0)?.thumb_image)
                        GlideUtil.loadImgCenterInside(this@RankingsFragment.activity,rbimg2,rankingsBean.bztj?.getOrNull(1)?.thumb_image)
                        GlideUtil.loadImgCenterInside(this@RankingsFragment.activity,rbimg3,rankingsBean.bztj?.getOrNull(2)?.thumb_image)
                    } else
                        UtilBox.postRecordError(this@RankingsFragment.activity, value.msg)
                }

                override fun onError(e: Throwable) {
                    // Network or parsing failures only reach postRecordError, and the list stays
                    // as it was.
                    UtilBox.postRecordError(this@RankingsFragment.activity, e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Sets a vertical layout and builds the adapter over the current rankingsBean.bztj, which is
     * empty until getList replies.
     */
    private fun initData() {
        val manager = LinearLayoutManager(this.activity)
        manager.setOrientation(RecyclerView.VERTICAL)
        rv_rankings!!.setLayoutManager(manager)

        adapter = RankingsAdapter(activity, rankingsBean.bztj)
        rv_rankings!!.setAdapter(adapter)
        // 设置RecyclerView点击监听
        adapter!!.setOnItemClickListener1(object : RankingsAdapter.OnItemClickListener{
            // position indexes rankingsBean.bztj, which after a reply is the list setNewDatas gave
            // the adapter, so it names the tapped row. The row's third_movie_id goes to the SDK
            // and its id to the detail screen.
            override fun onItemClick(v: View, position: Int) {
                goDetails(rankingsBean.bztj[position].third_movie_id.toLong(),rankingsBean.bztj[position].id)
            }
        })
    }

    /**
     * Looks up one drama by movieId through the DJXSdk service. The callback either shows a toast
     * that the drama is unavailable or opens the detail screen, passing id along.
     */
    private fun goDetails(movieId:Long,id:String) {
        if (newlist.size>0){
            newlist.clear()
        }
        newlist.add(movieId)
        // 调用请求接口传入List<DJXDrama> dramaList










        DJXSdk.service().requestDrama(newlist, object : IDJXService.IDJXCallback<List<DJXDrama?>?> {
            override fun onSuccess(dramaList: List<DJXDrama?>?, others: DJXOthers?) {
                // A null or empty result shows a long toast and returns, so no detail screen
                // opens.
                if (dramaList.isNullOrEmpty()) {
                    ToastUtils.showToastLong(activity, "该剧已下架")
                    return
                }
                // 请求短剧成功,跳转播放页
                var intent = Intent(activity,DramaDetailActivity::class.java)
                // The drama is handed over through a static setter rather than the intent.
                DramaDetailActivity.setOuterDrama(dramaList.get(0));
                DramaDetailActivity.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                // The extras set the common ad unlock mode, ask to hide the like and favour
                // buttons, keep the reward dialog and back button shown, and carry the row's
                // server id as id.
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON) // MODE_COMMON广告正常解锁
                intent.putExtra("key_drama_hide_like_button", true)
                intent.putExtra("key_drama_hide_favor_button", true)
                intent.putExtra("key_drama_hide_reward_dialog", false)
                intent.putExtra("id", id)
                intent.putExtra("key_drama_hide_back",false)//展示关闭按钮
                startActivity(intent)
            }
            // A failed request is silent: there is no toast and no navigation.
            override fun onError(error: DJXError) {
            }
        })
    }
}
