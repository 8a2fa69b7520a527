/*
 * Base for screens hosted in an activity: a subclass supplies its view binding, view model class
 * and repository, and onCreateView wires them in that order through RepositoryViewModelFactory.
 * onCreate registers a back-press handler driven by the "fromBottom" argument and opens the
 * database and network checker. Navigation helpers forward to HomeActivity and do nothing under
 * any other host. Once the view exists, an activity-scoped NetworkViewModel is observed so that
 * onNetworkAvailable runs when the network returns while networkRetryPending is set.
 */
package app.ui.base

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.MainActivity
import com.obvomex.custom.base.AppDatabase
import com.obvomex.custom.ui.activities.HomeActivity
import app.monitor.NetworkViewModel
import app.network.ApiClient
import app.network.AppSession
import app.network.NetworkChecker
import app.ui.settings.CustomerLanguageModel as LanguageValue
import app.ui.settings.languageList
import config.AppConfig
import util.AppLog

/**
 * VM is built by RepositoryViewModelFactory from the R that createRepository returns, so the pair
 * must be one that factory maps, or creation throws.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    val loader = ApiClient

    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var database: AppDatabase
    lateinit var networkManager: NetworkChecker
    /**
     * Gates onNetworkAvailable: a network-up event reaches it only while this is true, and nothing
     * in this class sets or clears it.
     */
    var networkRetryPending: Boolean = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun getViewModelClass(): Class<VM>
    abstract fun createRepository(): R

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundleValue = arguments
        // The callback keeps the arguments bundle captured here, so back handling follows the
        // "fromBottom" flag the fragment was created with.
        val onBackPressedCallback = BackPressCallback(bundleValue, this)

        // Registered against this fragment's lifecycle, so the callback takes back presses only
        // while the fragment is started and is dropped on destroy; being enabled, it replaces the
        // activity's default back handling during that time.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        database = AppDatabase.provider.getDatabase(requireContext())
        networkManager = NetworkChecker(requireContext())
    }

    /**
     * Sets up the Views
     * */
    open fun setupViews() {
        // Override to set up views
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupViews runs before viewModel is assigned below, so an override that reads viewModel
        // hits an uninitialized lateinit and throws.
        binding = createBinding(inflater, container)

        setupViews()

        val factory = RepositoryViewModelFactory(createRepository())
        // ViewModelProvider keeps one instance per fragment, so the factory and the fresh
        // repository are used only the first time; later calls return the stored view model.
        viewModel = ViewModelProvider(this, factory).get(getViewModelClass())

        // Copies the activity's left-to-right or right-to-left direction onto the root;
        // onViewCreated sets it again on the same view.
        binding.root.layoutDirection = requireActivity().window.decorView.layoutDirection

        return binding.root
    }

    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AppLog.log("Inside add Fragment")
                // Under any host other than HomeActivity this does nothing, and exceptions are
                // only printed.
                if (requireActivity() is HomeActivity) {
                    val homeActivity = requireActivity() as HomeActivity
                    homeActivity.showFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class BackPressCallback(private val bundle: Bundle?, private val fragment: BaseFragment<*, *, *>) :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                // Without a bundle or a "fromBottom" key the fragment removes itself, and with
                // false it does the same; with true it asks HomeActivity to go back, and if the
                // host is not a HomeActivity the failed cast falls through to finishAffinity as
                // MainActivity. A detached fragment does nothing.
                if (bundle != null && bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    AppLog.log("Inside acitvity back base")
                    if (fragment.isAdded) {
                        if (!fromBottom) {
                            AppLog.log("Inside acitvity back base 2")
                            fragment.removeSelf()
                        } else {
                            try {
                                (fragment.requireActivity() as HomeActivity).goBack()
                            } catch (e: Exception) {
                                (fragment.requireActivity() as MainActivity).finishAffinity()
                            }
                        }
                    }
                } else {
                    fragment.removeSelf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeSelf() {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.removeFragment(this)
            }
        }
    }

    /**
     * The cast to LeftButton happens before the call, so a TitleBarButtonType that is not a
     * LeftButton throws ClassCastException here, outside the overload's catch.
     */
    fun showTitleBarFragment(button: AMSTitleBar.TitleBarButtonType, fragment: Fragment) = showTitleBarFragment(button as AMSTitleBar.LeftButton, fragment)

    fun showTitleBarFragment(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (isAdded) {
                if (requireActivity() is HomeActivity) {
                    val homeActivity = requireActivity() as HomeActivity
                    homeActivity.showTitleBarFragment(leftButton, fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A list screen's left button: from the bottom bar ("fromBottom") the menu button when there is
     * a side menu, else none; otherwise back.
     */
    fun listLeftButton(): AMSTitleBar.LeftButton =
        if (arguments?.getBoolean("fromBottom") != true) AMSTitleBar.LeftButton.BACK
        else if ((activity as? HomeActivity)?.isMenuEnabled() == true) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE

    /** A list screen's title bar: "postTitle" as its heading, and listLeftButton. */
    fun setUpTitleBar(titleBar: AMSTitleBar, listener: TitleBarListener) {
        // With null arguments the heading is empty and getBoolean yields null, which is not true,
        // so the left button is BACK.
        titleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        titleBar.setLeftButton(listLeftButton())
        titleBar.setTitleBarListener(listener)
    }

    /**
     * Unlike removeSelf, removes whichever fragment is passed, through the same HomeActivity-only
     * path.
     */
    fun removeFragment(fragment: BaseFragment<*, *, *>) {
        try {
            if (isAdded) {
                AppLog.log("Inside Remove")
                if (requireActivity() is HomeActivity) {
                    val homeActivity = requireActivity() as HomeActivity
                    homeActivity.removeFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the configured default language, stores its name and title
     * in the shared preferences and returns its name
     * */
    fun loadDefaultLanguage(): String {
        var default_language_title = ""
        var default_language_name = ""
        try {
            val listLanguages: MutableList<LanguageValue> = languageList()
            // If settings, general1 or default_language is null the method returns an empty string
            // at once and writes nothing.
            val default_language = AppSession.getInstance().getSettings(requireContext())?.general1?.default_language
                ?: return default_language_name
            // Traced: "pt_BR" becomes "ptBR", longer than two, so code "pt-BR" with hyphens
            // removed matches ignoring case; "en" stays two letters and is compared with the
            // code's first segment, so "en-US" matches.
            val default_language_trimmed = default_language.replace("_", "")
            for (lv in listLanguages) {
                val lang_split = lv.code.split("-")
                val lang_split_val = lang_split[0]
                val lang_selected: Boolean = if (default_language_trimmed.length > 2) {
                    lv.code.replace("-", "").startsWith(default_language_trimmed, true)
                } else {
                    lang_split_val.startsWith(default_language_trimmed, true)
                }
                // The loop does not stop at a match, so the last matching language in the list
                // wins.
                if (lang_selected) {
                    default_language_title = lv.title
                    default_language_name = lv.name
                }
            }
            if (default_language_name.isNotEmpty()) {
                // Mode 0 is MODE_PRIVATE; both values go to the same file through two separate
                // apply calls, and only when a language matched.
                var sp_sharedPreferences: SharedPreferences = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", 0
                )
                var prefsEd: SharedPreferences.Editor = sp_sharedPreferences.edit()
                prefsEd.putString("defLanguageName", default_language_name)
                prefsEd.apply()
                sp_sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                prefsEd = sp_sharedPreferences.edit()
                prefsEd.putString("defLanguageTitle", default_language_title)
                prefsEd.apply()
            }
        } catch (e: Exception) {
            // A failure is printed and the name found so far, possibly empty, is still returned.
            e.printStackTrace()
        }
        return default_language_name
    }

    override fun onResume() {
        super.onResume()
        AppConfig.log(this::class.java.name, "RESUMED")
    }

    override fun onStart() {
        super.onStart()
        AppConfig.log(this::class.java.name, "STARTED")
    }

    override fun onStop() {
        super.onStop()
        AppConfig.log(this::class.java.name, "STOPPED")
    }

    override fun onPause() {
        super.onPause()
        AppConfig.log(this::class.java.name, "PAUSED")
    }

    /**
     * onDestroy and onDetach are final, so subclasses cannot hook these two steps.
     */
    final override fun onDestroy() {
        super.onDestroy()
        AppConfig.log(this::class.java.name, "DESTROYED")
    }

    final override fun onDetach() {
        super.onDetach()
        AppConfig.log(this::class.java.name, "DETACHED")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().layoutDirection = requireActivity().window.decorView.layoutDirection

        AppLog.log("layout in Fragment - ${requireView().layoutDirection}")
        AppConfig.log(this::class.java.name, "VIEW CREATED")

        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                // The NetworkViewModel is scoped to the activity, so fragments share one status;
                // observing with viewLifecycleOwner drops the observer when the view is destroyed,
                // and a null networkStatus means no observer at all.
                ViewModelProvider(requireActivity()).get(NetworkViewModel::class.java).networkStatus?.observe(
                    viewLifecycleOwner,
                    object : Observer<Boolean> {
                        override fun onChanged(value: Boolean) {
                            if (value != null) {
                                // Only a true status while the fragment is added and a retry is
                                // pending calls onNetworkAvailable; false, or true with no pending
                                // retry, does nothing.
                                if (value && isAdded && networkRetryPending) {
                                    AppConfig.log("Base Library", "------- Network monitor")
                                    onNetworkAvailable()
                                } else {
                                    if (isAdded) {

                                    }
                                }
                            }
                        }
                    })

                view.post {


                }
            }
        }


    }


    /**
     * Called when the network is available again while a retry is pending
     * */
    open fun onNetworkAvailable() {
        // Override this method for onNetworkAvailable
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

}
