/*
 * Click listener that passes every tap to the fragment's speak method.
 */
package app.address

import android.view.View

class SpeakClickListener internal constructor(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.speak()
    }
}
