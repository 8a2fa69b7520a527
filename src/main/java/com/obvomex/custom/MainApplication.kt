/*
 * The application class, run once per process, opens a plain and an encrypted preference store and
 * runs AppInitializer. It then sets the app and translation languages from the device locale and
 * the saved preferences. onCreate is final, so subclasses cannot replace this order.
 */
package com.obvomex.custom

import core.SecurePreferences

import android.content.Context
import android.content.SharedPreferences

import util.TranslationHelper

import java.util.Locale

import application.AppInitializer
import application.BaseApplication

import app.util.AppConstants

open class MainApplication : BaseApplication() {
    private lateinit var prefs: SharedPreferences
    private lateinit var encryptedSharedPrefs: SecurePreferences

    /**
     * lateinit, so calling this before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    fun getEncryptedSharedPrefs(): SecurePreferences {
        return encryptedSharedPrefs
    }

    final override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)

        encryptedSharedPrefs = SecurePreferences(applicationContext)

        val clientId = prefs.getString("AMS_CLIENT_ID", "")?: ""
        val clientSecret = prefs.getString("AMS_CLIENT_SECRET", "")?: ""

        AppInitializer.init(this)
        // The device locale's language code, such as "en".
        val deviceLang = Locale.getDefault().language
        AppConstants.appLanguage = deviceLang
        val languageCode = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("langLocal", "0").toString()
        TranslationHelper.userLanguage = languageCode


        // "0" marks an unsaved value. userLanguage takes it as is, while defaultLanguage is only
        // set when a real code has been saved.
        val defaultLangCode = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("defaultLang", "0").toString()
        if(defaultLangCode != "0"){
            TranslationHelper.defaultLanguage = defaultLangCode
        }
    }

}
