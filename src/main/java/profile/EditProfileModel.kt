package profile

/**
 * AMSEditProfileView's form: its first field ("user name") holds the first name and its second
 * ("first name") the last name. saveProfile hands the edited names on.
 */
class EditProfileModel(
    var userName: String,
    var firstName: String,
    val email: String,
    val userNameLabel: String,
    val userNameError: String,
    val firstNameLabel: String,
    val firstNameError: String,
    val emailLabel: String,
    val buttonText: String,
    private val onSave: (EditProfileModel) -> Unit,
) {
    /**
     * Passes this same model, so the callback reads the edited userName and firstName.
     */
    fun saveProfile() = onSave(this)
}
