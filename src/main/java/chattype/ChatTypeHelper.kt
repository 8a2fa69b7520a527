package chattype

/** The chat kinds are numbered 1 to [count]; [typeIndex] is a kind's place among them. */
object ChatTypeHelper {
    /**
     * Kinds start at 1. For example, createIndexArray(3) gives [1, 2, 3] and typeIndex(3) gives 2.
     */
    fun createIndexArray(count: Int): IntArray = IntArray(count) { it + 1 }

    /**
     * A type below 1 gives a negative index.
     */
    fun typeIndex(type: Int): Int = type - 1
}
