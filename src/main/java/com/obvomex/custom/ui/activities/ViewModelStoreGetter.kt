/*
 * Supplies the activity's ViewModelStore, reading it from the activity only when the function is
 * invoked.
 */
package com.obvomex.custom.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
