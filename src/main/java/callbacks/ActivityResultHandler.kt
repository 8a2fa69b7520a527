package callbacks

import android.content.Intent

/** Receives the activity results that BaseActivity hands on (sign-in results, for one). */
fun interface ActivityResultHandler {
    fun a(requestCode: Int, resultCode: Int, data: Intent?)
}
