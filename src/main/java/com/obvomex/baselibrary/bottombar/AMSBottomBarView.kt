/*
 * Builds a bottom navigation bar from a BottomBarValue config and runs the "more" menu for items
 * that do not fit. Callers set the config, background model and event listener, then call
 * refreshBottomBar, which recomputes colors, shows or hides the border, and builds one item layout
 * per shown entry. Up to five entries go in the bar. When there are more than five, the first five
 * go in the bar and the rest are kept in moreItems, which MoreBottomBarFragment reads back through
 * this view. Item layouts, labels and icons are found again by view id (index, index+100,
 * index+500), so selection recoloring depends on those id offsets staying in step.
 */
package com.obvomex.baselibrary.bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R
import com.bumptech.glide.Glide
import config.AppConfig
import app.graphics.ColorUtils
import model.AmsColorModel
import model.BottomBarItem
import model.BottomBarValue
import model.ColorItem
import bottomnav.BottomBarContract
import bottomnav.BottomBarEventListener
import bottomnav.BottomBarHost
import bottomnav.BottomBarItemClickListener
import bottomnav.BottomBarMenuHost
import bottomnav.BottomBarMoreHost
import bottomnav.LabelTextWatcher
import bottomnav.MoreBottomBarFragment
import theme.AmsGlobals
import theme.BottomBarDefaults
import theme.ThemeColors

/**
 * Acts as the host for the menu, the bar and the "more" fragment, so one instance serves as the
 * fragment's data source and click target.
 */
class AMSBottomBarView(context: Context, attrs: AttributeSet?):RelativeLayout(context,attrs),
    BottomBarMenuHost, BottomBarHost, BottomBarMoreHost,
    BottomBarContract {
    /**
     * Holds every item passed to addBottomBarItems. updateSelection and updateIconColors iterate
     * its indices to reach the matching label and icon ids.
     */
    val bottomBarItems: ArrayList<BottomBarItem> = ArrayList()
    private var bottomBar: LinearLayout
    private var composeGradient: AmsComposeView
    private var bottomEventListener: BottomBarEventListener?=null
    private var bottomBorderView:View
    private var typeface: Typeface? = null
    private var bottomBarValue: BottomBarValue?=null
    private var moreBottomBarValue: BottomBarValue?=null
    /**
     * Holds only the entries from index 5 onward when the config has more than five items.
     * Otherwise it is empty.
     */
    private var moreItems=ArrayList<BottomBarItem>()
    private var hasMore=false
    private var textSize=BottomBarDefaults.textSize
    private var bottomColorType: AmsColorModel?=null
    /**
     * These four hex strings start from theme defaults with no override. Each refreshBottomBar
     * call recomputes them from the config. An empty string skips the matching tint everywhere it
     * is used.
     */
    private var selectedTextColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.selectedLight, ThemeColors.selectedDark, null))
    private var unselectedTextColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.neutralDark, ThemeColors.unselectedDark, null))
    private var selectedIconColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.selectedLight, ThemeColors.selectedDark, null))
    private var unselectedIconColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.neutralDark, ThemeColors.unselectedDark,null))

    init {
        typeface=AmsGlobals.loadTypeface(BottomBarDefaults.fontId, getContext(), context.resources)
        fitsSystemWindows = true
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true puts the layout's children inside this RelativeLayout,
        // so the findViewById calls below can resolve them.
        layoutInflater.inflate(R.layout.ams_bottom_bar, this, true)
        bottomBar=findViewById(R.id.bottom_bar)
        composeGradient = findViewById(R.id.composeView1)
        bottomBorderView=findViewById(R.id.bottom_borderview)
    }
    override fun setBottomBarEvent(bottomEventListener: BottomBarEventListener) {
        this.bottomEventListener=bottomEventListener
    }
    /**
     * Reports a message to the listener only. It is silently dropped when no listener has been
     * set.
     */
    private fun setErrorMsg(msg:String){
        bottomEventListener?.onErrorMessage(msg)
    }

    override fun setBottomBarVisibility(visible: Int) {
        this.visibility=visible
    }

    override fun setBottomMenuConfig(bottomBarValue: BottomBarValue) {
        this.bottomBarValue=bottomBarValue
    }

    override fun setMoreBottomMenuConfig(bottomBarValue: BottomBarValue) {
        this.moreBottomBarValue=bottomBarValue
    }

    /**
     * Creates a new fragment on each call and wires this view in as both its click listener and
     * its menu host, so fragment taps reach onMenuItemClick.
     */
    override fun getMoreFragment(): Fragment {
        val fragment= MoreBottomBarFragment()
        fragment.setBottomClickListener(this)
        fragment.setBottomBarMenuHost(this)
        return fragment
    }

    override fun getMoreList(): List<BottomBarItem> {
        return moreItems
    }

    override fun getMoreBottomBar(): BottomBarValue? {
        return moreBottomBarValue
    }

    override fun setBottomBackgroundColor(colorType: AmsColorModel){
        bottomColorType=colorType
    }

    /**
     * The clicked view is an item layout, and its id is its index. A null view still resets the
     * selection to index 0 but sends no event.
     */
    override fun handleClick(v: View?) {
       updateSelection(v?.id?:0)
        if (v != null) {
            bottomEventListener?.onBottomBarClick(v)
        }
    }

    override fun onMenuItemClick(item: BottomBarItem, position: Int) {
        bottomEventListener?.onMenuItemSelected(item,position)
    }

    override fun handleLongClick(v: View?) {
        updateSelection(v?.id?:0)
       if(v !=null)
            bottomEventListener?.onBottomBarLongClick(v)
    }

    /**
     * Clears the old item views before checking the config, so a missing config leaves an empty
     * bar. It then reports the error and throws IllegalStateException.
     */
    override fun refreshBottomBar() {
        val bottomBarValue=bottomBarValue
        bottomBar.removeAllViews()
        if(bottomBarValue==null) {
            setErrorMsg(" Bottom Bar Value is not set")
            throw IllegalStateException("Bottom Bar Value is not set")
        }

        // Colors are recomputed on every refresh. Each call passes the light and dark defaults
        // along with the configured value.
        selectedTextColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.selectedLight, ThemeColors.selectedDark, bottomBarValue.selectedTextColor))
        unselectedTextColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.neutralDark, ThemeColors.unselectedDark, bottomBarValue.unselectedTextColor))
        selectedIconColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.selectedLight, ThemeColors.selectedDark, bottomBarValue.selectedIconColor))
        unselectedIconColor = ThemeColors.toHexString(ThemeColors.resolveColor(ThemeColors.neutralDark, ThemeColors.unselectedDark, bottomBarValue.unselectedIconColor))

        // The border is shown only when a colorCode exists and its string form does not start with
        // "-1". Otherwise the border is hidden and a message is sent to the listener.
        if(bottomBarValue.borderColor!=null && bottomBarValue.borderColor?.colorCode!= null && !bottomBarValue.borderColor?.colorCode.toString().startsWith("-1")){
            bottomBorderView.visibility=View.VISIBLE
            bottomBorderView.setBackgroundColor(ColorUtils.toArgb(ThemeColors.resolveColor(ThemeColors.borderLight, ThemeColors.borderDark, bottomBarValue.borderColor)))
        }else{
            bottomBorderView.visibility=View.GONE
            setErrorMsg(" Border Color Need to be set")
        }
        if(bottomBarValue.items!=null && bottomBarValue.items?.isNotEmpty() == true) {
            try {
                if (bottomBarValue.items?.isNotEmpty() == true) {
                    // For example, 7 items put indices 0–4 in the bar and indices 5–6 in
                    // moreItems. Exactly 5 items keeps them all in the bar with no "more" entry.
                    if (bottomBarValue.items?.size!! <= 5) {
                        AppConfig.log("Base Library", "Bottom bar element within 5")
                        hasMore = false
                        moreItems = ArrayList()
                        addBottomBarItems(bottomBarValue.items!!)
                    } else {
                        AppConfig.log("Base Library", "Bottom bar element more than 5")
                        // A later refresh with five or fewer items resets hasMore and moreItems.
                        hasMore = true
                        val box: List<BottomBarItem> = ArrayList()
                        val other: ArrayList<BottomBarItem> = ArrayList()
                        for (i in bottomBarValue.items!!.indices) {
                            val collection: BottomBarItem = bottomBarValue.items?.get(i)!!
                            // The fifth visible slot (index 4) is the last one in the bar.
                            // createIconView gives it the "more" placeholder while hasMore is
                            // true.
                            if ((i < 5)) {
                                (box as ArrayList<BottomBarItem>).add(collection)
                            } else {
                                other.add(collection)
                            }
                        }
                        addBottomBarItems(box)
                        moreItems = other
                    }
                }
            } catch (e: Exception) {
                // Any failure while splitting or building items is printed and swallowed, so the
                // refresh goes on to the background step.
                e.printStackTrace()
            }
        }
        // Runs only after setBottomBackgroundColor. The stored model is replaced by its resolved
        // form, so later refreshes resolve the already-resolved model.
        bottomColorType?.let { amsColorModel ->
            bottomColorType=ThemeColors.resolveColorModel(ThemeColors.backgroundLight ,ThemeColors.neutralDark, amsColorModel)
            AppConfig.log("Base Library", "--- Themes ---- ${AmsGlobals.currentTheme}---- ${bottomColorType?.colors?.get(0)}")
            // Falls back to angle 0f, gradient type 1 when the type is 0 or null, and a single
            // default ColorItem when colors is null.
            composeGradient.setGradient(bottomColorType?.gradientAngle ?: 0f, bottomColorType?.gradientType?.takeIf { it != 0 } ?: 1, bottomColorType?.colors ?: AppConfig.singleItemList(ColorItem()))
        }

    }

    fun addBottomBarItems(list: List<BottomBarItem>) {
        try {
            AppConfig.log("Base Library", "Inside bottom bar ------ " + list.size)
            // The bar stays hidden for an empty list. A single-item list hides this whole view
            // instead.
            bottomBar.visibility = GONE
            if (list.isNotEmpty()) {
                if (list.size > 1) {
                    bottomBarItems.addAll(list)
                    bottomBar.visibility = VISIBLE
                    for (i in list.indices) {
                        val linearLayout = createItemLayout(i, list)
                        // An icon is added only when the item has a non-empty iconUrl and
                        // showIcons is true. A title is added only when it is non-empty and
                        // showTitles is true, so an item can end up with no children.
                        if (!list[i].iconUrl.isNullOrEmpty()) {
                            if (bottomBarValue?.showIcons == true) {
                                val v = createIconView(i, list[i].iconUrl ?: "")
                                // The item with selected == 1 gets the selected icon tint. Others
                                // get the unselected tint. Both are skipped when
                                // ThemeColors.canTintIcon rejects the item. Color.parseColor
                                // throws on a malformed string, which the outer catch swallows and
                                // which stops the loop.
                                if (list[i].selected == 1 && ThemeColors.canTintIcon(list[i].isDefaultIcon, list[i].iconType)) {
                                    if (selectedIconColor.isNotEmpty())
                                        v.setColorFilter(Color.parseColor(selectedIconColor))
                                } else if (ThemeColors.canTintIcon(list[i].isDefaultIcon, list[i].iconType) && unselectedIconColor.isNotEmpty()){
                                    v.setColorFilter(Color.parseColor(unselectedIconColor))
                                }
                                linearLayout.addView(v)
                            }
                        }
                        if (!list[i].title.isNullOrEmpty()) {
                            if (bottomBarValue?.showTitles == true) {
                                val title = createLabelView(i, list[i].title ?: "")
                                if (list[i].selected == 1) {
                                    if (selectedTextColor.isNotEmpty())
                                        title.setTextColor(Color.parseColor(selectedTextColor))
                                } else if(unselectedTextColor.isNotEmpty()){
                                    title.setTextColor(Color.parseColor(unselectedTextColor))
                                }
                                linearLayout.addView(title)
                            }
                        }

                        bottomBar.addView(linearLayout)
                    }
                } else {
                    // This hides the whole view, not just the inner bar, and only when exactly one
                    // item is passed.
                    this.visibility = GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createItemLayout(
        i:Int,
        list: List<BottomBarItem>
    ): LinearLayout {
        val linearLayout = LinearLayout(context)
        val layoutParams =
            LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        // Weights always add up to 5 whatever the count. For example, 4 items get 1.25 each and 5
        // items get 1.0 each, so the items share the width equally.
        layoutParams.weight = 5f / list.size
        linearLayout.layoutParams = layoutParams

        // Clicks are routed through BottomBarItemClickListener, which calls back into this view's
        // handleClick and handleLongClick.
        linearLayout.setOnClickListener(BottomBarItemClickListener(this))
        val outValue = TypedValue()
        linearLayout.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        linearLayout.setBackgroundResource(outValue.resourceId)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.isHapticFeedbackEnabled = true;
        linearLayout.gravity = Gravity.CENTER
        // The layout id is the item index. handleClick passes it to updateSelection, which adds
        // 100 or 500 to find the label or icon.
        linearLayout.id=i
        return linearLayout
    }

    private fun createIconView(position: Int, iconUrl: String): ImageView {
        val imageView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.height=resources.getDimension(R.dimen.imageview_height).toInt()
            layoutParams.width=resources.getDimension(R.dimen.imageview_width).toInt()
        imageView.layoutParams = layoutParams
        // Applies only when the bar is overflowing and this is the fifth slot. btn_more is shown
        // while loading and on error, and a URL containing "/" is tinted black after the request
        // starts.
        if(hasMore && position ==4){
            Glide.with(context).load(iconUrl).dontAnimate().placeholder(R.drawable.btn_more).error(R.drawable.btn_more).into(imageView)
            if(iconUrl.contains("/")){
                imageView.setColorFilter(Color.parseColor("#000000"));
            }
        }else{
            Glide.with(context).load(iconUrl).into(imageView)
        }
        // Icon ids are offset by 500 so updateIconColors can find the icon for each index.
        imageView.id=position+500
        return imageView
    }

    private fun createLabelView(position: Int, label: String): TextView {
        val textView = TextView(context)
        textView.textSize = textSize
        textView.typeface= typeface
        // The label text is set by LabelTextWatcher once TranslationHelper returns, rather than
        // directly here.
        TranslationHelper.translate(label, LabelTextWatcher(textView))
        textView.gravity = Gravity.CENTER
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        // Label ids are offset by 100, the offset updateSelection uses to find this view.
        textView.id=position+100
        textView.setPadding(0,10,0,0)
        return textView
    }

    // Labels use the id position+100, icons position+500.
    override fun updateSelection(index: Int){
        // Label and icon recoloring run in separate try blocks, so a failure on the label side
        // still lets the icon pass run.
        try{
            val position=index+100
            // Labels are recolored only when titles are shown and both text colors are non-empty.
            // Every label is reset to unselected first, then the chosen one is set to selected.
            if(bottomBarValue?.showTitles == true) {
                val textView = findViewById<TextView>(position)
                Log.i("Base Library", " PPosition - $position")
                if(selectedTextColor.isNotEmpty() && unselectedTextColor.isNotEmpty()) {
                    val text: TextView = textView
                    val mBottomSelectedColor = selectedTextColor
                    val mBottomUnSelectedColor = unselectedTextColor
                    if (bottomBarValue?.showTitles == true) {
                        for (i in bottomBarItems.indices) {
                            val tv = findViewById<TextView?>(i + 100)
                            tv?.setTextColor(Color.parseColor(mBottomUnSelectedColor))
                        }
                        text.setTextColor(Color.parseColor(mBottomSelectedColor))
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

        // Icons are recolored only if the chosen index has an icon view and both icon colors are
        // non-empty.
        try {
            val image = findViewById<ImageView>(index+500)
            if (image != null && selectedIconColor.isNotEmpty() && unselectedIconColor.isNotEmpty()){
                updateIconColors(index, selectedIconColor, unselectedIconColor)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Walks the shown items, but checks canTintIcon against the config's item at the same index.
     * Shown items are the config's first entries, so the indices line up.
     */
    private fun updateIconColors(index:Int, selectedColor:String, unselectedColor: String){
        for (i in bottomBarItems.indices) {
            val value= bottomBarValue?.items?.size?:0
            if(value > i) {

                val bottomBarValue= bottomBarValue?.items?.get(i)
                AppConfig.log("Base Library", "Icon --- " + bottomBarValue?.isDefaultIcon)
                if(bottomBarValue != null && ThemeColors.canTintIcon(bottomBarValue.isDefaultIcon, bottomBarValue.iconType)) {
                    val image: ImageView? = findViewById(i + 500)
                    // The icon at the chosen index gets the selected color. The icons at all other
                    // tintable indices get the unselected color.
                    if(i==index || image==null) {
                        image?.setColorFilter(Color.parseColor(selectedColor))
                    }else{
                        image?.setColorFilter(Color.parseColor(unselectedColor))
                    }
                }
            }
        }
    }


    /**
     * A font id of 0 falls back to poppinsregular. The new typeface is read only when labels are
     * created, so it takes effect on the next refreshBottomBar.
     */
    fun setTextFont(textFontId:Int){
       typeface = if(textFontId!=0)
           AmsGlobals.loadTypeface(textFontId,context,resources)
       else
           AmsGlobals.loadTypeface(R.font.poppinsregular, context, resources)
    }

    /**
     * Like the font, the new size applies only to labels built by a later refresh.
     */
    fun setTextSize(size: Float) {
        textSize = size
    }

}
