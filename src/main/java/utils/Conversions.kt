package utils

/** A settings switch as a Boolean: true, 1 or "1"/"true"; anything else, or nothing, is off. */
fun Any?.toBool(): Boolean = when (this) {
    is Boolean -> this
    is Number -> toInt() == 1
    is String -> this == "1" || equals("true", ignoreCase = true)
    else -> false
}

/**
 * True only for a non-null list with at least one item.
 */
fun <T> List<T>?.hasItems(): Boolean = !isNullOrEmpty()
