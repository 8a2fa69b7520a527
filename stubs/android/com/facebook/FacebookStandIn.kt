// Stand-in for the Facebook SDK (a sign-in service is not rebuilt here; see README): a login hands
// back the account its result carries (com/facebook/login/LoginStandIn.kt), and the graph's "me"
// answers with that account's requested fields.
package com.facebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object FacebookSdk {
    fun sdkInitialize(context: Context) {}
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        fun create(): CallbackManager = object : CallbackManager {
            // Handles no result, unlike the SDK's manager, which passes results to registered
            // callbacks.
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

class AccessToken(val token: String, internal val account: JSONObject? = null)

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

    fun executeAsync() {
        val account = accessToken?.account?.takeIf { graphPath == "me" }
        val fields = parameters?.getString("fields")?.split(",")?.map { it.trim() } ?: listOf("id", "name")
        val answer = account?.let { JSONObject().apply { fields.forEach { f -> if (!it.isNull(f)) put(f, it.get(f)) } } }
        Handler(Looper.getMainLooper()).post { callback?.onCompleted(GraphResponse(answer)) }
    }
}

