/*
 * Shows every message it receives as a short Toast in the home activity's context.
 */
package com.obvomex.custom.ui.activities

import android.widget.Toast

class HomeErrorToastHandler(private val activity: HomeActivity) : ((String) -> Unit) {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
