package e.a

internal open class i public constructor(): h_2()
{
    companion object {
        /**
         * Unchecked cast: the shared s.a is handed out as any List<T>.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> a(): List<T> = s.a as List<T>

        /**
         * Optimizes the given read-only list by returning one of the shared empty
         * collections if it is empty, or a dedicated list holding the only element if it has a
         * size of 1. Otherwise returns the original list.
         */
        @JvmStatic
        fun <T> a(lst: List<T>): List<T> =
                when (lst.size) {
                    // For sizes 0 and 1 the caller gets a different list from lst; otherwise lst
                    // itself.
                    0 -> g_2.a()
                    1 -> g_2.a(lst[0])
                    else -> lst
                }
    }
}
