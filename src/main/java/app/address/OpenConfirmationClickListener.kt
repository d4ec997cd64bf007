package app.address

import android.os.Bundle
import android.view.View
import com.evritia.consumerapp.R

internal class OpenConfirmationClickListener(private val owner: OrderDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val extra = Bundle()
        extra.putString("order_id", owner.getOrderId())
        val cf = ConfirmationFragment()
        cf.arguments = extra
        val fm = owner.activity!!.supportFragmentManager
        val ft = fm.beginTransaction()
        ft.addToBackStack(null)
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        // add keeps the details fragment underneath. The "confirmation" tag identifies it, and
        // commitAllowingStateLoss avoids throwing after state is saved.
        ft.add(R.id.frame, cf, "confirmation").commitAllowingStateLoss()
    }
}
