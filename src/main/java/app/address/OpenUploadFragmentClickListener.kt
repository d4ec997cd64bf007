package app.address

import android.view.View
import com.evritia.consumerapp.R

internal class OpenUploadFragmentClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val uploadFragment = UploadFragment()
        // The transaction is added to the back stack, so Back returns to the home screen.
        val fragmentManager = owner.activity!!.supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.addToBackStack(null)
        // The animations apply only to operations added after this call, so they must be set
        // before replace.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        ft.replace(R.id.frame, uploadFragment).commit()
    }
}
