// Stand-in for the Facebook SDK (a sign-in service is not rebuilt here; see README): there is no
// Facebook account on this device, so a login always ends in the callback's onCancel and no graph
// request ever answers.
package com.facebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

object FacebookSdk {
    fun sdkInitialize(context: Context) {}
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

class FacebookException(message: String?) : RuntimeException(message)

class AccessToken(val token: String)

class GraphResponse(val jsonObject: JSONObject?)

class GraphRequest(
    val accessToken: AccessToken?, val graphPath: String?, var parameters: Bundle?, val httpMethod: Any?, val callback: Callback?,
) {
    fun interface Callback {
        fun onCompleted(response: GraphResponse)
    }

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {}
}

