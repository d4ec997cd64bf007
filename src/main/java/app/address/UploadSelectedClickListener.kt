/*
 * On click, copies each adapter item whose uploaded flag is true into an ImageUri row through
 * imagesUriDao. It then replaces the R.id.frame container with UploadFragment using a fade
 * animation.
 */
package app.address

import android.util.Log
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.ImageUri

class UploadSelectedClickListener(internal val fragment: PrescriptionListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            for (i in 0 until fragment.adapter.items.size) {
                // A null uploaded flag counts as not selected.
                if (fragment.adapter.items[i].uploaded == true) {
                    val imageUri = ImageUri()
                    // patientName, doctorName and imagePath hold the prescription URL, order item
                    // id and remarks written by PrescriptionLoadCallback.
                    imageUri.localUrl = fragment.adapter.items[i].patientName
                    imageUri.sid = fragment.adapter.items[i].doctorName
                    imageUri.remoteUrl = fragment.adapter.items[i].imagePath
                    Log.e("URLSLS", "" + (fragment.adapter.items.size.toString() + "      "
                            + fragment.adapter.items[i].doctorName)
                    )
                    fragment.imagesUriDao.insert(imageUri)
                }
            }
            val uploadFragment = UploadFragment()
            // A null activity throws into the catch after the inserts are done, so the rows stay
            // but no navigation happens.
            val transaction = (fragment.activity ?: throw NullPointerException()).supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out)
            transaction.replace(R.id.frame, uploadFragment)
            // commit schedules the transaction rather than running it at once.
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
