package com.obvomex.baselibrary.forgotPassword

/** What the forgot-password form asks of its screen. */
interface FormActionListener {
    fun goBack()
    /**
     * The address arrives trimmed and already matched against Patterns.EMAIL_ADDRESS.
     */
    fun submitEmail(email: String)
}
