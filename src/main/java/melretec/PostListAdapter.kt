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
import androidx.compose.foundation.layout.VerticalAlignElement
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

import c0.e1_2

import com.obvomex.custom.R

import java.util.regex.Pattern

import m0.y5_2

import o4.d2_2

import theme.AppTheme
import theme.Fonts
import theme.ImageStyles
import theme.ThemeConfig

class PostListAdapter(
    context: Context,
    private val compactLayout: Boolean,
    private val onItemClick: (PostItem) -> Unit
) : d2_2<PostItem, RecyclerView.ViewHolder>(ItemDiffCallback) {
    
    /**
     * These colours are read from ThemeConfig once when the adapter is built. onBindViewHolder
     * reads them again, so a change of theme mode shows on the next bind.
     */
    private var titleColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.baseColor else ThemeConfig.lightTitleColor
    private var subtitleColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.baseColor else ThemeConfig.lightSubtitleColor
    private var metaColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkSecondaryColor else ThemeConfig.lightSecondaryColor
    private var imageBackgroundColor = ThemeConfig.imageBackgroundColor
    private var descriptionColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkSecondaryColor else ThemeConfig.lightSecondaryColor
    private var dateColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkDateColor else ThemeConfig.lightDateColor
    private var borderColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkBorderColor else ThemeConfig.lightBorderColor
    private var containerColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkContainerColor else ThemeConfig.baseColor

    
    private var dividerColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkSecondaryColor else  ThemeConfig.lightSecondaryColor
    // Text styles
    private var titleStyle = TextStyle(
        color = titleColor,
        fontSize = 14.sp,
        fontWeight = l2.b0_2.x,
        fontFamily = Fonts.fontFamily
    )
    private var subtitleStyle = TextStyle(
        color = subtitleColor,
        fontSize = 12.sp,
        fontWeight = l2.b0_2.x,
        fontFamily = Fonts.fontFamily
    )
    private var descriptionStyle = TextStyle(
        color = descriptionColor,
        fontSize = 10.sp,
        fontWeight = l2.b0_2.u,
        fontFamily = Fonts.fontFamily
    )
    /**
     * This style sets no colour. Each call site passes metaColor or dateColor instead.
     */
    private var metaStyle = TextStyle(
        fontSize = 9.sp,
        fontWeight = l2.b0_2.u,
        fontFamily = Fonts.fontFamily
    )

    /**
     * Removes every tag and every "&nbsp;" with no replacement, so "<b>Hi</b>&nbsp;there" becomes
     * "Hithere". Other entities are left as they are.
     */
    private fun stripTags(s: String): String {
        val p: java.util.regex.Pattern = java.util.regex.Pattern.compile("<[^>]+>|&nbsp;")
        val m = p.matcher(s)
        return m.replaceAll("")
    }


    class ComposeViewHolder(
        val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView)
    
    @Composable
    fun ItemContent(item: PostItem) {
        
        var isExpanded by remember { mutableStateOf(false) }
        val aspectRatio = ImageStyles.aspectRatio(item.imageAspectRatio)
        val imageShape = ImageStyles.shape(item.imageShape, aspectRatio)

        /**
         * The outer padding leaves a 10dp gap below each card. Background and border are drawn
         * before the clip and the 14dp inner padding. Because clickable comes after that padding,
         * only the inset content area takes taps, and the ripple is clipped to the rounded shape.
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
                  .align(e1.a_2.a_3.e)
          )
          {
              // With weight 1f the text column takes whatever width is left after the 80dp image
              // and its own 14dp end padding.
              Column(
                  modifier = Modifier
                      .padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
                      .weight(1f)
                  ) {
                      // The title starts from item.title, with an empty string when it is null, so
                      // the Text is given a non-null value.
                      var title by remember { mutableStateOf(item.title ?: "") }
                      androidx.activity.s_2.x(item.title ?: "") { title = it }
                      y5_2.b(
                          text = title,
                          style = titleStyle,
                          modifier = Modifier.padding(top = 0.dp, bottom = 6.dp),
                          maxLines = 2,
                          overflow = TextOverflow.Ellipsis
                      )

                      // This block runs when either content or excerpt has text. Content always
                      // wins, and excerpt is used only when content is null or empty.
                      if (!item.excerpt.isNullOrEmpty() || !item.content.isNullOrEmpty()) {
                          val contentlength = if(item.content != null) item.content!! else ""
                          var descriptionHtml = if(contentlength!= null) contentlength else ""
                          if(descriptionHtml.length == 0)
                          {
                              descriptionHtml = if(item.excerpt != null) item.excerpt!! else ""
                          }
                          // Drop shortcodes and inline images before converting the HTML to plain text
                          val descriptionPattern = "\\[(.*)]"
                          // Image tags are removed before conversion, so no image placeholder text
                          // ends up in the plain string.
                          val descriptionPattern1 = "<img[^>]+>"
                          val  p = Pattern.compile(descriptionPattern)
                          val p1 = Pattern.compile(descriptionPattern1)
                          val descriptionText1 = p.matcher(descriptionHtml).replaceAll("")
                          val descriptionText2 = p1.matcher(descriptionText1).replaceAll("")
                          // Compact mode turns the remaining markup and entities into plain text.
                          // The description is then capped at 3 lines below.
                          val descriptionText = Html.fromHtml(descriptionText2, FROM_HTML_MODE_COMPACT).toString()
                          var description by remember { mutableStateOf(descriptionText) }
                          androidx.activity.s_2.x(descriptionText) { description = it }
                          // Markup made only of shortcodes, images or empty tags can leave an
                          // empty string, and then no description row is drawn.
                          if (descriptionText.isNotEmpty()) {
                              y5_2.b(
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
                          // The avatar, the name and the dot are all drawn only when showAuthor is
                          // set. The date below is shown whatever showAuthor is.
                          if(item.showAuthor) {
                              if (item.showAuthorImage) {
                                  val painter = b6.o_2.a(item.authorImage)
                                  val avatarModifier = Modifier
                                      .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                                      .size(16.dp)
                                      .background(imageBackgroundColor, CircleShape)
                                      .clip(CircleShape)
                                  Image(
                                      painter, null,
                                      modifier = e1_2.b(
                                          if (painter.j() is b6.c_2.b_2.b_3) avatarModifier.background(imageBackgroundColor, CircleShape)
                                          else avatarModifier.background(k1.u_2.g)
                                      )
                                  )
                              }
                              // A null or empty author name hides both the name and the dot
                              // separator, even if the avatar was drawn.
                              if (!item.authorName.isNullOrEmpty()) {
                                  y5_2.b(
                                      text = if (item.authorName != null) item.authorName!! else "",
                                      style = metaStyle,
                                      color = metaColor,
                                      modifier = e1_2.b(
                                          Modifier.padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                      )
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
                                              .then(VerticalAlignElement())
                                      )
                                  }
                              }
                          }
                          // When showAuthor is false the row starts directly with the date and has
                          // no separator.
                          if (item.showDate && !item.date.isNullOrEmpty()) {
                              var subtitle by remember { mutableStateOf(item.date ?: "") }
                              androidx.activity.s_2.x(item.date ?: "") { subtitle = it }
                              y5_2.b(
                                  text = subtitle,
                                  style = metaStyle,
                                  color = dateColor,
                                  modifier = e1_2.b(
                                      Modifier.padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                  )
                              )
                          }
                          // The featured mark comes last in the meta row, after the date.
                          if (item.isFeatured) {
                              Image(
                                  painter = painterResource(R.drawable.nc_featured),
                                  contentDescription = "",
                                  modifier = e1_2.b(Modifier.width(10.dp)).height(9.5.dp)
                              )
                          }
                      }
              }
              Box(
                  contentAlignment = e1.a_2.a_3.c
              ) {
                  // The same placeholder resource is passed for both fallback painters, so a
                  // missing image and a failed image look the same.
                  val painter = b6.o_2.b(
                      item.image,
                      painterResource(ThemeConfig.placeholderImage()),
                      painterResource(ThemeConfig.placeholderImage())
                  )

                  // fillImage chooses between the two content scales. The box keeps the shape and
                  // aspect ratio set above whichever is chosen.
                  val contentScale = if (item.fillImage) x1.f_2.a_2.a_5 else x1.f_2.a_2.b
                  // The width is fixed at 80dp, and the height follows from aspectRatio, which is
                  // derived from item.imageAspectRatio.
                  Image(
                      painter = painter,
                      contentDescription = "",
                      modifier =
                          Modifier
                              .width(80.dp)
                              .align(e1.a_2.a_3.c)
                              .clip(imageShape)
                              .aspectRatio(aspectRatio)
                              .align(e1.a_2.a_3.c),
                      contentScale = contentScale,
                  )
              }
          }
        }
    }
    
    /**
     * One check is full equality and the other compares only id. A changed post with the same id
     * is redrawn in place and does not move position.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<PostItem>() {
        override fun a(oldItem: PostItem, newItem: PostItem): Boolean {
            return oldItem == newItem
        }

        override fun b(oldItem: PostItem, newItem: PostItem): Boolean {
            return oldItem.id == newItem.id
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only because onCreateViewHolder returns nothing but ComposeViewHolder.
        // Adding another holder type needs a branch here.
        val composeHolder = holder as ComposeViewHolder
        val item = getItem(position) as PostItem

        // The colours are worked out again before the styles below, because each TextStyle copies
        // the colour current at the moment it is built.
        titleColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.baseColor else ThemeConfig.lightTitleColor
        subtitleColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.baseColor else ThemeConfig.lightSubtitleColor
        metaColor = if (ThemeConfig.mode
                == AppTheme.Mode.DARK
            ) ThemeConfig.darkSecondaryColor else ThemeConfig.lightSecondaryColor
        imageBackgroundColor = ThemeConfig.imageBackgroundColor
        descriptionColor = if (ThemeConfig.mode
                == AppTheme.Mode.DARK
            ) ThemeConfig.darkSecondaryColor else ThemeConfig.lightSecondaryColor
        dateColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkDateColor else ThemeConfig.lightDateColor
        borderColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkBorderColor else ThemeConfig.lightBorderColor
        containerColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkContainerColor else ThemeConfig.baseColor
        dividerColor = if (ThemeConfig.mode == AppTheme.Mode.DARK) ThemeConfig.darkSecondaryColor else  ThemeConfig.lightSecondaryColor

        // Text styles
        titleStyle = TextStyle(
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = l2.b0_2.x,
            fontFamily = Fonts.fontFamily
        )

        subtitleStyle = TextStyle(
            color = subtitleColor,
            fontSize = 12.sp,
            fontWeight = l2.b0_2.x,
            fontFamily = Fonts.fontFamily
        )

        descriptionStyle = TextStyle(
            color = descriptionColor,
            fontSize = 10.sp,
            fontWeight = l2.b0_2.u,
            fontFamily = Fonts.fontFamily
        )

        metaStyle = TextStyle(
            fontSize = 9.sp,
            fontWeight = l2.b0_2.u,
            fontFamily = Fonts.fontFamily
        )
        // Each bind replaces the holder's whole composition with the new item. State kept by
        // remember therefore starts again from the new item's values.
        composeHolder.composeView.setContent {
            ItemContent(item)
        }
    }
    
    /**
     * A fresh ComposeView is created for every holder. Its content is set only later, in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        val context = parent.context
        return ComposeViewHolder(ComposeView(context))
    }
}
