package app.ui.binding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.profile.AMSProfileView

/** The views of fragment_profile, as the build would bind them. */
class ProgressBinding(private val root: RelativeLayout, val profileView: AMSProfileView, val progressBar: ProgressBar) : ViewBinding {
    /**
     * Returns the root passed in as it is; the binding inflates nothing itself.
     */
    override fun getRoot() = root
}
