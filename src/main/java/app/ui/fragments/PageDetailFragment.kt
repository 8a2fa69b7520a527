package app.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.viewbinding.ViewBinding
import app.data.repository.PostFetchSuspend
import app.data.repository.SplashRepository
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.util.AppConstants
import app.viewmodel.AppearanceViewModel
import app.viewmodel.getPagesDetailsCoroutine
import app.viewmodel.getPostDetailsCoroutine
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.bumptech.glide.Glide
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.ui.activities.GalleryActivity
import com.obvomex.custom.ui.activities.HomeActivity
import com.obvomex.custom.ui.adapters.PostPagingSource
import config.AppConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import melretec.PostItem
import pagelist.compose.PageAdapter
import pagelist.compose.PageItem
import pagelist.compose.PageListener
import paging.PagingCallback

/**
 * One page ("pageId") or post ("postId", or "postSlug") in AMSPageDetailView, its blocks drawn as
 * PageAdapter turns them into items, and below them the related posts when the item asks for them.
 * From the bottom bar or side menu ("fromBottom") its title bar opens the side menu.
 */
class PageDetailFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), PageListener, PagingCallback {
    lateinit var pageView: AMSPageDetailView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The view is built in code, not inflated; the binding only holds it.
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
        // A post, by id or by slug, reads postDetailsResult, which load() fills in both cases; a
        // page reads pagesDetailsResult.
        val isPost = arguments?.getString("postId") != null || arguments?.getString("postSlug") != null
        val details = if (isPost) viewModel.postDetailsResult else viewModel.pagesDetailsResult
        // This is observed before load() runs, so the answer is not missed.
        details.observe(viewLifecycleOwner) { result ->
            when {
                result is ApiResult.Success -> {
                    pageView.setViewAdapter(PageAdapter(result.data.content))
                    pageView.onDataReady()
                    if (result.data.showRelatedPost == 1) showRelatedPosts(result.data)
                }
                // Only a request that got no answer shows no internet; every other failure shows
                // the plain error.
                result is ApiResult.Error && result.isNetworkError -> pageView.showNoInternet()
                else -> pageView.showError()
            }
        }
        load()
    }

    /**
     * A post by its id; a post by its slug through PostFetchSuspend, which in demo mode keeps it for
     * reading offline; else a page by its id.
     */
    private fun load() {
        pageView.showLoading()
        // postId wins over postSlug, and postSlug over pageId.
        val postId = arguments?.getString("postId")
        val postSlug = arguments?.getString("postSlug")
        lifecycleScope.launch {
            if (postId != null) getPostDetailsCoroutine(viewModel, postId, AppConstants.appLanguage)
            else if (postSlug != null) {
                // The slug's answer is set on postDetailsResult by hand. An answer without an id
                // becomes a network error (no internet), and a failed call a plain error.
                val post = BaseRepository.safeApiCall { PostFetchSuspend(viewModel.repository, AppConstants.masterToken, postSlug)() }
                // Offline there is a post only where demo mode kept it; an empty one was never kept.
                viewModel.postDetailsResult.value = (post as? ApiResult.Success)?.data?.takeIf { it.id != null }?.let { ApiResult.Success(it) }
                    ?: ApiResult.Error(isNetworkError = post is ApiResult.Success)
            }
            else getPagesDetailsCoroutine(viewModel, arguments?.getString("pageId").orEmpty(), AppConstants.appLanguage)
        }
    }

    /** The posts of the category the item is related to ("relatedTo"), else of its own first category. */
    private fun showRelatedPosts(item: GetAllPagesResponseList) {
        // relatedTo wins when it is not empty. With neither it nor a category, no list shows.
        val category = item.relatedTo?.takeIf { it.isNotEmpty() } ?: item.categories?.firstOrNull()?.id ?: return
        pageView.showListView()
        val query = hashMapOf("filter[category]" to category)
        // This runs on the view's lifecycle, so paging stops with the view. collectLatest drops a
        // page set once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // 20 posts per page, with the fragment as the paging source's callback.
            Pager(PagingConfig(pageSize = 20)) { PostPagingSource(viewModel.repository, query, this@PageDetailFragment) }
                .flow.collectLatest { pageView.updateListView(it) }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    /**
     * A link inside the content opens in SimpleWebViewFragment, while a button's in-app link opens
     * in WebViewFragment.
     */
    override fun onUrlClick(url: String) = addFragment(SimpleWebViewFragment().apply { arguments = bundleOf("url" to url) })

    /**
     * A post from the content opens by its id in a new detail screen.
     */
    override fun onAuthViewPost(post: PostItem) = addFragment(PageDetailFragment().apply { arguments = bundleOf("postId" to post.id) })

    /** A button opens its link in the in-app browser, or in the app that takes it, as the button says. */
    override fun onButtonClick(item: PageItem) {
        // A missing or empty link does nothing.
        val link = item.link?.takeIf { it.isNotEmpty() } ?: return
        if (item.openInApp) addFragment(WebViewFragment().apply { arguments = bundleOf("url" to link) })
        else try {
            // When no app takes the link, only a toast shows.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Application not found in device", Toast.LENGTH_SHORT).show()
        }
    }

    /** A tapped image, or an image of a gallery, opens in the gallery. */
    override fun onAuthMediaItemClick(url: String) = openGallery(listOf(url), 0)

    override fun onGalleryItemClick(position: Int, view: View, images: List<String>) = openGallery(images, position)

    /**
     * The list is copied into an ArrayList because the extra needs one; position is the image
     * shown first.
     */
    private fun openGallery(images: List<String>, position: Int) = startActivity(
        Intent(requireContext(), GalleryActivity::class.java).putStringArrayListExtra("images", ArrayList(images)).putExtra("position", position)
    )

    /** A banner ad goes to the ad service, as the app-open ads do; a custom ad is the site's own image. */
    override fun onParseBanner(id: String, url: String, type: PageItem.Type, container: LinearLayout) {
        // BANNERADS loads the ad id through AppConfig; any other type draws url as an image.
        if (type == PageItem.Type.BANNERADS) AppConfig().loadBannerAd(requireContext(), id, container)
        else container.addView(ImageView(requireContext()).also { Glide.with(this).load(url).into(it) })
    }

    /** The keyboard opens over a code block: the bottom bar makes room for it until the keyboard goes. */
    override fun onWebViewFocus() = (activity as? HomeActivity)?.showBottomBar(false) ?: Unit

    /**
     * This is the resize that follows the keyboard going, so the bottom bar comes back.
     */
    override fun onWebViewResize() = (activity as? HomeActivity)?.showBottomBar(true) ?: Unit
}
