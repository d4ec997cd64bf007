package app.address

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

internal class ToggleViewListener(private val owner: UploadFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This flips between two states. expandLayout and collapseButton are visible together, and
        // expandButton is the opposite.
        if (!owner.isExpanded) {
            (owner.expandLayout ?: throw NullPointerException()).visibility = View.VISIBLE
            (owner.collapseButton
                    ?: throw NullPointerException()).visibility = View.VISIBLE
            (owner.expandButton ?: throw NullPointerException()).visibility = View.GONE
            // isExpanded changes only after all three views are updated. A null view throws before
            // this line.
            owner.isExpanded = true
        }
        else if (owner.isExpanded) {
            (owner.expandLayout ?: throw NullPointerException()).visibility = View.GONE
            (owner.collapseButton ?: throw NullPointerException()).visibility = View.GONE
            (owner.expandButton ?: throw NullPointerException()).visibility = View.VISIBLE
            owner.isExpanded = false
        }

    }
}
