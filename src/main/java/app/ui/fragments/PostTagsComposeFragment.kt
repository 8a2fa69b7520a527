/*
 * Shows a list of tags and opens the posts for a tag when one is tapped. onViewCreated checks the
 * session's master token, sets up the title bar from the fragment arguments and the stored tag
 * settings, and copies any search value into queryParams. It then calls loadTags and observes two
 * LiveData results from the view model. loadTags turns the tag settings into layoutStyle and picks
 * a path: for uiType 0 the list is bound to the view model's paging flow inside the compose view;
 * otherwise a coroutine fetches all tags at once. getPageResponseList turns a list result into
 * TagItems and hands the sorted items to the tags view.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.network.models.ValueListFilter
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.Tags
import com.obvomex.custom.ui.activities.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import app.databinding.TagsBinding
import app.network.ApiClient
import app.network.ApiResult
import app.network.AppSession
import app.data.repository.SplashRepository
import app.store.StoreInitializer
import model.AmsColorModel
import theme.AmsGlobals
import model.ColorItem
import theme.ThemeColors
import config.AppConfig
import util.AppLog
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.tagcategory.compose.AMSCategoryValue
import app.tagcategory.compose.ItemClickListener
import paging.PagingCallback
import app.viewmodel.AppearanceViewModel
import app.viewmodel.getAllTagsSearchCoroutine
import kotlinx.coroutines.launch
import pagelist.compose.TagItem

class PostTagsComposeFragment : BaseFragment<AppearanceViewModel, TagsBinding, SplashRepository>() ,
    ItemClickListener, PagingCallback,
    TitleBarListener {
    /**
     * Keyed by tag id and replaced with a fresh map on every getPageResponseList call, so it holds
     * only the latest response.
     */
    var tagsById: HashMap<String, Tags?> = HashMap<String, Tags?>()
    /**
     * Filled in response order; the sorted copy shown on screen is made separately, so this list
     * itself stays unsorted.
     */
    var tagItems: ArrayList<TagItem?> = ArrayList<TagItem?>()
    var tagItemsById: HashMap<String, TagItem?> = HashMap<String, TagItem?>()

    /**
     * Master token read from AppSession; the screen loads only when it is non-empty and not "0".
     */
    var userId: String? = null

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TagsBinding {
        return TagsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): SplashRepository {
        val apiService = ApiClient.createService()
        return SplashRepository(apiService, database, networkManager)
    }

    override fun isDemoMode(): Boolean {
        return AmsGlobals.demoMode
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        showTitleBarFragment(leftButton, this)
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
        // Only the search button opens a screen; the two flags tell SearchFragment it was opened
        // from the tags list.
        if (rightButton === AMSTitleBar.RightButton.SEARCH) {
            val searchFrag: Fragment = SearchFragment()
            val bundle = Bundle().apply {
                putBoolean("fromSearch", true)
                putBoolean("fromTags", true)
            }
            searchFrag.setArguments(bundle)
            addFragment(searchFrag)
        }
    }

    /**
     * One shared, mutable style object: loadTags writes its uiType and colours, and the same
     * instance is passed to the tags view on both the paging and the full-list paths, so it must
     * be set before either runs.
     */
    private val layoutStyle = AMSCategoryValue(0)
    /**
     * Query sent with tag requests; the only key set here is "search", taken from the
     * "searchValue" argument, and the map is given to the view model on both load paths.
     */
    private val queryParams: HashMap<String, String> = HashMap()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            if(AppSession.getInstance()==null){
                AppSession.init()
            }
            if (AppSession.getInstance() == null) {
                StoreInitializer.init()
            }
            // The !! assumes getMasterToken returns a value; a null throws here. All setup below
            // is skipped when the token is empty or "0".
            userId = AppSession.getMasterToken(requireContext())
            if ((userId!!.isNotEmpty()) and (userId != "0")) {
                binding.titleBar.setTitleBarHeading("Tags")
                binding.titleBar.setTitleBarListener(this)
                try {
                    // A "postTitle" argument replaces the default "Tags" heading when present and
                    // non-null.
                    val settingsBundle: Bundle? = arguments
                    try {
                        binding.titleBar.setTitleBarHeading("Tags")
                        if (settingsBundle != null && settingsBundle.containsKey("postTitle")) {
                            val postTitle = settingsBundle.getString("postTitle")
                            if (postTitle != null) {
                                binding.titleBar.setTitleBarHeading(postTitle)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // With "fromBottom" true, the left button is the menu only if HomeActivity
                    // reports the menu enabled, otherwise it is hidden; the cast assumes the host
                    // activity is a HomeActivity.
                    if (settingsBundle != null && settingsBundle.containsKey("fromBottom")) {
                        val isFromBottom = settingsBundle.getBoolean("fromBottom")
                        if (isFromBottom) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else {
                                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                            }
                        }
                    }
                    if (AppSession.getInstance() == null) {
                        AppSession.init()
                    }
                    // Falls back to a new AppSession if init still left no instance, so
                    // getSettings always has an object to call on.
                    val session = AppSession.getInstance() ?: AppSession()
                    val settings = session.getSettings(requireContext())

                    if (settings != null) {
                        if (settings.tagsSettings != null) {
                            // Only a showSearchInHeader of exactly 1 shows the search button; 0,
                            // any other number or null hides it. When tagsSettings itself is null
                            // the right button is left untouched.
                            if (settings.tagsSettings?.showSearchInHeader != null) {
                                val showSearch = settings.tagsSettings?.showSearchInHeader == 1

                                // Toggle search icon based on header setting
                                if (showSearch) {
                                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                                } else {
                                    binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                                }
                            } else {
                                binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                            }
                        }

                        try {
                            // Check if "fromSearch" key exists
                            if (settingsBundle != null && settingsBundle.containsKey("fromSearch")) {
                                settingsBundle.getBoolean("fromSearch")
                            }

                            // Retrieve "searchValue" from the bundle if it exists
                            if (settingsBundle != null && settingsBundle.containsKey("searchValue")) {
                                val searchValue = settingsBundle.getString("searchValue")
                                queryParams.put("search", searchValue.toString())
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Registered before loading so tag taps, refresh, timeout and network events from
                // the view reach this fragment.
                binding.custAllTagsView.setListener(this)
                loadTags(false)
                // A successful result is serialised back to JSON and parsed as a Tags list by
                // getPageResponseList; Error and every other state show the error image.
                viewModel.tagsLiveData.observe(viewLifecycleOwner) { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val jsonString = Gson().toJson(result.data)
                            getPageResponseList(jsonString)
                            binding.custAllTagsView.hideProgress("From Main")
                        }

                        is ApiResult.Error -> {
                            binding.custAllTagsView.showEmptyImage(ThemeColors.errorImage(), true)
                        }
                        else -> {
                            binding.custAllTagsView.showEmptyImage(ThemeColors.errorImage(), true)
                        }
                    }
                }
                // Handled like tagsLiveData, except that the progress indicator is not hidden
                // here; on success getPageResponseList hides it itself.
                viewModel.tagsFallbackLiveData.observe(viewLifecycleOwner) { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val jsonString = Gson().toJson(result.data)
                            getPageResponseList(jsonString)
                        }

                        is ApiResult.Error -> {
                            binding.custAllTagsView.showEmptyImage(ThemeColors.errorImage(),true)
                        }

                        else -> {
                            binding.custAllTagsView.showEmptyImage(ThemeColors.errorImage(),true)
                        }
                    }
                }
            }
    }


    /**
     * Parses a JSON array of Tags and rebuilds tagsById, tagItems and tagItemsById from scratch,
     * each entry becoming a TagItem that holds only name and id. Any exception, including a tag
     * with a null id hitting the !!, is caught and printed; the collections may then be left
     * partly filled and the list on screen is not updated.
     */
    private fun getPageResponseList(pagesValue: String) {
        try {
            val collectionType: Type = object : TypeToken<Collection<Tags?>?>() {}.type
            val tagsDynamicList: List<Tags> =
                Gson().fromJson<List<Tags>>(pagesValue, collectionType)
            // A later tag with the same id overwrites the earlier one in both maps, while tagItems
            // keeps both entries and shows both.
            tagsById = HashMap()
            tagItems = ArrayList()
            tagItemsById = HashMap()

            val totalTags = tagsDynamicList.size
            for (i in 0 until totalTags) {
                val tagObj = tagsDynamicList[i]
                tagsById[tagObj.id!!] = tagObj
                val model = TagItem().apply {
                    name = tagObj.name
                    id = tagObj.id
                }
                tagItems.add(model)
                try {
                    tagItemsById[tagObj.id!!] = model
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Nulls are dropped and the items sorted with OrderedItemComparator before display, so
            // on-screen order need not match response order.
            binding.custAllTagsView.showTagList(tagItems.filterNotNull().sortedWith(OrderedItemComparator<TagItem>()), layoutStyle)
            binding.custAllTagsView.hideProgress("From Main")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps settings into layoutStyle, then loads by uiType. If settings is null the style keeps
     * whatever values it already had. The refresh flag matters only on the paging path, where it
     * reloads the paging data already bound to the view.
     */
    private fun loadTags(refresh: Boolean) {
        AppLog.log("- $refresh")
        viewModel.owner = this@PostTagsComposeFragment
        if (AppSession.getInstance() == null) {
            AppSession.init()
        }
        val session = AppSession.getInstance() ?: AppSession()
        val settings = session.getSettings(requireContext())
        if (settings != null) {
            if (settings.tagsSettings != null) {
                val tagsSettings = settings.tagsSettings
                val layoutValue: String? = tagsSettings?.layout
                // "layout-1" and any unknown or null value give uiType 0 (paging list); "layout-2"
                // gives 1. For example, a layout of "layout-3" still ends up on the paging path.
                if (layoutValue == "layout-1") {
                    layoutStyle.uiType = 0
                } else if (layoutValue == "layout-2") {
                    layoutStyle.uiType = 1
                } else {
                    layoutStyle.uiType = 0
                }

                val bgColorObject = tagsSettings?.backgroundColorObject
                layoutStyle.backgroundColor = bgColorObject?.app_data

                val textColorObject = tagsSettings?.textColorObject
                val textColorModel: AmsColorModel? = textColorObject?.app_data
                // Uses the first colour of the text colour model, or a default ColorItem when the
                // object, its model or its colour list is null.
                layoutStyle.textColor = textColorModel?.colors?.get(0) ?: ColorItem()

                val textBgColorObject = tagsSettings?.textBgColorObject
                layoutStyle.imageOverlayColor = textBgColorObject?.app_data
            }else{

                // Without tags settings uiType becomes 2, which takes the full-list path below,
                // with the text colour taken from AppConfig.defaultColorModel.
                layoutStyle.uiType = 2
                val textColorModel: AmsColorModel = AppConfig.defaultColorModel("#000000", "1")
                layoutStyle.textColor = textColorModel.colors?.get(0) ?: ColorItem()

            }
        }
        // queryMap is set before the flow is collected so that paged requests carry the search
        // parameter.
        if (layoutStyle.uiType == 0) {
            viewModel.queryMap = queryParams
            if (refresh) {
                val pagedAdapter = binding.custAllTagsView.pagingData
                    pagedAdapter?.refresh()
            }
            viewModel.context = requireContext()
            // setContent is called on every load, so each call rebinds the collected paging items
            // and the current layoutStyle to the tags view.
            binding.composeView.setContent {
                val pagingItems = viewModel.pagingFlow.collectAsLazyPagingItems()
                binding.custAllTagsView.bindPagingData(
                    pagingItems, layoutStyle
                )
            }
        } else {
            // The full-list path runs only when the network is available or in demo mode;
            // otherwise the no-internet image is shown and nothing is requested.
            val isNetworkConnected = AppLog.isNetworkAvailable(requireContext())
            if (isNetworkConnected || AmsGlobals.demoMode) {

                if ((AppSession.getInstance() == null)) {
                    AppSession.init()
                }
                if (AppSession.getInstance() == null) {
                    StoreInitializer.init()
                }
                userId = AppSession.getMasterToken(requireContext())
                if ((userId!!.isNotEmpty()) and (userId != "0")) {
                    binding.custAllTagsView.showLoader(true)
                    // Runs in viewModelScope, so the request is tied to the view model rather than
                    // to this fragment's view; the loader is shown just before it starts.
                    viewModel.viewModelScope.launch {
                        getAllTagsSearchCoroutine(viewModel, userId!!, queryParams)
                    }
                }
                viewModel.queryMap = queryParams
            }else{
                binding.custAllTagsView.showEmptyImage(ThemeColors.noInternetImage(),true)
            }
        }
    }

    /**
     * Opens PostListFragment filtered by this tag: its id goes as a one-element "tagId" list, and
     * its name is passed as "postTitle", the same key this fragment reads for its own heading. A
     * tag with a null id throws at the !!.
     */
    override fun onTagClick(positionItem: TagItem) {
        val name = positionItem.id
        val itemList = ArrayList<String>()
        itemList.add(name!!)
        val searchFrag: Fragment = PostListFragment()
        val bundle = Bundle().apply {
            putStringArrayList("tagId", itemList)
            putString("postTitle",positionItem.name)
        }
        searchFrag.setArguments(bundle)
        addFragment(searchFrag)
    }

    override fun onTagLongClick(positionItem: TagItem) {
    }

    /**
     * A returning network connection and pull-to-refresh both reload with refresh true, so an
     * already bound paged list is refreshed; a timeout retry passes false and only rebinds.
     */
    override fun onNetworkAvailable() {
        AppConfig.log("Base Library","--------Tag List Network monitor")
        loadTags(true)
    }
    override fun onRefresh() {
        loadTags(true)
    }
    override fun onTimeoutClicked() {
        AppLog.log("On Time out clicked")
        loadTags(false)
    }
    override fun onListLoaded() {

    }

    override fun onLoadMore() {
    }

    override fun onSearchClosed() {
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    override fun onFilterChanged(filter: ValueListFilter?) {
    }

    override fun onPagesLoaded(pages: GetAllPagesResponseList?) {
    }

}
