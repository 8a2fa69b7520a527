package app.data.repository

suspend fun LoginRepository.verifyUser(
    masterToken: String, email: String
): Any? {
    // Runs without a user session, so the access token is left empty.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    val body = HashMap<String, String>()
    body["email_address"] = email
    return apiInterface.verifyUser(headers, body)
}
