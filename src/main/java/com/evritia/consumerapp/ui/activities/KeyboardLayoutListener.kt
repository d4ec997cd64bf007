/*
 * Decides whether the on-screen keyboard is showing by measuring how much of the root view lies
 * outside the window's visible frame on every global layout pass. Only changes are reported to the
 * listener, and the last reported state is kept in keyboardVisible.
 */
package com.evritia.consumerapp.ui.activities

import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import com.evritia.consumerapp.utility.OnVisibilityChangedListener

/**
 * Listener for responding to keyboard visibility changes of the given parent view.
 */
class KeyboardLayoutListener internal constructor(private val parentView: View, private val listener: OnVisibilityChangedListener) : ViewTreeObserver.OnGlobalLayoutListener {

    // Minimum height difference in dp at which the keyboard counts as shown
    private val threshold = 100 + if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) 0 else 48

    private val visibleFrame = Rect()

    private var keyboardVisible = false

    override fun onGlobalLayout() {
        // The dp threshold is converted to pixels on every call, so at density 3.0 the 148 dp
        // threshold used from Lollipop on becomes 444 px.
        val thresholdPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold.toFloat(),
                parentView.resources.displayMetrics).toInt()
        parentView.getWindowVisibleDisplayFrame(visibleFrame)
        val contentViewHeight = parentView.rootView.height

        // System bars also fall outside the visible frame and add to this height. A 1920 px root
        // with a frame from 0 to 1200 hides 720 px, which passes a 444 px threshold.
        val hiddenHeight = contentViewHeight - (visibleFrame.bottom - visibleFrame.top)

        val visible = hiddenHeight >= thresholdPx
        // keyboardVisible starts false, so a first layout with the keyboard hidden reports
        // nothing.
        if (visible == keyboardVisible) {
            Log.i("Keyboard state", "Ignoring global layout change...")
            return
        }

        keyboardVisible = visible
        listener.onVisibilityChanged(visible)
    }

}
