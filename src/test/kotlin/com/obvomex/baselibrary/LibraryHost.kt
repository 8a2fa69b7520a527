/*
 * Runs library views inside a real AppCompat activity under Robolectric: show starts the activity,
 * lets the caller build a view on it, and makes that view the whole content.
 */
package com.obvomex.baselibrary

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.custom.R
import org.robolectric.Robolectric

/** Another app's activity that shows one library view, as the README's example does. */
class LibraryHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompat needs an AppCompat theme before super.onCreate builds its decor, so the theme
        // is set first.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * setup() runs create, start and resume, so the view is built on a resumed activity and
         * then attached to its window.
         */
        fun <V : View> show(create: (LibraryHost) -> V): V {
            val host = Robolectric.buildActivity(LibraryHost::class.java).setup().get()
            return create(host).also { host.setContentView(it) }
        }
    }
}
