/*
 * View model that holds a TokenRepository but declares no members.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.TokenRepository

class AccountViewModel(
    private val repository: TokenRepository
) : ViewModel() {

}
