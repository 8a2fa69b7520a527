package app.data.repository

suspend fun LoginRepository.userLogin(
    masterToken: String, loginBody: HashMap<String, Any>
): Any? {
    // The login body is passed through to the API as given.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    return apiInterface.login(headers, loginBody)
}
