/*
 * Inflates fragment_categories, loads the categories through the view model and turns each answer
 * into TagItems for the category view. The data goes one way. onRefresh resets the view and starts
 * the fetch, the fetch posts to allCategoriesResult, and the observer set in onViewCreated fills
 * the list or shows it empty. The observer is attached before the first refresh runs.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.network.ApiResult
import app.tagcategory.compose.AMSCategoryValue
import app.tagcategory.compose.ItemClickListener
import app.util.AppConstants
import app.viewmodel.AppearanceViewModel
import app.viewmodel.getAllCategoriesCoroutine
import app.ui.base.BaseFragment
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.R
import kotlinx.coroutines.launch
import pagelist.compose.TagItem

/**
 * The categories, fetched from the API into AMSCategoryComposeView under the title "postTitle"; a
 * category opens its posts. From the bottom bar ("fromBottom") its title bar opens the side menu.
 */
class CategoryTransform : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(),
    ItemClickListener, TitleBarListener {
    /**
     * Both views are set in createBinding and used by setupViews and the observer. Reading either
     * before the binding exists throws, because they are lateinit.
     */
    lateinit var titleBar: AMSTitleBar
    lateinit var categoryView: AMSCategoryComposeView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_categories, container, false)
        titleBar = root.findViewById(R.id.title_bar)
        categoryView = root.findViewById(R.id.category_view)
        // The binding only wraps the inflated root, so the two views live in these fields rather
        // than in generated binding properties.
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        // The fragment is the listener for both views: the title bar's left button comes back to
        // onTitleBarLeftClick, and the category view reports to this fragment.
        setUpTitleBar(titleBar, this)
        categoryView.setPageListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.allCategoriesResult.observe(viewLifecycleOwner) { result ->
            val list = (result as? ApiResult.Success)?.data.orEmpty()
                .map { TagItem().apply { id = it.id; name = it.name; imageUrl = it.image } }
            if (list.isEmpty()) categoryView.showEmptyContent() else categoryView.showContent(list)
        }
        onRefresh()
    }

    override fun onRefresh() {
        // A fresh AMSCategoryValue is bound before the fetch starts. The fetch runs in the
        // fragment's lifecycleScope in the app's current language, and its answer arrives through
        // allCategoriesResult, not here.
        categoryView.bindState(AMSCategoryValue())
        lifecycleScope.launch { getAllCategoriesCoroutine(viewModel, AppConstants.appLanguage) }
    }

    override fun onTagClick(item: TagItem) {
        // PostListFragment gets the category's id as "categoryId" and its name as "postTitle".
        addFragment(PostListFragment().apply { arguments = bundleOf("categoryId" to item.id, "postTitle" to item.name) })
    }

    /**
     * Long presses, the right button and search do nothing on this screen.
     */
    override fun onTagLongClick(item: TagItem) = Unit

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = Unit

    override fun onSearchTextChanged(text: String) = Unit

    override fun onSearchClosed() = Unit
}
