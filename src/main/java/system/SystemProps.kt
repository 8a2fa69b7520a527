package system

/** Reads a system property through android.os.SystemProperties; "" when it is not set or unreadable. */
object SystemProps {
    fun get(key: String): String =
        try {
            // Reflection, because android.os.SystemProperties is not in the public SDK.
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
        } catch (e: Exception) {
            ""
        }
}
