/*
 * Lists medicines in a RecyclerView and lets the user add one to a cart through a quantity dialog.
 * Binding writes each row's position into its pkg view's hint, and the row's add button reads it
 * back to find the medicine, then opens a dialog with plus and minus controls. Confirm starts
 * AddToCartTask, which closes the dialog, shows the row's spinner and sends the form through
 * OkHttp; the callback then shows either a success icon or the add button again with an error.
 * selectedMedicine is one adapter-wide field that every bind and every tap reassigns.
 */
package app.cart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.model.CustomerForm
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.utility.AppUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class MedicineSearchAdapter(val context: Context, val medicineModels: List<CustomerForm>) :
        RecyclerView.Adapter<MedicineSearchAdapter.MedicineViewHolder>() {

    /**
     * Not tied to any row: it holds whichever medicine was bound or tapped last, so code that
     * reads it later cannot assume it matches a given row.
     */
    var selectedMedicine = CustomerForm()

    private val prefs = PrefsHelper()

    /**
     * Each position is its own view type, so a holder created for position 5 is only ever reused
     * for position 5.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: MedicineViewHolder, position: Int) {

        // Overwritten on every bind, including binds for rows scrolled into view while a dialog is
        // open.
        selectedMedicine = medicineModels[position]
        holder.medicineName.text = selectedMedicine.brand
        holder.company.text = selectedMedicine.marketingCo
        holder.pkg.text = selectedMedicine.packaging
        // Position as text, e.g. row 7 stores "7", which the add button parses back to an index
        // into medicineModels.
        holder.pkg.hint = "" + position.toString()
        // An empty scheme hides the scheme view entirely.
        if (!selectedMedicine.scheme.equals("")) {
            holder.scheme.text = selectedMedicine.scheme
            holder.scheme.visibility = View.VISIBLE
        } else {
            holder.scheme.visibility = View.GONE
        }
        // Prefixes the rupee sign, e.g. an mrp of "45.00" shows as ₹45.00.
        holder.mrp.text  = "\u20B9"+selectedMedicine.mrp
        holder.ptrText.text = " "
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_med_recyclerview, parent, false)
        return MedicineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return medicineModels.size
    }

    inner class MedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addButton = itemView.findViewById(R.id.btn_add) as TextView
        val medicineName = itemView.findViewById(R.id.medicinename) as TextView
        val company = itemView.findViewById(R.id.company) as TextView
        val mrp = itemView.findViewById(R.id.mrp) as TextView
        val ptrText = itemView.findViewById(R.id.ptr) as TextView
        val pkg = itemView.findViewById(R.id.pkg) as TextView
        private val offerLayout = itemView.findViewById(R.id.offerlayout) as LinearLayout
        private val stockStatus = itemView.findViewById(R.id.stockstatus) as ImageView
        private val medIcon = itemView.findViewById(R.id.med_icon) as ImageView
        val scheme = itemView.findViewById(R.id.scheme) as TextView
        val progressBar = itemView.findViewById(R.id.processing) as ProgressBar
        val successIcon = itemView.findViewById(R.id.successicon) as TextView

        /**
         * Sets the starting state of the row: spinner and success mark hidden, add button shown.
         */
        init {

            progressBar.visibility = View.GONE
            successIcon.visibility = View.GONE
            addButton.visibility = View.VISIBLE
            addButton.setError("", null)
            addButton.setOnClickListener {
                Log.e("valuehogaiset","aa gyame")
                // the row position is kept in the pkg view's hint
                val rowPosition: Int
                // A row with no position hint yields -1, and the check below then makes the tap do
                // nothing; otherwise a hint of "3" gives index 3.
                if(pkg.hint.toString().length != 0){
                    rowPosition = pkg.hint.toString().toInt()
                    Log.e("Posi",""+rowPosition)
                }else{
                    rowPosition = -1
                }
                Log.e("posi",""+rowPosition)
                if(rowPosition >-1){
                   selectedMedicine = medicineModels[rowPosition]
                    // Kept for confirm, since binding another row overwrites selectedMedicine.
                    val medicine = selectedMedicine
                    // A new dialog is built on every tap, so listeners and the quantity field
                    // start fresh each time.
                    val dialog = Dialog(context)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.search_codex)
                    val window = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    dialog.setTitle("Select Quantity")
                    val mrpLabel = dialog.findViewById(R.id.mrplabel) as TextView
                    val medname = dialog.findViewById(R.id.medname) as TextView
                    val pkg = dialog.findViewById(R.id.pkg) as TextView
                    val mrp = dialog.findViewById(R.id.mrpdialog) as TextView
                    val ptr = dialog.findViewById(R.id.ptrdialog) as TextView
                    val stock = dialog.findViewById(R.id.stock) as TextView
                    val minus = dialog.findViewById(R.id.minus) as ImageButton
                    val plus =dialog.findViewById(R.id.plus) as ImageButton
                    val qty = dialog.findViewById(R.id.qty) as EditText
                    val confirm = dialog.findViewById(R.id.confirm) as Button
                    val cancelact = dialog.findViewById(R.id.cancelact) as Button
                    medname.text = selectedMedicine.brand
                    pkg.text = selectedMedicine.packaging
                    mrp.text = "\u20B9 "+selectedMedicine.mrp
                    ptr.text = "\u20B9 "+selectedMedicine.ptr

                    Log.e("posi","sab theek hai")
                    // The stock line is hidden rather than removed, so the dialog layout keeps its
                    // space.
                    stock.visibility = View.INVISIBLE
                    // The delivery date rides along in the ptr view's hint.
                    ptr.hint = selectedMedicine.deliveryDate

                    // When the field gains focus the cursor jumps to the end of the number.
                    qty.setOnFocusChangeListener { view, hasFocus ->
                        if(hasFocus)
                            qty.setSelection(qty.text.length)
                    }
                    // Set before the watcher is attached, so this initial "1" does not pass
                    // through it.
                    qty.setText("1")
                    qty.addTextChangedListener (object :TextWatcher{
                        // Clearing the field puts "1" back, so the quantity text is never left
                        // empty by user deletion.
                        override fun afterTextChanged(s: Editable) {
                            if (s.toString().length == 0){
                                qty.setText("1")
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                        }

                    })
                    // Adds one to the typed quantity, e.g. "4" becomes "5".
                    plus.setOnClickListener {
                        var quantity : Int
                        if (qty.text.toString().length != 0 ){
                            quantity = Integer.parseInt(qty.text.toString())
                            qty.setText(""+(quantity+1).toString())
                        }else
                            qty.setText("0")
                    }
                    // Subtracts one but stops at zero: "1" becomes "0" and "0" stays "0".
                    minus.setOnClickListener {
                        var quantity : Int
                        if (qty.text.toString().length != 0 ){
                            quantity = Integer.parseInt(qty.text.toString())
                            if (quantity>0)
                                qty.setText(""+(quantity-1).toString())
                        }else
                            qty.setText("0")
                    }
                    // This clears the scheme text of the holder's row, not of the dialog.
                    scheme.text = ""

                    // Sends the medicine's id, mrp and item code, plus the typed quantity.
                    confirm.setOnClickListener {
                        // Restores the tapped medicine, since rows bound while the dialog was open
                        // may have replaced selectedMedicine.
                        selectedMedicine = medicine
                        // execute runs onPreExecute on the UI thread first, then addToCart on a
                        // background thread.
                        AddToCartTask(context,selectedMedicine.id,selectedMedicine.mrp
                                ,qty.text.toString(),dialog,addButton,progressBar,successIcon,selectedMedicine.itemCode).execute()

                    }
                    cancelact.setOnClickListener { dialog.dismiss() }
                    dialog.show()

                }

            }
        }
    }

    /**
     * Receives the tapped row's own views so the result can be shown on that row and no other.
     */
    inner class AddToCartTask(val context:Context,private val drugId:String, private val mrp: String,
                              private val qty:String,private val dialog: Dialog,val addButton:TextView
                              ,val progressBar:ProgressBar,val successView:TextView,private val itemCode:String,) :
            AsyncTask<Void, Void, Void>() {

        private val prefs = PrefsHelper()
        /**
         * Set false through setEnabled when the server answers with status "false".
         */
        private var result = true

        fun setEnabled(enabled: Boolean) {
            this.result = enabled
        }

        /**
         * The call is enqueued, not executed, so doInBackground returns at once and the row is
         * updated later from OkHttp's callback thread.
         */
        private fun addToCart() {
            // Written by the callback on OkHttp's thread and read in showResult on the UI thread;
            // it stays false unless the server answers status "true".
            var added = false
            try {
                Log.e("Add", mrp + "," + itemCode + "," + qty + "," + drugId)

                val formBody = FormBody.Builder()
                formBody.add("drug_id", drugId)
                formBody.add("item_code",itemCode)
                formBody.add("mrp", mrp)
                formBody.add("qty", qty)
                formBody.add("discount", "")
                val formRequestBody = formBody.build()

                val builder = OkHttpClient.Builder()
                // The form body is handed only to ChemistInterceptor; the Request built below is
                // given no body or method of its own.
                builder.addInterceptor(ChemistInterceptor(context, formRequestBody))
                val okHttpClient = builder.build()

                val chemistId = prefs.getString(context, "myChemistId")
                // Only for a referred user with a stored chemist id, e.g. id "12" gives
                // "chemist_id=12"; otherwise nothing is added.
                val chemistParam = if (chemistId.length != 0 && prefs.getBoolean(context, "UserReferred", false))
                    "chemist_id=" + chemistId
                else
                    ""

                // The chemist parameter is appended directly to the string resource's URL.
                val request = Request.Builder().url(context.getString(R.string.create_shoratge_url)+chemistParam).build()
                Log.e("ADD", "med: " + request.url() + request.body())

                try {
                    okHttpClient.newCall(request).enqueue(object : Callback {
                        // One runnable serves both success and failure; which state the row shows
                        // depends only on added when it runs.
                        val showResult = Runnable {
                            try {
                                if (added) {
                                    addButton.visibility = View.GONE
                                    progressBar.visibility = View.GONE
                                    successView.visibility = View.VISIBLE
                                } else {
                                    addButton.visibility = View.VISIBLE
                                    progressBar.visibility = View.GONE
                                    successView.visibility = View.GONE
                                    addButton.setError("Try Again", null)
                                    Toast.makeText(context, "Try Again Later", Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Both callbacks cast context to Activity to reach the UI thread, so the
                        // adapter must be created with an Activity.
                        override fun onFailure(call: Call, e: IOException) {
                            // added is still false, so the row shows the retry state.
                            (context as Activity).runOnUiThread(showResult)
                        }

                        override fun onResponse(call: Call, response: Response) {

                            // Whatever happens in this block, showResult is posted afterwards, so
                            // the spinner is always replaced.
                            try {
                                val res = response.body()
                                if (res != null) {
                                    val out = res.string()
                                    Log.e("Response", "run: " + out)
                                    val jsonObject = JSONObject(out)
                                    // Exact, case-sensitive match; a true status also sets
                                    // AppUtils.showCartOnBack.
                                    if (jsonObject.getString("status").equals("true", false)) {
                                        Log.i("Response", "run: " + jsonObject.getString("status"))
                                        added = true
                                        AppUtils.showCartOnBack = true

                                    } else if (jsonObject.getString("status").equals("false", false)) {
                                        Log.i("Response", "run: " + jsonObject.getString("status"))
                                        setEnabled(false)
                                    }
                                } else {
                                    // A missing body is turned into an exception so it ends in the
                                    // same catch and retry display as a bad reply.
                                    throw NullPointerException()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            (context as Activity).runOnUiThread(showResult)
                        }
                    })
                }catch (e:JSONException){

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Runs on the UI thread before the request, so the dialog is gone and the spinner shows
         * while the call is pending.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            dialog.dismiss()
            addButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            successView.visibility = View.GONE
        }

        override
        /**
         * Only starts the request; it returns null without waiting for the answer.
         */
        fun doInBackground(vararg param: Void?): Void? {
            addToCart()
            return null
        }
    }
}
