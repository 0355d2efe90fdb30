/*
 * Hosts a two-page ViewPager2 that switches between BodyDataFragment and SleepFragment, with a
 * page indicator tied to the pager and a return label that closes the host activity. The plain
 * layout is inflated in onCreateView and wired in onActivityCreated, which runs after the view
 * exists, so requireView() succeeds there.
 */
package com.pelsatec.ble.layer.strap

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.pelsatec.ble.R
import com.zhpan.indicator.IndicatorView
import androidx.viewpager2.adapter.FragmentStateAdapter

class StrapFragment : Fragment() {

    companion object {
        fun newInstance() = StrapFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.strap_fragment, container, false)

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {


        super.onActivityCreated(savedInstanceState)


        // Casts context to Activity; finishing it tears down this fragment and its pages.
        requireView().findViewById<TextView>(R.id.tv_blu_return).setOnClickListener{
            (context as Activity).finish()
        }


        val pager = requireView().findViewById(R.id.view_pater2) as ViewPager2

        // The pager adapter, which provides the pages to the view pager widget.
        val pagerAdapter = ScreenSlidePagerAdapter(this)
        // Built from this fragment, the adapter keeps page fragments in the child fragment
        // manager, tied to this fragment's lifecycle.
        pager.adapter = pagerAdapter

        val check = requireView().findViewById(R.id.indicatorView) as IndicatorView
        var indicatorView = check
        // Slide mode and indicator style take raw library values; the pager is looked up by id
        // again for setupWithViewPager.
        indicatorView
            .setSliderColor(
                Color.GRAY,
                Color.parseColor("#23BDC5")
            )
            .setSliderWidth(20f)
            .setSliderHeight(10f)
            .setSlideMode(0)
            .setIndicatorStyle(2)
            .setupWithViewPager(requireView().findViewById<ViewPager2>(R.id.view_pater2))


    }



    private inner class ScreenSlidePagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        /**
         * Fixed at two pages, so positions are 0 and 1.
         */
        override fun getItemCount(): Int = 2

        /**
         * Any position other than 0 yields SleepFragment, and each call creates a new instance.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> BodyDataFragment.newInstance()
            else -> SleepFragment.newInstance()
        }
    }



}
