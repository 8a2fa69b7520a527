/*
 * Shows a list of image URLs in a RecyclerView: each row inflates a layout holding a ComposeView,
 * and onBindViewHolder sets into it a Compose Image that Coil loads from the row's string. The
 * constructor options set the padding, background shape and fit-or-crop scaling for every row. A
 * tap reports the row's position and its ComposeView to onItemClick. While an image loads, the row
 * uses the theme's placeholder modifier, and a failed load shows the theme's error drawable.
 */
package app.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.obvomex.custom.R
import config.AppConfig
import theme.AmsTitleConfigEnum
import theme.ThemeColors

class DetailAdapter(
    private val items: List<String>,
    private val padding: Float,
    private val shape: Shape,
    private val centered: Boolean,
    private val onItemClick: (Int, View) -> Unit
) : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {
    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout must contain a ComposeView with this id, because the non-null type
         * rejects a missing view.
         */
        val composeView: ComposeView = itemView.findViewById(R.id.cv_main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_detail_layout, parent, false)
        return DetailViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        val model = items[position]
        AppConfig.log("Base Library","Position ---- $position")
        // Each bind replaces the holder's composition, so a recycled row shows only the new URL.
        holder.composeView.setContent {
            Box {
                val painter = rememberAsyncImagePainter(
                    model = model,
                    error = painterResource(ThemeColors.errorImage())
                )

                // Fit shows the whole image inside the bounds, while Crop fills the bounds and
                // trims the overflow.
                val contentScale = if (centered) ContentScale.Fit else ContentScale.Crop

                // Padding comes before clickable, so the tap area and the background both sit
                // inside the padding.
                val clickModifier = Modifier
                    .padding(padding.dp)
                    .clickable { onItemClick(position, holder.composeView) }

                // In this painter state the background result is not applied; only the placeholder modifier is used
                val imageModifier = if (painter.state is AsyncImagePainter.State.Loading) {
                    clickModifier.background(ThemeColors.imageBackgroundColor, shape)
                    AmsTitleConfigEnum.placeholderModifier(clickModifier)
                } else {
                    clickModifier.background(Color.Transparent, shape)
                }

                // The painter's state is read during composition, so the modifier switches from
                // the placeholder to the plain background once loading ends.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = imageModifier,
                    contentScale = contentScale
                )
            }
        }
    }
}
