/*
 * Compose content lambda that either skips its group when the composer allows skipping or renders
 * the download-failure UI for the activity.
 */
package com.obvomex.custom.ui.activities

import androidx.compose.runtime.Composer

class EmptyActivityContent(private val activity: EmptyActivity) :
    Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // nothing changed since the last composition
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            EmptyActivity.showDownloadFailure(activity, p1, 8)
        }
    }
}
