package amslogin

/** The social buttons' shape: circle, square, oval or rectangle in the settings. */
enum class SocialButtonShape { CIRCLE, ROUNDED, CAPSULE, RECTANGLE }
