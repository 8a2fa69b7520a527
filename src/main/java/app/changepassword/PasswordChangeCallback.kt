package app.changepassword

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the change-password form asks of its screen. */
interface PasswordChangeCallback {
    /**
     * Coming from PasswordFormState.onSubmit, reenterNewPassword always equals newPassword.
     */
    fun submitPasswordChange(currentPassword: String, newPassword: String, reenterNewPassword: String)
    fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButton)
}
