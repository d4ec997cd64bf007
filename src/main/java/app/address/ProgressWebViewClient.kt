/*
 * Links a WebViewFragment's page loading to its UI. The progress bar is hidden when a page
 * finishes, and load errors show a short toast with the error description.
 */
package app.address

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

class ProgressWebViewClient(private val fragment: WebViewFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        try {
            // The safe call skips hiding when the layout had no progress bar or the view is gone.
            fragment.progressBar?.visibility = View.GONE
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        Toast.makeText(fragment.activity, description, Toast.LENGTH_SHORT).show()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

        val errorCode = error.errorCode
        val description = error.description.toString()
        val url = request.url.toString()

        // The request-based overload forwards to the older one, so both paths show the same toast.
        onReceivedError(view, errorCode, description, url)
    }
}
