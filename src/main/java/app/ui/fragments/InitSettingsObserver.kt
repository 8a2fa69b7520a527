/*
 * Decides on the splash screen whether the stored app settings are still current. A success result
 * is converted into InitApiResponse, and its _id and init_updated_at are compared with the
 * settings already held by AppSession. When they match, the splash goes straight to
 * checkForUpdate. Otherwise AppearanceViewModel reloads the settings with the master token. An
 * error with code 419 and the invalid-master-token message logs the user out. Every other outcome,
 * including a parse exception, falls back to reloading the settings.
 */
package app.ui.fragments

import androidx.lifecycle.Observer
import app.network.ApiResult
import app.network.AppSession
import app.util.AppConstants
import app.viewmodel.AppearanceViewModel
import com.obvomex.custom.network.response.InitApiResponse
import com.google.gson.Gson

class InitSettingsObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value) {
            is ApiResult.Success<*> -> {
                val gson = Gson()
                // The value is serialized and then parsed back, which converts whatever object the
                // result holds into InitApiResponse.
                val json = gson.toJson(value.value)
                try {
                    if (json != null) {
                        val newInit = gson.fromJson(json, InitApiResponse::class.java)

                        if (AppSession.instance == null) {
                            AppSession.instance = AppSession()
                        }
                        val session = AppSession.instance ?: AppSession()
                        val prevInit = session.getSettings(fragment.requireContext())

                        // All four fields must be non-null and both pairs must be equal. For
                        // example, id "a" with the same timestamp on both sides skips the reload,
                        // while any null field or differing timestamp forces one.
                        if (
                            prevInit?._id != null &&
                            prevInit.init_updated_at != null &&
                            newInit?._id != null &&
                            newInit.init_updated_at != null &&
                            prevInit._id == newInit._id &&
                            prevInit.init_updated_at == newInit.init_updated_at
                        ) {
                            fragment.checkForUpdate()
                        } else {
                            fragment.getViewModel<AppearanceViewModel>().loadSettings(AppConstants.masterToken)
                        }
                    } else {
                        fragment.getViewModel<AppearanceViewModel>().loadSettings(AppConstants.masterToken)
                    }
                } catch (ex: Exception) {
                    fragment.getViewModel<AppearanceViewModel>().loadSettings(AppConstants.masterToken)
                }
            }

            is ApiResult.Error<*> -> {
                // The message must match this text exactly, ignoring case. Any other 419 still
                // leads to a settings reload.
                if ((value as ApiResult.Error<*>).code == 419 &&
                    value.body?.message.toString().equals("Unauthenticated. Invalid Master token.", ignoreCase = true)) {
                    fragment.getViewModel<AppearanceViewModel>().logout()
                    return
                }
                fragment.getViewModel<AppearanceViewModel>().loadSettings(AppConstants.masterToken)
            }

            else -> fragment.getViewModel<AppearanceViewModel>().loadSettings(AppConstants.masterToken)
        }
    }
}
