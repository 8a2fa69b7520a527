/*
 * Processes the settings response on the splash screen and then picks the app language. On
 * success, the cached "settingsData" JSON is replaced and the session's settings field is cleared
 * before the settings are read again. If the user already chose a language ("langLocal"), the
 * splash continues to checkForUpdate. Otherwise the default language from the settings is stored,
 * the locale is applied, and checkForUpdate runs from the locale callback. On error, an invalid
 * master token logs the user out. Other errors continue with checkForUpdate only if settings were
 * saved earlier; otherwise the fragment is opened from the splash.
 */
package app.ui.fragments

import android.content.Context
import util.TranslationHelper
import androidx.lifecycle.Observer
import app.network.ApiResult
import app.network.AppSession
import app.util.AppLog
import app.util.PrefsHelper
import app.viewmodel.AppearanceViewModel
import com.google.gson.Gson

class SettingsObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value) {
            is ApiResult.Success<*> -> {
                // Removes the old entry before the new JSON is saved, so stale settings never
                // remain alongside it.
                PrefsHelper.remove(fragment.requireContext(), "settingsData")
                if (AppSession.instance == null) {
                    AppSession.instance = AppSession()
                }
                (AppSession.instance ?: AppSession()).settings = null

                val gson = Gson()
                val json = gson.toJson(value.value)
                PrefsHelper.save(fragment.requireContext(), json, "settingsData")

                // Check language
                val defaultLocal = PrefsHelper.get(fragment.requireContext(), "langLocal")
                if (AppSession.instance == null) {
                    AppSession.instance = AppSession()
                }
                // Read after the new JSON is saved and the session's settings field is nulled.
                val settings = (AppSession.instance ?: AppSession()).getSettings(fragment.requireContext())

                // Both an empty value and "0" count as no user-chosen language. The
                // non-short-circuit "and" evaluates both sides.
                if (defaultLocal.isNotEmpty() and (defaultLocal != "0")) {
                    AppLog.log("Language set")
                    fragment.checkForUpdate()
                } else {
                    try {
                        settings?.general1?.default_language?.let {
                            // Keeps the part before the first underscore, so "en_US" becomes "en";
                            // a value with no underscore is kept whole.
                            val defaultLang = it.split("_")[0]
                            val currentDefault = PrefsHelper.get(fragment.requireContext(), "defaultLang")

                            // Rewrites the stored default only when it is unset ("0") or has
                            // changed, for example stored "en" and new "fr".
                            if (currentDefault == "0" || defaultLang != currentDefault) {
                                AppLog.log("Default Language set -- $defaultLang")
                                PrefsHelper.remove(fragment.requireContext(), "defaultLang")
                                PrefsHelper.remove(fragment.requireContext(), "defLanguageName")
                                PrefsHelper.save(fragment.requireContext(), defaultLang, "defaultLang")

                                TranslationHelper.defaultLanguage = defaultLang

                                val languageName = fragment.loadDefaultLanguage()
                                // An empty name is not saved, which leaves the key removed above.
                                if (languageName.isNotEmpty()) {
                                    PrefsHelper.save(fragment.requireContext(), languageName, "defLanguageName")
                                }
                            }

                            // Runs even when the language is unchanged. The return stops
                            // checkForUpdate from running a second time below.
                            SplashFragment.applyLocale(fragment, defaultLang) {
                                fragment.checkForUpdate()
                            }
                            return
                        }
                        // Reached when settings, general1 or default_language is null.
                        fragment.checkForUpdate()
                    } catch (e: Exception) {
                        // Any exception still lets the splash flow continue.
                        fragment.checkForUpdate()
                        e.printStackTrace()
                    }
                }
            }

            is ApiResult.Error<*> -> {
                // A null message becomes the string "null", which never matches the token text.
                val errorMessage = value.body?.message.toString()
                if ((value).code == 419 && errorMessage.equals("Unauthenticated. Invalid Master token.", ignoreCase = true)) {
                    fragment.getViewModel<AppearanceViewModel>().logout()
                    return
                } else {
                    // A missing key reads as "0", and both "0" and an empty string count as no
                    // saved settings.
                    val hasSavedSettings = fragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("settingsData", "0").toString() != "0"
                        && fragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString("settingsData", "0").toString()
                        .isNotEmpty()

                    if (hasSavedSettings) {
                        fragment.checkForUpdate()
                    } else {
                        fragment.openFragmentFromSplash()
                    }
                }
            }

            else -> fragment.openFragmentFromSplash()
        }
    }
}
