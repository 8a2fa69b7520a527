package util

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * The app's translation helper: translate(text) hands back the text in the user's language, translated
 * on the device from the default language. With no language chosen, or the default one, the text
 * comes back as it is. Translations are cached per language and text; callbacks run on the main thread.
 */
object TranslationHelper {
    /**
     * "0" stands for no language chosen.
     */
    @JvmField var userLanguage: String = "0"
    @JvmField var defaultLanguage: String = "en"

    private val cache = HashMap<String, String>()

    /** A settings row's trailing switch, kept off the row's rounded end by the inset its arrows use. */
    fun trailingSwitchPadding(modifier: Modifier): Modifier = modifier.padding(end = 14.dp)

    fun translate(text: String, callback: (String) -> Unit) {
        val target = userLanguage
        // These cases call back at once on the caller's thread, before translate returns. A cache
        // hit does too.
        if (text.isEmpty() || target.isEmpty() || target == "0" || target == defaultLanguage) {
            callback(text)
            return
        }
        // The target is part of the key, so a language change never reuses text translated into
        // another language.
        val key = "$target|$text"
        cache[key]?.let { callback(it); return }
        val options = TranslatorOptions.Builder().setSourceLanguage(defaultLanguage).setTargetLanguage(target).build()
        Translation.getClient(options).translate(text)
            .addOnSuccessListener { translated ->
                cache[key] = translated
                // Success and failure both post one callback to the main thread; a failure hands
                // back the original text.
                Handler(Looper.getMainLooper()).post { callback(translated) }
            }
            .addOnFailureListener { Handler(Looper.getMainLooper()).post { callback(text) } }
    }
}
