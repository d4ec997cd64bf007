/*
 * Collapses the home screen's prescription panel: hides the panel and lift button, shows the
 * dropdown button, and clears owner.expanded.
 */
package app.address

import android.view.View

internal class HideLayoutClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.prescriptionLayout!!.visibility = View.GONE
        owner.liftButton!!.visibility = View.GONE
        owner.dropdownButton!!.visibility = View.VISIBLE
        owner.expanded = false
    }
}
