/*
 * Relays any view's click to the wrapped image button by triggering that button's own click.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View
import android.widget.ImageButton

internal class ButtonClickForwarder(private val button: ImageButton) : View.OnClickListener {

    override fun onClick(view: View?) {
        button.performClick()
    }


}
