/*
 * An author's ids, name and profile image, all nullable and null by default.
 */
package com.obvomex.custom.network.response

data class AuthorData(
    val n_id: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val profileImage: String? = null,
)
