/*
 * A FragmentPagerAdapter that serves a list of ready-made fragments supplied by the caller, giving
 * page i the fragment list[i].
 */
package com.meldemex.qpgdj.newactivity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class PagerAdapter2 : FragmentPagerAdapter {
    private var fragmentActivity: FragmentActivity? = null
    private var list = ArrayList<Fragment>()

    /**
     * With this constructor the pager has no pages.
     */
    constructor(fm: FragmentManager) : super(fm) {}

    /**
     * fm!! throws if the manager is null.
     */
    constructor(fm: FragmentManager?, list: ArrayList<Fragment>) : super(fm!!) {
        this.list = list


    }




    /**
     * This returns the caller's own instance. Each fragment should back only one position, since
     * the pager attaches it under that position.
     */
    override fun getItem(position: Int): Fragment {

        return list[position]//根据角标获得相应的fragment

    }

    override fun getCount(): Int {

        return list.size
    }




}
