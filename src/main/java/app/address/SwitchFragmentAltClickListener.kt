package app.address

import android.view.View
import com.evritia.consumerapp.R

internal class SwitchFragmentAltClickListener(private val fragmentRef: ProfileFragment) : View.OnClickListener {


    /**
     * Replaces the content of R.id.frame with UploadFragment. The back-stack entry lets
     * Back return here.
     */
    override fun onClick(view: View) {
        val fragment = UploadFragment()
        val transaction = fragmentRef.fragmentManager!!.beginTransaction()
        transaction.addToBackStack(null)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)

        transaction.replace(R.id.frame, fragment)

        transaction.commit()
    }



}
