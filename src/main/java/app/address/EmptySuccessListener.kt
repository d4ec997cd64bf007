/*
 * Success listener for Void tasks whose onSuccess ignores the result entirely.
 */
package app.address

object EmptySuccessListener: com.google.android.gms.tasks.OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
    }
}
