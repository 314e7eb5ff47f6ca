package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

/**
 * An icon button of the [Header]: a drawable resource (or, in previews, an [ImageVector] with a
 * description) and the action run on tap.
 */
class HeaderIconButton(@DrawableRes val drawableResId: Int, val onClick: () -> Unit) {
    @get:DrawableRes
    val iconResourceId: Int get() = drawableResId

    var description: String? = null
        private set
    var icon: ImageVector? = null
        private set

    constructor(description: String, icon: ImageVector, onClick: () -> Unit) : this(0, onClick) {
        this.description = description
        this.icon = icon
    }

    /** The icon to draw: the image vector when given, else the drawable resource. */
    @Composable
    fun painter(): Painter = icon?.let { rememberVectorPainter(it) } ?: painterResource(drawableResId)
}
