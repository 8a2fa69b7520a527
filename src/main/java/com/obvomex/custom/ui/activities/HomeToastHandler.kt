/*
 * Displays the given message string as a short Toast using the home activity.
 */
package com.obvomex.custom.ui.activities

import android.widget.Toast

class HomeToastHandler(private val activity: HomeActivity) : ((String) -> Unit) {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
