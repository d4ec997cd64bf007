package e.a

internal open class CollectionsKt public constructor()
{
    companion object {
        /**
         * The shared empty list of the standard library, handed out as any List<T>.
         */
        @JvmStatic
        fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

        /**
         * Optimizes the given read-only list by returning one of the shared empty
         * collections if it is empty, or a dedicated list holding the only element if it has a
         * size of 1. Otherwise returns the original list.
         */
        @JvmStatic
        fun <T> optimizeReadOnlyList(lst: List<T>): List<T> =
                when (lst.size) {
                    // For sizes 0 and 1 the caller gets a different list from lst; otherwise lst
                    // itself.
                    0 -> emptyList()
                    1 -> listOf(lst[0])
                    else -> lst
                }
    }
}
