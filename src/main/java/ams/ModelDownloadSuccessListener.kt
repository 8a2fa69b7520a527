package ams

import com.google.android.gms.tasks.OnSuccessListener
import config.AppConfig

/** The language model for [languageCode] is on the device: reports true. */
class ModelDownloadSuccessListener(
    private val languageCode: String,
    private val isDownloaded: (Boolean) -> Unit
) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        AppConfig.log("MLKitDownload", "Model downloaded: $languageCode")
        // Only true is reported here; a failed download never reaches a success listener.
        isDownloaded(true)
    }
}
