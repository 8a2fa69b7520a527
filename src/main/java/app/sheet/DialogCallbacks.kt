package app.sheet

/** What an AccountSheet tells its host; the buttons' handlers dismiss the sheet first. */
interface DialogCallbacks {
    /** The sheet's action button: OK on the logout sheet, Delete on the delete sheet. */
    fun onCancel()

    /** The sheet's Cancel button. */
    fun onConfirm() {}

    /**
     * This is optional, like onConfirm, so a host that only needs the action button overrides
     * onCancel alone.
     */
    fun onDismissed() {}
}
