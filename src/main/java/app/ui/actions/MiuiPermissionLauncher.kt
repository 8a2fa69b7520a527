/*
 * Builds an intent for the MIUI security center's permissions editor, naming this app's package,
 * and starts it only when the argument is true.
 */
package app.ui.actions

import android.content.Intent

import com.obvomex.custom.ui.activities.HomeActivity

/** Opens the MIUI permission editor for this app when confirmed. */
internal class MiuiPermissionLauncher(
    private val activity: HomeActivity
) : (Boolean) -> Unit {
    override operator fun invoke(granted: Boolean) {
        if (granted) {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            // setClassName makes the intent explicit, so it targets that one activity instead of
            // resolving the action.
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", activity.packageName)
            activity.startActivity(intent)
        }
    }
}
