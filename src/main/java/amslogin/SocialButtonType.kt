/*
 * Names the two social sign-in buttons, Google and Facebook.
 */
package amslogin

enum class SocialButtonType { GOOGLE, FACEBOOK }
