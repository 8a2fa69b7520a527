package app.ui.settings

/** The language screen's state: the chosen language's name, and the screen that confirms a change. */
class LanguageValue(var selectedLanguageName: String?, var titleBarCallback: TitleBarCallback?) {
    companion object {
        /**
         * Each call builds a fresh list, so changes made to one are not seen by later calls.
         */
        fun languages(): List<CustomerLanguageModel> = languageList()
    }
}
