package com.obvomex.custom.network.response

import model.AmsColorModel

/** One block of a post or page: its type ("title", "paragraph", "image"...) and its value. */
data class Content(
    val itemType: String? = null,
    val value: Value? = null,
)

/** A block's value: each type fills the part of its own name ("video" serves the embedded videos too). */
data class Value(
    val title: TextValue? = null,
    val code: TextValue? = null,
    val paragraph: TextValue? = null,
    val heading: TextValue? = null,
    val image: Image? = null,
    val html: TextValue? = null,
    val quote: TextValue? = null,
    val gallery: Gallery? = null,
    val button: Button? = null,
    val spacer: Divider? = null,
    val separator: Divider? = null,
    val list: EntryList? = null,
    val video: Video? = null,
    val categories: EntryList? = null,
    val ad: Ad? = null,
)

/** A text; a heading's alignment is "left", "center" or "right". */
data class TextValue(val text: String? = null, val alignment: String? = null)

data class Image(val url: String? = null, val alt: String? = null, val ratio: String? = null, val shape: String? = null,
                 val clickable: Boolean? = null)

data class Gallery(val images: List<String>? = null, val columns: Int? = null, val ratio: String? = null,
                   val shape: String? = null, val clickable: Boolean? = null)

/** A button's label, the link it opens (in the in-app browser, or in another app) and its colours. */
data class Button(val text: String? = null, val link: String? = null, val open_in_app: Boolean? = null,
                  val background_color: AmsColorModel? = null, val text_color: AmsColorModel? = null)

/** A spacer's height, or a separator's thickness and colour. */
data class Divider(val size: String? = null, val color: AmsColorModel? = null)

/**
 * Used for both list and categories blocks.
 */
data class EntryList(val entries: List<Entry>? = null, val show_as_list: Boolean? = null, val indented: Boolean? = null)

/**
 * children holds a nested list, and that nesting can go to any depth.
 */
data class Entry(val title: String? = null, val image: String? = null, val children: List<Entry>? = null)

/** A video file with its poster, or the address of an embedded (YouTube, Vimeo, other) player. */
data class Video(val url: String? = null, val poster: String? = null, val width: Float? = null, val height: Float? = null)

/** An ad: the ad unit of a banner ("banner_ads"), or the image of the site's own ad ("custom_ads"). */
data class Ad(val id: String? = null, val url: String? = null)

data class FeaturedMedia(val url: String? = null, val alt: String? = null)
