// Stand-in for the Facebook login manager (see com/facebook/FacebookStandIn.kt). The login screen is
// the platform's: its result intent carries the account ("id", "name", "email", "token"); a result
// without one is a cancelled login.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import org.json.JSONObject

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    /**
     * The callback manager is ignored, unlike the SDK, which registers the callback with it;
     * results come in through the activity's result registry.
     */
    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        registry.register("facebook-login", ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val id = data?.getStringExtra("id")
            if (result.resultCode != Activity.RESULT_OK || id == null) {
                callback?.onCancel()
            } else {
                val account = JSONObject().put("id", id).put("name", data.getStringExtra("name")).put("email", data.getStringExtra("email"))
                callback?.onSuccess(LoginResult(AccessToken(data.getStringExtra("token") ?: "fb-$id", account)))
            }
        }.launch(Intent("com.facebook.LOGIN").putExtra("permissions", ArrayList(permissions)))
    }

    companion object {
        private val instance = LoginManager()

        fun getInstance(): LoginManager = instance
    }
}
