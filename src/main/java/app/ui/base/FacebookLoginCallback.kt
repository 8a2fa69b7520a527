/*
 * Completes a Facebook sign-in: on success it sends an asynchronous Graph request for the user's
 * id, name and email, and ProfileCallback turns the reply plus the access token into a
 * FacebookLogin passed to the activity's settings.loginWithFacebookAccount. Cancellation and
 * errors are only logged, so no login follows them.
 */
package app.ui.base

import android.os.Bundle
import com.obvomex.custom.base.BaseActivity
import com.obvomex.custom.network.models.facebook.FacebookLogin
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import config.AppConfig
import org.json.JSONException
import org.json.JSONObject

class FacebookLoginCallback(private val activity: BaseActivity) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        AppConfig.log("LoginScreen", "---onSuccess")
        val profileCallback = ProfileCallback(loginResult, activity)
        // The callback forwards the response's JSON object to ProfileCallback, which does all
        // parsing.
        val fbGraphRequest = GraphRequest(
            loginResult.accessToken,
            "me",
            null,
            null,
            GraphRequest.Callback { response -> profileCallback.onCompleted(response.jsonObject, response) }
        )
        val parameters = Bundle()
        // Requests only these three fields; ProfileCallback reads each of them by name.
        parameters.putString("fields", "id, name, email")
        fbGraphRequest.parameters = parameters
        fbGraphRequest.executeAsync()
    }

    override fun onCancel() {
        AppConfig.log("LoginScreen", "---onCancel")
    }

    override fun onError(error: FacebookException) {
        AppConfig.log("LoginScreen", "----onError: " + error.message)
    }

    class ProfileCallback(
        private val loginResult: LoginResult,
        private val activity: BaseActivity
    ) :
        GraphRequest.GraphJSONObjectCallback {

        /**
         * A null object ends the call silently; loginWithFacebookAccount is then never called for this
         * login.
         */
        override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
            if (jsonObject != null) {
                try {
                    // getString throws JSONException when a key is absent, for example an account
                    // that shares no email, so the catch below skips the login call entirely.
                    val userName = jsonObject.getString("name")
                    val email = jsonObject.getString("email")
                    val id = jsonObject.getString("id")

                    val fbLogin = FacebookLogin()
                    fbLogin.email = email
                    fbLogin.username = userName
                    fbLogin.id = id
                    fbLogin.token = loginResult.accessToken.token
                    activity.settings.loginWithFacebookAccount(fbLogin)

                    // Logged only after the login call returns, so a parse failure leaves no
                    // response log.
                    AppConfig.log("fbResponseData", response.toString())

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
