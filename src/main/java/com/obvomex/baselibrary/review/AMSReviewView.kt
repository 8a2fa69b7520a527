/*
 * A RelativeLayout for reviews that inflates its review layout into itself when constructed. It
 * then resolves a title bar, a ComposeView and a ProgressBar by id. It also offers an entry point
 * that takes LazyPagingItems from Compose paging.
 */
package com.obvomex.baselibrary.review

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.paging.compose.LazyPagingItems


class AMSReviewView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        FontFamily(
            Font(com.obvomex.custom.R.font.axiforma_regular, FontWeight.Medium),
            Font(com.obvomex.custom.R.font.axiforma_bold, FontWeight.Bold)
        )

        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.obvomex.custom.R.layout.ams_review, this, true)
        // findViewById searches only this view's own hierarchy, so these lookups must come after
        // the inflate call above; before it they would find nothing.
        val titleBar = findViewById<AMSTitleBar>(com.obvomex.custom.R.id.ams_title_bar)
        val composeView = findViewById<ComposeView>(com.obvomex.custom.R.id.compose_view)
        val progressBar = findViewById<ProgressBar>(com.obvomex.custom.R.id.progress_bar)
    }

    fun setReviewsPagination(pagingData: LazyPagingItems<Any>) {

    }

}
