/*
 * A Facebook sign-in's email, user name, id and token, all empty by default.
 */
package com.obvomex.custom.network.models.facebook

class FacebookLogin {
    var email: String = ""
    var username: String = ""
    var id: String = ""
    var token: String = ""
}
