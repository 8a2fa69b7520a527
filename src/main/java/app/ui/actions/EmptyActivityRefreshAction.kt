/*
 * Opens the home activity from EmptyActivity without setting its isReady flag.
 */
package app.ui.actions

import com.obvomex.custom.ui.activities.EmptyActivity

class EmptyActivityRefreshAction(
    private val activity: EmptyActivity,
) : () -> Unit {
    override fun invoke() {
        EmptyActivity.openHomeActivity(activity)
    }
}
