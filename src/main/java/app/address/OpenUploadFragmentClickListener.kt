/*
 * Replaces the fragment in R.id.frame with a new UploadFragment using fade animations. Because the
 * transaction joins the back stack, the back button restores the home screen.
 */
package app.address

import android.view.View
import com.evritia.consumerapp.R

internal class OpenUploadFragmentClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val uploadFragment = UploadFragment()
        val fragmentManager = owner.activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.frame, uploadFragment).commit()
    }
}
