/*
 * Reads and writes strings in the private CMS_SHARED_PREFERENCES file; an absent key reads as "0".
 */
package app.util

import android.content.Context

/** The app's stored strings (CMS_SHARED_PREFERENCES); "0" stands for a value never stored. */
object PrefsHelper {
    fun getPref(context: Context, key: String): String =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(key, "0") ?: "0"

    fun remove(context: Context, key: String) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove(key).apply()

    fun delete(context: Context, key: String) = remove(context, key)

    /**
     * The value comes before the key. Writes use apply, so they are saved asynchronously.
     */
    fun saveString(context: Context, value: String, key: String) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
