package util

import android.content.Context
import java.io.IOException

/** The message a screen shows for an exception from a call. */
fun Context.errorMessage(exception: Exception?): String =
    if (exception is IOException) "Please check your internet connection" else exception?.message ?: "Something went wrong"
