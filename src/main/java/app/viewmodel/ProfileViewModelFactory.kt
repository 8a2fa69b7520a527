/*
 * Declares ProfileViewModelFactory as a ViewModel whose constructor takes a ProfileRepository and
 * which declares no members.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.ProfileRepository

class ProfileViewModelFactory (
    repository: ProfileRepository
) : ViewModel()
