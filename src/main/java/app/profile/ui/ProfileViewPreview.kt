package app.profile.ui

import androidx.compose.runtime.Composable
import com.obvomex.baselibrary.profile.AMSProfileView

/** The profile screen's content: the view's profile card and rows for this state. */
@Composable
internal fun ProfileViewPreview(
    profileView: AMSProfileView,
    state: ProfileState
) {
    AMSProfileView.setContent(profileView, state)
}
