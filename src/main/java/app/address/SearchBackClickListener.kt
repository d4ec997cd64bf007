/*
 * Handles the search screen's back control by hiding the soft keyboard, then popping the fragment
 * back stack.
 */
package app.address

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class SearchBackClickListener(val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide call needs the window token of a focused view, so it runs only while the input
        // method is active and the activity has a focused view.
        if (imm.isActive) {
            if (fragment.activity!!.currentFocus != null) {
                imm.hideSoftInputFromWindow(fragment.activity!!.currentFocus!!.windowToken, 0)
            }
        }
        // Goes back to the screen the search was opened from.
        fragment.activity?.supportFragmentManager?.popBackStack()
    }
}
