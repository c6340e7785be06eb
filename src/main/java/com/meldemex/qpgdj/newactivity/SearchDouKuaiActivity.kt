/*
 * Runs a keyword search for short dramas and opens a chosen result in the drama player. The typed
 * text, the page number and the LOADSTATE flag are shared by every entry point: the search button,
 * the keyboard search action, pull-to-refresh and scrolling to the end. Each of these sets them
 * and then calls goDKSearch. goDKSearch fetches one page off the main thread and either replaces
 * or extends the list that the adapter shows. Tapping a row asks DJXSdk for that drama by id and
 * hands the result to DramaDetailActivity.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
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
import com.meldemex.qpgdj.bean.VideoBean.VideoItemBean
import com.meldemex.qpgdj.drama.DramaDetailActivity
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.adapter.SearchDouKuaiAdapter
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean.InfoData
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search.*

class SearchDouKuaiActivity : BaseActivity() {

    // Fetched in initData and used only to hide the keyboard after a search started from the
    // keyboard.
    private var imm: InputMethodManager? = null
    private var adapter: SearchDouKuaiAdapter? = null
    // Set on every scroll from the layout manager and read when scrolling stops to detect that the
    // last row is on screen.
    private var lastVisibleItem = 0
    // One-element id list reused for each requestDrama call; goDetails empties it first so only
    // the tapped drama is requested.
    private var newlist = ArrayList<Long>()
    // The same instance is given to the adapter and passed again to setNewDatas. Clearing or
    // adding to it changes what the adapter shows once it is notified.
    private var list = ArrayList<InfoData>()
    // Guards refresh and load-more (MORE) against overlapping requests; LOADING also tells
    // goDKSearch to replace the list rather than append to it.
    private var mcurrentState = LOADSTATE.NONE

    private enum class LOADSTATE {
        NONE, LOADING, MORE
    }
    // One-based page index, sent to the API as a string.
    private var page = 1
    // Query text taken from the field when a search starts. Load-more pages reuse it even if the
    // field is edited afterwards.
    private var neirong = ""

    private var bean1 = VideoItemBean()
    // Becomes false when a page comes back empty, which stops load-more until a later successful
    // page has items.
    private var status = true
    private var mShowItem = ArrayList<InfoData>()
    // Holds every request subscription so onDestroy can cancel all of them together.
    private val disposables = CompositeDisposable()

    override fun initView(savedInstanceState: Bundle?) {
        // Draws the layout under a transparent status bar with dark status-bar icons, on API 21
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_search)
    }

    override fun initData() {
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_search.layoutManager = manager
        adapter = SearchDouKuaiAdapter(mContext, list)
        rv_search.adapter = adapter
        tn_refresh.setColorSchemeColors(mContext.resources.getColor(R.color.chart_color))
        tn_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Ignores the pull while another request is running. The spinner is then cleared
                // by that request's callback.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    // No request will be made, so the state and spinner are reset here; otherwise
                    // the spinner would stay on and later refreshes would be blocked.
                    if (et_dksearch_neirong.text.toString() == ""){
                        mcurrentState = LOADSTATE.NONE
                        tn_refresh.isRefreshing = false
                        ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                        return
                    }
                    neirong = et_dksearch_neirong.text.toString()
                    goDKSearch()
                }
            }
        })
        rv_search.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when the list stops scrolling with its last row visible. For
                    // example, with 10 rows the last visible position 9 gives 9 + 1 == 10.
                    if (lastVisibleItem + 1 == adapter!!.itemCount) {
                        getLoadMoare()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }
        })
        et_dksearch_neirong.requestFocus()
    }

    private fun getLoadMoare() {
        // Waits for any request in flight, and marks its own with MORE.
        if (mcurrentState != LOADSTATE.NONE) return
        if (status) {
            // The page is advanced before the request; a failed load steps it back.
            mcurrentState = LOADSTATE.MORE
            page++
            goDKSearch()
        } else {
            ToastUtils.showToastLong(mContext, "没有更多数据")
        }
    }

    // Looks up the tapped drama by its numeric movie id. It opens the detail screen only if the
    // SDK returns at least one drama.
    private fun goDetails(movieId: Long, id: String) {
        if (newlist.size > 0) {
            newlist.clear()
        }
        newlist.add(movieId)
        DJXSdk.service().requestDrama(newlist, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dramaList: List<DJXDrama>?, others: DJXOthers?) {
                // A null or empty reply is treated as the drama being unavailable, and no screen
                // is opened.
                if (dramaList.isNullOrEmpty()) {
                    ToastUtils.showToastLong(mContext, "该剧已下架")
                    return
                }
                val intent = Intent(mContext, DramaDetailActivity::class.java)
                // The drama is handed over through a static field, not the intent.
                DramaDetailActivity.outerDrama = dramaList.get(0)
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                intent.putExtra("key_drama_hide_like_button", true)
                intent.putExtra("key_drama_hide_favor_button", true)
                intent.putExtra("key_drama_hide_reward_dialog", false)
                // The search row's own id, which is separate from the movie id used for the SDK
                // lookup.
                intent.putExtra("id", id)
                intent.putExtra("key_drama_hide_back", false)
                startActivity(intent)
            }

            // Errors are ignored, so a failed lookup gives the user no feedback.
            override fun onError(error: DJXError) {}
        })

    }

    override fun setListener() {
        allBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        btn_dksearch_sousuo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empties the list before the request. Because the state stays NONE, the response
                // is appended to an empty list, which amounts to a fresh result set.
                if (et_dksearch_neirong.text.toString() != "") {
                    list.clear()
                    page = 1
                    neirong = et_dksearch_neirong.text.toString()
                    goDKSearch()
                } else {
                    mcurrentState = LOADSTATE.NONE
                    ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                }
            }

        })
        et_dksearch_neirong.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles both the keyboard's search action and a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (et_dksearch_neirong.text.toString() == ""){
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(mContext, "请输入想搜索的内容")
                        // Returning false leaves the key event to the default handling.
                        return false
                    }
                    neirong = et_dksearch_neirong.text.toString()
                    list.clear()
                    page = 1
                    goDKSearch()
                    imm!!.hideSoftInputFromWindow(et_dksearch_neirong.windowToken, 0)
                    return true
                }
                return false
            }
        })
        // Position indexes into the shared list, so it must match the adapter's current contents.
        adapter!!.setOnItemClickListener1 { v, position ->
            goDetails(
                list.get(position).third_movie_id.toLong(),
                list.get(position).id
            )
        }
    }

    // Requests the current page of search results for neirong
    private fun goDKSearch() {
        showLoading()
        // The call runs on the IO scheduler and its callbacks run on the main thread, where the
        // views are touched.
        RetrofitManager.getInstance().apiService.getSearch(neirong,page.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onNext(value: ResponseDKDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()
                    if (value.code == 1) {
                        // An empty page marks the end of the results for later load-more attempts.
                        status = if (value.data.data.size == 0) false else true
                        // Only a refresh (LOADING) discards the old rows; MORE and NONE append to
                        // them.
                        if (mcurrentState == LOADSTATE.LOADING) {
                            list.clear()
                        }
                        if (tn_refresh.isRefreshing) {
                            tn_refresh.isRefreshing = false
                        }
                        list.addAll(value.data.data)
                        adapter!!.setNewDatas(list)
                        // Switches between the results view and the empty view after the list has
                        // changed.
                        setUILayout()
                    } else {
                        tn_refresh.isRefreshing = false
                        // Undoes the increment made by load-more. For example, a failed request
                        // for page 3 leaves page at 2, so the next attempt asks for page 3 again.
                        if (page > 1) page--
                        UtilBox.postRecordError(this@SearchDouKuaiActivity, value.msg)
                    }
                    // Cleared for both success and error codes so that refresh and load-more can
                    // run again.
                    mcurrentState = LOADSTATE.NONE
                }

                override fun onError(e: Throwable) {
                    mcurrentState = LOADSTATE.NONE
                    tn_refresh.isRefreshing = false
                    if (page > 1) page--
                    dismissLoading()
                    UtilBox.postRecordError(this@SearchDouKuaiActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }
    override fun onDestroy() {
        // Cancels pending requests so their callbacks do not touch views after the activity is
        // gone.
        disposables.dispose()
        super.onDestroy()
    }

    private fun setUILayout(){
       // The results view is shown when the list has rows, and the empty-result view is shown
       // otherwise.
       if (list.size != 0){
           rl_dksousuojieguo.visibility = View.VISIBLE
           rl_sousuowujieguo.visibility = View.GONE
        }else{
           rl_dksousuojieguo.visibility = View.GONE
           rl_sousuowujieguo.visibility = View.VISIBLE
        }
    }
}
