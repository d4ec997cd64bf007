/*
 * Toggles the upload fragment's prescription panel. When collapsed, it shows the panel and the
 * lift-up button and hides the dropdown button. When expanded, it does the reverse. It then flips
 * the expanded flag. Every view getter must return non-null, or the click throws
 * NullPointerException.
 */
package app.address

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

internal class ToggleViewListener(private val owner: UploadFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!owner.isExpanded()) {
            (owner.getPrescriptionLayout() ?: throw NullPointerException()).visibility = View.VISIBLE
            (owner.getLiftUpButton()
                    ?: throw NullPointerException()).visibility = View.VISIBLE
            (owner.getDropdownButton() ?: throw NullPointerException()).visibility = View.GONE
            owner.setExpanded(true)
        }
        else if (owner.isExpanded()) {
            (owner.getPrescriptionLayout() ?: throw NullPointerException()).visibility = View.GONE
            (owner.getLiftUpButton() ?: throw NullPointerException()).visibility = View.GONE
            (owner.getDropdownButton() ?: throw NullPointerException()).visibility = View.VISIBLE
            owner.setExpanded(false)
        }

    }
}
