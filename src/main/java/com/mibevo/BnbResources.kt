package com.mibevo

import java.io.File

/**
 * Where prepareBnbResources copied the effect assets: the copy's root folder and its two effect
 * folders.
 */
data class BnbResources(
    val root: File,
    val blurredBackground: File,
    val virtualBackground: File,
)
