/*
 * Declares an empty repository that adds no members to BaseRepository.
 */
package app.data.repository

import app.ui.base.BaseRepository

class TokenRepository : BaseRepository() {
}
