/*
 * A search screen whose title bar has a back button and a search field and reports its events to
 * this fragment. Each non-blank text typed on the tags route replaces the child fragment in the
 * search_results container with a tag list for that text.
 */
package app.ui.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.ui.base.BaseFragment
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.R

/**
 * A search box in the title bar; from the tags screen ("fromTags") each text shows the tags that
 * match it below, through PostTagsComposeFragment's "searchValue".
 */
class SearchFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), TitleBarListener {
    lateinit var titleBar: AMSTitleBar

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_search, container, false)
        titleBar = root.findViewById(R.id.title_bar)
        return ViewBinding { root }
    }

    /**
     * Built from the API service alone; the two nulls fill the slots where PostListFragment passes
     * the database and the network manager.
     */
    override fun createRepository() = SplashRepository(loader.createService(), null, null)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setCenterType(AMSTitleBar.CenterType.SEARCH)
        titleBar.setTitleBarListener(this)
    }

    override fun onSearchTextChanged(text: String) {
        // Nothing happens when the screen was not opened from the tags screen (no arguments, or
        // fromTags false) or when the text is blank. Clearing the field therefore leaves the last
        // results shown.
        if (arguments?.getBoolean("fromTags") != true || text.isBlank()) return
        // replace keeps at most one results fragment, and there is no back stack entry, so Back
        // does not step through earlier queries.
        childFragmentManager.commit {
            replace(R.id.search_results, PostTagsComposeFragment().apply {
                // The text is trimmed, so " shoes " becomes "shoes" as both the search value and
                // the title.
                arguments = bundleOf("fromSearch" to true, "searchValue" to text.trim(), "postTitle" to text.trim())
            })
        }
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = Unit

    override fun onSearchClosed() = Unit
}
