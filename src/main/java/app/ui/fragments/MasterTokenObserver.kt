/*
 * Handles the master-token request on the splash screen. On success the access_token is stored in
 * encrypted preferences and in AppConstants, and the settings are then loaded with it. Any error
 * or other value skips setup and opens the next fragment from the splash.
 */
package app.ui.fragments

import androidx.lifecycle.Observer
import app.network.ApiResult
import app.network.AppSession
import app.util.AppConstants
import app.util.StoreInitializer
import app.viewmodel.AppearanceViewModel
import com.obvomex.custom.MainApplication
import com.obvomex.custom.network.response.MasterTokenResponse

class MasterTokenObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        when (response) {
            is ApiResult.Success<*> -> {
                if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
                if (AppSession.instance == null) {
                    StoreInitializer.initialize()
                }
                val context = fragment.requireContext()
                // An unchecked cast that assumes the success value is a MasterTokenResponse.
                val token = ((response as ApiResult.Success<MasterTokenResponse>).value as MasterTokenResponse).access_token
                (context.applicationContext as MainApplication).encryptedPrefs().editor.putString("masterToken",  token).apply()
                // Keeps an in-memory copy so later loadSettings calls that read
                // AppConstants.masterToken use the new token.
                AppConstants.masterToken = token

                // Master token ready, load the settings with it
                fragment.getViewModel<AppearanceViewModel>().loadSettings(token)
            }
            is ApiResult.Error<*> -> {
                fragment.openFragmentFromSplash()
            }
            else -> {
                fragment.openFragmentFromSplash()
            }
        }
    }
}
