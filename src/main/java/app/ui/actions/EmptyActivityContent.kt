/*
 * Composable content lambda that draws EmptyActivity's download-failure UI.
 */
package app.ui.actions

import androidx.compose.runtime.Composer

import com.obvomex.custom.ui.activities.EmptyActivity

class EmptyActivityContent(
    private val activity: EmptyActivity,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument it receives is ignored; it passes the flags captured at
        // construction with the lowest bit set.
        EmptyActivity.showDownloadFailure(activity, composer, changedFlags or 1)
    }
}
