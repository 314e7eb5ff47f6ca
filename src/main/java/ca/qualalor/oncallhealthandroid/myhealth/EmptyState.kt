/*
 * Composable for screens with nothing to show: it fills the available space and centres one bold
 * 20sp message, read from the string resource id passed in and coloured with the app's minimum
 * colour resource.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R

@Composable
fun EmptyState(emptyStringRes: Int){
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){
        Text(
            text = stringResource(emptyStringRes),
            color = colorResource(id = R.color.minimum),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold)
    }

}
