/*
 * Click action that marks the EmptyActivity ready and then opens the home activity.
 */
package app.ui.actions

import com.obvomex.custom.ui.activities.EmptyActivity

class EmptyActivityDismissAction(
    private val activity: EmptyActivity,
) : () -> Unit {
    override fun invoke() {
        activity.isReady = true
        EmptyActivity.openHomeActivity(activity)
    }
}
