/*
 * Wires up the apps list screen. AppListAdapter turns paged UserApp records into tappable text
 * rows. The listener classes pass the search field's edits and search key, and the skip, log-out
 * and create buttons, to the held AMSMyAppsView's myAppListener, and do nothing while that is
 * null. LoadStateListener instead watches each finished load itself. AppGridAdapter is the same
 * adapter under another name.
 */
package myapps

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.custom.R
import com.obvomex.custom.network.response.UserApp

/** What the apps list (AMSMyAppsView) tells its screen. */
interface AmsMyAppListener {
    fun onAttached()
    fun onAppSelected(app: UserApp)
    fun onLoadFailed()
    fun onSearch(text: String)
    fun onLogout()
    /**
     * onSkip and onCreateApp have empty defaults, so a screen without those buttons need not
     * override them.
     */
    fun onSkip() {}
    fun onCreateApp() {}
}

/** The account's apps, a row each with the app's name; a tap picks the app. */
class AppListAdapter(private val context: Context, private val onClick: (UserApp) -> Unit) :
    PagingDataAdapter<UserApp, AppListAdapter.Holder>(Diff) {
    /**
     * The row is a bare TextView, which is also the holder's item view.
     */
    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * 16 dp converted to pixels for the padding on every side; at a density of 2.0 that is 32
         * px.
         */
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return Holder(TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            textSize = 16f
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and the row is then left
        // as it was.
        val app = getItem(position) ?: return
        holder.name.text = app.app_name
        // The click listener captures this bound app, so a recycled row calls back with the app it
        // now shows.
        holder.name.setOnClickListener { onClick(app) }
    }

    private object Diff : DiffUtil.ItemCallback<UserApp>() {
        /**
         * Rows are matched by app_id, so an app whose details change keeps its row and is only
         * redrawn.
         */
        override fun areItemsTheSame(oldItem: UserApp, newItem: UserApp) = oldItem.app_id == newItem.app_id
        /**
         * A row is redrawn when UserApp's equals finds a difference.
         */
        override fun areContentsTheSame(oldItem: UserApp, newItem: UserApp) = oldItem == newItem
    }
}

/** The grid shows the same rows, two to a line. */
typealias AppGridAdapter = AppListAdapter

/** The search field's search key searches at once. */
class SearchEditorActionListener(private val view: AMSMyAppsView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other editor actions return false, so the field handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        view.myAppListener?.onSearch(v.text.toString())
        return true
    }
}

/** Each change of the search text searches the apps again. */
class SearchTextWatcher(private val view: AMSMyAppsView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * Runs after every edit, including clearing the field, which searches for the empty string.
     */
    override fun afterTextChanged(s: Editable?) = view.myAppListener?.onSearch(s?.toString().orEmpty()) ?: Unit
}

class SkipClickListener(private val view: AMSMyAppsView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) = view.myAppListener?.onSkip() ?: Unit
}

class LogOutClickListener(private val view: AMSMyAppsView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) = view.myAppListener?.onLogout() ?: Unit
}

class CreateClickListener(private val view: AMSMyAppsView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) = view.myAppListener?.onCreateApp() ?: Unit
}

/** A search that finds no app says so where the list stood. */
class LoadStateListener(private val view: AMSMyAppsView) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        // Only a refresh that has finished without error, leaving the adapter empty, shows the
        // timeout view. Loading or Error states change nothing here.
        if (states.source.refresh is LoadState.NotLoading && view.mainListAdapter.itemCount == 0) {
            view.findViewById<View>(R.id.ll_timeout).visibility = View.VISIBLE
        }
    }
}
