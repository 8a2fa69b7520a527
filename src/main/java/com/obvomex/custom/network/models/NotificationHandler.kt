package com.obvomex.custom.network.models

/** The item a push notification opens: its type, id, slug, title and the URL or post type. */
class NotificationHandler {
    /**
     * Every field starts as an empty string, not null.
     */
    var item_title: String = ""
    var item_id: String = ""
    var slug: String = ""
    var item_type: String = ""
    var web_view_url: String = ""
    var post_type: String = ""
    var rest_base: String = ""
}
