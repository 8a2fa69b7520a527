package app.editprofile

/** The edit-profile form's heading, fields, labels and error texts, and who saves it. */
class EditProfileConfig {
    /**
     * Null by default, and every text below starts empty until the screen sets it.
     */
    var listener: EditProfileCallbacks? = null
    var heading = ""
    var firstNameLabel = ""
    var firstName = ""
    var firstNameError = ""
    var lastNameLabel = ""
    var lastName = ""
    var lastNameError = ""
    var emailLabel = ""
    var email = ""
    var saveLabel = ""
}
