package app.ui.settings

/** The languages the app can be shown in: English name, own name, code and the system's code. */
fun languageList(): MutableList<CustomerLanguageModel> = mutableListOf(
    CustomerLanguageModel("English", "English", "en", "en"),
    CustomerLanguageModel("Arabic", "العربية", "ar", "ar"),
    CustomerLanguageModel("Chinese", "中文", "zh", "zh"),
    CustomerLanguageModel("Dutch", "Nederlands", "nl", "nl"),
    CustomerLanguageModel("French", "Français", "fr", "fr"),
    CustomerLanguageModel("German", "Deutsch", "de", "de"),
    CustomerLanguageModel("Hebrew", "עברית", "he", "iw"),
    CustomerLanguageModel("Hindi", "हिन्दी", "hi", "hi"),
    CustomerLanguageModel("Italian", "Italiano", "it", "it"),
    CustomerLanguageModel("Japanese", "日本語", "ja", "ja"),
    CustomerLanguageModel("Korean", "한국어", "ko", "ko"),
    CustomerLanguageModel("Portuguese (Brazil)", "Português (Brasil)", "pt-BR", "pt"),
    CustomerLanguageModel("Russian", "Русский", "ru", "ru"),
    CustomerLanguageModel("Spanish", "Español", "es", "es"),
    CustomerLanguageModel("Turkish", "Türkçe", "tr", "tr"),
)
