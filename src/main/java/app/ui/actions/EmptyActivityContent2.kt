/*
 * Adapts EmptyActivity.showDownloadProgress to a two-argument function type, forwarding its
 * composer argument.
 */
package app.ui.actions

import com.obvomex.custom.ui.activities.EmptyActivity

import s0.j_2

/** Re-runs [EmptyActivity]'s composable content with the given flags. */
internal class EmptyActivityContent2(
    private val activity: EmptyActivity,
    private val flags: Int
) : (j_2, Int) -> Unit {
    override operator fun invoke(composer: j_2, changedBits: Int) {
        // Bit 0 is always set: stored flags 6 passes 7, flags 7 stays 7.
        EmptyActivity.showDownloadProgress(activity, composer, flags or 1)
    }
}
