/*
 * Draws one gallery thumbnail: an 80 dp image that Coil loads asynchronously from the activity's
 * images list, inside a padded, clickable box. A click runs GalleryTabClick for this index, which
 * moves the activity's pager and updates selectedIndex. The border width is read from
 * selectedIndex during composition.
 */
package app.ui.actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

import com.obvomex.custom.R
import com.obvomex.custom.ui.activities.GalleryActivity
import theme.ThemeColors

/** Content of one thumbnail in the gallery row. */
internal class GalleryItemContent(
    private val activity: GalleryActivity
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The same shape clips the box and the image and outlines the border, so their corners
        // line up.
        val shape = RoundedCornerShape(10.dp)
        // Only the thumbnail at selectedIndex gets the 1-wide border, so exactly one looks selected.
        Box(
            Modifier.padding(4.dp).clip(shape).clickable(onClick = GalleryTabClick(activity, index))
                .border(if (activity.selectedIndex == index) 1.dp else 0.dp, ThemeColors.defaultColor, shape)
        ) {
            val model = activity.images[index]
            val placeholderPainter = painterResource(R.drawable.img_placeholder)
            // The placeholder painter is also the error image, so a failed load still shows the
            // placeholder and not an empty slot.
            val painter = rememberAsyncImagePainter(model, placeholder = placeholderPainter, error = placeholderPainter)
            Image(painter, "", Modifier.size(80.dp).clip(shape), contentScale = ContentScale.Crop)
        }
    }
}
