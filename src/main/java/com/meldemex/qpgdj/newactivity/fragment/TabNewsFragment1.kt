/*
 * Shows one category's short plays in a three-column grid with pull-to-refresh and load-more at
 * the end. A tap asks the DJX SDK for the drama and starts DramaDetailActivity. getList is the one
 * loader: page 1 replaces the items and later pages append. The loading flag keeps one request at
 * a time, and status stops load-more after an empty page. The adapter holds the same list
 * instance, so edits to list plus notifyDataSetChanged are what the grid shows.
 */
package com.meldemex.qpgdj.newactivity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.drama.DramaDetailActivity
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.adapter.RMPHGridAdapter
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 剧场分类页：按分类分页拉取短剧，点击进入播放页
 */
class TabNewsFragment1 : Fragment() {

    private var adapter: RMPHGridAdapter? = null
    private var refresh: SwipeRefreshLayout? = null
    /**
     * The adapter keeps this exact instance. Assigning a new list to the field would leave the
     * grid showing the old one.
     */
    private var list = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * Reused one-element id list for requestDrama, emptied before each tap.
     */
    private var newlist = arrayListOf<Long>()
    private var cid = ""
    /**
     * The last page that arrived, not the last one asked for.
     */
    private var page = 1
    // Set false once a page comes back empty, so scrolling to the end stops requesting.
    private var status = true
    private var loading = false

    companion object {
        fun newInstance(title: String, cid: String, name: String): Fragment {
            val fragment = TabNewsFragment1()
            val bundle = Bundle()
            bundle.putString("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tabnews1, container, false)
        // Missing arguments give an empty cid, which is still sent with every list request.
        cid = arguments?.getString("cid") ?: ""
        val rv = view.findViewById<RecyclerView>(R.id.rv_tabnews)
        val manager = GridLayoutManager(activity as Context, 3)
        rv.layoutManager = manager
        adapter = RMPHGridAdapter(activity as Context, list)
        rv.adapter = adapter
        adapter!!.setOnItemClickListener1(object : RMPHGridAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // third_movie_id must parse as a Long; a blank or non-numeric value makes toLong
                // throw NumberFormatException.
                goDetails(list[position].third_movie_id.toLong(), list[position].id)
            }
        })
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when scrolling stops with the last item visible: with 21 items, position
                // 20 + 1 equals itemCount. On an empty grid the position is -1, and -1 + 1 equals
                // 0, so that also asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastVisibleItemPosition() + 1 == adapter!!.itemCount) {
                    if (status) {
                        // Asks for the page after the last one that arrived; page itself moves
                        // only in onNext.
                        getList(page + 1)
                    } else {
                        ToastUtils.showToastLong(activity, "没有更多数据")
                    }
                }
            }
        })
        refresh = view.findViewById(R.id.sl_tabnews_refresh)
        refresh!!.setOnRefreshListener { getList(1) }
        getList(1)
        return view
    }

    // One request at a time; page only moves on once a page has arrived.
    private fun getList(requestPage: Int) {
        // A pull or scroll during a request is dropped, and the spinner is hidden so the pull does
        // not keep spinning.
        if (loading) {
            refresh?.isRefreshing = false
            return
        }
        loading = true
        RetrofitManager.getInstance().apiService.getshortplaylist(requestPage.toString(), cid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDKDataBaseBean<ShortPlayListBean>) {
                    loading = false
                    refresh?.isRefreshing = false
                    if (value.code == 1) {
                        // Example: an empty page 3 sets page to 3 and status to false. Later
                        // scrolls then toast instead of asking for page 4, until a refresh loads
                        // page 1 and sets status again.
                        page = requestPage
                        status = value.data.data.size != 0
                        // Clearing waits for a successful reply, so a failed refresh keeps the old
                        // items on screen.
                        if (requestPage == 1) {
                            list.clear()
                        }
                        list.addAll(value.data.data)
                        adapter!!.notifyDataSetChanged()
                    } else {
                        // page and status stay unchanged, so the next scroll to the end retries
                        // the same page.
                        UtilBox.postRecordError(activity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // Clearing the flag lets a later pull or scroll try again.
                    loading = false
                    refresh?.isRefreshing = false
                    UtilBox.postRecordError(activity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    private fun goDetails(movieId: Long, id: String) {
        if (newlist.size > 0) {
            newlist.clear()
        }
        newlist.add(movieId)
        DJXSdk.service().requestDrama(newlist, object : IDJXService.IDJXCallback<List<DJXDrama?>?> {
            override fun onSuccess(dramaList: List<DJXDrama?>?, others: DJXOthers?) {
                // A null or empty reply shows a toast and starts nothing.
                if (dramaList.isNullOrEmpty()) {
                    ToastUtils.showToastLong(activity, "该剧已下架")
                    return
                }
                val intent = Intent(activity, DramaDetailActivity::class.java)
                // The statics must be set before startActivity, because
                // DramaDetailActivity.onCreate reads them once.
                DramaDetailActivity.setOuterDrama(dramaList.get(0))
                DramaDetailActivity.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                // The app's own id, which the detail screen sends with its detail request.
                intent.putExtra("id", id)
                startActivity(intent)
            }

            // An SDK error starts nothing and shows nothing.
            override fun onError(error: DJXError) {
            }
        })
    }
}
