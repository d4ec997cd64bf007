package app.address

internal class UpdateLogoRunnable(private val callback: ChemistInfoCallback)
    : Runnable {
    override fun run() {
        // updateLogoLayout runs only when ChemistInfoCallback set success; otherwise the logo is not
        // refreshed.
        if (callback.success) {
            callback.task.fragment.updateLogoLayout()
        }
    }
}
