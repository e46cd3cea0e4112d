/*
 * Holds immutable profile-form state; the defaults describe a hidden editor with an empty standard
 * profile and no id.
 */
package app.viewer

data class ProfileEditorState(
    val visible: Boolean = false,
    val profileId: Int? = null,
    val name: String = "",
    val profileType: String = "standard",
    val avatarId: String? = null,
    val showAdult: Boolean = false,
)
