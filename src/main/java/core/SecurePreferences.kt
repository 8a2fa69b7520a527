package core

import android.content.Context
import android.content.SharedPreferences

/** The private preferences store that holds the master token. */
class SecurePreferences(context: Context) {
    /**
     * MODE_PRIVATE keeps the file readable only by this app; the name must stay the same or the
     * stored values are lost.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("SECURE_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Each read makes a new editor, so edits must be applied or committed on the same one.
     */
    val editor: SharedPreferences.Editor get() = prefs.edit()
    val encryptedSharedPrefs: SharedPreferences.Editor get() = editor

    fun getPrefs(): SharedPreferences = prefs
}
