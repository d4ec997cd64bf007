/*
 * On click, logs to stdout and triggers the owner activity's back press.
 */
package app.address

import android.view.View

internal class BackClickListener(private val owner: ImagePreviewFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        println("bak pressed")
        owner.activity!!.onBackPressed()
    }
}
