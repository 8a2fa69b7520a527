/*
 * Composable function object that ignores the integer it is passed and draws the profile content
 * with the flags it captured.
 */
package app.profile.ui

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.profile.AMSProfileView

internal class ProfileViewComposable(
    private val view: AMSProfileView,
    private val state: ProfileState,
    private val changed: Int
) : (Composer?, Int) -> Unit {

    override fun invoke(composer: Composer?, force: Int) {

        // The low bit is always set here, so a captured changed value of 4 is passed on as 5.
        AMSProfileView.drawProfileContent(view, state, composer, this.changed or 1)
    }
}
