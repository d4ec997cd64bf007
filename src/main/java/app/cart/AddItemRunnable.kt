package app.cart

internal class AddItemRunnable (
        val callback: DeleteResponseCallback
        ) : Runnable {

    override fun run() {
        // Restore the item locally when the server did not confirm the deletion
        if (!callback.result.element) {
            // Runs on the UI thread and re-appends the record at the end, so its former list
            // position is not kept.
            callback.adapter.cartAdapter.items.add(callback.adapter.shortage!!)
            callback.adapter.cartAdapter.notifyDataSetChanged()
            callback.adapter.cartAdapter.getShortageDao.insert(callback.adapter.shortage)
            callback.adapter.cartAdapter.parent.updateTotal()
        }
    }

}
