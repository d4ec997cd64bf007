/*
 * Debounces the address search box. Every edit clears the handler's pending callbacks. Once the
 * text has at least two characters, afterTextChanged stops the location listener, cancels the
 * owner's timeout callbacks and posts PlaceSearchRunnable 800 ms later. Because onTextChanged runs
 * before afterTextChanged on each edit, only the last edit within 800 ms reaches the search.
 * Shorter text instead hides the search spinner and shows either the saved-address list or the
 * address form, depending on whether the locality field has text. The prediction and client fields
 * are not read here; the watcher passes itself to PlaceSearchRunnable.
 */
package app.address

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import app.cart.AddressSearchAdapter
import app.model.OrderItemFields
import app.view.ids.ViewIds

class SearchTextWatcher constructor(internal val owner: AddressFragment,
                                    internal val handler: Handler,
                                    internal var predictionTask: com.google.android.gms.tasks.Task<com.google.android.gms.location.places.AutocompletePredictionBufferResponse>?,
                                    internal val placesClient: com.google.android.gms.location.places.GeoDataClient,
                                    val predictions: MutableList<OrderItemFields>,
                                    internal val adapter: AddressSearchAdapter) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        // requireView throws if the fragment's view is gone.
        val view = owner.requireView()
        val searchEdit = view.findViewById<EditText>(ViewIds.search_edit)
        // For example, "ko" starts a search, while "k" only resets the layout.
        if (searchEdit.text.toString().length >= 2) {
            // Location updates are removed from whichever source the owner uses, either the fused
            // client or LocationManager.
            if (owner.playServicesConnected) {
                owner.fusedLocationClient?.removeLocationUpdates(owner.locationCallback)
            } else owner.locationManager?.removeUpdates(owner.locationListener)
            owner.timeoutHandler.removeCallbacksAndMessages(null)
            val progressBar = view.findViewById<ProgressBar>(ViewIds.progress)
            progressBar.visibility = View.GONE
            val cancel = view.findViewById<TextView>(ViewIds.cancel_icon)
            cancel.visibility = View.VISIBLE
            val centerProgress = view.findViewById<ProgressBar>(ViewIds.progress_center)
            centerProgress.visibility = View.VISIBLE
            // Typing "kor" quickly posts three runnables. Each of the first two is removed by the
            // next onTextChanged, so one search runs 800 ms after the "r".
            handler.postDelayed(PlaceSearchRunnable(this),800)
        } else {
            val cancel = view.findViewById<TextView>(ViewIds.cancel_icon)
            cancel.visibility = View.GONE
            val progressBar = view.findViewById<ProgressBar>(ViewIds.progress_center)
            progressBar.visibility = View.GONE

            if (owner.localityField?.text.toString().isEmpty()) {
                val addressLayout = view.findViewById<LinearLayout>(ViewIds.address_layout)
                addressLayout.visibility = View.GONE
                // With saved addresses, the list is shown with owner.addressAdapter bound and
                // refreshed; without them it stays hidden.
                if (owner.hasSavedAddress) {
                    val searchList = view.findViewById<RecyclerView>(ViewIds.searchaddress)
                    searchList.visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(ViewIds.searchaddress).adapter = owner.addressAdapter
                    owner.addressAdapter?.notifyDataSetChanged()
                } else {
                    val searchList = view.findViewById<RecyclerView>(ViewIds.searchaddress)
                    searchList.visibility = View.GONE
                }
                val proceedLayout = view.findViewById<LinearLayout>(ViewIds.proceedlay)
                proceedLayout.visibility = View.GONE
            } else {
                val searchList = view.findViewById<RecyclerView>(ViewIds.searchaddress)
                searchList.visibility = View.GONE
                val proceedLayout = view.findViewById<LinearLayout>(ViewIds.proceedlay)
                proceedLayout.visibility = View.VISIBLE

                val addressLayout = view.findViewById<LinearLayout>(ViewIds.address_layout)
                addressLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        // Clears every pending message on this handler, not only the search runnable.
        handler.removeCallbacksAndMessages(null)
    }
}
