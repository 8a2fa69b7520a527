/*
 * Runs the startup sequence. It first reads stored client credentials; when none exist it opens
 * AuthActivity, and otherwise it requests a master token, settings or init data, depending on
 * which of these are already cached and whether a network is present. The three response observers
 * store settings, store the default language, call checkForUpdate and apply the locale.
 * checkForUpdate either starts the forced update check or goes on to showAppOpenAds, whose ad
 * chain ends at showHomeFragment. Any failure path lands in openFragmentFromSplash, sometimes
 * after a 3000 ms delay.
 */
package app.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import config.AppConfig
import app.util.AppConstants
import databinding.FragmentSplashBinding
import theme.AmsGlobals as AppGlobals
import ams.ModelDownloadSuccessListener as LanguageReadyListener
import listeners.UpdateCheckFailureListener
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager as ModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import app.network.AdPositionComparator
import app.network.AppSession
import network.Resource
import app.data.repository.SplashRepository
import util.AppLog
import util.errorMessage
import app.viewmodel.AppearanceViewModel
import com.obvomex.custom.MainActivity
import com.obvomex.custom.R
import com.obvomex.custom.network.response.settingsResponse.AppMonetizationData
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import app.util.PrefsHelper
import util.TranslationHelper
import com.obvomex.custom.ui.activities.AuthActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

class SplashFragment : BaseFragment<AppearanceViewModel, ViewBinding, BaseRepository>() {

    /**
     * Gates both the update check in onResume and checkForUpdate; if it were false, checkForUpdate
     * would go straight to showAppOpenAds.
     */
    val checkUpdates = true
    /**
     * Loads and shows the app open ads; AdDisplayAction reaches it through fragment.adManager, so
     * it must stay a non-private property.
     */
    val adManager = AppConfig()

    /**
     * Registered as a property initializer so the Activity Result API sees the registration before
     * the fragment is created.
     */
    val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                // Any result other than RESULT_OK, for example RESULT_CANCELED, finishes the host
                // activity, so startup goes no further.
                requireActivity().finish()
            } else if (result.resultCode == Activity.RESULT_OK) {
                // Reached only with RESULT_OK, so this condition always holds here and the ad
                // sequence continues.
                showAppOpenAds()
            }
        }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        // The layout root must be a ConstraintLayout; any other root type makes this cast throw
        // ClassCastException.
        val itemRT = FragmentSplashBinding.bind(view as ConstraintLayout)
        return itemRT
    }

    override fun createRepository(): BaseRepository {

        val apiService = loader.createService()

        // Built from the loader's service plus the database and network manager supplied by
        // BaseFragment, and returned as the BaseRepository type.
        return SplashRepository(apiService, database, networkManager)
    }

    override fun getViewModelClass(): Class<AppearanceViewModel> {
       return AppearanceViewModel::class.java
    }

    override fun setupViews() {
        AppLog.debug("Inside Splash Fragment")
        val message = AppConstants.startupMessage
        AppLog.info(message)
    }

    /**
     * Each resume queries update info again and hands it to UpdateResumeListener along with this
     * fragment, for example when returning from the update flow.
     */
    override fun onResume() {
        super.onResume()
        if (checkUpdates) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateResumeListener(appUpdateManager, this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPre: SharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key yields "0", which acts as the "not registered" marker for both
        // credentials.
        val client_id = sharedPre.getString("client_id","0").toString()
        val client_secret = sharedPre.getString("client_secret","0").toString()
        // Only when both values are "0" does the user go to AuthActivity; if just one is stored,
        // startup continues with "0" for the other.
        if(client_id=="0" && client_secret=="0")
        {
            startActivity(Intent(requireContext(), AuthActivity::class.java))
            requireActivity().finish()
        } else {
            AppConstants.clientId = client_id
            AppConstants.clientSecret = client_secret
            val masterToken: String = AppSession.getInstance().getMasterToken(requireContext())
            try {
                // The topic is the application package name plus "-android", for example
                // "com.example.app-android".
                val topic = requireActivity().applicationContext.packageName + "-android"
                FirebaseMessaging.getInstance().subscribeToTopic(topic)

            } catch (e: Exception) {
                // A subscription error is only printed, and startup carries on.
                e.printStackTrace()
            }
            AppConstants.masterToken = masterToken
            AppSession.obtain().settings = null
            // "0" and empty both mean no token is stored, so a master token must be fetched before
            // any settings call.
            if (masterToken.isEmpty() || masterToken == "0") {
                //call master token api
                if (AppLog.isNetworkAvailable(requireContext())) {
                    viewModel.callMasterTokenAPI()
                } else {
                    // With no token and no network there is nothing to request, so the empty state
                    // opens after 3000 ms.
                    Handler(Looper.getMainLooper()).postDelayed({
                        openFragmentFromSplash()
                    }, 3000)
                }
            } else {
                //call init settings api
                val settingsData: String = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("settingsData", "0").toString()
                // Only the "settingsData" preference is checked here, not the settings held by
                // AppSession.
                if (settingsData=="0" || settingsData.isEmpty()) {
                    if (AppLog.isNetworkAvailable(requireContext())) {
                        viewModel.callSettingsAPI(masterToken)
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed({
                            openFragmentFromSplash()
                        }, 3000)
                    }
                } else {
// If offline and cached settings exist, skip init API and continue with the cached settings
                    val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // True only when the active network has Wi-Fi or cellular transport; `== true`
                    // turns a missing network or missing capabilities into false.
                    val hasNetwork = cm.activeNetwork?.let { network ->
                        cm.getNetworkCapabilities(network)?.let { capabilities ->
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        }
                    } == true

                    // Offline with cached settings, no request is made; checkForUpdate reads the
                    // stored settings instead.
                    if (!hasNetwork) {
                        checkForUpdate()
                    } else {
// call init settings api
                        viewModel.callInitDataAPI(masterToken)
                    }
                }
            }
            // These observers are registered after the calls above, but LiveData delivers the
            // latest value once the view lifecycle is started, so an earlier response still
            // arrives.
            viewModel.masterTokenResponse.observe(viewLifecycleOwner) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        resource.response?.let {
                            val token = it.authSession.token
                            // Init data is requested only when no settings are stored yet;
                            // otherwise a successful token response changes nothing here.
                            if (AppSession().getSettings(requireContext()) == null) {
                                AppSession().setMasterToken(requireContext(), token)
                                AppConstants.masterToken = token
                                // call init settings api
                                viewModel.callInitDataAPI(token)
                            }
                        }
                    }
                    is Resource.Failure -> {
                        // On failure, the previously stored token is used if there is one;
                        // otherwise the empty state opens after 3000 ms.
                        if(AppSession().getMasterToken(requireContext()).isEmpty() || AppSession().getMasterToken(requireContext()) == "0")
                        {
                            Handler(Looper.getMainLooper()).postDelayed({
                                openFragmentFromSplash()
                            }, 3000)
                        } else {
                            viewModel.callInitDataAPI(AppSession().getMasterToken(requireContext()))
                        }

                    }
                    is Resource.Exception -> {
                        // Same fallback as the Failure branch: the stored token is retried with
                        // init data, or the empty state opens after the delay.
                        if(AppSession().getMasterToken(requireContext()).isEmpty() || AppSession().getMasterToken(requireContext()) == "0")
                        {
                            Handler(Looper.getMainLooper()).postDelayed({
                                openFragmentFromSplash()
                            }, 3000)
                        } else {
                            viewModel.callInitDataAPI(AppSession().getMasterToken(requireContext()))
                        }


                    }
                    else -> {}
                }
            }
            viewModel.initDataResponse.observe(viewLifecycleOwner) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        resource.response?.let {
                            // Settings are stored first because checkForUpdate and showAppOpenAds
                            // read them back through getSettings.
                            AppSession().setSettings(requireContext(), it.settings)
                            storeDefaultLanguage(it.settings)
                            if (it.features != null) {
                                AppSession().setFeatures(requireContext(), it.features)
                            }
                            // Update handling and locale setup start together; applyLocale's
                            // download finishes later, and its callback ignores the result.
                            checkForUpdate()
                            applyLocale(it.settings.language.code) {}
                        }
                    }
                    is Resource.Failure -> {

                        // Unlike the master token failures, init data failures open the empty
                        // state with no delay.
                        openFragmentFromSplash()
                    }
                    is Resource.Exception -> {

                        openFragmentFromSplash()
                    }
                    else -> {}
                }
            }

            // Handles the same steps as init data, except that no features are stored; Loading is
            // ignored.
            viewModel.settingsResponse.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Resource.Success -> {
                        response.response?.let {
                            AppSession().setSettings(requireContext(), it.settings)
                            storeDefaultLanguage(it.settings)
                            checkForUpdate()
                            applyLocale(it.settings.language.code) {}
                        }

                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Failure -> {
                        Toast.makeText(
                            requireActivity(),
                            "Failure response",
                            Toast.LENGTH_SHORT
                        ).show()
                        openFragmentFromSplash()
                    }

                    is Resource.Exception -> {
                        val exception = response.exception
                        // errorMessage turns the exception into user-facing text before the toast
                        // is shown.
                        val message = context?.errorMessage(exception)
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                        openFragmentFromSplash()
                    }
                }
            }
        }

    }

    fun showAppOpenAds() {
        // Returns early because this is reached from asynchronous update and result callbacks,
        // after which the fragment may already be detached.
        if(!isAdded) return

        // With no stored settings this returns without navigating anywhere.
        val settings = AppSession.obtain().getSettings(requireContext()) ?: return

        if(settings.appMonetizationData != null) {
            // The full ad list is saved, inactive and non-app-open entries included, before
            // filtering.
            AppSession.getInstance().saveAdData(requireContext(), settings.appMonetizationData!!)


            // Show only AppOpen ads
            val filteredAds = settings.appMonetizationData.orEmpty()
                .filter {
                    // An ad of another type, an inactive ad or one without an Android ad unit id
                    // is left out and cannot delay the move to home.
                    it.adStatus == "active" && it.type == "app_open" && it.androidAdUnitId != null
                }.sortedWith(AdPositionComparator<AppMonetizationData>())
            AppLog.debug("Ads Size === ${filteredAds.size}")
            // Example: one active app_open ad with an id, one banner and one inactive app_open
            // give a filtered size of 1, so showAdAt(0) runs. Only index 0 is started here;
            // AdDisplayAction carries the index and the list on to ShowAdAction.
            if (filteredAds.isNotEmpty()) {
                showAdAt(0, filteredAds, settings)
            } else {
                showHomeFragment()
            }
        } else {
            showHomeFragment()
            }


    }

    /**
     * Until the user picks a language, the settings' default language ("fr_CA" keeps "fr") is the
     * one texts are translated from, stored with its name.
     */
    private fun storeDefaultLanguage(settings: SettingsResponse) {
        // Any stored "langLocal" value other than "0" means a language was already chosen, so
        // nothing is stored.
        if (PrefsHelper.getPref(requireContext(), "langLocal") != "0") return
        // Returns when general1 or default_language is null; a value without "_", such as "fr", is
        // kept whole.
        val defaultLang = settings.general1?.default_language?.split("_")?.get(0) ?: return
        // An unchanged language returns early, which keeps the previously stored language name.
        if (PrefsHelper.getPref(requireContext(), "defaultLang") == defaultLang) return
        PrefsHelper.saveString(requireContext(), defaultLang, "defaultLang")
        // The old name is removed before loading, so an empty result leaves no stale name behind.
        PrefsHelper.remove(requireContext(), "defLanguageName")
        TranslationHelper.defaultLanguage = defaultLang
        // The name is saved only when loadDefaultLanguage returns non-empty text.
        loadDefaultLanguage().takeIf { it.isNotEmpty() }?.let { PrefsHelper.saveString(requireContext(), it, "defLanguageName") }
    }

    private fun applyLocale(langCode: String, callback: (Boolean) -> Unit) {
        var isProgress = false
        // The progress indicator is shown only when the host is MainActivity.
        if (requireActivity() is MainActivity && isAdded && !isProgress) {
            (requireActivity() as MainActivity).setProgressVisible(true)
        }
        val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val prefLng: String = sharedPreferences.getString("defaultLang", "0").toString()
        // An empty or "0" langCode falls back to the stored "defaultLang"; for example, "" with
        // "fr" stored gives "fr". If both are "0", nothing below runs.
        val code = if (langCode.isNullOrEmpty() || langCode == "0") prefLng else langCode
        if (!code.isNullOrEmpty() && code != "0") {
            // The translation model download is asynchronous, while the locale change further down
            // runs at once, so the locale is applied before the download completes.
            if (AppLog.isNetworkAvailable(requireContext())) {
                // Both outcomes hide the progress indicator before reporting to the caller; the
                // failure path uses `activity as?` so that a detached fragment does not throw.
                val onComplete = { success: Boolean ->
                    if (success) {
                        try {
                            if (requireActivity() is MainActivity) {
                                (requireActivity() as MainActivity).setProgressVisible(false)
                                isProgress = false
                            }
                        } catch (_: Exception) {
                        }
                        callback(true)
                    } else {
                        (activity as? MainActivity)?.setProgressVisible(false)
                        callback(false)
                    }
                }
                val modelManager = ModelManager.getInstance()
                // The download conditions are built with no requirements set.
                modelManager.download(TranslateRemoteModel.Builder(code).build(), DownloadConditions.Builder().build())
                    .addOnSuccessListener(LanguageReadyListener(code, onComplete))
                    .addOnFailureListener {
                        onComplete(false)
                    }
            } else {
                (activity as? MainActivity)?.setProgressVisible(false)
                callback(false)
            }
            // This recomputes the same value as code, either the given langCode or the stored
            // default.
            val lan: String = if (langCode.isNullOrEmpty() || langCode == "0") prefLng else langCode
            val locale = Locale(lan)
            val resources = resources
            val metrics = resources.displayMetrics
            // Changes the JVM default locale as well as this fragment's resources configuration.
            Locale.setDefault(locale)
            val configuration: Configuration = resources.configuration
            // The layout direction comes from the locale, so "ar" gives RTL and "fr" gives LTR,
            // and this decides the branch below.
            configuration.setLayoutDirection(locale)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, metrics)
            if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isAdded) {
                    val window = requireActivity().window
                    val decorView = window.decorView
                    decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                // Both global RTL flags are set together, so code reading either one sees the same
                // direction.
                AppConfig.isRtl = true // Set RTL globally
                AppGlobals.isRtl = true // Set RTL globally
            } else {
                AppConfig.isRtl = false // Set LTR globally
                AppGlobals.isRtl = false
            }
        }
    }
    /**
     * Replaces the container with TagTransform and adds the change to the back stack.
     */
    fun showHomeFragment() {
        if(!isAdded) return
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val homeFragment = TagTransform()
        fragmentTransaction.replace(R.id.container, homeFragment)
        fragmentTransaction.addToBackStack(null)
        // If the state is already saved, the transaction is dropped rather than deferred, so no
        // navigation happens.
        if (!isStateSaved) {
            fragmentTransaction.commit()
        }
    }

    fun showAdAt(
        index: Int,
        ads: List<AppMonetizationData>,
        settings: SettingsResponse
    ) {
        // The `!!` relies on showAppOpenAds keeping only entries with a non-null androidAdUnitId;
        // index must be within ads.
        val adUnitId: String = ads[index].androidAdUnitId!!
        val context: Context = requireActivity()
        // AdDisplayAction is passed as the callback for the load, carrying the index and the list
        // forward.
        adManager.loadAppOpenAd(adUnitId, context, AdDisplayAction(index, settings, this, ads))
    }

    // Shows the loaded app open ad, then hands over to the next step of the ad sequence
    class AdDisplayAction(
        val index: Int,
        val response: SettingsResponse,
        val fragment: SplashFragment,
        val list: List<AppMonetizationData>
    ) : () -> Unit {
        override fun invoke() {
            // requireActivity throws IllegalStateException if the fragment is detached when this
            // runs.
            val context = fragment.requireActivity()
            fragment.adManager.showAppOpenAd(
                context,
                ShowAdAction(index, response, fragment, list)
            )
        }
    }


    /**
     * Opens EmptyStateFragment with "fromSplash" set to true; both the delayed offline paths and
     * the error paths end here.
     */
    fun openFragmentFromSplash() {
       val emptyStateFragment: Fragment = EmptyStateFragment()
         val bundle = Bundle()
            bundle.putBoolean("fromSplash", true)
            emptyStateFragment.arguments = bundle
         // The bundle is built first, but nothing is committed when the fragment is no longer
         // attached.
         if(!isAdded) return
            val fragmentManager = requireActivity().supportFragmentManager
         val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, emptyStateFragment)
            fragmentTransaction.addToBackStack(null)
         // This checks the activity's fragment manager state; when it is saved, the transaction is
         // dropped.
         if (!fragmentManager.isStateSaved) {
                fragmentTransaction.commit()
            }
        }

    fun checkForUpdate() {
        if (checkUpdates) {
            val sh = AppSession.obtain().getSettings(requireContext())
            // Only a force_app_to_update_latest_version of exactly 1 starts the update check;
            // null, 0 or any other value goes straight to ads.
            if (sh?.general1?.force_app_to_update_latest_version != null && sh.general1.force_app_to_update_latest_version == 1) {
                try {
                    val appUpdateM = AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask = appUpdateM.appUpdateInfo
                    AppLog.debug("Checking for updates")
                    // A successful check is handled by AppUpdateLauncher and a failed one by
                    // UpdateCheckFailureListener, each given this fragment.
                    appUpdateInfoTask.addOnSuccessListener(AppUpdateLauncher(appUpdateM, this))
                    appUpdateInfoTask.addOnFailureListener(UpdateCheckFailureListener(this))
                } catch (e: Exception) {
                    // An exception here is only printed, and this branch starts neither ads nor
                    // home.
                    e.printStackTrace()
                }
            } else {
                showAppOpenAds()
            }
        } else {
            showAppOpenAds()
        }
    }
}
