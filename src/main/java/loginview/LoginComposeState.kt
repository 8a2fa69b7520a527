/*
 * Mutable holder for the login screen's texts, switches and colours. Fields are set one by one,
 * and the view reads them through functions and getters that rename them. For example, logoutText
 * is returned as buttonText and orConstantText as termsConnectorText. The two integer codes are
 * turned into enums by position.
 */
package loginview

import amslogin.SocialButtonShape
import model.AmsColorModel
import model.ColorItem

/**
 * The login screen as LoginFragment configures it from the settings. AMSLoginComposeView reads it
 * through the functions below, under its own names.
 */
class LoginComposeState {
    /**
     * formAlignment picks an entry by index, so this order must stay the order of codes 1, 2 and
     * 3.
     */
    enum class FormAlignment { TOP, CENTER, BOTTOM }

    var bgImageUrl = ""
    var orConstantText = ""
    var logoutText = ""
    var email = ""
    var forgotAccount = ""
    var enableLoginWithFb = false
    var enableGoogleLogin = false
    /**
     * Email login is the only switch that is on by default; every other Boolean field starts
     * false.
     */
    var enableEmailLogin = true
    var enableSeparator = false
    var showSocialLogin = false
    var enableTermsPrivacyAgreement = false
    var showEnteredPassword = false
    /** 1 top, 2 middle, 3 bottom. */
    var screenContentLayout = 2
    var newPassword = ""
    var password = ""
    var privacy = ""
    /** Whether a guest may leave the login: the close button shows only then. */
    var enableTermsPrivacyUrl = false
    /** 1 circle, 2 square, 3 oval, 4 rectangle. */
    var socialLoginIconShape = 1
    var enableSocialIconStack = false
    var termsCondition = ""
    var byCreatingText = ""
    var emailErrorText = ""
    var invalidEmailErrorText = ""
    var invalidPasswordErrorText = ""
    var offLineMessage = ""
    /**
     * The colours stay null until they are set, and the accessors pass that null on to the view.
     */
    var btnBgColor: AmsColorModel? = null
    var btnTextColor: ColorItem? = null
    var primaryTextColor: ColorItem? = null
    var secondaryTextColor: ColorItem? = null

    fun buttonBackground() = btnBgColor
    fun buttonTextColor() = btnTextColor
    fun primaryColor() = primaryTextColor
    fun secondaryColor() = secondaryTextColor
    fun buttonText() = logoutText
    fun emailPlaceholder() = email
    fun signUpPasswordPlaceholder() = newPassword
    fun loginPasswordPlaceholder() = password
    fun forgotPasswordText() = forgotAccount
    fun termsPrefixText() = byCreatingText
    fun termsLinkText() = termsCondition
    fun termsConnectorText() = orConstantText
    fun privacyLinkText() = privacy
    val emptyEmailError get() = emailErrorText
    val invalidEmailError get() = invalidEmailErrorText
    val emptyPasswordError get() = invalidPasswordErrorText
    val offlineMessage get() = offLineMessage
    /**
     * These Boolean? accessors return the non-null fields, so only isForgotPasswordEnabled ever
     * yields null.
     */
    fun isCloseButtonEnabled(): Boolean? = enableTermsPrivacyUrl
    fun isEmailLoginEnabled(): Boolean? = enableEmailLogin
    /** No setting turns it off. */
    fun isForgotPasswordEnabled(): Boolean? = null
    fun isOrSeparatorEnabled(): Boolean? = enableSeparator
    fun isSocialLoginEnabled(): Boolean? = showSocialLogin
    fun isSocialStacked(): Boolean? = enableSocialIconStack
    fun isGoogleLoginEnabled(): Boolean? = enableGoogleLogin
    fun isFacebookLoginEnabled(): Boolean? = enableLoginWithFb
    fun isTermsEnabled(): Boolean? = enableTermsPrivacyAgreement
    fun backgroundImage() = bgImageUrl
    /**
     * The code minus one indexes the entries, and any code out of range falls back to CENTER. Code
     * 0 gives index -1 and code 5 gives index 3; both lie outside 0 to 2, so both give CENTER.
     */
    fun formAlignment() = FormAlignment.entries.getOrElse(screenContentLayout - 1) { FormAlignment.CENTER }
    /**
     * Same scheme as formAlignment: a code outside 1 to the number of SocialButtonShape entries
     * falls back to CIRCLE.
     */
    fun socialButtonShape() = SocialButtonShape.entries.getOrElse(socialLoginIconShape - 1) { SocialButtonShape.CIRCLE }
}
