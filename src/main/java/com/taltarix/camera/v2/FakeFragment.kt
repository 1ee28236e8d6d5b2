/*
 * Shows a page whose title text comes from the "title" argument and can fade that title out.
 * onCreate reads the argument, onViewCreated writes it into the view and keeps that view, and
 * updateAlpha animates the kept view, so it does nothing before the view exists.
 */
package com.taltarix.camera.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.TextView

import com.qmuiteam.qmui.arch.QMUIFragment
import com.taltarix.camera.R

class FakeFragment : QMUIFragment() {
    var titleView: View? = null
    var title: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title")
    }

    override fun onCreateView(): View {
        return LayoutInflater.from(context)
            .inflate(
                R.layout.fragment_fake_layout,
                null
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.tv_title)
        view.findViewById<TextView>(R.id.tv_title).text = title
    }

    fun updateAlpha() {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 1000
            // fillAfter keeps the title fully transparent after the one-second fade instead of
            // letting it snap back to opaque.
            fillAfter = true
        }
        titleView?.startAnimation(alphaAnimation)
    }
}
