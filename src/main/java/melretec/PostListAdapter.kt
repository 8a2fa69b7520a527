/*
 * Shows a paged list of posts in a RecyclerView and draws each row with Jetpack Compose inside a
 * ComposeView. Paging supplies the PostItem values, and ItemDiffCallback matches them by id.
 * onCreateViewHolder makes one ComposeView per row. onBindViewHolder refreshes the theme colours
 * and text styles kept in fields, then sets ItemContent as that view's content; ItemContent reads
 * those fields while it composes, so the refresh has to come before setContent. Each row shows a
 * title, a plain-text description, an author and date line with an optional featured badge, and an
 * 80dp image on the right, and a tap passes the item to onItemClick.
 */
package melretec

import android.content.Context
import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import android.view.ViewGroup
import androidx.compose.ui.text.font.FontWeight

import com.obvomex.custom.R

import java.util.regex.Pattern



import theme.AMSFonts as Fonts
import theme.AmsGlobals
import theme.ImageStyles
import theme.ThemeColors

/**
 * The context is kept only as a LifecycleOwner for clear(), and onItemClick receives the PostItem
 * of the tapped row.
 */
class PostListAdapter(
    context: Context,
    private val compactLayout: Boolean,
    private val onItemClick: (PostItem) -> Unit
) : PagingDataAdapter<PostItem, RecyclerView.ViewHolder>(ItemDiffCallback) {
    /**
     * This is null when the context is not a LifecycleOwner, and then clear() does nothing.
     */
    private val lifecycleOwner = context as? LifecycleOwner

    /** Empties the list, as AMSPostListView does before other posts come. */
    fun clear() {
        // The Lifecycle overload of submitData is not a suspend function, so this plain method can
        // call it. PagingData.empty() has zero rows, so every old row goes away.
        lifecycleOwner?.let { submitData(it.lifecycle, PagingData.empty()) }
    }
    
    /**
     * These colours are read from ThemeColors once when the adapter is built. onBindViewHolder
     * reads them again, so a change of theme mode shows on the next bind.
     */
    private var titleColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.baseColor else ThemeColors.lightTitleColor
    private var subtitleColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.baseColor else ThemeColors.lightSubtitleColor
    private var metaColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryColor else ThemeColors.lightSecondaryColor
    private var imageBackgroundColor = ThemeColors.imageBackgroundColor
    private var descriptionColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryColor else ThemeColors.lightSecondaryColor
    private var dateColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkDateColor else ThemeColors.lightDateColor
    private var borderColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkBorderColor else ThemeColors.lightBorderColor
    private var containerColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkContainerColor else ThemeColors.baseColor

    
    private var dividerColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryColor else  ThemeColors.lightSecondaryColor
    // Text styles
    private var titleStyle = TextStyle(
        color = titleColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Fonts.fontFamily
    )
    private var subtitleStyle = TextStyle(
        color = subtitleColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Fonts.fontFamily
    )
    private var descriptionStyle = TextStyle(
        color = descriptionColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Fonts.fontFamily
    )
    /**
     * metaStyle has no colour of its own; each Text that uses it passes one, metaColor for the
     * author name and dateColor for the date.
     */
    private var metaStyle = TextStyle(
        fontSize = 9.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Fonts.fontFamily
    )

    /**
     * Removes every tag and every "&nbsp;" with no replacement, so "<b>Hi</b>&nbsp;there" becomes
     * "Hithere". Other entities are left as they are.
     */
    private fun stripTags(s: String): String {
        // The pattern is compiled again on every call. "<[^>]+>" runs from a "<" to the first ">",
        // so text such as "a < b" with no closing ">" is left as it is.
        val p = Pattern.compile("<[^>]+>|&nbsp;")
        val m = p.matcher(s)
        return m.replaceAll("")
    }


    /**
     * Holds the single ComposeView that makes up the whole row; onBindViewHolder replaces its
     * content instead of looking up child views.
     */
    class ComposeViewHolder(
        val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView)
    
    /**
     * Builds one row from the item and from the colour and style fields set by the latest
     * onBindViewHolder.
     */
    @Composable
    fun ItemContent(item: PostItem) {
        
        var isExpanded by remember { mutableStateOf(false) }
        /**
         * The same ratio feeds both the clip shape and the image's aspectRatio modifier, so the
         * shape is built for the proportions the image is drawn at.
         */
        val aspectRatio = ImageStyles.aspectRatio(item.imageRatio)
        val imageShape = ImageStyles.shape(item.imageShape, aspectRatio)

        /**
         * Modifier order sets the look. The 10dp bottom padding comes before the background, so it
         * leaves a gap between cards outside the rounded box. Background, 1dp border and clip
         * share one 10dp corner shape. The 14dp padding then insets the content, and clickable,
         * placed after it, covers only that inset area.
         */
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                .background(containerColor, RoundedCornerShape(10.dp))
                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .padding(14.dp)
                .clickable {
                    onItemClick(item)
                }
        ) {
          Row(
              modifier = Modifier
                  .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                  .background(containerColor, RoundedCornerShape(10.dp))
                  .align(Alignment.Center)
          )
          {
              // weight(1f) gives the column all the width the 80dp image leaves, and the 14dp end
              // padding keeps the text away from the image.
              Column(
                  modifier = Modifier
                      .padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
                      .weight(1f)
                  ) {
                      // The state starts as the untranslated title, or "" when it is null, so text
                      // shows at once. The callback given to translate writes its string into that
                      // state, which recomposes the Text. The call sits in the composable body, so
                      // it runs again on every recomposition.
                      var title by remember { mutableStateOf(item.title ?: "") }
                      util.TranslationHelper.translate(item.title ?: "") { title = it }
                      Text(
                          text = title,
                          style = titleStyle,
                          modifier = Modifier.padding(top = 0.dp, bottom = 6.dp),
                          maxLines = 2,
                          overflow = TextOverflow.Ellipsis
                      )

                      // The block runs when either field has text. Content is preferred, and the
                      // excerpt is used only when content is null or empty.
                      if (!item.excerpt.isNullOrEmpty() || !item.content.isNullOrEmpty()) {
                          // Null content becomes "", and an empty result falls back to the excerpt
                          // below. So content "" with excerpt "<p>Hi</p>" describes the row from
                          // the excerpt.
                          val contentlength = if(item.content != null) item.content!! else ""
                          var descriptionHtml = if(contentlength!= null) contentlength else ""
                          if(descriptionHtml.length == 0)
                          {
                              descriptionHtml = if(item.excerpt != null) item.excerpt!! else ""
                          }
                          // Drop shortcodes and inline images before converting the HTML to plain text
                          val shortcodePattern = "\\[(.*?)]"
                          val imageTagPattern = "<img[^>]+>"
                          val shortcodeRegex = Pattern.compile(shortcodePattern)
                          val imageTagRegex = Pattern.compile(imageTagPattern)
                          // The lazy pattern removes each run from "[" to the nearest "]" on one
                          // line, so "Intro [caption id=1]Pic[/caption] end" becomes "Intro Pic
                          // end"; text between a pair of shortcodes stays.
                          val withoutShortcodes = shortcodeRegex.matcher(descriptionHtml).replaceAll("")
                          // Img tags are removed before fromHtml, so no object replacement
                          // characters for images reach the plain text.
                          val withoutImages = imageTagRegex.matcher(withoutShortcodes).replaceAll("")
                          val descriptionText = Html.fromHtml(withoutImages, FROM_HTML_MODE_COMPACT).toString()
                          // Seeded with the untranslated text and updated by the translate
                          // callback, the same way as the title.
                          var description by remember { mutableStateOf(descriptionText) }
                          util.TranslationHelper.translate(descriptionText) { description = it }
                          // The test uses the untranslated text, so markup that reduces to
                          // nothing, such as only shortcodes and images, shows no description even
                          // though the field was non-empty.
                          if (descriptionText.isNotEmpty()) {
                              Text(
                                  text = description,
                                  style = descriptionStyle,
                                  modifier = Modifier.padding(top = 0.dp, bottom = 10.dp),
                                  maxLines = 3,
                                  overflow = TextOverflow.Ellipsis
                              )
                          }
                      }
                      Row(
                          modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                      ) {
                          // Avatar and name appear only when showAuthor is set; the date further
                          // down does not depend on it.
                          if(item.showAuthor) {
                              if (item.showAuthorImage) {
                                  // The Coil painter loads authorImage, and its state is read
                                  // below to choose the avatar's background.
                                  val painter = rememberAsyncImagePainter(item.authorImage)
                                  val avatarModifier = Modifier
                                      .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                                      .size(16.dp)
                                      .background(imageBackgroundColor, CircleShape)
                                      .clip(CircleShape)
                                  Image(
                                      painter, null,
                                      modifier = (
                                          if (painter.state is AsyncImagePainter.State.Loading) avatarModifier.background(imageBackgroundColor, CircleShape)
                                          else avatarModifier.background(Color.Transparent)
                                      ).align(Alignment.CenterVertically)
                                  )
                              }
                              if (!item.authorName.isNullOrEmpty()) {
                                  Text(
                                      text = if (item.authorName != null) item.authorName!! else "",
                                      style = metaStyle,
                                      color = metaColor,
                                      modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                          .align(Alignment.CenterVertically)
                                  )
                                  // Dot separator before the date
                                  if (item.showDate && !item.date.isNullOrEmpty()) {
                                      Box(
                                          modifier = Modifier
                                              .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                              .size(3.dp)
                                              .background(
                                                  imageBackgroundColor,
                                                  shape = CircleShape
                                              )
                                              .align(Alignment.CenterVertically)
                                      )
                                  }
                              }
                          }
                          // The date shows on its own condition even when the author part is
                          // hidden, and it is translated the same way as the title.
                          if (item.showDate && !item.date.isNullOrEmpty()) {
                              var subtitle by remember { mutableStateOf(item.date ?: "") }
                              util.TranslationHelper.translate(item.date ?: "") { subtitle = it }
                              Text(
                                  text = subtitle,
                                  style = metaStyle,
                                  color = dateColor,
                                  modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                      .align(Alignment.CenterVertically)
                              )
                          }
                          // Only a featured value of exactly 1 adds the badge; any other value
                          // shows none.
                          if (item.featured == 1) {
                              Image(
                                  painter = painterResource(R.drawable.nc_featured),
                                  contentDescription = "",
                                  modifier = Modifier.width(10.dp).align(Alignment.CenterVertically).height(9.5.dp)
                              )
                          }
                      }
              }
              Box(
                  contentAlignment = Alignment.TopEnd
              ) {
                  // The same placeholder drawable from ThemeColors serves as both the loading and
                  // the error painter, so a failed load looks the same as one still in progress.
                  val painter = rememberAsyncImagePainter(
                      item.imageUrl,
                      painterResource(ThemeColors.placeholderImage()),
                      painterResource(ThemeColors.placeholderImage())
                  )

                  // centerCropImages chooses between the two content scales. The box keeps the shape
                  // and aspect ratio set above whichever is chosen.
                  val contentScale = if (item.centerCropImages) ContentScale.Crop else ContentScale.Fit
                  // The width is fixed at 80dp, and the height follows from aspectRatio, which is
                  // derived from item.imageRatio.
                  Image(
                      painter = painter,
                      contentDescription = "",
                      modifier =
                          Modifier
                              .width(80.dp)
                              .align(Alignment.TopEnd)
                              .clip(imageShape)
                              .aspectRatio(aspectRatio)
                              .align(Alignment.TopEnd),
                      contentScale = contentScale,
                  )
              }
          }
        }
    }
    
    /**
     * Two rows count as the same post when their ids match. Contents are compared with PostItem's
     * equals, so a changed field rebinds the row in place instead of moving it.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<PostItem>() {
        override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
            return oldItem.id == newItem.id
        }
    }
    
    /**
     * The cast depends on onCreateViewHolder, which only ever returns a ComposeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val composeHolder = holder as ComposeViewHolder
        val item = getItem(position) as PostItem

        // These fields are shared by all rows and each bind overwrites them, so a row that
        // recomposes later reads whatever the most recent bind set.
        titleColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.baseColor else ThemeColors.lightTitleColor
        subtitleColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.baseColor else ThemeColors.lightSubtitleColor
        metaColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK
            ) ThemeColors.darkSecondaryColor else ThemeColors.lightSecondaryColor
        imageBackgroundColor = ThemeColors.imageBackgroundColor
        descriptionColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK
            ) ThemeColors.darkSecondaryColor else ThemeColors.lightSecondaryColor
        dateColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkDateColor else ThemeColors.lightDateColor
        borderColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkBorderColor else ThemeColors.lightBorderColor
        containerColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkContainerColor else ThemeColors.baseColor
        dividerColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryColor else  ThemeColors.lightSecondaryColor

        // Text styles
        titleStyle = TextStyle(
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Fonts.fontFamily
        )

        subtitleStyle = TextStyle(
            color = subtitleColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Fonts.fontFamily
        )

        descriptionStyle = TextStyle(
            color = descriptionColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = Fonts.fontFamily
        )

        // Rebuilt without a colour, like the field itself; the Text calls supply the colour.
        metaStyle = TextStyle(
            fontSize = 9.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = Fonts.fontFamily
        )
        // setContent replaces the view's content on each bind, and the lambda captures this bind's
        // item.
        composeHolder.composeView.setContent {
            ItemContent(item)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return ComposeViewHolder(ComposeView(context).apply {
            // The width fills the RecyclerView and the height wraps the composed row, so each row
            // is as tall as its card plus the 10dp gap.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }
}
