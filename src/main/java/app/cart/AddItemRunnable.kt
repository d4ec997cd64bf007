package app.cart

internal class AddItemRunnable (
        val callback: DeleteResponseCallback
        ) : Runnable {

    override fun run() {
        // Restore the item locally when the server did not confirm the deletion
        if (!callback.result.element) {
            // Runs on the UI thread and re-appends the record at the end, so its former list
            // position is not kept.
            callback.task.cartAdapter.items.add(callback.task.shortage!!)
            callback.task.cartAdapter.notifyDataSetChanged()
            callback.task.cartAdapter.getShortageDao.insert(callback.task.shortage)
            callback.task.cartAdapter.parent.updateTotal()
        }
    }

}
