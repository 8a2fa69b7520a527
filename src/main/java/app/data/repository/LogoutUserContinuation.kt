package app.data.repository

suspend fun ProfileRepository.logoutUser(
    masterToken: String
): Any? {
    // Only the master token is sent; no access token goes with this logout request.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    return api.logout(headers)
}
