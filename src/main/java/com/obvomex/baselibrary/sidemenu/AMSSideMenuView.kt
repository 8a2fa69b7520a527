/*
 * Builds a side-menu panel by inflating a fixed layout into this RelativeLayout and keeping
 * references to its child views. It then tints them with the global text colour, applies the
 * global gradient background and sizes the status-bar spacer. The email, call and share rows and
 * their container start hidden, and each show*Item call reveals its own row. setMenuItems keeps
 * only the active entries, builds a fresh adapter with this view as its callback, and item clicks
 * are forwarded to sideMenuListener. setListTextColor must run before setMenuItems, because the
 * colour is read only when the adapter is built.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R
import com.bumptech.glide.Glide
import melretec.CallClickListener
import melretec.EmailClickListener
import melretec.ProfileClickListener
import melretec.ShareClickListener
import listeners.CloseClickListener
import listeners.SettingsClickListener
import app.menu.MenuItemActionListener
import app.menu.MenuItemClickListener
import app.menu.SideMenuAdapter
import app.menu.SideMenuCallbacks
import app.menu.SideMenuListener
import app.menu.SideMenuUi
import model.AmsColorModel
import model.ColorItem
import model.MenuItemModel
import pagelist.compose.AppMenuClickListener
import theme.AmsGlobals

/**
 * Acts both as the menu's UI and as the callback target for its adapter and click listeners, which
 * receive this view.
 */
class AMSSideMenuView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    SideMenuUi,
    SideMenuCallbacks {


    private val mContext: Context
    private lateinit var composeView: AmsComposeView
    private lateinit var tvVersion: TextView
    private lateinit var tvVersionText: TextView
    private lateinit var tvAppName: TextView
    private lateinit var imgProfile: ImageView
    private lateinit var imgClose: ImageView
    private lateinit var imgSetting: ImageView
    private lateinit var imgAppMenu: ImageView
    private lateinit var menuItemsRecycler: RecyclerView
    private lateinit var menuItemsMain: ConstraintLayout
    private lateinit var imgCloseLayout: LinearLayout
    private lateinit var imgCloseRel: RelativeLayout
    /**
     * Public and also set through setAMSSideMenuListener; while it is null, item selections are
     * silently dropped.
     */
    var sideMenuListener: SideMenuListener? = null
    private lateinit var txtEmail: TextView
    private lateinit var txtShare: TextView
    private lateinit var txtCall: TextView
    private lateinit var imgEmail: ImageView
    private lateinit var imgCall: ImageView
    private lateinit var imgShare: ImageView
    private lateinit var emailLayout: LinearLayout
    private lateinit var callLayout: LinearLayout
    private lateinit var shareLayout: LinearLayout
    private var statusView: View? = null

    /**
     * Read once when the view is constructed, so later changes to the global text colour do not
     * reach views already tinted here.
     */
    private val textColor = AmsGlobals.getTextColor()
    /**
     * Only adapters built after this is set pick it up; an adapter that already exists keeps the
     * value it was given.
     */
    private var listTextColor: ColorItem? = null

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * The layout must be inflated into this view before any findViewById call, or the lateinit
     * fields would receive null views.
     */
    init {
        fitsSystemWindows = true
        this.mContext = context
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        layoutInflater.inflate(R.layout.ams_side_menu, this, true)
        tvVersion = findViewById(R.id.tv_version_name)
        tvVersionText = findViewById(R.id.tv_version_text)
        tvAppName = findViewById(R.id.tv_app_name)
        imgClose = findViewById(R.id.img_close_drawer)
        imgSetting = findViewById(R.id.img_settings)
        imgAppMenu = findViewById(R.id.img_apps_menu)
        imgProfile = findViewById(R.id.img_profile)
        menuItemsRecycler = findViewById(R.id.menu_items_recycler)
        menuItemsMain = findViewById(R.id.menu_items_main)
        composeView = findViewById(R.id.composeViewSide)
        imgCloseLayout = findViewById(R.id.img_close)
        imgCloseRel = findViewById(R.id.img_close_rel)
        txtEmail = findViewById(R.id.txt_email)
        txtShare = findViewById(R.id.txt_share)
        txtCall = findViewById(R.id.txt_call)
        imgEmail = findViewById(R.id.img_email)
        imgCall = findViewById(R.id.img_call)
        imgShare = findViewById(R.id.img_share)
        emailLayout = findViewById(R.id.email_layout)
        callLayout = findViewById(R.id.call_layout)
        shareLayout = findViewById(R.id.share_layout)
        statusView = findViewById(R.id.ams_status)
        // The container and every contact row start GONE and are revealed only by the show*Item
        // methods. The icons are INVISIBLE rather than GONE, so a row shown without an image URL
        // still reserves the icon's space.
        menuItemsMain.visibility = View.GONE
        emailLayout.visibility = View.GONE
        callLayout.visibility = View.GONE
        shareLayout.visibility = View.GONE
        txtEmail.visibility = View.GONE
        txtShare.visibility = View.GONE
        txtCall.visibility = View.GONE
        imgEmail.visibility = View.INVISIBLE
        imgShare.visibility = View.INVISIBLE
        imgCall.visibility = View.INVISIBLE
        imgClose.setOnClickListener(CloseClickListener(this, 1))
        imgSetting.setOnClickListener(SettingsClickListener(this, 1))
        imgProfile.setOnClickListener(ProfileClickListener(this, 2))
        imgAppMenu.setOnClickListener(AppMenuClickListener(this, 2))
        tvAppName.setTextColor(textColor)
        txtEmail.setTextColor(textColor)
        txtShare.setTextColor(textColor)
        txtCall.setTextColor(textColor)
        imgClose.setColorFilter(textColor)
        imgCloseLayout.alpha = 0.4f
        imgClose.alpha = 1.0f

        imgSetting.setColorFilter(textColor)
        imgAppMenu.setColorFilter(textColor)
        imgProfile.setColorFilter(textColor)
        tvVersion.setTextColor(textColor)
        tvVersionText.setTextColor(textColor)
        // When no global colour model exists, the background defined in the layout is left as it
        // is.
        val sideMenuColorModel = AmsGlobals.getSideMenuColorModel()
        if (sideMenuColorModel != null) {
            setSideMenuBackgroundColor(sideMenuColorModel)
        }

        // The height is truncated by toInt, so a status bar height of 24.7 yields a 24 px spacer;
        // a height that truncates to 0 leaves the spacer as the layout defines it.
        if (AmsGlobals.statusBarHeight.toInt() != ZERO_VALUE) {
            statusView!!.minimumHeight = AmsGlobals.statusBarHeight.toInt()
            statusView!!.layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AmsGlobals.statusBarHeight.toInt()
                )
        }
    }

    /**
     * Menu item drawer listener
     */
    override fun onMenuItemDismissed(item: MenuItemModel) {
    }


    /**
     * Menu item selected listener
     */
    override fun onMenuItemClick(item: MenuItemModel) {
        // Forwards the tapped item to the registered listener, if any.
        sideMenuListener?.onMenuItemSelected(item)
    }

    /**
     * Keeps only entries whose status is exactly 1, so statuses [1, 0, 1] produce a two-item menu;
     * the caller's list is not changed. Each call builds a new adapter that replaces the previous
     * one.
     */
    fun setMenuItems(list: ArrayList<MenuItemModel>) {
        val menuItems = arrayListOf<MenuItemModel>()
        for (i in 0 until list.size) {
            if (list[i].status == 1)
                menuItems.add(list[i])
        }
        val clickListener = MenuItemClickListener(this)
        val actionListener = MenuItemActionListener(this)
        val mAdapter = SideMenuAdapter(
            menuItems, mContext,
            true,
            true,
            true,
            null,
            null,
            clickListener,
            actionListener
        )
        // The colour theme is taken from listTextColor at this moment, which is why
        // setListTextColor has to be called first.
        mAdapter.colorTheme = listTextColor
        mAdapter.expandListener = this
        menuItemsRecycler.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        menuItemsRecycler.isNestedScrollingEnabled = true
        menuItemsRecycler.adapter = mAdapter
    }

    /**
     * Only reveals the button; nothing in this class hides it again, so its starting visibility
     * comes from the layout.
     */
    fun showAppMenu() {
        imgAppMenu.visibility = View.VISIBLE
    }


    /**
     * Shows the call row and its shared container. The icon is loaded and made visible only for a
     * non-empty URL, and it is tinted with the text colour in dark theme or when tintIcon is set.
     * Each call attaches a new click listener, replacing the old one.
     */
    fun showCallItem(text: String, imageUrl: String, tintIcon: Boolean) {
        txtCall.text = text
        txtCall.visibility = View.VISIBLE
        callLayout.visibility = View.VISIBLE
        menuItemsMain.visibility = View.VISIBLE

        if (imageUrl.isNotEmpty()) {
            imgCall.visibility = View.VISIBLE
            loadImage(imgCall, imageUrl)
            if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK || tintIcon) {
                imgCall.setColorFilter(textColor)
            }
        }
        callLayout.setOnClickListener(CallClickListener(this, 2))
    }

    /**
     * Hides the whole close area, so the close button can no longer be tapped.
     */
    fun hideCloseButton() {
        imgCloseRel.visibility = View.GONE
    }


    /**
     * Works the same way as showCallItem, but for the email row and its listener.
     */
    fun showEmailItem(text: String, imageUrl: String, tintIcon: Boolean) {
        txtEmail.text = text
        txtEmail.visibility = View.VISIBLE
        menuItemsMain.visibility = View.VISIBLE
        emailLayout.visibility = View.VISIBLE

        if (imageUrl.isNotEmpty()) {
            imgEmail.visibility = View.VISIBLE
            loadImage(imgEmail, imageUrl)
            if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK || tintIcon) {
                imgEmail.setColorFilter(textColor)
            }
        }
        emailLayout.setOnClickListener(EmailClickListener(this, 1))
    }

    /**
     * Works the same way as showCallItem, but for the share row and its listener.
     */
    fun showShareItem(text: String, imageUrl: String, tintIcon: Boolean) {
        txtShare.text = text
        txtShare.visibility = View.VISIBLE
        shareLayout.visibility = View.VISIBLE
        menuItemsMain.visibility = View.VISIBLE

        if (imageUrl.isNotEmpty()) {
            imgShare.visibility = View.VISIBLE
            loadImage(imgShare, imageUrl)
            if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK || tintIcon) {
                imgShare.setColorFilter(textColor)
            }
        }
        shareLayout.setOnClickListener(ShareClickListener(this, 1))
    }

    /**
     * Glide loads the URL asynchronously, tied to this view's context, and sets the drawable on
     * the target once it is ready.
     */
    fun loadImage(view: ImageView, url: String) {
        Glide.with(mContext)
            .asDrawable()
            .load(url)
            .into(view)
    }

    override fun setAMSSideMenuListener(sideMenuLis: SideMenuListener) {
        sideMenuListener = sideMenuLis
    }

    fun setListTextColor(txtColor: ColorItem) {
        listTextColor = txtColor
    }

    override fun setTitleName(msg: String) {
        tvAppName.text = msg

        // The untranslated title is set first, so it stays visible until the translation callback
        // replaces it.
        TranslationHelper.translate(msg) {
            tvAppName.text = it
        }
    }

    fun setTitleTextColor(txtColor: ColorItem) {
        // Color.parseColor throws IllegalArgumentException when the code cannot be parsed,
        // including a null colorCode, which becomes the string "null".
        tvAppName.setTextColor(Color.parseColor(txtColor.colorCode.toString()))
    }

    override fun setVersion(msg: String) {
        tvVersion.text = msg
    }

    override fun setVersionText(msg: String) {
        // The version label is made visible here because it is not shown until text is supplied.
        tvVersionText.visibility = View.VISIBLE
        tvVersionText.text = msg
    }

    /**
     * Called from init with the global model and can be called again later to restyle the menu. A
     * null colorList throws at the !! before the compose view is touched.
     */
    fun setSideMenuBackgroundColor(amsColorModel: AmsColorModel) {
        val gradientAngle = amsColorModel.angle
        val linearColorList = amsColorModel.colorList!!
        val isSolidColor = amsColorModel.colorType
        composeView.setGradient(gradientAngle, isSolidColor, linearColorList)
    }
}
