/*
 * Click handler for the orders screen. It sets GlobalFlags.finishOnLogin to true, then starts
 * SignupActivity from the OrdersFragment it was given.
 */
package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.SignupActivity
import com.evritia.consumerapp.utility.GlobalFlags

class OrdersSignupClickListener(private val fragment: OrdersFragment) : View.OnClickListener {


    override fun onClick(v: View) {
        GlobalFlags.finishOnLogin = true
        val intent = Intent(fragment.activity, SignupActivity::class.java)
        fragment.startActivity(intent)
    }
}
