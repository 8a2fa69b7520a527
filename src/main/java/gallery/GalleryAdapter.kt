/*
 * RecyclerView adapter whose cells are each a ComposeView showing one image URL. Coil loads the
 * image asynchronously, crops it to fill the cell width at the given aspect ratio and clips it to
 * the shape. A tap passes the item's position and the cell's view to onClick, but only while
 * isClickable is true.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import coil.compose.rememberAsyncImagePainter

/** A gallery block's images in the given ratio and shape; a tap reports the image's position when [isClickable]. */
class GalleryAdapter(
    private val images: List<String>,
    private val ratio: Float,
    private val shape: Shape,
    private val isClickable: Boolean,
    private val onClick: (Int, View) -> Unit,
) : RecyclerView.Adapter<GalleryAdapter.Holder>() {
    class Holder(val view: ComposeView) : RecyclerView.ViewHolder(view)

    /**
     * Each holder is a bare ComposeView, and its content is set on bind rather than here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ComposeView(parent.context))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // setContent replaces the cell's previous composition, so a recycled cell shows only the
        // image of the newly bound position.
        holder.view.setContent {
            Image(
                painter = rememberAsyncImagePainter(images[position]),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(ratio).clip(shape)
                    .clickable(enabled = isClickable) { onClick(position, holder.view) }
            )
        }
    }
}
