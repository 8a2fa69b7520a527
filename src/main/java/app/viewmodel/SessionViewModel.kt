/*
 * View model that holds a PageRepository but declares no members.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.PageRepository

class SessionViewModel (
    private val repo: PageRepository
) : ViewModel() {

}
