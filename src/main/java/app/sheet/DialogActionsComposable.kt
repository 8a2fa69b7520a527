/*
 * Composable lambda that calls the sheet's logoutSheet with the composer it receives, passing its
 * stored flags with the lowest bit set and ignoring the flags argument.
 */
package app.sheet

import androidx.compose.runtime.Composer

internal class DialogActionsComposable(
    private val dialog: AccountSheet,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        dialog.logoutSheet(composer, changedFlags or 1)
    }
}
