package com.evritia.consumerapp.utility

/** Told when the soft keyboard is shown (true) or hidden (false). */
interface OnVisibilityChangedListener {
    fun onVisibilityChanged(visible: Boolean)
}
