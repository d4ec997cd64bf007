package app.address

import android.util.Log
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.ImageUri
import com.evritia.consumerapp.db.OldPresList

/**
 * Copies each uploaded item into imagesUriDao, then replaces the frame with UploadFragment.
 */
class UploadSelectedClickListener(internal val fragment: PrescriptionListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            for (i in 0 until (fragment.adapter ?: throw NullPointerException()).items.size) {
                val item = fragment.adapter ?: throw NullPointerException()
                // A null uploaded flag counts as not selected.
                if ((item.items[i] as OldPresList).uploaded == true) {
                    val imageUri = ImageUri()
                    val it1 = fragment.adapter ?: throw NullPointerException()
                    // Reverses the slot mapping used when the list was filled: patientName to
                    // localUrl, doctorName to sid, imagePath to remoteUrl.
                    imageUri.localUrl = (it1.items[i] as OldPresList).patientName
                    val it2 = fragment.adapter ?: throw NullPointerException()
                    imageUri.sid = (it2.items[i] as OldPresList).doctorName
                    val it3 = fragment.adapter ?: throw NullPointerException()
                    imageUri.remoteUrl = (it3.items[i] as OldPresList).imagePath
                    Log.e("URLSLS", "" + ((fragment.adapter
                        ?: throw NullPointerException()).items.size.toString() + "      "
                            + ((fragment.adapter
                        ?: throw NullPointerException()).items[i] as OldPresList).doctorName)
                    )
                    (fragment.imagesUriDao ?: throw NullPointerException()).insert(imageUri)
                }
            }
            // Reached only if every item converted without an exception.
            val uploadFragment = UploadFragment()
            val transaction = (fragment.activity ?: throw NullPointerException()).supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out)
            transaction.replace(R.id.frame, uploadFragment)
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
