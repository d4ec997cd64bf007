/*
 * Shows a web page inside the app. onViewCreated reads "title" and "url" from the arguments, with
 * defaults when a key is missing. It then switches the action bar to a plain title with an up
 * arrow, enables JavaScript and DOM storage, and loads the page. ProgressWebViewClient reads
 * progressBar back to hide it when loading finishes.
 */
package app.address

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.evritia.consumerapp.R

class WebViewFragment : Fragment() {
    private var webView: WebView? = null
    var progressBar: ProgressBar? = null
        private set

    override fun onResume() {
        super.onResume()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = arguments
        // The defaults apply only when a key is absent. With no arguments at all, title and url
        // are both null.
        val title = params?.getString("title", "Pharmacy")
        val url = params?.getString("url", "https://app.pharmacy.example")

        (activity as AppCompatActivity).supportActionBar?.setTitle(title)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(null as Drawable?)
        (activity as AppCompatActivity).supportActionBar?.show()
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        webView = view.findViewById(R.id.webview) as WebView
        // The nullable cast leaves progressBar null when the layout has no such view, which the
        // client's safe call tolerates.
        progressBar = view.findViewById(R.id.prog) as ProgressBar?
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        // The client is set before loadUrl so that the first page's finish and errors are reported
        // to it.
        webView?.setWebViewClient(ProgressWebViewClient(this))
        webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
