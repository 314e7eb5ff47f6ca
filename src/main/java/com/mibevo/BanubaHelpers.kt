/*
 * Copies the asset tree under "mibevo/bnb-resources" into the app's files directory, replacing any
 * earlier copy, and returns a BnbResources for the copied root and two effect folders.
 * copyRecursive walks the assets depth-first and hands leaves to copyFile, whose exceptions reach
 * prepareBnbResources.
 */
package com.mibevo

import android.content.Context
import java.io.File

fun prepareBnbResources(context: Context): BnbResources? {
    val destDir = File(context.filesDir, "mibevo/bnb-resources")
    try {
        // Deleting first means files no longer in the assets do not linger.
        destDir.deleteRecursively()
        copyRecursive(context, "mibevo/bnb-resources")
    } catch (e: Exception) {
        e.printStackTrace()
        // Null when deleting, listing or copying a file throws.
        return null
    }
    return BnbResources(
        destDir,
        File(destDir, "effects/blurred-background"),
        File(destDir, "effects/virtual-background"),
    )
}

// Asset paths without children are treated as files.
private fun copyRecursive(context: Context, path: String) {
    val files = context.assets.list(path)
    if (files.isNullOrEmpty()) {
        copyFile(context, path)
        return
    }
    // Created before recursing so copyFile has a parent directory to write into.
    File(context.filesDir, path).mkdirs()
    files.forEach {
        copyRecursive(context, File(path, it).path)
    }
}

private fun copyFile(context: Context, path: String) {
    try {
        val file = File(context.filesDir, path)
        context.assets.open(path).use { input -> file.outputStream().use { output -> input.copyTo(output) } }
    } catch (e: Exception) {
        e.printStackTrace()
        // Rethrown so prepareBnbResources stops and returns null.
        throw e
    }
}
