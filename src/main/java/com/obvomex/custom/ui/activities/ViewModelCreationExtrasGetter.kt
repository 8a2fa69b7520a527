/*
 * Supplies the activity's default ViewModel creation extras, reading them from the activity only
 * when the function is invoked.
 */
package com.obvomex.custom.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasGetter(private val activity: ComponentActivity) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
