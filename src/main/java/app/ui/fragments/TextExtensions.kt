package app.ui.fragments

import androidx.activity.s_2

/** The text in the user's language, handed to [onTranslated] (the translation helper, s_2.x). */
fun String.onText(onTranslated: (String) -> Unit) = s_2.x(this, onTranslated)
