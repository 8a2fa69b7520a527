package app.data.repository

suspend fun ProfileRepository.changePassword(
    accessToken: String, masterToken: String, body: HashMap<String, String>
): Any? {
    // Needs the user's access token, because the password belongs to the logged-in account.
    val headers = buildHeaders(accessToken, masterToken)
    return api.changePassword(headers, body)
}
