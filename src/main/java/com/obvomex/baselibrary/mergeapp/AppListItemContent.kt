/*
 * Draws one row of a lazy Compose list of AppListItem entries and reports taps back to the owning
 * AMSMergeComposeView. The invoke operator takes the item scope and an index and reads that item
 * from the list it was given. It lays out a Row with an optional leading image, a weighted Column
 * of up to three single-line texts, an optional distance label, and the image at the end when
 * settings put it there. Text styles, image position, distance flags and the unit text all come
 * from the view's state, so changes there show on the next recomposition.
 */
package com.obvomex.baselibrary.mergeapp

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import images.ImageDefaults
import models.AppListItem

internal class AppListItemContent(
	private val items: List<AppListItem>,
	private val view: AMSMergeComposeView
) {

	@Composable
	operator fun invoke(
		scope: LazyItemScope,
		index: Int,
	) {
		// The index comes from the lazy list and must be below items.size, or the lookup throws
		// IndexOutOfBoundsException.
		val item = items[index]
		val modifier = Modifier
			.background(Color.White)
			.padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 20.dp)
			.clickable {
				// The selection is stored on the view before the listener is told, so a listener
				// that reads view.selectedItem sees the tapped item. With no listener set, the tap
				// only records the selection.
				view.selectedItem = item
				view.mergeAppListener?.onItemSelected(view.selectedItem!!)
			}
		Row(modifier, verticalAlignment = Alignment.CenterVertically) {
			// Image before the text unless the settings place it at the end
			item.imageUrl?.let { url ->
				if (view.mergeSettings.imagePosition != 1) {
					Image(
						painter = rememberAsyncImagePainter(
							model = url,
							placeholder = painterResource(ImageDefaults.placeholderImage()),
							error = painterResource(ImageDefaults.placeholderImage())
						),
						contentDescription = "",
						modifier = Modifier
							.padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
							.size(67.dp)
							.clip(RoundedCornerShape(15))
							.align(Alignment.CenterVertically),
						contentScale = ContentScale.Crop
					)
				}
			}
			// weight(1f) gives the text column all width left over after the image and distance
			// label, so long text is cut with an ellipsis instead of pushing those off the row.
			Column(
				modifier = Modifier
					.padding(start = 14.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
					.weight(1f)
					.align(Alignment.CenterVertically)
			) {
				// Each line needs its visibility flag equal to 1 and non-empty text, and any other
				// flag value hides it. An item with all three hidden still gets an empty column
				// with its start padding.
				if (item.titleVisibility == 1 && !item.title.isNullOrEmpty()) {
					Text(
						item.title ?: "",
						modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 9.dp),
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = view.titleStyle
					)
				}
				if (item.subtitleVisibility == 1 && !item.subtitle.isNullOrEmpty()) {
					Text(
						item.subtitle ?: "",
						modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 3.dp),
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = view.bodyStyle
					)
				}
				if (item.descriptionVisibility == 1 && !item.description.isNullOrEmpty()) {
					Text(
						item.description ?: "",
						modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = view.bodyStyle
					)
				}
			}
			val distance = item.distance
			// The label appears only when both settings flags are on and the distance is positive,
			// so zero or negative distances hide it. For example, 2.5 is formatted and followed by
			// view.locale, while 0.4 is multiplied to 400 and followed by "m".
			if (view.mergeSettings.showDistance && view.mergeSettings.distanceEnabled && distance > 0) {
				// Below one unit the distance is shown in metres
				val dist = if (distance >= 1) {
					"${hg.b_2.f(item.distance)} ${view.locale}"
				} else {
					"${hg.b_2.f(item.distance * 1000)} m"
				}
				Text(
					dist,
					modifier = Modifier
						.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
						.align(Alignment.CenterVertically),
					style = view.distanceStyle
				)
			}
			// This branch runs only when imagePosition is exactly 1, the complement of the leading
			// check, so the image is drawn at most once per row. The grey rounded background and
			// wider start padding set it apart from the distance label.
			item.imageUrl?.let { url ->
				if (view.mergeSettings.imagePosition == 1) {
					Image(
						painter = rememberAsyncImagePainter(
							model = url,
							placeholder = painterResource(ImageDefaults.placeholderImage()),
							error = painterResource(ImageDefaults.placeholderImage())
						),
						contentDescription = "",
						modifier = Modifier
							.padding(start = 20.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
							.size(67.dp)
							.background(Color.LightGray, RoundedCornerShape(20.dp))
							.clip(RoundedCornerShape(20.dp))
							.align(Alignment.CenterVertically),
						contentScale = ContentScale.Crop
					)
				}
			}
		}
	}
}
