package com.obvomex.baselibrary.review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import l2.b0_2
import l2.r

import p4.a_2

import rg.d0_2

/**
 * Review list screen; registers its fonts before inflating the layout with title bar, ComposeView
 * and progress bar.
 */
class AMSReviewView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        d0_2.b(
            r.a(com.obvomex.custom.R.font.axiforma_regular, b0_2.v),
            r.a(com.obvomex.custom.R.font.axiforma_bold, b0_2.x)
        )

        // Makes the root apply system window insets as padding so the title bar is not placed
        // under the status bar.
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.obvomex.custom.R.layout.ams_review, this, true)
        val titleBar = findViewById<AMSTitleBar>(com.obvomex.custom.R.id.ams_title_bar)
        val composeView = findViewById<ComposeView>(com.obvomex.custom.R.id.compose_view)
        val progressBar = findViewById<ProgressBar>(com.obvomex.custom.R.id.progress_bar)
    }

    /**
     * The paging data is accepted but nothing is done with it here.
     */
    fun setReviewsPagination(pagingData: a_2<Any>) {

    }

}
