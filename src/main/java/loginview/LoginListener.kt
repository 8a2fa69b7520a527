package loginview

import amslogin.SocialButtonType

/**
 * What the login screen does (LoginFragment), and the login view's events, each handed to the
 * action it stands for.
 */
interface LoginListener {
    fun openNextScreen()
    fun startGoogleSignIn()
    fun loginWithEmail(email: String, password: String)
    fun startFacebookLogin()
    fun openSignUpScreen()
    fun validateAndLogin(email: String, password: String)
    fun navigateToHome()
    fun resetPassword(email: String)
    /** The email step: the screen finds out whether the address has an account. */
    fun onContinueWithEmail(email: String)

    /**
     * Login goes straight to loginWithEmail, while sign-up goes through validateAndLogin.
     */
    fun onLogin(email: String, password: String) = loginWithEmail(email, password)
    fun onSignUp(email: String, password: String) = validateAndLogin(email, password)
    fun onForgotPasswordClick() = openNextScreen()
    fun onCloseClicked() = navigateToHome()
    /**
     * Any type other than GOOGLE starts the Facebook login, not only FACEBOOK.
     */
    fun onSocialLoginClick(buttonType: SocialButtonType) =
        if (buttonType == SocialButtonType.GOOGLE) startGoogleSignIn() else startFacebookLogin()
    /** The terms footer shows only where the settings turn it on; none does. */
    fun onTermsClick() {}
}
