package app.ui.fragments

import util.TranslationHelper

/** The text in the user's language, handed to [onTranslated] (the translation helper, TranslationHelper.translate). */
fun String.onText(onTranslated: (String) -> Unit) = TranslationHelper.translate(this, onTranslated)
