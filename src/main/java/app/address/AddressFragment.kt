/*
 * Collects a delivery address, filling the form from a device location fix, a place picked from
 * search suggestions, or a saved address fetched from the server, and then posts the form to the
 * server. onViewCreated wires the views, the Play Services client, the fused and platform location
 * sources, and helper listener objects that each receive this fragment. onStart connects the
 * client, and the connection callbacks set playServicesConnected, which decides whether
 * startLocationUpdates and fillFromSavedAddress use the fused client or LocationManager.
 * reverseGeocode and fillFromSavedAddress write latitude/longitude, contactId and the form fields
 * that UpdateAddressTask later reads. The companion flags live across instances rather than per
 * fragment.
 */
package app.address

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.view.ids.ViewIds
import app.cart.AddressAdapter
import app.cart.AddressSearchAdapter
import app.model.OrderItemFields
import app.model.Profile
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import com.google.android.gms.location.LocationRequest
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.ui.activities.StartActivity
import com.evritia.consumerapp.utility.AppUtils
import java.util.Locale
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.jvm.internal.Ref

/**
 * Implements the GoogleApiClient callbacks so the client built in onViewCreated reports connection
 * changes back to this fragment.
 */
class AddressFragment : android.support.v4.app.Fragment(), com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaced with a fresh request each time startLocationUpdates runs. The
     * fineLocationRequestCode branch of onRequestPermissionsResult uses whatever request is
     * current, which is this default-constructed one if startLocationUpdates has not run yet.
     */
    private var locationRequest: LocationRequest? = LocationRequest()
    private var googleApiClient: com.google.android.gms.common.api.GoogleApiClient? = null

    /**
     * Request codes that onRequestPermissionsResult tells apart: locationPermissionRequestCode
     * comes from requestLocationPermission, and fineLocationRequestCode from onViewCreated. Code
     * 101 is also handled there but is not requested in this class.
     */
    private val locationPermissionRequestCode = 99
    private val fineLocationRequestCode = 202

    /**
     * True only between onConnected and a suspension or failure. While false, location updates go
     * through LocationManager's network provider instead of the fused client.
     */
    var playServicesConnected = false

    var fusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient? = null
    var locationCallback : com.google.android.gms.location.LocationCallback?=null

    /**
     * Default coordinates that UpdateAddressTask sends until reverseGeocode overwrites them.
     */
    var longitude: Double = 77.209
    var latitude: Double = 28.6139

    var addressAdapter: AddressAdapter? = null // Initialize with null

    /**
     * The same list instance is handed to AddressAdapter, so FetchAddressTask.onPreExecute
     * clearing it also empties the adapter's data. onResume only refetches while it is empty.
     */
    var addressSuggestions: MutableList<Profile> = mutableListOf()



    /**
     * Holds the single pending location timeout. startLocationUpdates clears it before posting, so
     * repeated starts restart the 10-second window instead of stacking runnables.
     */
    val timeoutHandler = Handler()


    val preferenceHelper = PrefsHelper()

    private var placesClient: com.google.android.gms.location.places.GeoDataClient? = null
    var addressLine1Field : TextInputEditText? = null
    var localityField : TextInputEditText? = null
    var landmarkField : TextInputEditText? = null
    var pincodeField : TextInputEditText? = null
    var phoneField : TextInputEditText? = null
    var cityField : TextInputEditText? = null

    /**
     * Read from the "mySavedAddress" preference in onViewCreated. onResume uses it to choose
     * between the saved-address layout and the blank-form layout.
     */
    var hasSavedAddress = false

    var locationManager: LocationManager? = null
    var locationListener: LocationListener? = null

    /**
     * Companion members are shared by every AddressFragment instance. The init block below resets
     * only contactId, so locationRequested and addressFillEnabled carry over from an earlier
     * screen.
     */
    companion object {
        var locationRequested = false
        var addressFillEnabled = true
        var contactId = ""
    }

    // A new address screen starts without the saved address an earlier one picked.
    init {
        contactId = ""
    }

    /**
     * Looks the view up again on every call and returns null when the fragment has no view.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Throws a NullPointerException when called before onCreateView or after the view is
     * destroyed.
     */
    fun requireView(): View = view!!

    /**
     * Builds a non-cancelable dialog, so the user must pick one button. Yes hands control to
     * LocationSettingsListener and No to CancelClickListener.
     */
    fun showGpsDisabledDialog() {

        val builder = AlertDialog.Builder(activity)

        try {
            builder.setMessage("Your GPS seems to be disabled, Do you want to enable it?").setCancelable(false)
                .setPositiveButton("Yes", LocationSettingsListener(this))
                .setNegativeButton("No", CancelClickListener)
            val dialog = builder.create()
            dialog.show()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /**
     * Starts a location request with balanced power, a 1000 ms interval and a 500 ms fastest
     * interval, then arms a 10 s ShowAddressRunnable timeout. Results arrive through
     * locationCallback (fused client) or locationListener (LocationManager), both created in
     * onViewCreated.
     */
    private fun startLocationUpdates() {
        locationRequest = LocationRequest()
        locationRequest?.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        locationRequest?.setInterval(1000)
        locationRequest?.setFastestInterval(500)
        // Bails out only when both fine and coarse are denied. For example, coarse granted with
        // fine denied still reaches the else branch and requests updates.
        if ((ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            && (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    )
        ) {
            Log.e("startlocaton_if", "meaagya me")
            Toast.makeText(activity, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show()
            return
        } else {
            Log.e("startlocaton_else", "meaagya me")
            // Cleared here, while the fineLocationRequestCode path in onRequestPermissionsResult
            // sets it to true before requesting fused updates directly.
            locationRequested = false
            if (playServicesConnected) {
                fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
            } else {
                // The fallback uses a minimum time of 0 ms and a minimum distance of 0 m, so every
                // network-provider fix is delivered.
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0F, locationListener
                )
            }
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed(ShowAddressRunnable(this),
                10000
            )
        }


    }

    /**
     * Runs on every return to the screen. The skip link appears only when the "loginviaSignUp"
     * preference is true.
     */
    override fun onResume() {
        super.onResume()

        AppUtils.setCurrentScreen(2)
        if (preferenceHelper.getBoolean(activity, "loginviaSignUp", false)) {
            view!!.findViewById<TextView>(ViewIds.skip).visibility = View.VISIBLE
        }




        // With a saved address, saved entries are fetched only when the form is hidden and no
        // suggestions are loaded yet. This keeps a resume after a completed fetch from clearing
        // and reloading the list. The host activity's title and FAB are used here, and the
        // fragment's own action bar row is hidden.
        if (hasSavedAddress) {
            phoneField?.visibility = View.VISIBLE

            if (view!!.findViewById<LinearLayout>(ViewIds.address_layout).visibility != View.VISIBLE &&addressSuggestions.size==0 ) {
                FetchAddressTask().execute()
            }
            NavigationActivity.ViewRefs.titleTextView!!.text = "Enter Delivery Address"
            view!!.findViewById<TextView>(ViewIds.cancel).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(ViewIds.actionbar).visibility = View.GONE
            (activity as NavigationActivity).hideFab()
        } else {
            val actionBar = (activity as android.support.v7.app.AppCompatActivity).supportActionBar
            // Throws if the host activity has no support action bar.
            actionBar!!.hide()

            phoneField?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(ViewIds.proceedlay).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(ViewIds.address_layout).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.cancel).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(ViewIds.actionbar).visibility = View.VISIBLE
        }
    }








    /**
     * Connects on every start. Until onConnected flips playServicesConnected, location requests
     * use LocationManager.
     */
    override fun onStart() {
        super.onStart()
        googleApiClient?.connect()
    }


    override fun onConnected(bundle: Bundle?) {
        playServicesConnected = true
    }

    override fun onConnectionSuspended(cause: Int) {
        playServicesConnected = false
        Toast.makeText(activity, "Play Services Error", Toast.LENGTH_SHORT).show()
    }

    /**
     * Asks only for fine location, answered under locationPermissionRequestCode. If fine location
     * is already granted, it goes straight to showLocationProgress.
     */
    fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode)
        } else {
            Log.e("request_else", "meaaya me")
            showLocationProgress()
        }
    }




    /**
     * Shows the progress bar before updates start. fillFromSavedAddress is the method here that
     * hides it again.
     */
    fun showLocationProgress() {
        view!!.findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE

        startLocationUpdates()
    }



    override fun onConnectionFailed(connectionResult: com.google.android.gms.common.ConnectionResult) {
        playServicesConnected = false
        Toast.makeText(activity, "Play Services Error", Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return inflater.inflate(R.layout.address_fragtment, container, false)
    }
    /**
     * Builds googleApiClient here, which runs before onStart, so the first onStart connect() finds
     * a non-null client. A missing fine permission is requested under fineLocationRequestCode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.googleApiClient = com.google.android.gms.common.api.GoogleApiClient.Builder(activity!!).addApi(com.google.android.gms.location.LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build()
        if ((ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                arrayOf<String>(
                    "android.permission.ACCESS_FINE_LOCATION"),
                fineLocationRequestCode
            )
        }

        val handler: Handler = Handler()
        // The watcher keeps the autocomplete task in flight, so it can replace it. It starts out as
        // null.
        var predictionTask: com.google.android.gms.tasks.Task<com.google.android.gms.location.places.AutocompletePredictionBufferResponse>? = null
        this.fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity!!)


        // Field references are cached once per view creation. reverseGeocode, fillFromSavedAddress
        // and UpdateAddressTask read them afterwards.
        this.addressLine1Field = view.findViewById(R.id.address1)
            this.localityField = view.findViewById(R.id.locality)
            this.landmarkField = view.findViewById(R.id.landmark)
            this.cityField = view.findViewById(R.id.city)
            this.pincodeField = view.findViewById(R.id.pincode)
            this.phoneField = view.findViewById(R.id.phoneno)
            // Pre-fills the phone field from the "myPhone" preference.
            phoneField?.setText(preferenceHelper.getString(activity, "myPhone"))
        val proceedButton = view!!.findViewById<Button>(ViewIds.proceed)
       proceedButton.setText("Save & Continue")

       this.placesClient = com.google.android.gms.location.places.Places.getGeoDataClient(activity!!)
       locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The same list instance goes to both AddressSearchAdapter and SearchTextWatcher, so
        // either one sees the other's changes.
        var searchSuggestions: MutableList<OrderItemFields> = mutableListOf()


       hasSavedAddress = preferenceHelper.getBoolean(activity, "mySavedAddress", false)

        val searchAddressAdapter = AddressSearchAdapter(activity!!,searchSuggestions, this)

       // Gets addressSuggestions by reference along with the top progress bar.
       this.addressAdapter = AddressAdapter(activity!!, addressSuggestions, view!!.findViewById<ProgressBar>(ViewIds.progress), this)

       view!!.findViewById<RecyclerView>(ViewIds.searchaddress).layoutManager = LinearLayoutManager(activity!!)
       view!!.findViewById<RecyclerView>(ViewIds.searchaddress).addItemDecoration(android.support.v7.widget.DividerItemDecoration(activity!!, LinearLayout.VERTICAL))

        view!!.findViewById<TextView>(ViewIds.cancel_icon).setOnClickListener(SearchResetListener(this))

        view!!.findViewById<TextView>(ViewIds.cancel).setOnClickListener(AddressCloseListener(this))


        // The address line, search and pincode watchers all share one Handler created in this
        // method.
        addressLine1Field?.addTextChangedListener(AddressLineTextWatcher(this,handler))

        view!!.findViewById<TextView>(ViewIds.skip).setOnClickListener(CurrentLocationClickListener(this))

        view!!.findViewById<Button>(ViewIds.proceed).setOnClickListener(SaveAddressClickListener(this))

        view!!.findViewById<TextView>(ViewIds.arrow).setOnClickListener(ShowAddressClickListener(this))

        // placesClient was assigned just above, so the non-null assertion holds here.
        view!!.findViewById<EditText>(ViewIds.search_edit).addTextChangedListener(SearchTextWatcher(this, handler,
            predictionTask, placesClient!!, searchSuggestions, searchAddressAdapter))

        pincodeField?.addTextChangedListener(PincodeTextWatcher(this,handler))
        // Both location sinks get this fragment and its view. startLocationUpdates and
        // fillFromSavedAddress pass whichever matches playServicesConnected.
        locationListener = LocationUpdateListener(this,view)
        locationCallback = LocationCallbackImpl(this,view)

        view!!.findViewById<TextView>(ViewIds.detectlocation).setOnClickListener(DetectLocationClickListener(this))


    }








    /**
     * Shows the centre spinner and looks the place up by id. PlaceLookupListener receives the
     * result along with the name the user picked.
     */
    fun fetchPlaceDetails(placeId: String, name: String) {

        view!!.findViewById<ProgressBar>(ViewIds.progress_center).visibility = View.VISIBLE
        val placeResponse = placesClient?.getPlaceById(placeId)

        placeResponse?.addOnCompleteListener(PlaceLookupListener(this,name) )

    }

    /**
     * Stores the coordinates before geocoding, so even when no address is found or geocoding
     * throws, UpdateAddressTask sends the new latitude/longitude. Geocoder.getFromLocation runs
     * synchronously on the calling thread, and any exception is printed and leaves the form
     * unchanged.
     */
    fun reverseGeocode(placeLatitude: Double, placeLongitude: Double) {
        try {
            this.latitude = placeLatitude
            this.longitude = placeLongitude

            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(latitude, longitude, 1) // Get 1 address

            if (addresses!!.size > 0) {
                // Cleared before setText, because setText fires the text watchers attached to
                // these fields, including PincodeTextWatcher on pincodeField.
                addressFillEnabled = false
                pincodeField?.setText(addresses[0].postalCode)
                val pinCode = addresses[0].postalCode
                println(pinCode)
                // The city field gets locality and admin area joined by a comma; for example,
                // locality A and admin area B give "A, B".
                cityField?.setText(addresses[0].locality + ", " + addresses[0].adminArea)
                 view!!.findViewById<RecyclerView>(ViewIds.searchaddress).visibility = View.GONE
                view!!.findViewById<ProgressBar>(ViewIds.progress_center).visibility = View.GONE
                view!!.findViewById<LinearLayout>(ViewIds.address_layout).visibility=View.VISIBLE
                // An empty contactId makes UpdateAddressTask send an empty contact_id, unlike
                // fillFromSavedAddress, which sets the saved entry's id.
                contactId = ""
                view!!.findViewById<LinearLayout>(ViewIds.proceedlay).visibility = View.VISIBLE

            } else {
                println("No address found")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch treats an empty grantResults array, as on a cancelled dialog, or a first result
     * other than granted as a denial. A denial shows a snackbar whose action is handled by
     * PermissionSettingsListener.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == locationPermissionRequestCode) {
            Log.e("PERMISSIONGRANTED", "mehu me")

            if ((grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                val snackbar = Snackbar.make(
                    view!!.findViewById<RelativeLayout>(ViewIds.address_parent),
                    "Location Permission Denied",
                    Snackbar.LENGTH_SHORT
                )
                snackbar.setAction("Go to Settings", PermissionSettingsListener(this))
                snackbar.setActionTextColor(Color.parseColor("#ffffff"))
                snackbar.show()
            } else {
                // Rechecks fine permission before showLocationProgress, which itself still accepts
                // coarse alone.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    showLocationProgress()
                }

            }

        } else if (requestCode == 101) {

            if ((grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                val snackbar = Snackbar.make(
                    view!!.findViewById<RelativeLayout>(ViewIds.address_parent),
                    "Permission Denied",
                    Snackbar.LENGTH_SHORT
                )
                snackbar.setAction("Go to Settings", PermissionSettingsListener(this))
                snackbar.setActionTextColor(Color.parseColor("#ffffff"))
                snackbar.show()

            } else {
                // A grant under request code 101 opens NavigationActivity and finishes the host
                // activity.
                preferenceHelper.putBoolean(activity, "mySavedAddress", true)
                val intent = Intent(activity, NavigationActivity::class.java)
                startActivity(intent)
                activity!!.finish()
            }

        } else if (requestCode == fineLocationRequestCode) {
            // This branch answers the request made in onViewCreated.
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
            ) {
                val snackbar = Snackbar.make(
                    view!!.findViewById<RelativeLayout>(ViewIds.address_parent),
                    "Location Permission Denied",
                    Snackbar.LENGTH_SHORT
                )
                snackbar.setAction("Go to Settings", PermissionSettingsListener(this))
                snackbar.setActionTextColor(Color.parseColor("#ffffff"))
                snackbar.show()
            } else {
                // Requires both fine and coarse to be granted. It then requests fused updates
                // directly, without checking playServicesConnected and without arming the 10 s
                // timeout that startLocationUpdates sets.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        activity!!,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("permission_else", "meaagyame")
                    locationRequested = true
                    fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
                } else {
                    Log.e("permission_if", "meaagyame")
                }
            }
        }
    }

    /**
     * Fills the form from a chosen saved entry and stops whichever location source
     * playServicesConnected currently selects. The spinner is hidden so a pending fix no longer
     * shows progress.
     */
    fun fillFromSavedAddress(model: Profile) {
        view!!.findViewById<RecyclerView>(ViewIds.searchaddress).visibility = View.GONE
        view!!.findViewById<LinearLayout>(ViewIds.address_layout).visibility = View.VISIBLE
        if (playServicesConnected) {
            fusedLocationClient?.removeLocationUpdates(locationCallback)

        } else{
            locationManager?.removeUpdates(locationListener)
        }

        view!!.findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        // Cleared before the setText calls below, for the same watcher reason as in
        // reverseGeocode.
        addressFillEnabled = false
        phoneField?.setText(model.phone)
        addressLine1Field?.setText(model.address1)
        localityField?.setText(model.address2)
        landmarkField?.setText(model.landmark)
        pincodeField?.setText(model.pincode)
        // Like reverseGeocode, city and state are joined as "city, state".
        cityField?.setText(model.city + ", " + model.state)
        // Remembers the chosen entry, so the next UpdateAddressTask sends its contact_id.
        contactId = model.contactId
        view!!.findViewById<LinearLayout>(ViewIds.proceedlay).visibility = View.VISIBLE
    }


    // Network Call to fetch Saved Address for user
    inner class FetchAddressTask: AsyncTask<Void, Void, Void>() {
        /**
         * Exposes the outer fragment to the callback classes that receive this task.
         */
        val fragment: AddressFragment
            get() = this@AddressFragment
        /**
         * Only enqueues the call, and OkHttp runs it asynchronously, so doInBackground returns
         * before any response. AddressListCallback handles the result.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val success = Ref.BooleanRef()
            success.element = false
            try {
                val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(AuthInterceptor(activity)).build()

                // build request
                val requestBuilder = Request.Builder().url(getString(R.string.get_address_url))
                val request = requestBuilder.build()

                Log.e("Request", "run: " + request.url() + request.method())
                val call = okHttpClient.newCall(request)
                // success.element is a plain Boolean copied at call time, so the callback always
                // receives false here. UpdateAddressTask passes the Ref itself instead.
                call.enqueue(AddressListCallback(this, success.element))

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread before doInBackground. It empties the shared suggestion list and
         * shows the centre spinner.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            addressSuggestions.clear()
            view!!.findViewById<ProgressBar>(ViewIds.progress_center).visibility = View.VISIBLE
        }

    }



    // Network Call to Save Address for user
    inner class UpdateAddressTask: AsyncTask<Void, Void, Void>() {
        val fragment: AddressFragment
            get() = this@AddressFragment
        /**
         * City and state come from the "myCity" and "myState" preferences rather than from
         * cityField, and country is fixed to "India". Latitude and longitude are the fragment's
         * current values; for example, an unchanged screen sends 28.6139 and 77.209.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            val success = Ref.BooleanRef()
            success.element = false
            try {

                val requestBody = FormBody.Builder()
                    .add("address1", addressLine1Field?.getText().toString())
                    .add("address2", localityField?.getText().toString())
                    .add("city", preferenceHelper.getString(activity, "myCity"))
                    .add("country", "India")
                    .add("pincode", pincodeField?.getText().toString())
                    .add("state", preferenceHelper.getString(activity, "myState"))
                    .add("landmark", landmarkField?.getText().toString())
                    .add("latitude", latitude.toString() + "")
                    .add("phone", phoneField?.getText().toString())
                    .add("longitude", longitude.toString() + "")
                    .add("contact_id", contactId)
                    .build()

                // The request is built with a URL only, so it carries no body of its own and
                // defaults to GET. requestBody is handed only to ChemistInterceptor.
                val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(ChemistInterceptor(activity, requestBody))
                    .build()

                val requestBuilder = Request.Builder().url(getString(R.string.address_update_url))

                val request = requestBuilder.build()

                Log.e("onBoardRequest", "Onboard Request: " + request.url() + request.method())
                try {
                    val call = okHttpClient.newCall(request)
                    // The result and the shared success flag are handled in AddressUpdateCallback.
                    // This inner catch stops a failed call from reaching the outer one.
                    call.enqueue(AddressUpdateCallback(this, success))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Shows the centre spinner on the main thread before the request is built.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            view!!.findViewById<ProgressBar>(ViewIds.progress_center).visibility = View.VISIBLE
        }


    }
}
