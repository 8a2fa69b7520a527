package app.ui.fragments

/**
 * Sign-up, which the login screen itself does: after the email step an address without an
 * account is asked for a new password and registered.
 */
class SignUpFragment : LoginFragment()
