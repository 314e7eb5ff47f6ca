package ca.qualalor.oncallhealthandroid.compose.helpers

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Quantity string [id] for [count], formatted with [formatArgs].
 */
@Composable
fun pluralResource(@PluralsRes id: Int, count: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getQuantityString(id, count, *formatArgs)
