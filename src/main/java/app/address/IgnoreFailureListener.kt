/*
 * Failure listener whose onFailure drops the exception, so task failures pass silently.
 */
package app.address

object IgnoreFailureListener: com.google.android.gms.tasks.OnFailureListener {
    override fun onFailure(exception: Exception) {

    }
}
