/*
 * Pops the top entry off the hosting activity's fragment back stack on click.
 */
package app.address

import android.view.View

class NotificationBackClickListener(val owner: NotificationFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.activity!!.supportFragmentManager.popBackStack()

    }
}
