/*
 * Lists the stores connected to the saved settings and lets the user switch the app to one of
 * them. onViewCreated sets up the title bar and background from the "fromBottom" and "fromStart"
 * arguments. It then turns each store into an AppListItem, builds a MergeAppItem with the parent's
 * layout flags and map markers, and hands both to mergeView. When the merge view reports a choice
 * through onSiteConnected, the chosen site's credentials go to prefs and AppConstants, the stored
 * master token and settings are cleared, and MainActivity is started. mergeView must be assigned
 * before the listener is set or items are pushed.
 */
package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.map.MergeAppItem
import app.map.MergeAppListener
import app.model.AppListItem
import app.network.ApiClient
import app.network.ApiService
import app.network.AppSession
import theme.AmsGlobals
import theme.ThemeColors
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.ui.titlebar.TitleBarListener
import app.util.AppConstants
import util.AppLog
import app.graphics.ColorUtils
import app.util.PrefsHelper
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.MainActivity
import com.obvomex.custom.MainApplication
import com.obvomex.custom.R
import com.obvomex.custom.databinding.FragmentMultiSiteBinding
import com.obvomex.custom.ui.activities.HomeActivity
import java.util.ArrayList
import java.util.Locale

/**
 * The binding is typed as ViewBinding, so each use casts it to FragmentMultiSiteBinding.
 */
class MultiSiteFragment : BaseFragment<AppearanceViewModel, ViewBinding, BaseRepository>(), MergeAppListener,
    TitleBarListener {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mergeView: AMSMergeComposeView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding =

        FragmentMultiSiteBinding.inflate(inflater, container, false)

    override fun createRepository(): BaseRepository {
        val apiService = ApiClient.createService()
        // The two trailing constructor arguments are passed as null; nothing in this fragment
        // calls the repository directly.
        return SplashRepository(apiService, null, null)
    }

    override fun getViewModelClass(): Class<AppearanceViewModel> =
        AppearanceViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so the callback only intercepts back while the
        // fragment is started and is dropped when it is destroyed; true makes it enabled from the
        // start.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Inside HomeActivity the fragment removes itself, clears the back stack and
                    // shows the bottom bar again, undoing the GONE set in onViewCreated; any other
                    // host just pops the back stack.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@MultiSiteFragment)
                        (requireActivity() as HomeActivity).clearBackStack()
                        (requireActivity() as HomeActivity).setBottomVisibility(View.VISIBLE)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Failures such as requireActivity throwing on a detached fragment are printed
                    // and swallowed, so a back press does not crash.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mergeView = (binding as FragmentMultiSiteBinding).amsMergeApp

        (binding as FragmentMultiSiteBinding).titleBar.setTitleBarHeading("Site")
        (binding as FragmentMultiSiteBinding).titleBar.setTitleBarListener(this)

        // The bottom navigation stays hidden while this screen is shown.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).setBottomVisibility(View.GONE)
            (requireActivity() as HomeActivity).updateNavigation()
        }

        try {
            // fromBottom true gives MENU when HomeActivity has the menu enabled, else NONE; false
            // gives BACK; a missing key leaves the button as it is. In a host that is not
            // HomeActivity the cast throws and the empty catch keeps the current button.
            if (arguments != null && requireArguments().containsKey("fromBottom")) {
                if (requireArguments().getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        (binding as FragmentMultiSiteBinding).titleBar.setLeftButton(AMSTitleBar.TitleBarButtonType.MENU)
                    } else {
                        (binding as FragmentMultiSiteBinding).titleBar.setLeftButton(AMSTitleBar.TitleBarButtonType.NONE)
                    }
                } else {
                    (binding as FragmentMultiSiteBinding).titleBar.setLeftButton(AMSTitleBar.TitleBarButtonType.BACK)
                }
            }
        } catch (_: Exception) {

        }

        try {
            // With fromStart true the background is darkStartColor in dark mode, with false it is
            // darkColor; light mode uses lightColor either way, and both branches hide the heading
            // and the title bar.
            if (arguments != null && requireArguments().containsKey("fromStart")) {
                if (requireArguments().getBoolean("fromStart")) {
                    (binding as FragmentMultiSiteBinding).heading.visibility = View.GONE
                    (binding as FragmentMultiSiteBinding).heading.setTextColor(
                        ColorUtils.resolveColor(ThemeColors.primaryText())
                    )
                    (binding as FragmentMultiSiteBinding).mergeRel.setBackgroundColor(
                        ColorUtils.resolveColor(
                            if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkStartColor else ThemeColors.lightColor
                        )
                    )
                    (binding as FragmentMultiSiteBinding).titleBar.visibility = View.GONE
                } else {
                    (binding as FragmentMultiSiteBinding).mergeRel.setBackgroundColor(
                        ColorUtils.resolveColor(
                            if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkColor else ThemeColors.lightColor
                        )
                    )
                    (binding as FragmentMultiSiteBinding).heading.visibility = View.GONE
                    (binding as FragmentMultiSiteBinding).titleBar.visibility = View.GONE
                }
            }
        } catch (_: Exception) {

        }
        // Placed after mergeView is assigned so onSiteConnected and the other callbacks reach this
        // fragment.
        mergeView.setMergeAppListener(this)

        if (activity is MainActivity) {
            (activity as MainActivity).getGroup().setVisibility(View.GONE)
        }

        // Creates the shared session if none exists; the elvis at the next step builds a new one
        // only if instance is null at that moment.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }

        val settings = (AppSession.instance ?: AppSession()).getSettings(requireContext())
        // Any null link in the chain yields null, and then no items are passed to the view.
        val stores =
            settings?.billing?.subscription_add_ons?.multisite_support_feature?.data?.multisite_connected_stores

        if (settings != null && stores != null && stores.isNotEmpty()) {
            val result: MutableList<AppListItem> = ArrayList()

            val count = stores.size
            for (i in 0 until count) {
                val model = AppListItem()
                model.clientId = stores[i].client_id
                model.clientSecret = stores[i].secret
                model.countryIso = stores[i].country_iso
                model.countryName = stores[i].country_name
                model.appName = stores[i].app_name
                model.isParent = stores[i].is_parent()
                model.showAppIcon = stores[i].show_app_icon
                model.showAppName = stores[i].show_app_name
                model.showCountryFlag = stores[i].show_country_flag
                model.showCountryName = stores[i].show_country_name
                model.showSiteUrl = stores[i].show_site_url
                model.appId = stores[i].app_id.toString()
                model.isSelected = false

                // siteUrl is set only for a non-empty site_url starting with "http"; otherwise the
                // item keeps its default.
                if (stores[i].site_url?.isNotEmpty() == true) {
                    if (stores[i].site_url?.startsWith("http") == true) {
                        // The stripped URL is not used; the full site URL is kept
                        var url = stores[i].site_url

                        url = url?.replace("https://", "")
                        url = url?.replace("http://", "")

                        model.siteUrl = stores[i].site_url
                    }
                }
                // The flag wins over the app icon: with show_country_flag 1 and country_iso "US"
                // the link is flag_url + "us.png". If neither flag is 1, imageLink keeps its
                // default.
                if (stores[i].show_country_flag == 1) {
                    model.imageLink =
                        settings.aws_directory?.countriesFlagUrl?.flag_url + stores[i].country_iso?.lowercase(
                            Locale.getDefault()
                        ) + ".png"
                } else if (stores[i].show_app_icon == 1) {
                    // Built as aws_url/user_id/app_id/ followed by the appIcon display directory
                    // and the lowercased icon file name.
                    model.imageLink =
                        settings.aws_url + "/" + stores[i].user_id + "/" + stores[i].app_id + "/" + settings.aws_directory?.appIcon?.display + stores[i].app_icon_image?.lowercase(
                            Locale.getDefault()
                        )
                }

                result.add(model)

                // A new MergeAppItem is built on each pass of the outer loop by scanning every
                // store. Fields are set only from a store whose is_parent() is 1, and a store
                // listed before the parent is checked against whatever isShowLocations holds at
                // that point.
                val mergeModel = MergeAppItem()
                for (merge in stores) {
                    if (merge.is_parent() == 1) {
                        if (!merge.title.isNullOrEmpty()) {
                            mergeModel.title = merge.title ?: ""
                        }
                        mergeModel.isShowLocations = merge.showLocations == 1
                        mergeModel.isShowDistance = merge.showDistance == 1
                        // "layout-1" maps to 1 and any other value, null included, maps to 0.
                        mergeModel.layoutType = if (merge.layout == "layout-1") 1 else 0
                    }

                    if (mergeModel.isShowLocations) {

                        val locationObj = merge.mapCoordinates

                        if (locationObj != null) {
                            // Only stores with both a latitude and a longitude get a marker.
                            if (locationObj.latitude != null && locationObj.longitude != null) {

                                var markerUrl = ""

                                // Unlike the icon link, this path uses the settings' own user_id
                                // and app_id rather than the store's.
                                if (!merge.locationMarkerImage.isNullOrEmpty()) {
                                    markerUrl =
                                        settings.aws_url + "/" + settings.user_id + "/" + settings.app_id + "/" + settings.aws_directory?.icons?.flaticon + merge.locationMarkerImage
                                }
                                // Fallbacks are -1 for is_parent, "#FF4848" for the selected
                                // colour and "#838383" for the normal colour, each taken from the
                                // first entry of its colour list.
                                val marker = MergeAppItem.MapMarker(
                                    merge.is_parent() ?: -1,
                                    merge.mapCoordinates?.latitude ?: 0.0,
                                    merge.mapCoordinates?.longitude ?: 0.0,
                                    merge.app_name ?: "",
                                    merge.country_name ?: "",
                                    merge.app_id.toString(),
                                    markerUrl,
                                    merge.selectedLocationMarkerColorObject?.app_data?.colors?.get(
                                        0
                                    )?.hex ?: "#FF4848",
                                    merge.locationMarkerColorObject?.app_data?.colors?.get(0)?.hex
                                        ?: "#838383",
                                    merge.isBlackIcon() ?: 0
                                )
                                // If markers is null, the marker is silently dropped.
                                mergeModel.markers?.add(marker)

                            }
                        }
                    }
                }
                // Called once per store with a copy of the items built so far, so the last call
                // carries the full list and the final MergeAppItem.
                mergeView.updateItems(ArrayList(result), mergeModel)
            }
        }
    }


    /**
     * No work is done when the page is shown.
     */
    override fun onPageShown() {

    }

    /**
     * Search text is ignored on this screen.
     */
    override fun onSearchTextChanged(textValue: String) {

    }

    /**
     * Title bar actions are ignored here.
     */
    override fun onTitleBarAction(action: AMSTitleBar.TitleBarButtonAction) {

    }


    override fun onTitleBarLeftClick(titleBarButtonType: AMSTitleBar.TitleBarButtonType) {
        // Left button clicks are handed to showTitleBarFragment with this fragment as the caller.
        showTitleBarFragment(titleBarButtonType, this)
    }


    override fun onSiteConnected(model: AppListItem) {
        // Nothing is saved unless the network is available.
        if (AppLog.isNetworkAvailable(requireContext())) {
            try {
                // A null clientId throws here, before any pref is written; the exception is only
                // printed.
                PrefsHelper.saveString(requireContext(), model.clientId!!, "client_id")
                PrefsHelper.saveString(
                    requireContext(),
                    model.clientSecret!!,
                    "client_secret"
                )
                // The stored name prefers a non-empty siteUrl, then appName, then "". For example,
                // siteUrl "" with appName "Shop" stores "Shop".
                PrefsHelper.saveString(requireContext(), "1", "multiSite")
                PrefsHelper.saveString(requireContext(), model.siteUrl?.takeIf { it.isNotEmpty() } ?: model.appName ?: "", "MergeAppName"
                )

                (requireActivity().applicationContext as MainApplication).getEncryptedSharedPrefs().encryptedSharedPrefs.remove(
                    "masterToken"
                ).apply()
                // The previous site's settings go too: the start fetches the chosen site's own.
                PrefsHelper.remove(requireContext(), "settingsData")
                // The in-memory values are set to match the prefs, so the restarted MainActivity
                // runs with the new client credentials and an empty master token.
                AppConstants.masterToken = ""
                AppConstants.clientId = model.clientId!!
                AppConstants.clientSecret = model.clientSecret!!
                AppLog.isMultiSite = true
                // The intent carries no flags, so the current activity stays below MainActivity in
                // the task.
                val intent = Intent(requireContext(), MainActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // When offline, a short toast shows the network_offline string.
            getString(R.string.network_offline).onText {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Refresh requests are ignored on this screen.
     */
    override fun onRefresh() {

    }
}
