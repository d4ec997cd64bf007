package app.address

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * A dynamic link that opened the app may carry a chemist referral code ("chemist_referral"). The
 * code is stored as myReferralCode and the referred chemist is looked up at once.
 */
class DynamicLinkListener(private val fragment: IntroFragment) : OnSuccessListener<PendingDynamicLinkData> {
    override fun onSuccess(data: PendingDynamicLinkData?) {
        val code = data?.link?.getQueryParameter("chemist_referral") ?: return
        fragment.manager.putString(fragment.activity, "myReferralCode", code)
        fragment.referralCode = code
        fragment.ReferralTask().execute()
    }
}
