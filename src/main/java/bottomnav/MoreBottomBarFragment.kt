/*
 * Builds its view in code: a ScrollView holding a vertical list with one text row per entry of
 * menuHost.getMoreList(). The menu host must be set before the view is created; otherwise the list
 * is empty.
 */
package bottomnav

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import util.TranslationHelper
import androidx.fragment.app.Fragment

/** The bottom-bar entries past the fifth, as a list; a tap opens the entry's screen. */
class MoreBottomBarFragment : Fragment() {
    private var clickHost: BottomBarHost? = null
    private var menuHost: BottomBarMenuHost? = null

    fun setBottomClickListener(host: BottomBarHost) {
        clickHost = host
    }

    fun setBottomBarMenuHost(host: BottomBarMenuHost) {
        menuHost = host
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // 16 dp converted to pixels; at a density of 2.0 this gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        // position is the entry's index within the "more" list, not within the whole bottom bar,
        // and it is passed to onMenuItemClick unchanged.
        menuHost?.getMoreList().orEmpty().forEachIndexed { position, item ->
            val row = TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                textSize = 16f
                text = item.title
                setOnClickListener { menuHost?.onMenuItemClick(item, position) }
            }
            // The raw title shows first and is replaced when the translation arrives; a null title
            // is translated as an empty string.
            TranslationHelper.translate(item.title.orEmpty()) { row.text = it }
            list.addView(row)
        }
        return ScrollView(context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            // Clickable with an opaque white background, so taps do not reach the views beneath.
            isClickable = true
            addView(list)
        }
    }
}
