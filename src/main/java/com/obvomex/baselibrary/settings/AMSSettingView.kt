/*
 * A LinearLayout settings screen that inflates its layout, sets up a title bar with a back button
 * and turns taps on six rows into calls on a SettingsCallbacks listener. The view registers itself
 * as the title bar's listener and passes on only left-button presses. The listener is read at tap
 * time with safe calls, so taps made before setSettingListener is called are dropped. The public
 * setters change the title, the title background, the left button, the site and language labels
 * and the notification switch.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import callbacks.SettingsCallbacks

import colors.AmsColorModel

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import listeners.TitleBarListener

class AMSSettingView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), TitleBarListener {

    /**
     * Assigned in init right after inflation; every public setter that uses it relies on that
     * assignment.
     */
    private lateinit var titleBar: AMSTitleBar
    private var multisiteLayout: LinearLayout? = null
    private var languageLayout: LinearLayout? = null
    private var chatLayout: LinearLayout? = null
    private var termsLayout: LinearLayout? = null
    private var pushNotificationsLayout: LinearLayout? = null
    private var deleteAccountLayout: LinearLayout? = null
    private var notificationSwitch:SwitchCompat? = null
    private var languageNameText:TextView? = null
    private var siteNameText:TextView? = null
    /**
     * Each click handler and onLeftButton reads this field when a tap happens, so replacing the
     * listener takes effect on the next tap.
     */
    private var settingListener : SettingsCallbacks? = null


    init {
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.obvomex.custom.R.layout.ams_setting_view, this, true)
        chatLayout = findViewById(com.obvomex.custom.R.id.layout_chat)
        pushNotificationsLayout = findViewById(com.obvomex.custom.R.id.layout_push_notifications)
        termsLayout = findViewById(com.obvomex.custom.R.id.layout_terms)
        languageLayout = findViewById(com.obvomex.custom.R.id.layout_language)
        multisiteLayout = findViewById(com.obvomex.custom.R.id.layout_multisite)
        deleteAccountLayout = findViewById(com.obvomex.custom.R.id.layout_delete_account)
        siteNameText = findViewById(com.obvomex.custom.R.id.txt_site)
        val descriptionText = findViewById<TextView>(com.obvomex.custom.R.id.txt_site_head)
        languageNameText = findViewById(com.obvomex.custom.R.id.txt_language)
        val chatText = findViewById<TextView>(com.obvomex.custom.R.id.txt_chat)
        notificationSwitch = findViewById(com.obvomex.custom.R.id.notifications_switch)
        titleBar = findViewById(com.obvomex.custom.R.id.top_layout)
        // This view is registered as the title bar's listener, so taps on the BACK button set here
        // arrive in onLeftButton below.
        titleBar.setLeftButton(AMSTitleBar.TitleBarButtonType.BACK)
        titleBar.setTitleBarListener(this)
        titleBar.setTitleBarHeading("Settings")


            // Each !! throws NullPointerException if the inflated layout lacks that row's id. Each
            // handler calls its matching callback only when a listener has been set.
            termsLayout!!.setOnClickListener {
                settingListener?.onTermsClicked()
            }

            pushNotificationsLayout!!.setOnClickListener {
                settingListener?.onPushNotificationClicked()
            }

            chatLayout!!.setOnClickListener {
                settingListener?.onChatClicked()
            }

            languageLayout!!.setOnClickListener {
                settingListener?.onChangeLanguageClicked()
            }

            multisiteLayout!!.setOnClickListener {
                settingListener?.onMultiSiteLinkClicked()
            }

            deleteAccountLayout!!.setOnClickListener {
                settingListener?.onDeleteAccountClicked()
            }
    }

    override fun onClearClicked() {

    }

    override fun onRightButton(buttonAction: AMSTitleBar.TitleBarButtonAction) {

    }

    /**
     * This is the only title bar event passed on. The button type goes through unchanged, so with
     * the BACK set in init the listener receives BACK.
     */
    override fun onLeftButton(buttonType: AMSTitleBar.TitleBarButtonType) {
        settingListener?.onButtonClicked(buttonType)
    }

    override fun onSearchCleared() {

    }

    override fun onTextChanged(textValue: String) {

    }

    fun setTitleHeading(msg: String) {
        titleBar.setTitleBarHeading(msg)
    }

    fun setSettingBackgroundColor(amsColorModel: AmsColorModel) {
        titleBar.setTitleBackgroundColor(amsColorModel)
    }

    fun setSettingListener(amsSettingsInterface: SettingsCallbacks) {
        this.settingListener = amsSettingsInterface
    }

    fun setLeftButton(leftButton: AMSTitleBar.TitleBarButtonType) {
        titleBar.setLeftButton(leftButton)
    }

    /**
     * With ?. this does nothing, rather than throwing, when the layout has no txt_site view.
     */
    fun setMergeAppName(name:String){
        siteNameText?.text = name
    }

    fun setLanguageName(name:String){
        languageNameText?.text = name
    }

    companion object {
        const val defaultValue: Int = 0
    }

    fun setNotificationSwitch(isNotificationEnable: Boolean) {
        // Unlike the label setters, this asserts non-null, so it throws if the layout has no
        // notifications_switch.
        notificationSwitch!!.isChecked = isNotificationEnable
    }



}
