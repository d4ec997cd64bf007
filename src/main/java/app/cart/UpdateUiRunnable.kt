package app.cart

internal class UpdateUiRunnable(
        val callback: UpdateResponseCallback
        ) : Runnable {

    override fun run() {
        val task = callback.task
        // Roll back the quantity only when the server did not confirm the update
        if (callback.result.element != true) {
            task.cartAdapter.items[task.position].quantity = task.previousQuantity
            task.cartAdapter.daoSession.shortageDao.update(task.cartAdapter.items[task.position])
            // Makes the next debounced run skip the text change caused by rebinding this row.
            task.cartAdapter.skipNextUpdate = true
            task.cartAdapter.notifyItemChanged(task.position)
            task.cartAdapter.parent.updateTotal()
        }
    }

}
