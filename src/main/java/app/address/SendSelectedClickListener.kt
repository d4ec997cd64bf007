/*
 * Moves every approved item out of the prescription adapter into owner.prescriptions, recording
 * its index in selectedIds and its drug name in a JSON array. It then updates the count label,
 * refreshes the list and starts DeleteShortageTask with those names.
 */
package app.address

import android.util.Log
import android.view.View
import org.json.JSONArray

internal class SendSelectedClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val names = JSONArray()

        var i = 0
        while (i < owner.prescriptionAdapter!!.items.size) {
            if (owner.prescriptionAdapter!!.items[i].approved!!) {
                names.put(owner.prescriptionAdapter!!.items[i].drugName)
                owner.prescriptions.add(owner.prescriptionAdapter!!.items[i])
                owner.selectedIds.add(i)
                owner.prescriptionAdapter!!.items.removeAt(i)
                // removeAt shifts the next item into index i, so stepping back before the ++
                // checks that item instead of skipping it.
                i--
            }
            ++i
        }

        owner.prescriptionCount!!.text = "(" + owner.prescriptionAdapter!!.items.size + ")"

        owner.prescriptionAdapter!!.notifyDataSetChanged()

        Log.e("Dekho Dekho", names.toString())

        owner.DeleteShortageTask(owner.activity!!, names).execute()
    }
}
