/*
 * Fetches every page of the site at once and builds the tree on the device. The observer keeps the
 * pages whose parent matches the "parentId" argument, then recurses by id to fill in each item's
 * children. Each arrow opens a new instance of this fragment for that page, which fetches the full
 * list again and roots the tree at that page.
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
import app.ui.base.BaseFragment
import app.util.AppConstants
import app.viewmodel.AppearanceViewModel
import app.viewmodel.getAllPagesCoroutine
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import kotlinx.coroutines.launch
import pagelist.AMSPageItem
import pagelist.AMSPageListListener
import pagelist.AMSPageUiConfig

/**
 * The site's pages in AMSPageListComposeView under the title "postTitle": the top-level pages, or
 * the sub-pages of "parentId", which a page's arrow opens. From the bottom bar ("fromBottom") its
 * title bar opens the side menu.
 */
class PageListFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), AMSPageListListener {
    lateinit var pageList: AMSPageListComposeView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_page_list, container, false)
        pageList = root.findViewById(R.id.page_list)
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        pageList.setTitleHeading(arguments?.getString("postTitle").orEmpty())
        pageList.setLeftButton(listLeftButton())
        pageList.setPageListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.allPagesResult.observe(viewLifecycleOwner) { result ->
            if (result !is ApiResult.Success) return@observe pageList.showSwipeRefreshIcon()
            // A page with no parent counts as parent "", so without a "parentId" argument the
            // top-level pages come out. For example, page A with no parent and page B with parent
            // A's id give [A, with child B].
            fun pagesUnder(parent: String): List<AMSPageItem> = result.data.filter { it.parent.orEmpty() == parent }
                .map { AMSPageItem(it.id, it.title, pagesUnder(it.id.orEmpty())) }
            pageList.updatePageList(pagesUnder(arguments?.getString("parentId").orEmpty()), AMSPageUiConfig(), true)
        }
        // refresh overrides AMSPageListListener, so the first load and the list's own refresh go
        // through the same code.
        refresh()
    }

    override fun refresh() {
        pageList.showProgress()
        lifecycleScope.launch { getAllPagesCoroutine(viewModel, AppConstants.appLanguage) }
    }

    override fun onPageClick(item: AMSPageItem) {
        // Tapping a row opens that page's content. Tapping its arrow opens its sub-pages, with the
        // page's title as their heading.
        addFragment(PageDetailFragment().apply { arguments = bundleOf("pageId" to item.id) })
    }

    override fun onPageArrowClick(item: AMSPageItem) {
        addFragment(PageListFragment().apply { arguments = bundleOf("parentId" to item.id, "postTitle" to item.title) })
    }

    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) = showTitleBarFragment(buttonType, this)
}
