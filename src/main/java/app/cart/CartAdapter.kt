/*
 * Shows the locally stored ShortageRecord list in a RecyclerView and keeps it, the DAO and the
 * parent's total in step with optimistic edits. A quantity change or a delete first updates the
 * in-memory list, the DAO and the total on the UI thread in onPreExecute. The matching server form
 * is then sent through OkHttp with a ChemistInterceptor. The response callback records success in
 * a Ref and posts a Runnable to the UI thread, which undoes the local change unless the reply's
 * status began with "true". The handler, pendingCallback and skipNextUpdate fields are shared with
 * the text watcher and runnables that delay quantity edits by one second and suppress resending
 * after a rollback.
 */
package app.cart

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.address.OrderSummaryFragment
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.GetShortageDao
import com.evritia.consumerapp.db.ShortageRecord
import com.evritia.consumerapp.utility.AppController
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException

class CartAdapter(val context: Context, val getShortageDao: GetShortageDao, val parent: OrderSummaryFragment)
    : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {

    /**
     * The one delayed quantity update waiting on handler, kept so the watcher can cancel it when
     * another edit arrives first.
     */
    var pendingCallback: Runnable? = null
    val handler: Handler = Handler()
    /**
     * Set true by UpdateUiRunnable after a rollback, so the text change caused by rebinding is not
     * sent back to the server; UpdateQuantityRunnable resets it to false. Being nullable, it is
     * unwrapped with !! there.
     */
    var skipNextUpdate: Boolean? = false
    val daoSession: DaoSession = (context.applicationContext as AppController).daoSession

    val items: MutableList<ShortageRecord> = ArrayList()

    private var currentItem: ShortageRecord = ShortageRecord()

    init {
        // Loaded once here; later edits are mirrored into this list by hand, never reloaded from
        // the DAO.
        items.addAll(getShortageDao.loadAll())
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        currentItem = items[position]
        holder.itemPosition = position
        holder.quantityView.setText(currentItem.quantity)
        holder.medicineNameView.setText(currentItem.requestDate)
        holder.priceView.setText(currentItem.unit)
        // Both listeners capture the bind-time position, which the tasks later use to index items.
        holder.deleteButton.setOnClickListener(DeleteClickListener(this, position))
        holder.quantityView.addTextChangedListener(QuantityTextWatcher(this, position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.cart_view_recy_items, parent, false)
        return CartViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class CartViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val medicineNameView = itemView.findViewById(R.id.medicinename) as TextView
        val deleteButton = itemView.findViewById(R.id.btn_del) as TextView
        val priceView = itemView.findViewById(R.id.price) as TextView
        private val iconView = itemView.findViewById(R.id.icon) as ImageView
        private val minusButton = itemView.findViewById(R.id.minus) as ImageButton
        private val plusButton = itemView.findViewById(R.id.plus) as ImageButton
        val quantityView = itemView.findViewById(R.id.qty) as EditText
        var itemPosition: Int = 0

        /**
         * Plus and minus only rewrite the EditText; the text watcher added in onBindViewHolder
         * then schedules the server update.
         */
        init {
            itemView.setOnLongClickListener(NoOpLongClickListener)
            plusButton.setOnClickListener(IncrementClickListener(this))
            minusButton.setOnClickListener(DecrementClickListener(this))
        }

    }

    /**
     * Constructed on the UI thread from the delayed runnable; onPreExecute applies the change
     * locally before any network work.
     */
    inner class UpdateQuantityTask(
            private val newQuantity: String,
            val context: Context,
            val position: Int)
        : AsyncTask<Void, Void, Void>() {

        private var prefs: PrefsHelper = PrefsHelper()
        /**
         * Read when the task is built, so position must still index items at that moment.
         */
        private val sid: String = items[position].drugName
        private val itemCode: String = items[position].manufacturer
        private val discount: String = items[position].price
        private val drugId: String = items[position].batchNumber
        private var mrp: String = items[position].unit
        var previousQuantity = ""
        private var succeeded: Boolean = true

        // Gives the response callbacks access to the enclosing adapter
        val cartAdapter: CartAdapter
            get() = this@CartAdapter

        public override fun onPreExecute() {
            super.onPreExecute()

            // The old value is saved before it is overwritten so UpdateUiRunnable can restore it,
            // e.g. "2" edited to "5" shows "5" at once and goes back to "2" if the server does not
            // confirm.
            previousQuantity = items[position].quantity
            items[position].quantity = newQuantity
            daoSession.shortageDao.update(items[position])
            parent.updateTotal()
        }

        public override fun doInBackground(vararg param: Void?): Void? {

            // Starts false, so a reply that never sets it (transport failure, bad JSON, other
            // status) counts as failure and triggers the rollback.
            val result = Ref.ObjectRef<Boolean>()
            result.element = false
            try {

                val body = FormBody.Builder();
                body.add("item_code", itemCode);
                body.add("chemist_id", "");
                body.add("drugId", drugId);
                body.add("sid", sid);
                body.add("qty", newQuantity);
                body.add("discount", "");


                val formBody = body.build();

                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(ChemistInterceptor(context, formBody))
                val httpClient = clientBuilder.build()

                val requestBuilder = Request.Builder()
                requestBuilder.url(context.getString(R.string.update_shortage_url))
                requestBuilder.post(formBody)


                val request = requestBuilder.build()
                Log.e("INV", "inv: " + request.url() + request.body())
                try {
                    // enqueue returns at once, so doInBackground finishes before the reply; result
                    // is only read later, by UpdateUiRunnable on the UI thread.
                    httpClient.newCall(request).enqueue(UpdateResponseCallback(this, result))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                Log.e("error", e.message)
                e.printStackTrace()
            }
            return null
        }
    }

    inner class DeleteShortageTask(
            val context: Context,
            private val sids: JSONArray,
            private val position: Int)
        : AsyncTask<Void, Void, Void>() {

        /**
         * Kept after removal so AddItemRunnable can put the same record back into items and the
         * DAO.
         */
        var shortage: ShortageRecord? = null
            private set
        private var note: String = ""
        private var remark: String = ""

        // Gives the response callbacks access to the enclosing adapter
        val cartAdapter: CartAdapter
            get() = this@CartAdapter

        override fun onPreExecute() {
            super.onPreExecute()
            // The record must be read before removeAt, since the removal shifts every later item
            // down by one.
            shortage = items[position]
            items.removeAt(position)
            getShortageDao.delete(shortage)
            this@CartAdapter.notifyDataSetChanged()
            parent.updateTotal()
        }

        override fun doInBackground(vararg voids: Void?): Void? {

            // Starts false; only a reply whose status begins with "true" keeps the row deleted.
            val result = Ref.BooleanRef()
            result.element = false

            try {

                Log.e("ORDERDELETE", "aagya")

                val body = FormBody.Builder()
                val size = sids.length()
                // One field per sid, named by index, e.g. a single sid gives "sid[0]"; an empty
                // array adds none.
                for (i in 0..size - 1) {
                    body.add("sid[" + i + "]", "" + sids.get(i).toString())
                }

                val formBody = body.build()
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(ChemistInterceptor(context, formBody))
                val httpClient = clientBuilder.build()

                val requestBuilder = Request.Builder()
                requestBuilder.url(context.resources.getString(R.string.deleteShortage))

                val request = requestBuilder.build()
                Log.e("onBoardRequest", "Onboard Request: " + request.url() + "      " + request.method())
                try {
                    // As with the update, the reply arrives on an OkHttp thread after this method
                    // has returned.
                    httpClient.newCall(request).enqueue(DeleteResponseCallback(this, result))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}
