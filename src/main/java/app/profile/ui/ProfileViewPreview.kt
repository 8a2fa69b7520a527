package app.profile.ui

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.profile.AMSProfileView

internal class ProfileViewPreview(
    private val view: AMSProfileView,
    private val state: ProfileState
) : (Composer?, Int) -> Unit {

    override fun invoke(composer: Composer?, changed: Int) {

        // Redraws unless the changed bits report no change and the composer is skipping; composer
        // must be non-null here.
        if ((changed and 0xB) != 2 || !composer!!.skipping) {

            // Always passes the fixed flag value 72, whatever changed held.
            AMSProfileView.drawProfileContent(
                view = view,
                state = state,
                composer,
                72
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
