/*
 * Composable lambda that calls the sheet's deleteSheet with the composer it receives, passing its
 * stored flags with the lowest bit set and ignoring the flags argument.
 */
package app.sheet

import androidx.compose.runtime.Composer

internal class DialogHeaderComposable(
    private val dialog: AccountSheet,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        dialog.deleteSheet(composer, changedFlags or 1)
    }
}
