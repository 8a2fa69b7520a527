/*
 * The launch activity first starts Sentry with an environment name and, on Android 12+, installs a
 * splash screen. It then applies the saved language, records the device id and takes client
 * credentials from intent extras when they are present. Next it either shows a non-cancelable
 * dialog when any root check matches or adds SplashFragment to the container. Notification fields
 * found in the extras are copied into a NotificationHandler stored on AppLog. onResume lays the
 * content out behind a transparent status bar and routes window insets through
 * MainActivityCallbacks. The group and progress accessors only work after onCreate has called
 * setContentView.
 */
package com.obvomex.custom

import config.AppConfig
import app.util.AppConstants
import core.AppLog
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import util.TranslationHelper
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.commit
import app.ui.fragments.SplashFragment
import com.obvomex.custom.base.BaseActivity
import app.menu.MenuClickListener
import com.obvomex.custom.network.models.NotificationHandler
import dialog.CloseClickListener
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.Sentry
import androidx.core.content.ContextCompat as ContextCompatHelper
import java.io.File
import splashscreen.SplashScreenImpl
import splashscreen.SplashScreenImpl31
import system.SystemProps
import viewcompat.ViewInsetsHelper
import viewcompat.WindowDecorHelper

class MainActivity : BaseActivity(), MenuClickListener {
    /**
     * This helps to enable or disable the root detection.
     */
    private val rootCheckEnabled = true

    /**
     * Variable to handle the root layout
     */
    private lateinit var clParent: ConstraintLayout
    /**
     * lateinit, so getGroup before setContentView in onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var group: Group

    /**
     * Variable to handle the progress layout
     */
    private lateinit var progressbar: RelativeLayout

    /**
     * Function represents the lifecycle of an activity
     */
    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Retrieve the value from AppConstants
        val environment = when (AppConstants.environment) {
            "stage" -> "stage"
            "test" -> "test"
            "dev" -> "dev"
            "live" -> "production"
            else -> AppConstants.environment // handle any other cases
        }

        // Initialize Sentry with options based on the environment
        SentryAndroid.init(this, AndroidLogger()) { options ->
            options.environment = environment
        }
        // The scope callbacks are applied only after SentryAndroid.init, so they act on the hub
        // that init has just set up.
        Sentry.getCurrentHub()
            .configureScope(
                MainActivityCallbacks()
            )
        Sentry.getCurrentHub()
            .configureScope(AppLanguageScopeCallback())

        // Check if the device running on Android 12 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Set the default theme as splash screen is only visible
            setTheme(R.style.Theme_App_Starting)
            val splashScreen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //If running on Android 12 or above, then use the native implementation of splash screen
                SplashScreenImpl31(this)
            } else {
                //If running on Android lower than 12, then use the compat implementation of splash screen
                SplashScreenImpl(this)
            }
            // install runs before super.onCreate, and only on Android 12 or above.
            splashScreen.install()
        }
        super.onCreate(savedInstanceState)

        // "0" is what comes back when no language has been saved, and applyLanguage receives it
        // unchanged.
        val languageCode = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("langLocal", "0").toString()
        applyLanguage(languageCode)


        // ANDROID_ID is a per-device hex string that, from Android 8, is scoped to the app's
        // signing key and user.
        AppConstants.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Credentials are applied only when the extras hold AmsClientID and both id and secret are
        // non-empty. Any exception ends the block, leaving the settings after the failing call as
        // they were.
        try {
            if (intent != null && intent.extras != null && intent.extras!!.containsKey("AmsClientID")) {
                val appClientId = intent.getStringExtra("AmsClientID")!!
                val appClientSecret = intent.getStringExtra("AmsClientSecret")!!
                val customEnv = intent.getStringExtra("AMSEnvironment") ?: AppConstants.environment
                if(appClientId.length > 0 && appClientSecret.length > 0) {
                    AppLog.setup(
                        this,
                        appClientId,
                        appClientSecret
                    )

                    // Sentry was already initialized above with the earlier environment value, so
                    // this change reaches only later readers of AppConstants.environment.
                    AppConstants.environment = customEnv
                    // The "demo" environment keeps the posts seen for reading offline.
                    AppConfig.demoMode = customEnv == "demo"
                    AppConstants.customCredentials = true
                }
            }
        } catch (e: Exception) {
        }

        setContentView(R.layout.activity_main)
        clParent = findViewById(R.id.root_main_activity)
        group = findViewById(R.id.images_group)

        val imgBackground = findViewById<ImageView>(R.id.img_background)

        progressbar = findViewById(R.id.progress_bar)

        // Replace the dialog texts with their translated versions
        var rootTitle = getString(R.string.rooted_device_found)
        // The dialog below reads rootTitle and closeTitle when it is built, so only translations
        // delivered by then show up in it.
        TranslationHelper.translate(getString(R.string.rooted_device_found)) {
            rootTitle = it
        }
        var closeTitle = getString(R.string.close)
        TranslationHelper.translate(getString(R.string.close)) {
            closeTitle = it
        }
        //Check for root
        if (rootCheckEnabled && isRooted) {
            // With cancelable false, the dialog's single button is the only way out, and in this
            // branch no fragment is ever added.
            val dialog = AlertDialog.Builder(this)
                .setTitle(rootTitle)
                .setCancelable(false)
                .setPositiveButton(closeTitle, CloseClickListener())
                .create()
            dialog.show()
        } else {
            //Go to the splash screen
            supportFragmentManager.commit {
                add(
                    R.id.container,
                    SplashFragment()
                )
            }
        }
        //Coming from notification
        val bundle = intent.extras
        // Every field gets a string, with "" for missing keys, but the handler is stored only if
        // at least one of the seven keys exists. For example, extras holding just slug="x" give a
        // handler with slug "x" and empty fields elsewhere, and hasNotificationData becomes true.
        bundle?.let {
            val notificationHandler = NotificationHandler()
            notificationHandler.item_title = bundle.getString("item_title").orEmpty()
            notificationHandler.item_id = bundle.getString("item_id").orEmpty()
            notificationHandler.slug = bundle.getString("slug").orEmpty()
            notificationHandler.item_type = bundle.getString("item_type").orEmpty()
            notificationHandler.web_view_url = bundle.getString("web_view_url").orEmpty()
            notificationHandler.post_type = bundle.getString("post_type").orEmpty()
            notificationHandler.rest_base = bundle.getString("rest_base").orEmpty()
            //check for notification data
            if (it.containsKey("item_title")
                || it.containsKey("item_id")
                || it.containsKey("slug")
                || it.containsKey("item_type")
                || it.containsKey("web_view_url")
                || it.containsKey("post_type")
                || it.containsKey("rest_base")
            ) {
                AppLog.notificationHandler = notificationHandler
                //check for notification
                AppLog.hasNotificationData = true
            }
        } ?: run {
            if (AppLog.notificationPending) {
                AppLog.logEvent("Inside Notification")
            } else {
                AppLog.hasNotificationData = false
            }
        }
    }

    /**
     * Function is used to check the root
     */
    private val isRooted: Boolean
        get() {
            // The checks run from file lookups through installed packages, permissions, an su
            // launch and system properties, returning true at the first match, so the later checks
            // run only on devices that passed every earlier one.
            val paths = arrayOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/system/app/Superuser.apk",
                "/data/local/bin/su",
                "/data/local/xbin/su"
            )

            for (path in paths) {
                if (File(path).exists()) return true
            }

            val packageNames = arrayOf(
                "eu.chainfire.supersu",
                "com.topjohnwu.magisk"
            )

            for (packageName in packageNames) {
                try {
                    val message =
                        "-----------trying to find package name: $packageName --------------------"
                    AppConfig.log("Base Library", message)
                    // getApplicationInfo throws NameNotFoundException when the package is not
                    // found, and that case is logged before moving on to the next name.
                    packageManager.getApplicationInfo(packageName, 0)
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    val message =
                        "-----------unable to find package name: $packageName --------------------"
                    AppConfig.log("Base Library", message)
                }
            }

            val permissions = arrayOf(
                "android.permission.ACCESS_SUPERUSER",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            )
            // checkSelfPermission tests this app's own grants, so this matches only if the app
            // itself holds one of these permissions.
            for (permission in permissions) {
                if (ContextCompatHelper.checkSelfPermission(
                        this,
                        permission
                    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
                )
                    return true
            }

            if (try {
                    // Any su process that starts counts, whatever its exit code; closing its stdin
                    // lets it end, and waitFor blocks the calling thread until it does. A launch
                    // failure such as a missing binary throws and gives false.
                    Runtime.getRuntime().exec("su").apply { outputStream.close() }.waitFor()
                    true
                } catch (e: Exception) {
                    false
                }
            ) {
                return true
            }

            if (arrayOf(
                    "/system/app/Superuser.apk",
                    "/data/data/com.superuser",
                    "/data/local/bin/su"
                ).any { File(it).exists() }
            ) {
                return true
            }

            if (arrayOf(
                    "/system/xbin/magisk",
                    "/data/adb/magisk",
                    "/sbin/.magisk/",
                    "/data/adb/modules/"
                ).any { File(it).exists() }
            ) {
                return true
            }

            // Any non-empty value of the property counts as a match.
            if (SystemProps.get("ro.magisk.version").isNotEmpty()) {
                return true
            }

            if (arrayOf(
                    "/data/data/de.robv.android.xposed.installer/",
                    "/system/framework/XposedBridge.jar",
                    "/system/xposed/"
                ).any { File(it).exists() }
            ) {
                return true
            }

            if (SystemProps.get("ro.xposed.version.sdk").isNotEmpty()) {
                return true
            }

            val buildTags = SystemProps.get("ro.build.tags")
            val debuggable = SystemProps.get("ro.debuggable")
            val secureProp = SystemProps.get("ro.secure")
            // Tags such as "release-keys" with ro.debuggable "0" and ro.secure "1" give false.
            // "test-keys" anywhere in the tags (case-sensitive), ro.debuggable "1" or ro.secure
            // "0" gives true.
            if (buildTags.contains("test-keys", false) || debuggable == "1" || secureProp == "0") {
                return true
            }

            return false
        }

    override fun onResume() {
        super.onResume()

        // Status bar configuration
        window.decorView.systemUiVisibility = (
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )

        // Make status bar transparent
        window.statusBarColor = Color.TRANSPARENT

        WindowDecorHelper.setDecorFits(window, false)
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        window.decorView.getWindowVisibleDisplayFrame(r)
        // Apply window insets to the parent layout
        ViewInsetsHelper.Impl.setOnApplyInsetsListener(clParent, MainActivityCallbacks())
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
    /** The splash background behind the start's screens. */
    val titleBarBackground: View get() = findViewById(R.id.img_background)

    /** The empty state's retry: the start runs again from the splash. */
    override fun onMenuItemSelected(position: Int) {
        // replace removes whatever fragment the container holds, so the start flow begins again
        // from a new SplashFragment.
        supportFragmentManager.commit { replace(R.id.container, SplashFragment()) }
    }

    fun getGroup(): Group {
        return group
    }

    /**
     * GONE also removes the overlay from layout, not just from view.
     */
    fun setProgressVisible(progressVisible: Boolean) {
        if (progressVisible) {
            progressbar.visibility = View.VISIBLE
        } else {
            progressbar.visibility = View.GONE
        }
    }
}
