// Stand-in for ML Kit's on-device translation (ML Kit is not served here; see README): the translator
// hands back the text it is given.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.RemoteModel

class TranslateRemoteModel private constructor(val language: String) : RemoteModel() {
    class Builder(private val language: String) {
        fun build(): TranslateRemoteModel = TranslateRemoteModel(language)
    }
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build(): TranslatorOptions = TranslatorOptions(source, target)
    }
}

class Translator internal constructor(val options: TranslatorOptions) {
    /**
     * Never fails, even with no downloaded model, unlike ML Kit.
     */
    fun translate(text: String): Task<String> = Tasks.forResult(text)
}

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = Translator(options)
}
