/*
 * Shows the fragment_mine layout, inflated without attaching so the fragment manager adds it to
 * the container; the tab has no other logic.
 */
package com.taltarix.camera.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taltarix.camera.R

/**
 * The Mine tab.
 */
class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }
}
