/*
 * Keeps session state in memory: settings, menu and search state, caches and the master token,
 * shared through the instance that SessionHolder creates on demand. Settings, login, profile, ad,
 * feature and search data are stored as Gson JSON strings in the CMS_SHARED_PREFERENCES file,
 * where reads default to "0" for a missing entry. The master token goes to the encrypted
 * preferences that MainApplication provides. getSettings fills the in-memory settings from storage
 * on first use. The URL builders and getPostListingConfig read those settings and fall back to
 * empty strings or defaults when the settings are absent.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import com.obvomex.custom.MainApplication
import com.obvomex.custom.network.models.AttributeValues
import com.obvomex.custom.network.models.login.LoginData
import com.obvomex.custom.network.models.userProfile.ProfileData
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.settingsResponse.AppMonetizationData
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import app.util.AppConstants
import melretec.PostItem
import util.AppLog
import pagelist.compose.TagItem

class AppSession {

    var settings: SettingsResponse? = null
    var menuItems: List<TagItem>? = null
    var searchHistory: ArrayList<String>? = null

    var masterToken : String? = null

    /**
     * Creates the shared instance on the first request and stores it in the companion's instance
     * field. Later calls, including getInstance and obtain in the companion, return that same
     * object until init replaces it.
     */
    object SessionHolder {
        fun getInstance(): AppSession {
            if (instance == null) {
                instance = AppSession()
            }
            return instance ?: AppSession()
        }
    }

    var pageIndex: Int = 1
    var postIndex: Int = 1

    var searchQuery: String = ""

    /**
     * These maps live in memory only; nothing here writes them to preferences, so they are empty
     * again in a new process.
     */
    var pagesCache = HashMap<String, GetAllPagesResponseList>()
    var postsCache = HashMap<String, GetAllPagesResponseList>()
    var attributeCache = HashMap<String, AttributeValues>()

    var selectedCategories: List<TagItem>? = null
    var selectedTags: List<TagItem>? = null

    /**
     * Loads from preferences only while the field is null. With nothing stored, the "0" default
     * leaves the field null, so every call rereads storage. Once settings are loaded, later calls
     * return the field directly. The master token is refreshed only on this loading path.
     */
    fun getSettings(context: Context): SettingsResponse? {
        if (settings == null) {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            val jsonSettingsData: String = sharedPreferences.getString(
                "settingsData",
                "0"
            ).toString()
            val gson = Gson()

            if ((jsonSettingsData != "0")) {
                settings =
                    gson.fromJson(jsonSettingsData, SettingsResponse::class.java)
            }

            AppSession.SessionHolder.getInstance()
            masterToken = getMasterToken(context)
        }
        return settings
    }

    /** The master token: the bundled one, else the stored one; "" when there is none. */
    fun getMasterToken(context: Context): String = Companion.getMasterToken(context) ?: ""

    /** Stores the settings and makes them the session's settings. */
    fun setSettings(context: Context, settings: SettingsResponse) {
        // The write happens before the in-memory update, and apply queues the disk write, so the
        // new value is readable from memory at once.
        save(context, "settingsData", Gson().toJson(settings))
        this.settings = settings
        // The settings are also set on the shared instance, so it sees them even when this method
        // runs on a different AppSession object.
        SessionHolder.getInstance().settings = settings
        // As in getSettings, the session's master token is read along with its settings.
        SessionHolder.getInstance().masterToken = getMasterToken(context)
    }

    fun setFeatures(context: Context, features: Any) = save(context, "featuresData", Gson().toJson(features))

    fun saveAdData(context: Context, ads: List<AppMonetizationData>) = save(context, "adData", Gson().toJson(ads))

    /** Keeps the master token in the secure preferences. */
    fun setMasterToken(context: Context, token: String) {
        (context.applicationContext as MainApplication).getEncryptedSharedPrefs().editor.putString("masterToken", token).apply()
        // Only this object's field changes. While AppConstants.masterToken is non-empty and not
        // "0", getMasterToken keeps returning that bundled value and ignores the stored one.
        masterToken = token
    }

    /**
     * Shared by the setters: each value overwrites its key in CMS_SHARED_PREFERENCES, and apply
     * writes to disk in the background.
     */
    private fun save(context: Context, key: String, json: String) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString(key, json).apply()

    /**
     * With no settings, the returned PostItem keeps its own defaults. Otherwise center-crop is on
     * only when the flag equals 1 (0 or null give false), and a missing shape or ratio becomes
     * "soft_corner" or "1:1".
     */
    fun getPostListingConfig(): PostItem {
        var post = PostItem()

        try {
            val settings = settings ?: return post
            post.centerCropImages = settings.post_settings?.showCenterCropImagesOnPostListingPage == 1
            post.imageShape = settings.post_settings?.imageShapeOnPostListingPage
                ?: "soft_corner"
            post.imageRatio = settings.post_settings?.imageRatioOnPostListingPage
                ?: "1:1"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return post
    }

    /**
     * Joins the settings' storage URL, user id, app id and icon directory, then appends the file
     * name with no separator. For aws_url A, user_id 5, app_id 9, flaticon D and file f.png, it
     * gives A/5/9/Df.png. A null file name or null settings yields "".
     */
    fun getIconUrl(fileName: String?): String {
        var iconUrl: String? = ""
        if (fileName != null) {
            try {
                settings?.let { reader ->
                    iconUrl =
                        "${reader.aws_url}/${reader.user_id}/${reader.app_id}/${reader.aws_directory?.icons?.flaticon}$fileName"
                }
            } catch (e: Exception) {
                AppLog.TAG
                e.printStackTrace()
            }
        }
        if (iconUrl == null) {
            iconUrl = ""
        }
        return iconUrl ?: ""
    }

    companion object {
        @JvmField var instance: AppSession? = null

        fun getInstance(): AppSession = SessionHolder.getInstance()

        /**
         * Replaces any existing instance with a fresh one, dropping its settings, caches and token
         * from memory.
         */
        fun init() {
            instance = AppSession()
        }

        fun obtain(): AppSession = SessionHolder.getInstance()

        /** Null when no login is stored (the "0" default). */
        fun getLoginData(context: Context): LoginData? {
            val jsonData: String = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString(
                "login_data",
                "0"
            ).toString()
            // Malformed stored JSON makes Gson throw here rather than return null.
            if (jsonData == "0") return null
            val gson = Gson()
            val loginData =
                gson.fromJson(jsonData, LoginData::class.java)

            return loginData
        }

        fun getMasterToken(context: Context) : String? {
            // The bundled token wins; otherwise the one stored in the encrypted preferences is used
            if(
                (AppConstants.masterToken.isNotEmpty()) &&
                (AppConstants.masterToken != "0")){
                return AppConstants.masterToken
            }

            // Reached only when the bundled token is empty or "0". A missing stored token comes
            // back as "", since that is the default passed to getString.
            val encryptedPrefs = (context.applicationContext as MainApplication).getEncryptedSharedPrefs()
            val sharedPreferences: SharedPreferences = encryptedPrefs.getPrefs()
            var masterToken = sharedPreferences.getString(
                "masterToken", ""
            )
            if(masterToken == null){
                masterToken = AppConstants.masterToken
            }
            return masterToken
        }


        fun getUserProfileData(context: Context): ProfileData? {
            var profileData: ProfileData? = null
            val jsonSettingsData: String = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString(
                "user_profile_data",
                "0"
            ).toString()

            // An empty string also counts as absent, so both "" and "0" return null.
            if (jsonSettingsData.isNotEmpty() &&
                jsonSettingsData != "0"
            ) {
                val gson = Gson()
                profileData = gson.fromJson(jsonSettingsData, ProfileData::class.java)
            }

            return profileData
        }

        fun saveUserProfileData(context: Context, jsonData: String?) {
            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            // Passing null removes the key, after which getUserProfileData returns null.
            editor.putString("user_profile_data", jsonData)
            editor.apply()
        }

        /**
         * Each of these three savers serializes the whole list with Gson and overwrites its own
         * key: CategorySearch, postSearch or tagsSearch.
         */
        fun saveCategorySearch(context: Context, arrayList: ArrayList<*>) {

            val jsonSelection = Gson().toJson(arrayList)

            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            editor.putString("CategorySearch", jsonSelection)
            editor.apply()
        }

        fun savePostSearch(context: Context, arrayList: ArrayList<*>) {

            val jsonSelection = Gson().toJson(arrayList)

            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            editor.putString("postSearch", jsonSelection)
            editor.apply()
        }

        fun saveTagsSearch(context: Context, arrayList: ArrayList<*>) {

            val jsonSelection = Gson().toJson(arrayList)

            val editor: SharedPreferences.Editor = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            editor.putString("tagsSearch", jsonSelection)
            editor.apply()
        }
    }

    /**
     * Returns userId itself when it already starts with "http". Otherwise it builds
     * aws_url/fileName/ followed by the profile-image directory and userId, so fileName acts as a
     * path segment here. A null or empty userId, or missing settings, gives "".
     */
    fun getProfileImageUrl(fileName: String, userId: String?): String? {
        var name: String? = ""
        if (userId != null && userId.isNotEmpty()) {

            if (userId.startsWith("http")) {
                return userId
            }

            try {
                settings?.let { reader ->
                    name =
                        "${reader.aws_url}/$fileName/${reader.aws_directory?.user_profile?.profile_image}$userId"
                }
            } catch (e: Exception) {
                AppLog.TAG
                e.printStackTrace()
            }

            AppLog.debug("$name")
        }
        return name
    }

    /**
     * Builds the same prefix as getIconUrl but puts a slash between the custom directory and the
     * file name. For aws_url A, user_id 5, app_id 9, directory C and file f.json, it gives
     * A/5/9/C/f.json. It returns "" when fileName or settings is null.
     */
    fun getCustomCmsUrl(fileName: String?): String {
        var customCmsUrl: String? = ""

        if (fileName != null) {
            try {
                settings?.let { reader ->
                    customCmsUrl =
                        "${reader.aws_url}/${reader.user_id}/${reader.app_id}/${reader.aws_directory?.customCms?.customCms}/$fileName"
                }
            } catch (e: Exception) {
                AppLog.TAG
                e.printStackTrace()
            }
        }
        if (customCmsUrl == null) {
            customCmsUrl = ""
        }
        return customCmsUrl ?: ""
    }
}
