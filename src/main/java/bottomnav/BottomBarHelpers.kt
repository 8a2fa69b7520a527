package bottomnav

import android.view.View
import android.widget.TextView

/** A tap on a bottom-bar entry. */
class BottomBarItemClickListener(private val host: BottomBarHost) : View.OnClickListener, View.OnLongClickListener {
    override fun onClick(v: View) = host.handleClick(v)

    override fun onLongClick(v: View): Boolean {
        host.handleLongClick(v)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}

/** Puts the translated label into the entry's text view. */
class LabelTextWatcher(private val textView: TextView) : (String) -> Unit {
    /**
     * Used as the callback of a translation, so the label appears once the text arrives.
     */
    override fun invoke(label: String) {
        textView.text = label
    }
}
