/*
 * Lets the user add prescription images from the camera or gallery, stores each one as an ImageUri
 * row, and uploads the rows as multipart form requests. The camera and gallery buttons first check
 * runtime permissions, then launch an activity; onActivityResult turns its result into rows, and
 * PathResolver.getPath resolves a file path for each. onResume reloads the rows into prescriptions
 * and builds a new adapter, so new rows appear once the fragment resumes after the picker or
 * camera closes. uploadAll starts one UploadTask per row; the task compresses the image, copies it
 * into app storage, and enqueues an OkHttp call whose reply goes to UploadCallback. Most view
 * fields are set only in onCreateView, so the methods that use them need the view to exist first.
 */
package app.address

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.cart.PendingUploadAdapter
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.ImageUri
import com.evritia.consumerapp.db.ImagesUriDao
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import id.zelory.compressor.Compressor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

class UploadFragment() : Fragment() {
    private val utils = AppUtils()
    private val defaultRequestCode = 7777
    /**
     * onRequestPermissionsResult matches its request code against this value and against
     * storagePermissionRequest, so the two must stay different.
     */
    private var cameraPermissionRequest=1000
    private var storagePermissionRequest=1300
    private val unusedRequestCode = 99
    /**
     * onActivityResult matches its request code against this value and against captureImageRequest
     * to tell a gallery pick from a camera capture, so the two must differ.
     */
    private var pickImageRequest = 2
    private var captureImageRequest = 1
    private var cameraButton: Button? = null
    private var galleryButton: Button? = null
    private var oldPrescriptionButton: Button? = null
    private var uploadButton: Button? = null
    /**
     * Set by openCamera before the camera launches and read in onActivityResult, because the
     * camera writes the photo to this file and returns no image in the result Intent.
     */
    private var capturedImageUri: Uri? = null
    private var retryButton: Button? = null
    private var totalButton: Button? = null
    private var selectedImageUri: Uri? = null
    private var handler: Handler? = null
    private var recyclerView: RecyclerView? = null
    private var cardView: CardView? = null
    private var fragment: Fragment? = null
    private var prescriptionAdapter: PendingUploadAdapter? = null
    private var fragmentManager: FragmentManager? = null
    private var linearCard: CardView? = null
    private var liftUpButton: ImageButton? = null
    private var dropdownButton: ImageButton? = null
    private var prescriptionLayout: LinearLayout? = null
    private var expanded:Boolean=false
    var count = 0
    /**
     * Stores a position that only getPosition reads back.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    private var position:Int=0
    private var relativeLayout: RelativeLayout? = null
    private var prefs: PrefsHelper? = null
    private var database: DaoSession? = null
    private var imagesUriDao: ImagesUriDao? = null
    /**
     * Mirrors the ImageUri table; loadPrescriptions clears and refills it from the DAO, so changes
     * made elsewhere appear only after the next reload.
     */
    private var prescriptions: MutableList<ImageUri> = ArrayList()
    private var selectedList: MutableList<ImageUri> = ArrayList()


    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        // loadPrescriptions runs before the visibility checks below, so they read the current row
        // count.
        super.onResume()
        (activity as NavigationActivity).setupActionBar(2, null)
        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_account_circle_black_24dp)
        AppUtils.setTopLevel(true)
        utils.setStartActivity(getActivity()!!)
        AppUtils.setCurrentScreen(4)
        loadPrescriptions()
        // Upload and total buttons appear only when at least one image is stored.
        if(prescriptions.size>0){
            uploadButton!!.visibility = View.VISIBLE
            totalButton!!.visibility = View.VISIBLE
        }else{
            uploadButton!!.visibility = View.GONE
            totalButton!!.visibility = View.GONE
        }
        // expanded follows the list size, and isExpanded exposes it to callers.
        if(prescriptions.size==0){
            prescriptionLayout!!.visibility = View.VISIBLE
            liftUpButton!!.visibility = View.VISIBLE
            dropdownButton!!.visibility = View.GONE
            expanded=true
        }else{
            prescriptionLayout!!.visibility = View.GONE
            liftUpButton!!.visibility = View.GONE
            dropdownButton!!.visibility = View.VISIBLE
            expanded=false
        }
        // Guarded by a catch because these calls assume NavigationActivity and a non-null bottom
        // navigation; if either fails, the screen still shows.
        try{
            (activity as NavigationActivity).hideFab()
            val item = (activity as NavigationActivity).bottomNavigation!!.menu.findItem(R.id.upload)
            item.isChecked = true
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun checkCameraPermission() {
        try {
            // Requests the permission when it is missing, and onRequestPermissionsResult opens the
            // camera once it is granted; when it is already granted, the camera opens here.
            if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), cameraPermissionRequest)
            }else{
                openCamera()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkStoragePermission() {
        try {
            // Each check returns 0 (PERMISSION_GRANTED) or -1 (denied), so the sum equals 0 only
            // when both storage permissions are granted; one denied gives -1, and both denied give
            // -2.
            if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE), storagePermissionRequest)
            }else{
                openGallery()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onStop() {
        super.onStop()
        (activity as NavigationActivity).showFab()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Finds the views and wires the listeners that every later method uses through !!, so
        // those methods fail if they run before this one.
        val view = inflater.inflate(R.layout.upload_prescription_fragment, container, false)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        (activity as AppCompatActivity).supportActionBar!!.setBackgroundDrawable(null)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        handler = Handler()
        fragment = UploadFragment()
        uploadButton = view.findViewById(R.id.upload)
        cameraButton = view.findViewById(R.id.camera)
        galleryButton = view.findViewById(R.id.gallery)
        retryButton = view.findViewById(R.id.retry)
        fragmentManager = activity!!.supportFragmentManager
        linearCard = view.findViewById(R.id.linearcard)
        prescriptionLayout = view.findViewById(R.id.linpres)
        dropdownButton = view.findViewById(R.id.dropdown)
        liftUpButton = view.findViewById(R.id.liftup)
        totalButton = view.findViewById(R.id.total)
        // The dropdown and lift-up buttons share one listener class that receives this fragment.
        dropdownButton!!.setOnClickListener(ToggleViewListener(this))
        liftUpButton!!.setOnClickListener(ToggleViewListener(this))
        linearCard!!.setOnClickListener {
            openCamera()
        }

        oldPrescriptionButton = view.findViewById(R.id.oldpres)
        relativeLayout = view.findViewById(R.id.relative)
        prefs = PrefsHelper()
        val application = activity!!.application as AppController
        database = application.getDaoSession()
        // The DAO comes from the application's DaoSession, so rows persist outside this fragment's
        // lifecycle.
        imagesUriDao =  database!!.getImagesUriDao()
        cardView = view.findViewById(R.id.cardd)
        recyclerView = view.findViewById(R.id.horizontalrecsecond)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // Caches up to 20 item views so scrolling reuses bound rows instead of rebinding them.
        recyclerView!!.setItemViewCacheSize(20)
        recyclerView!!.isDrawingCacheEnabled = true
        recyclerView!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // Retry and upload both rerun uploadAll over every stored row, not only the ones that
        // failed.
        retryButton!!.setOnClickListener { uploadAll()

        }
        uploadButton!!.setOnClickListener {
            uploadAll()

        }
        cameraButton!!.setOnClickListener {
            checkCameraPermission()

        }
        galleryButton!!.setOnClickListener {
            checkStoragePermission()

        }
        oldPrescriptionButton!!.setOnClickListener {
            // Adds the transaction to the back stack, so Back returns to this screen.
            fragmentManager!!.beginTransaction().addToBackStack(null).replace(R.id.frame, OldPrescriptionFragment()).commit()

        }
        return view
    }
    fun openGallery() {
        // A size above 4 means five images are already stored, so the limit dialog shows instead
        // of the picker.
        if (prescriptions.size > 4) {
            val builder = AlertDialog.Builder(activity!!)
            builder.setMessage("You can upload only 5 images")
            builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
            builder.show()
        } else {
            val intent: Intent
            // On KitKat and later, ACTION_OPEN_DOCUMENT allows multiple selection, so the result
            // may arrive as clipData; the persistable flag pairs with takePersistableUriPermission
            // in onActivityResult. Older versions fall back to ACTION_GET_CONTENT with a single
            // pick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            } else {
                intent = Intent(Intent.ACTION_GET_CONTENT)
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/*"
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequest)
        }
    }

    /**
     * These accessors expose views, the DAO and the list to code that holds this fragment;
     * loadPrescriptions passes the fragment to PendingUploadAdapter.
     */
    fun getDatabase(): DaoSession? {
        return database
    }

    fun getDropdownButton(): ImageButton? {
        return dropdownButton
    }

    fun getImagesUriDao(): ImagesUriDao? {
        return imagesUriDao
    }

    fun getLiftUpButton(): ImageButton? {
        return liftUpButton
    }

    fun getPrescriptionLayout(): LinearLayout? {
        return prescriptionLayout
    }

    fun getPrescriptionAdapter(): PendingUploadAdapter? {
        return prescriptionAdapter
    }

    fun getPosition(): Int {
        return position
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun getRetryButton(): Button? {
        return retryButton
    }

    fun getTotalButton(): Button? {
        return totalButton
    }

    fun getUploadButton(): Button? {
        return uploadButton
    }

    fun getPrescriptions(): MutableList<ImageUri> {
        return prescriptions
    }

    /**
     * Clears the list before adding the DAO rows so rows are not duplicated on repeated calls; an
     * empty table hides the card.
     */
    fun loadPrescriptions() {
        prescriptions.clear()
        val uriList = imagesUriDao!!.loadAll()
        prescriptions.addAll(uriList)
        if (prescriptions.size == 0) {
            cardView!!.visibility = View.GONE
        } else {
            cardView!!.visibility = View.VISIBLE
        }
        val activity = activity!!
        // A new adapter is built on every reload and receives the DAO, this fragment and the
        // fragment manager.
        prescriptionAdapter = PendingUploadAdapter(activity, imagesUriDao!!,this,fragmentManager!!)
        recyclerView!!.adapter = prescriptionAdapter
        prescriptionAdapter!!.notifyDataSetChanged()
        totalButton!!.text = "Total Prescriptions : " + prescriptions.size
    }
    fun openCamera() {
        try {
            // Same five-image limit as openGallery; return stops before any file or Intent is
            // created.
            if (prescriptions.size > 4) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setMessage("You can upload only 5 images")
                builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                builder.show()

                return
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The name takes a random number from 0 to 9999, for example Image-42.jpg, in the
            // app-specific external Pictures directory.
            val name = "Image-${Random().nextInt(10000)}.jpg"
            val file = File(activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + File.separator + name)
            capturedImageUri = Uri.fromFile(file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, captureImageRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun uploadAll() {
        // Reads the rows fresh from the DAO, so rows inserted since the last reload are included.
        val uriList = imagesUriDao!!.loadAll()
        val size = uriList.size
        for (i in 0 until size) {
            var title = ""
            // The adapter's remarks map is keyed by row index; a row without an entry is uploaded
            // with an empty title.
            if (prescriptionAdapter!!.remarks.containsKey(i)) {
                title = prescriptionAdapter!!.remarks[i]!!
            }
            val image = uriList[i]
            // Each row gets its own task, so with three rows, three requests are sent separately.
            val uploadTask = UploadTask(image, title, i)
            uploadTask.execute()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            cameraPermissionRequest->{
                // Only the first result is checked; for the storage request that is
                // WRITE_EXTERNAL_STORAGE, the first permission requested.
                if(grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    openCamera()
                    // The Snackbar is anchored to NavigationActivity's static drawerLayout, which
                    // must be non-null here.
                    val snackbar = Snackbar.make(NavigationActivity.drawerLayout!!, "Permission Granted", Snackbar.LENGTH_SHORT)
                    snackbar.setAction("Action", null).show()
                }else{
                    val snackbar = Snackbar.make(NavigationActivity.drawerLayout!!, "Permission Denied", Snackbar.LENGTH_SHORT)
                    snackbar.setAction("Action", null).show()
                }

            }
            storagePermissionRequest->{
                if(grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    openGallery()
                    val snackbar = Snackbar.make(NavigationActivity.drawerLayout!!, "Permission Granted", Snackbar.LENGTH_SHORT)
                    snackbar.setAction("Action", null).show()
                }else{
                    val snackbar = Snackbar.make(NavigationActivity.drawerLayout!!, "Permission Denied", Snackbar.LENGTH_SHORT)
                    snackbar.setAction("Action", null).show()
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and captures return another result code and add nothing.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == pickImageRequest) {
                try {
                    if (data != null) {
                        // A single pick arrives in data.data; a multiple pick leaves it null and
                        // fills clipData.
                        if (data.data != null) {
                            val content = data.data
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                val contentResolver = activity!!.contentResolver
                                // Keeps read access to the document after the picker's temporary
                                // grant ends, using the persistable flag set in openGallery.
                                contentResolver.takePersistableUriPermission(content!!, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                            Log.e("iskeandrr", "me aa gya")
                            val realPath: String?
                            val imagesUri = ImageUri()
                            selectedImageUri = data.data
                            realPath = getPath(activity, selectedImageUri)
                            // If getPath returns null, realPath!! throws here, no row is inserted,
                            // and the catch shows the "could not be added" Snackbar.
                            Log.e("imagepath", "realpath  " + realPath!!)
                            imagesUri.realPath = realPath
                            // An empty sid marks a new image; UploadTask sends the file itself
                            // when sid is empty and an order_item_id otherwise.
                            imagesUri.sid = ""
                            imagesUri.imagePath = selectedImageUri!!.toString()
                            // retryCount starts at 0; UploadTask.onPreExecute sets it to 1.
                            imagesUri.retryCount=0
                            imagesUriDao!!.insert(imagesUri)
                        } else {
                            val clipData = data.clipData
                            if (clipData != null) {
                                Log.e("clipdatame2", "me aa gya")
                                Log.e("clipdata", "" + clipData.itemCount)
                                // Only as many items as were picked, up to the 5-image limit
                                for (i in 0 until minOf(5 - prescriptions.size, clipData.itemCount)) {
                                    val realPath: String?
                                    val imagesUri = ImageUri()
                                    // prescriptions still holds the count from the last reload,
                                    // since onResume has not yet run after the picker. For
                                    // example, with 3 stored and 4 picked, the loop inserts 2.
                                    val item = clipData.getItemAt(i)
                                    val uri = item.uri
                                    selectedImageUri = uri
                                    realPath = getPath(activity, selectedImageUri)
                                    Log.e("imagepath", "realpath  " + realPath!!)
                                    imagesUri.realPath = realPath
                                    imagesUri.sid = ""
                                    imagesUri.retryCount=0
                                    imagesUri.imagePath = selectedImageUri!!.toString()
                                    imagesUriDao!!.insert(imagesUri)
                                }
                                // Shown whenever more than 4 items were picked, based on the
                                // picked count rather than the number inserted.
                                if (clipData.itemCount > 4) {
                                    val view = NavigationActivity.drawerLayout!!
                                    val snackbar = Snackbar.make(view, "You can upload only 5 Images", Snackbar.LENGTH_LONG)
                                    snackbar.setAction("Action", null).show()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Snackbar.make(NavigationActivity.drawerLayout!!, "The selected image could not be added", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show()
                }
            }
            if (requestCode == captureImageRequest) {
                try {
                    val imagesUri = ImageUri()
                    // Decoding the bitmap fails with an exception if the camera wrote nothing to
                    // the file, so the catch skips the insert.
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, capturedImageUri)
                    Log.e("BITMAP", bitmap.height.toString() + bitmap.width)
                    Log.e("Uri", "uri" + capturedImageUri)
                    Log.e("UriPath", "uri" + capturedImageUri!!.path!!)
                    imagesUri.imagePath = capturedImageUri.toString()
                    // Resolves to the file path, because capturedImageUri has the file scheme.
                    imagesUri.realPath = getPath(activity, capturedImageUri)
                    imagesUri.sid = ""
                    imagesUri.localUrl = ""
                    imagesUri.retryCount=0
                    Log.e("selectedimageuri", "" + capturedImageUri)
                    Log.e("urisss", "" + prescriptions.size)
                    imagesUriDao!!.insert(imagesUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.e("urisss", "" + prescriptions.size)
            Log.e("SIZEOFDAO","" + imagesUriDao)

        }
    }
    companion object PathResolver {
        @SuppressLint("NewApi")
        fun getPath(context: Context?, uri: Uri?): String? {
            // Document URIs from the storage access framework carry an id whose form depends on
            // the provider authority; the checks below pick the lookup for each provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri!!)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A docId of "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"] and
                    // returns the external storage root plus "/DCIM/a.jpg"; volumes other than
                    // primary fall through to null.
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // The document id is parsed as a Long; an id that is not numeric throws
                    // NumberFormatException to the caller.
                    val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                    return getDataColumn(context!!, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    var contentUri: Uri? = null
                    // For "image:42", the lookup uses the Images table with _id=42. For any other
                    // type, contentUri stays null and getDataColumn's uri!! throws.
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    return getDataColumn(context!!, contentUri, selection, selectionArgs)
                }
            } else {
                // MediaStore (and general)
                if ("content".equals(uri!!.scheme!!, ignoreCase = true)) {
                    // For Google Photos URIs, the last path segment is returned as the path; other
                    // content URIs are looked up through the _data column.
                    return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context!!, uri, null, null)
                }
                // File
                if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                    return uri.path
                }
            }
            // Reached for a primary-less external document and for URI schemes other than content
            // and file.
            return null
        }
        fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }
        fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }
        fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }
        fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.authority
        }
        /**
         * Queries a single column and reads only the first row; the finally block closes the
         * cursor on every path, including when the query throws. It returns null when there are no
         * rows or no cursor.
         */
        fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)
            try {
                val contentResolver = context.contentResolver
                cursor = contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(columnIndex)
                }
            } finally {
                cursor?.close()
            }
            return null
        }
    }
    /**
     * An inner class, so it reads and updates the fragment's buttons, adapter and list directly.
     * Its onPreExecute must run on the UI thread, which execute() in uploadAll ensures.
     */
    inner class UploadTask(val imagesUri: ImageUri, private val title: String, val index:Int) : AsyncTask<Void, Void, Void>() {
        private val progressDialog: ProgressDialog = ProgressDialog(activity)
        val realPath: String
        private var remarks = ""
        private var orderId = ""
        private var pendingNote = ""
        val fragment: UploadFragment
            get() = this@UploadFragment


        init {
            // realPath, remarks and orderId default to empty strings when the row fields are null.
            realPath = this.imagesUri.realPath.orEmpty()
            Log.e("Remarks: ", "" + imagesUri.remoteUrl + "  " + imagesUri.sid)
            remarks = this.imagesUri.remoteUrl.orEmpty()
            orderId = imagesUri.sid.orEmpty()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Disables both upload controls so a second run cannot start while this one is
            // sending.
            uploadButton!!.isEnabled = false
            retryButton!!.isEnabled = false
            imagesUri.selected = true
            imagesUri.retryCount=1
            // Marks the row selected and sets its retryCount before refreshing the adapter, so the
            // list redraws with the new state.
            prescriptionAdapter!!.notifyDataSetChanged()
            totalButton!!.text = "Total Prescriptions : " + prescriptions.size
            uploadButton!!.text = "Uploading..."
            Log.e("ImaguriStatusinpre", "" + imagesUri.selected!!)
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                Log.e("TITILLELE", "" + this.title)
                var file: File? = null
                // With an empty realPath, no file is prepared, so this task can only send the
                // order_item_id form.
                if (realPath.isNotEmpty()) {
                    Log.e("filefolder", realPath)
                    val sourceImageFile = File(realPath)
                    var compressedImageFile: File? = null
                    try {
                        // If compression throws, compressedImageFile stays null, and opening it
                        // below throws, which the last catch in the copy block handles.
                        compressedImageFile = Compressor(this@UploadFragment.context).compressToFile(sourceImageFile)
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

                    // Creates the internal files directory when it is missing so the copy target
                    // below can be opened.
                    if (!activity!!.filesDir.exists()) {
                        activity!!.filesDir.mkdir()
                    }

                    // Copy the compressed image into the app's files directory
                    val fileName = "Image-" + Random().nextInt(10000) + ".jpeg"
                    // Random name from 0 to 9999 with a .jpeg extension, for example
                    // Image-512.jpeg.
                    file = File(activity!!.filesDir, fileName)
                    try {
                        val `in` = FileInputStream(compressedImageFile)
                        val out = FileOutputStream(file)

                        val buf = ByteArray(1024)
                        // Copies in 1 KB chunks; read returns -1 at end of file, which ends the
                        // loop.
                        var len = `in`.read(buf)
                        while (len > 0) {
                            out.write(buf, 0, len)
                            len = `in`.read(buf)
                        }

                        `in`.close()
                        out.close()

                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                try {

                    val requestBody: MultipartBody
                    // A non-empty sid sends the order_item_id field without an image part.
                    if (orderId.isNotEmpty()) {
                        Log.e("ifme", "hu")
                        requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("shtype", "0")
                                .addFormDataPart("remarks", this.title)
                                .addFormDataPart("qty", "1")
                                .addFormDataPart("order_item_id", orderId)
                                .build()
                    } else {
                        // With both sid and realPath empty, file is still null, file!! throws
                        // here, and the catch below resets the controls.
                        Log.e("SourceImageFile", "" + file!!.name + "   " + file.length() / 1024)

                        val imageMediaType = "image/jpeg"
                        requestBody = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("shtype", "0")
                                .addFormDataPart("remarks", this.title)
                                .addFormDataPart("qty", "1")
                                .addFormDataPart("image", file.name, RequestBody.create(MediaType.parse(imageMediaType), file))
                                .build()


                    }
                    val httpClient: OkHttpClient
                    // The multipart body goes to ChemistInterceptor, not to the Request builder,
                    // and the connect, write and read timeouts are each 30 seconds.
                    httpClient = OkHttpClient.Builder()
                            .addInterceptor(ChemistInterceptor(this@UploadFragment.activity, requestBody))
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build()

                    // The request carries only the URL from the string resource; it has no body of
                    // its own.
                    val request = Request.Builder().url(getString(R.string.create_shoratge_url)).build()

                    Log.e("onBoardRequest", "Onboard Request: " + request.method() + request.url())
                    // enqueue runs the call on an OkHttp thread, so doInBackground returns before
                    // the upload finishes. UploadCallback handles the reply or the failure.
                    httpClient.newCall(request).enqueue(UploadCallback(this, false))


                } catch (e: Exception) {
                    e.printStackTrace()
                    // Nothing was sent, so the controls go back as after a failed upload.
                    activity?.runOnUiThread(UploadResetRunnable(UploadCallback(this, false)))
                }

            } catch (e: Exception) {
                // Catches failures outside the request-building block; those paths do not post
                // UploadResetRunnable.
                e.printStackTrace()
            }

            // Returns at once, and the AsyncTask's own completion does not mean the upload has
            // finished.
            return null
        }


    }
}
