/*
 * A RelativeLayout that inflates the new-review layout into itself when constructed, then resolves
 * its AMSTitleBar and ComposeView children by id. The lookups find those views only because
 * inflation has already attached them to this layout.
 */
package com.obvomex.baselibrary.review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView

import com.obvomex.baselibrary.titlebar.AMSTitleBar

class AMSNewReviewView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.obvomex.custom.R.layout.ams_new_review, this, true)
        val titleBar = findViewById<AMSTitleBar>(com.obvomex.custom.R.id.ams_title_bar)
        val composeView = findViewById<ComposeView>(com.obvomex.custom.R.id.compose_view)
    }

}
