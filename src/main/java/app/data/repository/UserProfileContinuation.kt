package app.data.repository

suspend fun LoginRepository.getUserProfile(
    accessToken: String, masterToken: String
): Any? {
    // Both tokens are sent; either one is left out if it is empty.
    val headers = buildHeaders(accessToken, masterToken)
    return apiInterface.getUserProfile(headers)
}
