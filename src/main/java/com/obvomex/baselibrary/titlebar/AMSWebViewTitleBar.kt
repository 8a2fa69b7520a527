/*
 * A vertical bar, inflated from ams_web_view_title_bar, that the browser screen drives through
 * setters. It holds the title and host texts, a status-bar spacer, back and forward arrows, a menu
 * button and a left button whose type can change. Every tap goes to the AmsWebViewListener given
 * to setTitleBarListener, and taps are ignored until one is set. init applies the theme's colours,
 * which the colour setters can later override.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.custom.R
import model.AmsColorModel
import models.AmsTitleConfig
import theme.AmsTitleConfigEnum
import theme.ThemeColors
import titlelisteners.AmsWebViewListener

/**
 * The in-app browser's title bar: its left button, the page's title over the site's host, the
 * arrows through the page's history and the menu.
 */
class AMSWebViewTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: AmsWebViewListener? = null
    /**
     * Reported to the listener on a tap of left; it stays BACK until setLeftButton is called.
     */
    private var leftButton: AMSTitleBar.TitleBarButtonType = AMSTitleBar.LeftButton.BACK
    private val status: View
    private val left: ImageView
    private val texts: LinearLayout
    private val heading: TextView
    private val host: TextView
    private val backward: ImageView
    private val forward: ImageView
    private val more: ImageView
    private val border: View

    init {
        orientation = VERTICAL
        // attachToRoot true makes the layout's views children of this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ams_web_view_title_bar, this, true)
        status = findViewById(R.id.web_title_status)
        left = findViewById(R.id.web_title_left)
        texts = findViewById(R.id.web_title_texts)
        heading = findViewById(R.id.web_title_heading)
        host = findViewById(R.id.web_title_host)
        backward = findViewById(R.id.web_title_backward)
        forward = findViewById(R.id.web_title_forward)
        more = findViewById(R.id.web_title_more)
        border = findViewById(R.id.web_title_border)
        setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        setTitleTextColor(ThemeColors.titleTextColor().toArgb())
        // Each lambda reads listener and leftButton at tap time, so values set after init still
        // take effect.
        left.setOnClickListener { listener?.onTitleButtonClicked(leftButton) }
        backward.setOnClickListener { listener?.goBackOrReload() }
        forward.setOnClickListener { listener?.goForwardOrReload() }
        more.setOnClickListener { listener?.showPopupMenu(it) }
    }

    fun setTitleBarListener(listener: AmsWebViewListener) {
        this.listener = listener
    }

    fun setTitleConfig(config: AmsTitleConfig) {
        heading.visibility = if (config.showTitle) VISIBLE else GONE
        host.visibility = if (config.showSubtitle) VISIBLE else GONE
        // Only CENTER centres the texts; every other alignment puts them at the start.
        texts.gravity = if (config.alignment == AmsTitleConfigEnum.Alignment.CENTER) Gravity.CENTER else Gravity.START
    }

    fun setTitleBarHeading(title: String) {
        heading.text = title
    }

    fun setTitleBarSubtitle(subtitle: String) {
        host.text = subtitle
    }

    fun setWebViewVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun setTitleBackgroundColor(model: AmsColorModel) {
        // Only the model's first colour is used; a null or empty list hands null to colorOf.
        setBackgroundColor(ThemeColors.colorOf(model.colors?.firstOrNull()).toArgb())
    }

    fun setTitleBorderColor(color: Int) = border.setBackgroundColor(color)

    fun setTitleIconColor(color: Int) = listOf(left, backward, forward, more).forEach { it.setColorFilter(color) }

    fun setTitleTextColor(color: Int) {
        heading.setTextColor(color)
        host.setTextColor(color)
    }

    fun setLeftButton(button: AMSTitleBar.TitleBarButtonType) {
        leftButton = button
        // NONE hides the button. MENU and CLOSE get their own icons, and any other type, BACK
        // included, shows the back arrow.
        left.visibility = if (button == AMSTitleBar.LeftButton.NONE) GONE else VISIBLE
        left.setImageResource(
            when (button) {
                AMSTitleBar.LeftButton.MENU -> R.drawable.ic_menu
                AMSTitleBar.LeftButton.CLOSE -> R.drawable.ic_close
                else -> R.drawable.ic_back
            }
        )
    }

    fun setStatusHeight(height: Float) {
        // The float height is truncated, so 24.9 becomes 24; reassigning layoutParams makes the
        // spacer lay out again.
        status.layoutParams = status.layoutParams.apply { this.height = height.toInt() }
    }

    /**
     * Only alpha changes, so a faded arrow still takes taps and calls the listener.
     */
    fun setImageBackwardAlpha(alpha: Float) {
        backward.alpha = alpha
    }

    fun setImageForwardAlpha(alpha: Float) {
        forward.alpha = alpha
    }
}
