/*
 * Shows a paged list of posts, filtered by the tag ids or the category in the fragment arguments,
 * in a list view that the fragment inflates itself. getPostResponse (also reached through
 * onRefresh) builds the filter query, cancels any running collection and starts a new Pager whose
 * flow feeds the list view. The paging source gets this fragment as its PagingCallback, so parsed
 * posts are cached in the session through onPostParsed and a first-page error restarts the app at
 * MainActivity. Tapping a post opens PageDetailFragment with its id.
 */
package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.network.AppSession
import app.ui.base.BaseFragment
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.MainActivity
import com.obvomex.custom.R
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.ui.adapters.PostPagingSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import melretec.PostItem
import melretec.PostListListener
import paging.PagingCallback

/**
 * The posts, or those of the tags in "tagId" or the category "categoryId", paged from the API into AMSPostListComposeView under
 * the title "postTitle". From the bottom bar ("fromBottom") its title bar opens the side menu.
 */
class PostListFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(),
    PostListListener, PagingCallback, TitleBarListener {
    lateinit var titleBar: AMSTitleBar
    lateinit var postList: AMSPostListComposeView
    /**
     * The coroutine collecting the current Pager's flow; it is kept so the next request can cancel
     * it, which stops two flows from submitting into the same list.
     */
    private var pagingJob: Job? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_post_list, container, false)
        titleBar = root.findViewById(R.id.title_bar)
        postList = root.findViewById(R.id.post_list)
        // The views are found by id rather than through a generated binding, so this lambda only
        // hands the inflated root back as the binding's root.
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        setUpTitleBar(titleBar, this)
        postList.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postList.updateData(true)
    }

    override fun getPostResponse() {
        val queryMap = HashMap<String, String>()
        // A tag list such as ["3", "7"] becomes "filter[post_tag]" = "3,7"; with neither tagId nor
        // categoryId the map stays empty and no filter is sent.
        arguments?.getStringArrayList("tagId")?.let { queryMap["filter[post_tag]"] = it.joinToString(",") }
        arguments?.getString("categoryId")?.let { queryMap["filter[category]"] = it }
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            // Twenty posts per page; collectLatest lets a newer PagingData replace an older one.
            // The job lives in the fragment's lifecycleScope, so it ends with the fragment.
            Pager(PagingConfig(pageSize = 20)) { PostPagingSource(viewModel.repository, queryMap, this@PostListFragment) }
                .flow.collectLatest { postList.submitPagingData(it) }
        }
    }

    override fun onRefresh() = getPostResponse()

    override fun onPostSelected(item: PostItem) {
        addFragment(PageDetailFragment().apply { arguments = bundleOf("postId" to item.id) })
    }

    override fun onPostParsed(post: GetAllPagesResponseList) {
        // Posts without an id are not cached; a post whose id is already cached replaces the
        // earlier entry.
        post.id?.let { AppSession.SessionHolder.getInstance().postsCache[it] = post }
    }

    /** The server no longer accepts the stored token: the start runs again and gets a new one. */
    override fun onFirstPageError() {
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so MainActivity becomes
        // the only screen.
        startActivity(Intent(requireContext(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = Unit

    override fun onSearchTextChanged(text: String) = Unit

    override fun onSearchClosed() = Unit
}
