package app.address

internal class ProfileRefreshRunnable(private val owner: ChemistInfoCallback)
    : Runnable {
    override fun run() {
        // getProfile runs only when ChemistInfoCallback set success; otherwise the profile is not
        // refreshed.
        if (owner.success) {
            owner.owner.fragment.updateLogoLayout()
        }
    }
}
