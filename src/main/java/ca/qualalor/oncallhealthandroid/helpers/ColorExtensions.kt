/*
 * Derives colors from the whitelabel primary color. darken blends any ARGB int 15% toward opaque
 * black, so each RGB channel keeps about 85% of its value: 200 becomes about 170. The three
 * primary variants keep the primary color's hue and replace its saturation and lightness, giving a
 * pale tint, an off-white and a near-black shade. Each variant is recomputed from the
 * configuration on every read.
 */
package ca.qualalor.oncallhealthandroid.helpers

import androidx.core.graphics.ColorUtils

import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper

val Int.darken: Int
    get() {
        return ColorUtils.blendARGB(this, 0xFF000000.toInt(), 0.15f)
    }


private const val PRIMARY_LIGHT_SATURATION = 0.83f
private const val PRIMARY_LIGHT_LIGHTNESS = 0.94f

private const val PRIMARY_OFF_WHITE_SATURATION = 0.18f
private const val PRIMARY_OFF_WHITE_LIGHTNESS = 0.96f

private const val PRIMARY_DARK_SATURATION = 0.56f
private const val PRIMARY_DARK_LIGHTNESS = 0.14f

val colorPrimaryLight: Int
    get() {
        return getPrimaryVariant(PRIMARY_LIGHT_SATURATION, PRIMARY_LIGHT_LIGHTNESS)
    }

val colorPrimaryOffWhite: Int
    get() {
        return getPrimaryVariant(PRIMARY_OFF_WHITE_SATURATION, PRIMARY_OFF_WHITE_LIGHTNESS)
    }

val colorPrimaryDark: Int
    get() {
        return getPrimaryVariant(PRIMARY_DARK_SATURATION, PRIMARY_DARK_LIGHTNESS)
    }

private fun getPrimaryVariant(saturation: Float, lightness: Float): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(WhitelabelHelper.instance.configuration.primaryColor, hsl)
    hsl[1] = saturation
    hsl[2] = lightness
    return ColorUtils.HSLToColor(hsl)
}
