package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * The signed-in user's picture in the [Header]: photo URL and initials (shown while there is no
 * photo), and the action run on tap. [picture] draws it; previews may pass their own picture with
 * a description instead.
 */
class ProfilePictureData(val photoUrl: String = "", val initials: String = "", val onClick: () -> Unit) {
    var description: String = initials
        private set
    var picture: @Composable () -> Unit = { ProfilePictureSmall(photoUrl, initials) }
        private set

    constructor(description: String, picture: @Composable () -> Unit, onClick: () -> Unit) : this("", "", onClick) {
        this.description = description
        this.picture = picture
    }
}
