package app.editprofile

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the edit-profile form asks of its screen. */
interface EditProfileCallbacks {
    /**
     * Receives the three values; EditProfileConfig starts them all empty.
     */
    fun updateProfile(firstName: String, lastName: String, email: String)
    fun hideKeyboard()
    fun onTitleBarButton(buttonType: AMSTitleBar.LeftButton)
}
