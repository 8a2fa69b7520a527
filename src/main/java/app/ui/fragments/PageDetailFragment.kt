package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.util.AppConstants
import app.viewmodel.AppearanceViewModel
import app.viewmodel.getPagesDetailsCoroutine
import app.viewmodel.getPostDetailsCoroutine
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import melretec.PostItem
import pagelist.compose.PageAdapter
import pagelist.compose.PageItem
import pagelist.compose.PageListener

/**
 * One page ("pageId") or post ("postId") in AMSPageDetailView, its blocks drawn as PageAdapter turns
 * them into items. From the bottom bar or side menu ("fromBottom") its title bar opens the side menu.
 */
class PageDetailFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), PageListener {
    lateinit var pageView: AMSPageDetailView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        pageView = AMSPageDetailView(inflater.context, null)
        return ViewBinding { pageView }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        pageView.setLeftButton(listLeftButton())
        pageView.setPageListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val details = if (arguments?.getString("postId") != null) viewModel.postDetailsResult else viewModel.pagesDetailsResult
        details.observe(viewLifecycleOwner) { result ->
            when {
                result is ApiResult.Success -> {
                    pageView.setViewAdapter(PageAdapter(result.data.content))
                    pageView.onDataReady()
                }
                result is ApiResult.Error && result.isNetworkError -> pageView.showNoInternet()
                else -> pageView.showError()
            }
        }
        load()
    }

    private fun load() {
        pageView.showLoading()
        val postId = arguments?.getString("postId")
        lifecycleScope.launch {
            if (postId != null) getPostDetailsCoroutine(viewModel, postId, AppConstants.appLanguage)
            else getPagesDetailsCoroutine(viewModel, arguments?.getString("pageId").orEmpty(), AppConstants.appLanguage)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    override fun onUrlClick(url: String) = addFragment(SimpleWebViewFragment().apply { arguments = bundleOf("url" to url) })

    override fun onAuthViewPost(post: PostItem) = addFragment(PageDetailFragment().apply { arguments = bundleOf("postId" to post.id) })

    /** PageAdapter makes no button, gallery or ad blocks, and an image opens nothing. */
    override fun onButtonClick(item: PageItem) = Unit

    override fun onAuthMediaItemClick(url: String) = Unit

    override fun onGalleryItemClick(position: Int, view: View, images: List<String>) = Unit

    override fun onParseBanner(id: String, url: String, type: PageItem.Type, container: LinearLayout) = Unit

    override fun onWebViewFocus() = Unit

    override fun onWebViewResize() = Unit
}
