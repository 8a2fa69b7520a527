package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvomex.custom.ui.activities.HomeActivity

/** The home step of the start: opens HomeActivity in a fresh task, so Back does not return to the splash. */
class TagTransform : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        activity.startActivity(Intent(activity, HomeActivity::class.java).apply {
            // CLEAR_TASK only clears the current task when NEW_TASK is set alongside it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        // The hosting activity ends right after the start; nothing else here runs.
        activity.finish()
    }
}
