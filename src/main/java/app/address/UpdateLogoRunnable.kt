package app.address

internal class UpdateLogoRunnable(private val owner: ChemistInfoCallback)
    : Runnable {
    override fun run() {
        // updateLogoLayout runs only when ChemistInfoCallback set success; otherwise the logo is not
        // refreshed.
        if (owner.success) {
            owner.owner.fragment.updateLogoLayout()
        }
    }
}
