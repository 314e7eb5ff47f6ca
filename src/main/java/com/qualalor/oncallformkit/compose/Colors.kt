package com.qualalor.oncallformkit.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

/**
 * Off-white tint of the theme's primary colour: the primary hue with low saturation and high
 * lightness.
 */
val offWhitePrimary: Color
    @Composable get() {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(MaterialTheme.colors.primary.toArgb(), hsl)
        hsl[1] = 0.18f
        hsl[2] = 0.96f
        return Color(ColorUtils.HSLToColor(hsl))
    }
