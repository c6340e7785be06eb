/*
 * A FragmentPagerAdapter that builds one TabNewsFragment1 page for each CateGoryBean in list. Each
 * page is given the bean's tag_name twice and its id. The page count is the list size.
 */
package com.meldemex.qpgdj.newactivity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.meldemex.qpgdj.newactivity.bean.CateGoryBean
import com.meldemex.qpgdj.newactivity.fragment.TabNewsFragment1

import java.util.ArrayList

class PagerAdapter : FragmentPagerAdapter {
    private var fragmentActivity: FragmentActivity? = null
    private var list = ArrayList<CateGoryBean>()

    /**
     * This constructor leaves list empty, so the pager has zero pages.
     */
    constructor(fm: FragmentManager) : super(fm) {}

    /**
     * A null manager throws a NullPointerException here, because of !!.
     */
    constructor(fm: FragmentManager?, list: ArrayList<CateGoryBean>) : super(fm!!) {
        this.list = list


    }




    /**
     * FragmentPagerAdapter asks for a page only when it has no fragment for that position yet.
     * Pages already made are reused, even if list changes later.
     */
    override fun getItem(position: Int): Fragment {

        return TabNewsFragment1.newInstance(list[position].tag_name,list[position].id,list[position].tag_name)//根据角标获得相应的fragment
    }

    override fun getCount(): Int {

        return list.size
    }




}
