/*
 * Lists the user's watch history in pages, with pull-to-refresh, load-more on scroll, a clear-all
 * action and tapping a row to play it. getDKHistory fetches the current page on an io thread. On
 * the main thread, sethistoryData either replaces or extends the shared list depending on
 * mcurrentState, then passes that same list to the adapter. Refresh and load-more only start from
 * NONE, and every finished or failed history request sets the state back to NONE. A failed request
 * steps page back so the same page is asked for again, and tapping a row asks the drama SDK for
 * the drama before opening the detail screen.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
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
import com.meldemex.qpgdj.newactivity.adapter.SearchDouKuaiAdapter
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DouKuaiHistoryActivity : BaseActivity() {

    /**
     * Created in initData, and setListener and the scroll listener dereference it with !!, so
     * initData must run first.
     */
    var adapter: SearchDouKuaiAdapter? = null
    private var doukuailastVisible: Int = 0
    /**
     * Backing rows for the adapter; the same instance goes to the adapter and to setNewDatas, and
     * row clicks index into it by position.
     */
    var list = ArrayList<ShortPlayListBean.InfoData>()
    /**
     * Reused one-element id list for the SDK drama request.
     */
    private var newlist = ArrayList<Long>()

    /**
     * NONE means idle; refresh sets LOADING so the next result replaces the list instead of
     * appending; the first page and load-more set MORE.
     */
    var mcurrentState = LOADSTATE.NONE
    /**
     * One-based page number, sent to getHistory as a string.
     */
    private var page: Int = 1
    /**
     * Becomes false once a successful page comes back with no rows, and load-more then shows a
     * toast instead of requesting.
     */
    private var status: Boolean = true
    /**
     * Holds the history and delete subscriptions so onDestroy can cancel them.
     */
    private val disposables = CompositeDisposable()


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_history)
        findViewById<TextView>(R.id.tvTitle).text = "观看记录"

        findViewById<LinearLayout>(R.id.allText).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvText).text = "清空历史记录"

    }

    override fun initData() {

        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.rv_historylist).layoutManager = layoutManager
        adapter = SearchDouKuaiAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.rv_historylist).adapter = adapter

        // The first page loads in the MORE state, so its rows are appended to the still-empty
        // list and a pull waits for it.
        mcurrentState = LOADSTATE.MORE
        getDKHistory()

        findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).setColorSchemeColors(
            mContext.getResources().getColor(R.color.chart_color)
        )
        findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                // A pull during another request is ignored here, and the spinner it started is
                // turned off when that request finishes, by sethistoryData or the error paths.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    // Restarting at page 1 with LOADING makes sethistoryData clear the list before
                    // adding the first page.
                    page = 1
                    getDKHistory()

                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_historylist).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load-more fires when scrolling stops with the last row visible: with 20 rows,
                // the last visible index 19 plus 1 equals itemCount 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && doukuailastVisible + 1 == adapter!!.itemCount) {
                    getLoadMoare()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Recorded on every scroll so onScrollStateChanged can compare it when the scroll
                // settles.
                doukuailastVisible = layoutManager.findLastVisibleItemPosition()
            }

        })
    }

    /**
     * Load-more waits for any request in flight and marks its own with MORE.
     */
    private fun getLoadMoare() {
        if (mcurrentState != LOADSTATE.NONE) return
        if (status) {
            mcurrentState = LOADSTATE.MORE
            // page is advanced before the request, and on failure getDKHistory's callbacks step it
            // back.
            page++
            getDKHistory()
        } else {

            ToastUtils.showToastLong(mContext, "没有更多数据")
        }

    }

    private fun goDKDetails(movieId: Long, id: String) {
        // The list is cleared so each request carries exactly this one id.
        if (newlist.size > 0) {
            newlist.clear()

        }
        newlist.add(movieId)

        DJXSdk.service().requestDrama(newlist, object : IDJXService.IDJXCallback<kotlin.collections.List<DJXDrama>?> {
            override fun onSuccess(t: List<DJXDrama>?, others: DJXOthers?) {
                // A null or empty result means no drama came back for the id, so only a toast is
                // shown.
                if (t.isNullOrEmpty()) {
                    ToastUtils.showToastLong(mContext, "该剧已下架")
                    return
                }

                val mIntent = Intent(mContext, DramaDetailActivity::class.java)

                // The drama is handed over through static setters on the companion rather than the
                // intent, so they must be set before startActivity.
                DramaDetailActivity.Companion.setOuterDrama(t.get(0))
                DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
                mIntent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                //是否隐藏toolbar点赞按钮
                mIntent.putExtra("key_drama_hide_like_button", true)
                //是否隐藏toolbar收藏按钮
                mIntent.putExtra("key_drama_hide_favor_button", true)
                mIntent.putExtra("key_drama_hide_reward_dialog", false)
                mIntent.putExtra("id", id)
                mIntent.putExtra("key_drama_hide_back", false)

                startActivity(mIntent)

            }

            override fun onError(error: DJXError?) {


            }

        })
    }

    private fun getDKHistory() {
        // showLoading here is matched by dismissLoading in both onNext and onError.
        showLoading()
        RetrofitManager.getInstance().apiService.getHistory(page.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<ResponseDKDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(value: ResponseDKDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()


                    // Only code 1 is applied to the list; for other codes the state is still reset
                    // below so later pulls and scrolls are accepted.
                    if (value.code == 1) {
                        sethistoryData(value)
                    } else {
                        ToastUtils.showToastLong(this@DouKuaiHistoryActivity, value.msg)
                        findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).isRefreshing = false
                        // Steps back so the failed page is asked for again. A load-more from page
                        // 2 to 3 that fails leaves page at 2, and the next load-more requests 3
                        // again; page never drops below 1.
                        if (page > 1) page--
                    }

                    // Set after sethistoryData, which still needs to see LOADING to decide whether
                    // to clear.
                    mcurrentState = LOADSTATE.NONE

                }

                override fun onError(e: Throwable) {
                    mcurrentState = LOADSTATE.NONE
                    findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).isRefreshing = false
                    if (page > 1) page--

                    dismissLoading()
                    UtilBox.postRecordError(this@DouKuaiHistoryActivity, e.message.toString())
                }

                override fun onComplete() {

                }
            }

            )
    }


    /**
     * Runs on the main thread for a successful response and reads mcurrentState before onNext
     * resets it.
     */
    private fun sethistoryData(value: ResponseDKDataBaseBean<ShortPlayListBean>) {

        // An empty page stops paging until a later success returns rows again.
        status = value.data.data.size != 0


        // LOADING comes only from a pull, so a refresh replaces the rows while MORE appends.
        if (mcurrentState == LOADSTATE.LOADING) {
            list.clear()
        }



        if (findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.sl_history_refresh).isRefreshing = false
        }



        // Rows are appended in server order with no check for duplicates.
        list.addAll(value.data.data)

        adapter!!.setNewDatas(list)


    }


    override fun setListener() {
        adapter!!.setOnItemClickListener1(object : SearchDouKuaiAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val movieId: Long = list.get(position).third_movie_id.toLong()
                val id: String = list.get(position).id
                goDKDetails(movieId, id)
            }

        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }

        })

        findViewById<LinearLayout>(R.id.allText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // An empty list skips the request and shows nothing.
                if (list.size != 0) {

                    showLoading()
                    RetrofitManager.getInstance().apiService.delHistory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : io.reactivex.Observer<ResponseDKDataBaseBean<String>> {
                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                            }

                            override fun onNext(value: ResponseDKDataBaseBean<String>) {
                                dismissLoading()


                                if (value.code == 1) {

                                    ToastUtils.showToastLong(mContext, "清除成功")

                                    // The list is emptied locally only after the server reports
                                    // code 1.
                                    list.clear()
                                    adapter!!.setNewDatas(list)

                                } else {
                                    ToastUtils.showToastLong(this@DouKuaiHistoryActivity, value.msg)
                                }

                                mcurrentState = LOADSTATE.NONE

                            }

                            override fun onError(e: Throwable) {
                                mcurrentState = LOADSTATE.NONE

                                dismissLoading()
                                UtilBox.postRecordError(this@DouKuaiHistoryActivity, e.message.toString())
                            }

                            override fun onComplete() {

                            }
                        }

                        )


                }


            }

        })

    }

    override fun onDestroy() {
        // Disposing before super cancels pending requests, so their callbacks do not reach this
        // activity's views after it is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    enum class LOADSTATE {
        NONE,
        LOADING,
        MORE
    }
}
