package web

import android.content.Context

/** The "Android" script interface of a page's media frames; their pages call none of its methods. */
class WebAppInterface(private val context: Context)
