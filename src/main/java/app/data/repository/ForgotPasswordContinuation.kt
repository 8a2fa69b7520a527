package app.data.repository

suspend fun LoginRepository.forgotPassword(
    masterToken: String, email: String
): Any? {
    // Runs before login, so only the master token is sent.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    val body = HashMap<String, String>()
    body["email_address"] = email
    return apiInterface.forgotPassword(headers, body)
}
