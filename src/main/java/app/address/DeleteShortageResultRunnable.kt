package app.address

import android.view.View

class DeleteShortageResultRunnable(private val owner: DeleteShortageCallback) : Runnable {
    override fun run() {
        // The spinner is hidden whether the delete succeeded or not.
        owner.host.deleteProgress!!.visibility = View.GONE
        if (owner.success.element) {
            owner.host.deleteView!!.visibility = View.INVISIBLE
            owner.host.prescriptionAdapter!!.selectedFlag = false
        } else {
            // On failure, each removed prescription goes back at its saved index, so
            // selectedIds[i] must stay paired with prescriptions[i]. Each index was taken after
            // the earlier removals, so they go back last first.
            for (i in owner.host.selectedIds.indices.reversed()) {
                owner.host.prescriptionAdapter!!.items!!.add(owner.host.selectedIds[i], owner.host.prescriptions!![i])
                owner.host.prescriptionAdapter!!.notifyDataSetChanged()
            }
        }
        // Both lists are emptied on either outcome, so the next selection starts empty.
        owner.host.prescriptions!!.clear()
        owner.host.selectedIds!!.clear()
        owner.host.prescriptionCount!!.setText("(" + owner.host.prescriptionAdapter!!.items!!.size + ")")
    }
}
