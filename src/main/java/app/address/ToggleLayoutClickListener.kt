/*
 * Flips the home screen's prescription panel between expanded and collapsed based on
 * owner.expanded. It sets the same three visibilities as ShowLayoutClickListener or
 * HideLayoutClickListener and updates expanded to match.
 */
package app.address

import android.view.View

internal class ToggleLayoutClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!owner.expanded) {
            owner.prescriptionLayout!!.visibility = View.VISIBLE
            owner.liftButton!!.visibility = View.VISIBLE
            owner.dropdownButton!!.visibility = View.GONE
            owner.expanded = true
        } else if (owner.expanded) {
            owner.prescriptionLayout!!.visibility = View.GONE
            owner.liftButton!!.visibility = View.GONE
            owner.dropdownButton!!.visibility = View.VISIBLE
            owner.expanded = false
        }
    }
}
