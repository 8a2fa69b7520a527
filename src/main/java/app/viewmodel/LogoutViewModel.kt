package app.viewmodel

/** The apps list's view model (AdminViewModel), under the name its factory gives it. */
typealias LogoutViewModel = AdminViewModel
