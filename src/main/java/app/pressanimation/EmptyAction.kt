/*
 * Shared no-op callback, used as the press effect's clickable onClick.
 */
package app.pressanimation

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
