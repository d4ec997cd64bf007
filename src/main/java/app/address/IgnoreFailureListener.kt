package app.address

/**
 * Discards the exception, so failures are neither logged nor shown.
 */
object IgnoreFailureListener: b.b.a.a.g.d_2 {
    override fun a(exception: Exception) {

    }
}
