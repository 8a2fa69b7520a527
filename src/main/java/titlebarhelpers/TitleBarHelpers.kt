package titlebarhelpers

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import theme.AmsGlobals

/** Re-colours the title bar when the theme changes. */
class ThemeObserver(private val bar: AMSTitleBar) : Observer<AmsGlobals.ThemeMode> {
    /**
     * Runs on every emitted mode; the bar reads the current colours itself.
     */
    override fun onChanged(value: AmsGlobals.ThemeMode) = bar.applyThemeColors()
}

/** Shows the offline icon while offline mode is on and the network is gone. */
class NetworkObserver(private val bar: AMSTitleBar) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // With offlineMode off, the icon stays hidden whatever the network state; a true value
        // hides it too.
        bar.offlineLayout?.visibility = if (!value && AmsGlobals.offlineMode) View.VISIBLE else View.GONE
    }
}

/** Reports the search text, and shows the clear button while there is text. */
class SearchTextWatcher(private val bar: AMSTitleBar) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as "", and the listener hears every edit, including the one
        // that empties the box.
        val text = s?.toString().orEmpty()
        bar.searchClearLayout?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        bar.titleBarListener?.onSearchTextChanged(text)
    }
}

/** The keyboard's search action hides the keyboard. */
class SearchActionListener(private val bar: AMSTitleBar) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false so the editor's default handling still runs; true consumes
        // the search action.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(v.windowToken, 0)
        return true
    }
}

/** Puts the translated hint into the search box. */
class SearchHintListener(private val bar: AMSTitleBar) : (String) -> Unit {
    override fun invoke(hint: String) {
        bar.searchEditText?.hint = hint
    }
}
