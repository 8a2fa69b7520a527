/*
 * Acts as a composable lambda that draws the language list from holder through
 * AMSLanguageView.renderLanguages, unless Compose lets the group be skipped.
 */
package app.ui.settings

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.language.AMSLanguageView

internal class LanguageViewContent(
    private val languageView: AMSLanguageView,
    private val holder: LanguageValue
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // When this flag test on p2 passes and the composer is skipping, the group is skipped
        // instead of being rendered again.
        if ((p2 and 0x0000000b) == 0x00000002 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            languageView.renderLanguages(holder, p1, 72)
        }
    }

}
