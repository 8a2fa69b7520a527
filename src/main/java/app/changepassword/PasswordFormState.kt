package app.changepassword

/**
 * The change-password form's labels and error texts, and who takes a valid submit.
 * AMSChangePasswordView reads it under its own names: the current, new and confirm fields.
 */
class PasswordFormState {
    /**
     * Null until the screen sets it; onSubmit then drops the submit.
     */
    var callback: PasswordChangeCallback? = null
    var title = ""
    var oldPasswordLabel = ""
    var oldPasswordError = ""
    var newPasswordLabel = ""
    var newPasswordError = ""
    var invalidLengthError = ""
    var oldNewSameError = ""
    var reenterPasswordLabel = ""
    var reenterPasswordError = ""
    var mismatchError = ""
    var saveLabel = ""
    var minLength = 0

    /**
     * These read the fields on each call, so values set later still show.
     */
    val currentPasswordLabel get() = oldPasswordLabel
    val currentPasswordErrorText get() = oldPasswordError
    val newPasswordErrorText get() = newPasswordError
    val confirmPasswordLabel get() = reenterPasswordLabel
    /** The form shows it when the confirmation differs from the new password. */
    val confirmPasswordErrorText get() = mismatchError
    val buttonText get() = saveLabel

    /** A submit the form has checked: the confirmation equals the new password. */
    val onSubmit: ((String, String) -> Unit)? = { current, new -> callback?.submitPasswordChange(current, new, new) }
}
