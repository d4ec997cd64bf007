/*
 * Expands the home screen's prescription panel: shows the panel and lift button, hides the
 * dropdown button, and sets owner.expanded.
 */
package app.address

import android.view.View

internal class ShowLayoutClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.prescriptionLayout!!.visibility = View.VISIBLE
        owner.liftButton!!.visibility = View.VISIBLE
        owner.dropdownButton!!.visibility = View.GONE
        owner.expanded = true
    }
}
