/*
 * Thin pass-throughs to AndroidX. One installs a window-insets listener on a view through
 * ViewCompat. The other sets, through WindowCompat, whether a window's decor fits the system
 * windows.
 */
package viewcompat

import android.view.View
import android.view.Window
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

object ViewInsetsHelper {
    object Impl {
        fun setOnApplyInsetsListener(view: View, listener: OnApplyWindowInsetsListener) =
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
    }
}

object WindowDecorHelper {
    fun setDecorFits(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
