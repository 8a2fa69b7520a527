/*
 * A profile and its message. Every field is nullable and null by default, so a missing user stays
 * null.
 */
package com.obvomex.custom.network.models.userProfile

data class ProfileData(val user: User? = null, val message: String? = null)

data class User(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email_address: String? = null,
    val registerType: Int? = null,
)
