// Stand-in for ML Kit's model manager (ML Kit is not served here; see README): the "download" of a
// language model always succeeds at once, since the stand-in translator needs no model.
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class RemoteModel

class RemoteModelManager private constructor() {
    /**
     * The conditions are ignored here, unlike ML Kit.
     */
    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance(): RemoteModelManager = instance
    }
}

class DownloadConditions private constructor() {
    class Builder {
        fun build(): DownloadConditions = DownloadConditions()
    }
}
