package com.obvomex.custom.network.response

/** One block of a post or page: its type ("title", "paragraph", "image"...) and its value. */
data class Content(
    val itemType: String? = null,
    val value: Value? = null,
)

data class Value(
    val title: TextValue? = null,
    val code: TextValue? = null,
    val paragraph: TextValue? = null,
    val heading: TextValue? = null,
    val image: Image? = null,
)

data class TextValue(val text: String? = null)

data class Image(val url: String? = null, val alt: String? = null)

data class FeaturedMedia(val url: String? = null, val alt: String? = null)
