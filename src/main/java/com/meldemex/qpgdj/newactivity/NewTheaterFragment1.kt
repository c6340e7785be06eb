/*
 * Loads the category list from the API on a background thread. When a successful answer arrives on
 * the main thread, it builds a pager for the categories, a styled tab strip and a search button.
 * initData starts from onCreateView, and initView runs only from its success callback, so the view
 * already exists when it looks up the pager, tabs and button. The held disposable ties the request
 * to the view's lifetime. Failures and codes other than 1 go to UtilBox.postRecordError and build
 * nothing.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.adapter.PagerAdapter
import com.meldemex.qpgdj.newactivity.bean.CateGoryBean
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.TabLayoutViewPager2Mediator

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NewTheaterFragment1 : Fragment() {

    /**
     * Set from the first category by initView; null before that, and null again when the list
     * comes back empty.
     */
    private var title: String? = null
    private var titleId: String? = null
    /**
     * Replaced wholesale by the response data, never merged; the same list object is handed to
     * both the pager adapter and the tab mediator, so both see the same entries in the same order.
     */
    private var listtable = ArrayList<CateGoryBean>()
    private var name = ""
    /**
     * Holds the subscription of the request started by the most recent onCreateView.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView later reads this view through requireView, which needs onCreateView to have
        // returned; since the response is delivered on the main thread, it cannot arrive before
        // that.
        var view = inflater.inflate(R.layout.newtheater_fragmenttest, container, false)
        initData()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A response after the view is gone must not run initView or the error reporting.
        disposable?.dispose()
    }

    /**
     * 获取分类列表
     */
    private fun initData() {
        RetrofitManager.getInstance().apiService.getcategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDKDataBaseBean<ArrayList<CateGoryBean>>> {
                override fun onNext(responseDKDataBaseBean: ResponseDKDataBaseBean<ArrayList<CateGoryBean>>) {
                    // Only code 1 counts as success; any other code reports the server's msg, and
                    // the screen then has no pager content, tabs setup or search listener.
                    if (responseDKDataBaseBean.code == 1) {
                        listtable = responseDKDataBaseBean.data

                        initView()
                    } else {
                        UtilBox.postRecordError(
                            activity as Context,
                            responseDKDataBaseBean.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    // Network and parsing failures land here; a null message becomes the text
                    // "null" through toString.
                    UtilBox.postRecordError(
                        activity as Context,
                        e.message.toString()
                    )
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroyView can cancel a request that is still in flight.
                    disposable = d
                }

            })
    }

    /**
     * 初始化视图控件*/
    private fun initView() {
        // Only called after a response with code 1; the list may be empty.
        title = listtable.getOrNull(0)?.tag_name
        // Example: an empty list gives title and titleId null and name "", because getOrNull
        // returns null past the end.
        titleId = listtable.getOrNull(0)?.id
        name = listtable.getOrNull(0)?.tag_name ?: ""

        // The same pager id is looked up again for the mediator below, so both refer to one
        // ViewPager.
        var viewpager = requireView().findViewById<ViewPager>(R.id.pager)
        // The page fragments belong to this fragment, so a rebuilt view gets its own pages back.
        val pagerAdapter = PagerAdapter(childFragmentManager, listtable)
        viewpager.adapter = pagerAdapter

        // 设置标签选中样式并收紧标签间距
        fun styleTabs(tabLayout: TabLayout, viewPager: ViewPager, list: ArrayList<CateGoryBean>) {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tabs without a custom view are left as they are; a custom view must be a
                    // TextView, or the cast throws.
                    if (tab!!.customView != null) {
                        val tv = tab.customView!! as TextView
                        // Selected tabs get 22sp, fully opaque white and centring; unselected ones
                        // get 18sp and white at about half alpha, so only the current tab stands
                        // out.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                        tv.setTextColor(Color.parseColor("#ffffffff"));
                        tv.gravity = (Gravity.CENTER)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab!!.customView != null) {
                        val tv = tab.customView!! as TextView
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                        tv.setTextColor(Color.parseColor("#80ffffff"));
                        tv.gravity = (Gravity.CENTER)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            // Treats the layout's first child as the holder of the tab views, taking its i-th
            // child for tab i, and gives each a -10 pixel margin on both sides; tabs that do not
            // exist yet when this runs are not touched.
            for (i in 0 until tabLayout.tabCount) {
                val view = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.leftMargin = -10
                p.rightMargin = -10
                view.requestLayout()
            }

        }

        // styleTabs is passed as a function reference together with the same list, tab layout and
        // pager; the mediator decides when to call it.
        val tabLayoutViewPager2Mediator = TabLayoutViewPager2Mediator(
            activity!!,
            requireView().findViewById<TabLayout>(R.id.tl_theaternew),
            requireView().findViewById<ViewPager>(R.id.pager),
            listtable
            ,
            ::styleTabs
        )
        // Runs once for each successful response.
        tabLayoutViewPager2Mediator.attach()

        requireView().findViewById<TextView>(R.id.btn_sousuonew).setOnClickListener {
            // Opens the search screen with the hosting activity as context and no extras.
            startActivity(Intent(activity as Context, SearchDouKuaiActivity::class.java))
        }

    }

}
