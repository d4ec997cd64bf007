package app.address

/**
 * Takes no action on success, so callers get no signal from it.
 */
object EmptySuccessListener: b.b.a.a.g.e_2<Void> {
    override fun a(result: Void?) {
    }
}
