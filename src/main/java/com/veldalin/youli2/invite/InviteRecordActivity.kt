/*
 * Shows three InviteListFragment pages in a ViewPager, one per invite type 1 to 3, under a
 * three-tab header whose selected tab is drawn larger and bold, in the highlight colour, with its
 * indicator shown. onCreate sets the layout and status bar, then initViews calls setupTabs.
 * setupTabs builds the fragments into the tabs list, hands that same list to RecordPagerAdapter
 * and registers pageChangeListener. Tab clicks only change the pager's current item, and the
 * restyling comes from onPageSelected; onDestroy unregisters the listener.
 */
package com.veldalin.youli2.invite

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dranero.util.StatusBarUtils
import com.dranero.view.CustomTitleView
import com.veldalin.youli2.R
import com.veldalin.youli2.activity.BaseActivity
import com.veldalin.youli2.activity.BaseBusinessActivity

class InviteRecordActivity : BaseBusinessActivity() {
    private val title_view get() = findViewById<CustomTitleView>(R.id.title_view)
    private val viewpager_invite get() = findViewById<ViewPager>(R.id.viewpager_invite)
    private val tv_tudi get() = findViewById<TextView>(R.id.tv_tudi)
    private val tv_tusun get() = findViewById<TextView>(R.id.tv_tusun)
    private val tv_djh get() = findViewById<TextView>(R.id.tv_djh)
    private val indicator_tudi get() = findViewById<View>(R.id.indicator_tudi)
    private val indicator_tusun get() = findViewById<View>(R.id.indicator_tusun)
    private val indicator_djh get() = findViewById<View>(R.id.indicator_djh)
    private val rl_tudi get() = findViewById<View>(R.id.rl_tudi)
    private val rl_tusun get() = findViewById<View>(R.id.rl_tusun)
    private val rl_djh get() = findViewById<View>(R.id.rl_djh)

     /**
      * Shared with RecordPagerAdapter, which reads it directly, so its order is the page order.
      */
     private val tabs = ArrayList<InviteListFragment>()
     private val pageChangeListener = PageChangeListener()

    protected fun initViews() {
        setupTabs();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_record, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        title_view.fitStateBarHeight()
        initViews()
    }

    private fun setupTabs() {
        // Clearing first keeps a repeated call from appending a second set of three fragments.
        tabs.clear()
        // Page index is inviteType minus one: type 1 is page 0 (tv_tudi), and type 3 is page 2
        // (tv_djh).
        for (inviteType in 1..3) {
            tabs.add(InviteListFragment.Factory.newInstance(inviteType))
        }
        viewpager_invite.adapter = RecordPagerAdapter(supportFragmentManager, tabs)
        viewpager_invite.addOnPageChangeListener(pageChangeListener)
        // Only the first tab's bold text is set here; its size, colour and indicator come from the
        // layout until onPageSelected runs.
        tv_tudi.paint.setFakeBoldText(true)

        // Changing currentItem makes the pager call onPageSelected, so clicks and swipes share one
        // restyling path; clicking the tab already shown changes nothing.
        rl_tudi.setOnClickListener { viewpager_invite.currentItem = 0 }
        rl_tusun.setOnClickListener { viewpager_invite.currentItem = 1 }
        rl_djh.setOnClickListener { viewpager_invite.currentItem = 2 }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses ?. so teardown goes on even if the pager lookup returns null.
        viewpager_invite?.removeOnPageChangeListener(pageChangeListener)
    }

    // behavior 1: only the current fragment is resumed
    private class RecordPagerAdapter(fm: FragmentManager, private val fragments: List<InviteListFragment>) : FragmentPagerAdapter(fm, 1) {

        override fun getCount(): Int = fragments.size

        /**
         * Returns the pre-built instance for the position instead of creating a new fragment.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * POSITION_NONE tells the pager that every item may have moved, so on notifyDataSetChanged
         * each page is dropped and re-added.
         */
        override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
    }

    /**
     * Declared inner so the callbacks can reach the activity's header views; only onPageSelected
     * does any work.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(position: Int) {

        }

        /**
         * Each branch sets the chosen tab to 17sp, the highlight colour, bold text and a VISIBLE
         * indicator, and sets the other two to 14sp, #999999, normal text and GONE. For example,
         * position 1 enlarges tv_tusun and shows indicator_tusun only. Any position outside 0..2
         * matches no branch and leaves the header as it was.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tudi.setTextColor(Color.parseColor("#8246FC"))
                    tv_tusun.setTextColor(Color.parseColor("#999999"))
                    tv_djh.setTextColor(Color.parseColor("#999999"))
                    indicator_tudi.visibility = View.VISIBLE
                    indicator_tusun.visibility = View.GONE
                    indicator_djh.visibility = View.GONE
                    tv_tudi.paint.setFakeBoldText(true)
                    tv_tusun.paint.setFakeBoldText(false)
                    tv_djh.paint.setFakeBoldText(false)
                }
                1 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tudi.setTextColor(Color.parseColor("#999999"))
                    tv_tusun.setTextColor(Color.parseColor("#8246FC"))
                    tv_djh.setTextColor(Color.parseColor("#999999"))
                    indicator_tudi.visibility = View.GONE
                    indicator_tusun.visibility = View.VISIBLE
                    indicator_djh.visibility = View.GONE
                    tv_tudi.paint.setFakeBoldText(false)
                    tv_tusun.paint.setFakeBoldText(true)
                    tv_djh.paint.setFakeBoldText(false)
                }
                2 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    tv_tudi.setTextColor(Color.parseColor("#999999"))
                    tv_tusun.setTextColor(Color.parseColor("#999999"))
                    tv_djh.setTextColor(Color.parseColor("#8246FC"))
                    indicator_tudi.visibility = View.GONE
                    indicator_tusun.visibility = View.GONE
                    indicator_djh.visibility = View.VISIBLE
                    tv_tudi.paint.setFakeBoldText(false)
                    tv_tusun.paint.setFakeBoldText(false)
                    tv_djh.paint.setFakeBoldText(true)
                }
            }
        }
    }
}
