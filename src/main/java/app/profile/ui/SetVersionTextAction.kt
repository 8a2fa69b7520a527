/*
 * Callback that takes a string, logs it under the "Base Library" tag, and then puts it into the
 * profile view's version text.
 */
package app.profile.ui

import com.obvomex.baselibrary.profile.AMSProfileView
import config.AppConfig

internal class SetVersionTextAction(
    private val view: AMSProfileView
) : (String) -> Unit {

    override fun invoke(updatedLanguage: String) {

        AppConfig.log(
            message = "UpdatedLangu2age is - $updatedLanguage",
            tag = "Base Library"
        )

        view.versionText.text = updatedLanguage
    }
}
