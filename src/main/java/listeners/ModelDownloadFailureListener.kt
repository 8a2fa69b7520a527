package listeners

import com.google.android.gms.tasks.OnFailureListener
import config.AppConfig

/** The language model could not be downloaded: reports false. */
class ModelDownloadFailureListener(private val isDownloaded: (Boolean) -> Unit) : OnFailureListener {
    /**
     * Every failure ends as false, whatever its cause; the exception itself is not passed on.
     */
    override fun onFailure(exc: Exception) {
        AppConfig.log("MLKitDownload", "Model download failed: " + exc.message)
        // A failed download is reported to the caller as false.
        isDownloaded(false)
    }
}
