package app.sheet

/** Labels that override an AccountSheet's own; a null label keeps the sheet's default. */
class SheetTexts {
    /**
     * All labels start null, so an untouched SheetTexts changes nothing. Set them before the sheet
     * shows.
     */
    var title: String? = null
    var message: String? = null
    var cancel: String? = null
    var confirm: String? = null
}
