/*
 * Inflates the ams_filter_sub_list layout into this RelativeLayout and then looks up its
 * category_items_recycler2 RecyclerView.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.custom.R
import filter.FilterListener

class AMSFilterSubListView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), FilterListener {

    init {
        // Lets this view take the system window insets as padding, so its content is not drawn
        // under the system bars.
        this.fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the inflated views become children of this layout rather
        // than being returned detached.
        inflater.inflate(R.layout.ams_filter_sub_list, this, true)
        val recyclerView = findViewById<RecyclerView>(R.id.category_items_recycler2)
    }

    fun setFilterListener(listener: FilterListener) {
    }
}
