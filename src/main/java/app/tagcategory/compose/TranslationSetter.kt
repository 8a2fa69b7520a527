/*
 * Callback that writes the string it receives into the shared translationState. A null or
 * non-String argument makes the cast throw.
 */
package app.tagcategory.compose

import s0.i1_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class TranslationSetter(private val translationState: i1_2<String>) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val translation = p1 as String
        translationState.value = translation
        return Unit
    }
}
