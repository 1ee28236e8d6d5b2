/*
 * Feeds a pager from a caller-supplied list of FakeFragment instances, returning the stored one by
 * index; the page count follows the list's current size.
 */
package com.taltarix.camera.v2

import androidx.fragment.app.FragmentManager

import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter

class FakeFragmentAdapter(var fm: FragmentManager, var fmList: MutableList<FakeFragment>) :
    QMUIFragmentPagerAdapter(fm) {
    override fun createFragment(position: Int): QMUIFragment {
        return fmList[position]
    }

    override fun getCount(): Int {
        return fmList.size
    }
}
