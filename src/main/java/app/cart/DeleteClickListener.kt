/*
 * Wraps the row's drugName in a one-element JSONArray and starts a DeleteShortageTask for the
 * bind-time position.
 */
package app.cart

import android.view.View
import org.json.JSONArray

class DeleteClickListener(val adapter: CartAdapter, val position: Int): View.OnClickListener {

    override fun onClick(p0: View?) {
        var sidArray = JSONArray()
        sidArray.put(adapter.items[position].drugName)
        adapter.DeleteShortageTask(adapter.context, sidArray, position).execute()
    }
}
