/*
 * Data classes for the app's settings: SettingsResponse is the root, and the rest are its nested
 * parts, down to single flags and colour objects. Nearly every field is nullable and null by
 * default, so a part missing from the answer stays null and each reader has to check it. language
 * is the exception: it defaults to a Language with an empty code. Switches such as the show...,
 * enable... and status fields, and those ending in _bool, are Ints rather than Booleans, so
 * reading one means comparing a number.
 */
package com.obvomex.custom.network.response.settingsResponse

import model.AmsColorModel
import models.AmsWebConfig

/** The app's settings as the settings and init endpoints send them. */
data class SettingsResponse(
    val _id: String? = null,
    val init_updated_at: String? = null,
    val aws_url: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_directory: AwsDirectory? = null,
    val post_settings: PostSettings? = null,
    val general1: General? = null,
    val appearance: Appearance? = null,
    val appMonetizationData: List<AppMonetizationData>? = null,
    val billing: Billing? = null,
    val tagsSettings: TagsSettings? = null,
    val language: Language = Language(),
    val bottom_menu: List<BottomMenuItem>? = null,
    val side_menu: List<BottomMenuItem>? = null,
    /** How the in-app browser shows the site (web_view entries). */
    val web_view_settings: AmsWebConfig? = null,
)

data class Language(val code: String = "")

data class Directory(val flaticon: String? = null, val profile_image: String? = null, val customCms: String? = null,
                     val background: String? = null, val flag_url: String? = null, val display: String? = null)

/**
 * One Directory per asset group, each with the same optional fields.
 */
data class AwsDirectory(val icons: Directory? = null, val user_profile: Directory? = null, val customCms: Directory? = null,
                        val login_screen: Directory? = null, val countriesFlagUrl: Directory? = null, val appIcon: Directory? = null)

/**
 * Post listing options: two Int switches, plus the image shape and ratio as strings.
 */
data class PostSettings(val showExcerpt: Int? = null, val showCenterCropImagesOnPostListingPage: Int? = null,
                        val imageShapeOnPostListingPage: String? = null, val imageRatioOnPostListingPage: String? = null)

/**
 * Login switches, all sent as Ints, the _bool ones included.
 */
data class LoginSettings(val guest_browsing_allowed_bool: Int? = null, val social_login_google_allowed_bool: Int? = null,
                         val social_login_fb_allowed_bool: Int? = null, val enable_login_with_email: Int? = null,
                         val disable_login_signup_module: Int? = null)

/**
 * General app options, with the login switches nested as login_settings, plus the contact details.
 */
data class General(val default_language: String? = null, val force_app_to_update_latest_version: Int? = null,
                   val enable_offline_mode: Int? = null, val website_terms_conditions_page_url: String? = null,
                   val enable_language_selection: Int? = null, val enable_theme_selection: Int? = null,
                   val login_settings: LoginSettings? = null,
                   val contact_email: String? = null, val contact_phone: String? = null)

/**
 * Wraps a colour model under app_data. The login screen, the tag settings and the store markers
 * all use it.
 */
data class ColorObject(val app_data: AmsColorModel? = null)

/**
 * The login screen's look: background, layout, icon shape and stacking, and four colours as
 * ColorObjects.
 */
data class LoginModule(val login_screen_bg_image: String? = null, val login_screen_layout: String? = null,
                       val login_screen_social_icons_shape: String? = null, val login_screen_social_icons_stack_status: Int? = null,
                       val login_screen_button_color_object: ColorObject? = null, val login_screen_button_text_color_object: ColorObject? = null,
                       val login_screen_primary_text_color_object: ColorObject? = null,
                       val login_screen_secondary_text_color_object: ColorObject? = null)

data class Appearance(val login_module: LoginModule? = null)

data class ChatSetting(val showChatLinkInSettings: Int? = null, val chatLinkTextInSettings: String? = null)

/** A customer-support module: on or off, and the chat it starts (chat.ChatConfig's fields). */
data class SupportModule(val module_status: Int? = null, val type: Int? = null, val appId: String? = null,
                         val apiKey: String? = null, val licenceNumber: String? = null, val accountKey: String? = null,
                         val script: String? = null, val url: String? = null)

/**
 * The customer support add-on: its status, the chat link shown in settings, and one SupportModule
 * per module.
 */
data class CustomerSupportModules(val status: Int? = null, val chatSetting: ChatSetting? = null, val data: List<SupportModule>? = null)

data class LanguageSupportFeature(val status: Int? = null)

/**
 * Billing's add-ons: customer support, language support and multisite support.
 */
data class SubscriptionAddOns(val customer_support_modules: CustomerSupportModules? = null,
                              val language_support_feature: LanguageSupportFeature? = null,
                              val multisite_support_feature: MultisiteSupportFeature? = null)

data class Billing(val subscription_add_ons: SubscriptionAddOns? = null)

/**
 * Tag screen options: header search as an Int flag, a layout string and three ColorObjects.
 */
data class TagsSettings(val showSearchInHeader: Int? = null, val layout: String? = null, val backgroundColorObject: ColorObject? = null,
                        val textColorObject: ColorObject? = null, val textBgColorObject: ColorObject? = null)
