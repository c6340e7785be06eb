/*
 * Builds one custom TextView tab per category on a TabLayout and keeps the tab strip and a
 * ViewPager on the same index. The init block creates the tabs and styles the first one as
 * selected. attach() must then be called to run the optional onAttach callback and to register
 * listeners in both directions. A page change selects the matching tab and posts an event on the
 * default EventBus, while a tab selection moves the pager without animation. The secondary
 * constructor supplies a new ViewPager, so the same wiring also serves a tab strip with no pager
 * on screen.
 */
package com.meldemex.qpgdj.utils

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.bean.CateGoryBean
import org.greenrobot.eventbus.EventBus

class TabLayoutViewPager2Mediator
/**
 * @param onAttach invoked in [attach] with the indicator, the pager and the tab list.
 */
    (
    private val fragmentActivity: FragmentActivity,
    private val indicator: TabLayout,
    private val pager: ViewPager,
    private var categories: ArrayList<CateGoryBean>,
    private val onAttach: ((TabLayout, ViewPager, ArrayList<CateGoryBean>) -> Unit) ?= null
) {
    /** For a tab strip without a pager: the tabs drive the caller's own content. */
    constructor(fragmentActivity: FragmentActivity, indicator: TabLayout, categories: ArrayList<CateGoryBean>,
                onAttach: ((TabLayout, ArrayList<CateGoryBean>) -> Unit)?) :
            this(fragmentActivity, indicator, ViewPager(fragmentActivity), categories, { t, _, l -> onAttach?.invoke(t, l) })

    private val map: MutableMap<MenuItem, Int> = LinkedHashMap()

    init {
        // Tabs are added with setSelected false, so none is selected while building. Each text is
        // set through a cast to TextView, which getCustomTabView guarantees.
        var len = categories.size
        for (i in 0 until len) {
            val tab = indicator.newTab()
            tab.customView = getCustomTabView(R.style.MyTabText)
            indicator.addTab(tab, false)
            (tab.customView as TextView).text = categories[i].tag_name
        }

        // With an empty category list getTabAt(0) is null, and the null check below then skips the
        // styling.
        indicator.selectTab(indicator.getTabAt(0));
        if (indicator.getTabAt(0)?.customView != null) {
            var tabText = indicator.getTabAt(0)!!.customView as TextView;
            // Only the first tab gets the 22sp, opaque white, centred look here. The other tabs
            // keep the MyTabText appearance until the caller or setTextColor changes them.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            tabText.setTextColor(Color.parseColor("#ffffffff"));
            tabText.gravity = Gravity.CENTER;
        }
    }

    fun attach() {
        onAttach?.invoke(indicator, pager, categories)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // The tab listener below then sees position equal to currentItem and does not call
            // setCurrentItem again. This keeps the two listeners from triggering each other in a
            // loop.
            override fun onPageSelected(position: Int) {
                EventBus.getDefault().post("其他页面")
                indicator.selectTab(indicator.getTabAt(position))
            }
        })
        indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                // For example, a swipe to page 2 selects tab 2, and this guard finds currentItem
                // already 2, so nothing moves. A tap on tab 3 while on page 2 jumps straight to
                // page 3.
                if (pager.currentItem != position) {
                    pager.setCurrentItem(position,false)
                }
            }
        })
    }




    companion object {
        /**
         * 初始化字体颜色
         */
        fun setTextColor(indicator: TabLayout, color: String) {
            // Every tab whose custom view is set gets the same colour. The colour must be a string
            // that Color.parseColor accepts, such as "#ffffffff", or it throws
            // IllegalArgumentException.
            var len = indicator.tabCount
            for (i in 0 until len) {
                if (indicator.getTabAt(i)!!.customView != null) {
                    var tabText = indicator.getTabAt(i)!!.customView as TextView;
                    tabText.setTextColor(Color.parseColor(color));
                }
            }
        }
    }

    // The layout is inflated with no parent, so its root must be a TextView for the cast. Its id
    // is replaced with R.id.tv, and the given style is applied as its text appearance.
    private fun getCustomTabView(textAppearance: Int): View {

        val view = LayoutInflater.from(fragmentActivity).inflate(R.layout.mytextview, null) as TextView
        view.id = R.id.tv
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setTextAppearance(fragmentActivity, textAppearance)
        view.gravity = Gravity.CENTER

        return view
    }

}
