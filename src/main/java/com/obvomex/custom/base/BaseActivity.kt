/*
 * Abstract activity base that logs lifecycle transitions through AppConfig.log, passes activity
 * results to an optional handler, and switches the app language at runtime. applyLanguage turns an
 * empty or "0" language into the stored default, requests an ML Kit translation model for it,
 * changes the default locale and resource configuration, and then sets the window direction and
 * the isRtl flags in AppConfig and AmsGlobals. onActivityResult, the two-argument onCreate,
 * onPause, onStart and onStop are final, while onResume and onDestroy stay open.
 */
package com.obvomex.custom.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import theme.AmsGlobals
import ams.ModelDownloadSuccessListener
import auth.AuthListener
import callbacks.ActivityResultHandler
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import config.AppConfig
import listeners.ModelDownloadFailureListener
import navigation.NavigationHelper
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    var activityResultHandler: ActivityResultHandler? = null
    /**
     * Reading this or navigationHelper before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var settings: AuthListener
    lateinit var navigationHelper: NavigationHelper
    var facebookLoginManager: LoginManager? = null
    var facebookCallbackManager: CallbackManager? = null

    /**
     * Subclasses cannot override this, so they get results only through activityResultHandler,
     * which runs before the super call.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppConfig.log("Base Activity", "Inside Activity Result home")
        activityResultHandler?.a(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This two-argument overload is called by the platform only for activities declared with a
     * persistable mode, so other activities do not log CREATED.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        AppConfig.log(this.javaClass.name, "CREATED")    //log activity
    }

    override fun onResume() {
        super.onResume()
        AppConfig.log(this.javaClass.name, "RESUMED")
    }

    final override fun onPause() {
        super.onPause()
        AppConfig.log(this.javaClass.name, "PAUSED")
    }

    final override fun onStart() {
        super.onStart()
        AppConfig.log(this.javaClass.name, "STARTED")
    }

    final override fun onStop() {
        super.onStop()
        AppConfig.log(this.javaClass.name, "STOPPED")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppConfig.log(this.javaClass.name, "DESTROYED")
    }

    fun applyLanguage(language: String) {
        var lang: String = language
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key yields "0", which the checks below treat as no language at all.
        val defLanguage = prefs.getString("defaultLang", "0").toString()
        // Fall back to the stored default language
        if (lang.isEmpty() || lang == "0") {
            lang = defLanguage
        }
        // For example, "" with "ar" stored becomes "ar", but "" with nothing stored stays "0" and
        // the method changes nothing.
        if (lang.isNotEmpty() && lang != "0") {
            val languageCode: String = lang
            // The same no-op callback goes to both listeners, so the caller never learns whether
            // the download succeeded.
            val isDownloaded: (Boolean) -> Unit = {}
            // Request the model for this language; the result is ignored
            val translator = RemoteModelManager.getInstance()
            translator.download(TranslateRemoteModel.Builder(languageCode).build(), DownloadConditions.Builder().build())
                .addOnSuccessListener(ModelDownloadSuccessListener(languageCode, isDownloaded))
                .addOnFailureListener(ModelDownloadFailureListener(isDownloaded))

            val locale = Locale(lang)
            val resources: Resources = resources
            val dm: DisplayMetrics = resources.displayMetrics
            // This sets the process-wide default, so other locale-dependent formatting changes
            // too.
            Locale.setDefault(locale)
            val config: Configuration = resources.configuration
            config.setLayoutDirection(locale)
            config.setLocale(locale)
            // Views already inflated keep their resolved text until they are inflated again.
            resources.updateConfiguration(config, dm)
            // The decor view direction follows the language both ways.
            if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                AppConfig.isRtl = true
                AmsGlobals.isRtl = true
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                AppConfig.isRtl = false
                AmsGlobals.isRtl = false
            }
        }
    }
}
