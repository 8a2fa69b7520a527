package auth

import com.obvomex.custom.network.models.facebook.FacebookLogin

/** Takes the account that a Facebook login hands back. */
interface AuthListener {
    fun loginWithFacebookAccount(facebookLogin: FacebookLogin)
}
