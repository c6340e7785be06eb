/*
 * Hosts a two-tab screen in which a square feed and a RankingsFragment take turns in the
 * rl_newduanju container. onCreateView inflates the layout, registers with EventBus and starts the
 * category request. A reply with code 1 leads to initView, which builds the tab entries, wires the
 * search button, fills fragments, adds the first fragment and attaches the tab mediator. Tab
 * selection stores the position in index and calls replaces, which swaps the visible fragment and
 * records it in currIndex, so both must stay valid positions in fragments.
 */
package com.meldemex.qpgdj.newactivity.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.tabs.TabLayout
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.NewTheaterFragment1
import com.meldemex.qpgdj.newactivity.SearchDouKuaiActivity
import com.meldemex.qpgdj.newactivity.bean.CateGoryBean
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.TabLayoutViewPager2Mediator

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DouKuaiDuanJuFragment : Fragment() {

    /**
     * Target tab position written by the tab listener. replaces compares it with currIndex, the
     * shown position, which starts at 0 to match the fragment initView adds first.
     */
    var index = 0
    var currIndex = 0
    /**
     * initView replaces this with a new instance on every run, while rankingsFragment stays the
     * same object for this fragment's lifetime.
     */
    private var newTheaterFragment1: NewTheaterFragment1 = NewTheaterFragment1()

    private var rankingsFragment: RankingsFragment = RankingsFragment()
    /**
     * Tab entries handed to the mediator. Server data is stored here first, then initView clears
     * it and keeps only the two entries it builds.
     */
    private var listtable = arrayListOf<CateGoryBean>()
    private var disposable: Disposable? = null

    /*创建Fragment的容器*/
    private val fragments: ArrayList<Fragment> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_newduanju, container, false)
        // Registered before the request starts, and unregistered in onDestroy rather than
        // onDestroyView.
        EventBus.getDefault().register(this)
        initData()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A response after the view is gone must not run initView.
        disposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: String) {
    }

    private fun initData() {
        // Runs the request on the io scheduler and delivers on the main thread, because onNext
        // goes on to touch views through initView.
        RetrofitManager.getInstance().getApiService().getcategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDKDataBaseBean<ArrayList<CateGoryBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(value: ResponseDKDataBaseBean<ArrayList<CateGoryBean>>) {
                    if (value.code == 1) {
                        // With code 1 the data must be non-null, or the !! throws inside onNext.
                        listtable = value.data!!

                        initView()//内部先清空一次
                    } else
                        UtilBox.postRecordError(this@DouKuaiDuanJuFragment.activity, value.msg)
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@DouKuaiDuanJuFragment.activity, e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Swaps the visible fragment. For example, with currIndex 0 and index 1 it hides the feed,
     * adds the rankings fragment on first use only, shows it and sets currIndex to 1. Going back
     * to 0 just hides and shows, so both fragments keep their state. commitAllowingStateLoss lets
     * the swap go through even after the activity has saved its state.
     */
    fun replaces() {
        if (index == currIndex) return
        // Uses the activity's fragment manager, the same one initView adds the first fragment
        // with. activity!! throws once the fragment is detached.
        val transaction: FragmentTransaction = activity!!.supportFragmentManager
            .beginTransaction()
        transaction.hide(fragments[currIndex])
        if (!fragments[index].isAdded)
            transaction.add(R.id.rl_newduanju, fragments[index])
        transaction.show(fragments[index])
        transaction.commitAllowingStateLoss()
        currIndex = index
    }

    private fun initView() {
        listtable.clear()
        val squareBean = CateGoryBean()
        squareBean.tag_name = "广场"
        val rankingsBean = CateGoryBean()
        rankingsBean.tag_name = "榜单"
        listtable.add(squareBean)
        listtable.add(rankingsBean)
        // view!! needs the view to still exist, which is why the request is disposed along with
        // the view.
        view!!.findViewById<LinearLayout>(R.id.btn_sousuonew).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(Intent(activity,SearchDouKuaiActivity::class.java))
            }
        })
        /*创建Fragment*/
        newTheaterFragment1 = NewTheaterFragment1()

        // The add order fixes positions 0 and 1 to match the tab order built above: square, then
        // rankings.
        fragments.add(newTheaterFragment1)
        fragments.add(rankingsFragment)

        /*默认加载第一个路由*/
        this.activity?.supportFragmentManager?.beginTransaction()!!
            .add(R.id.rl_newduanju, fragments[0])
            .show(fragments[0])
            .commit()

        // The block receives the TabLayout and the entries. It registers the selection listener
        // and narrows the tab spacing.
        TabLayoutViewPager2Mediator(
            activity!!,
            view!!.findViewById<TabLayout>(R.id.tl_titlenew),
            listtable
        ) { tabLayout, categories ->
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    index = tab!!.position
                    replaces()
                    // Only tabs with a custom view are restyled. Selected text grows to 22sp, and
                    // onTabUnselected sets it back to 18sp.
                    if (tab.customView != null) {
                        val tv: TextView = tab.customView as TextView
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                        tv.gravity = Gravity.CENTER
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab!!.customView != null) {
                        var tv: TextView = tab.customView as TextView
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                        tv.gravity = Gravity.CENTER
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            // The TabLayout's first child is the strip holding the tab views. A margin of -10
            // pixels on each side pulls neighbouring tabs together.
            for (i in 0 until tabLayout.getTabCount()) {
                val tab: View = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                val layoutParams: ViewGroup.MarginLayoutParams =
                    tab.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = -10
                layoutParams.rightMargin = -10
                tab.requestLayout()
            }
        }.attach()
    }

}
