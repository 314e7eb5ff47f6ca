package ca.qualalor.oncallhealthandroid.appointments.summary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * A provider's page: name, title and bio, and optionally a button to schedule an appointment with
 * them.
 */
@Composable
fun ProviderScreen(
    getName: String,
    getTitle: String,
    getBio: String = "",
    showGetAppointmentButton: Boolean = false,
    onScheduleAppointment: () -> Unit = {},
) {
    Surface(color = colorResource(R.color.white), modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(text = getName, color = colorResource(R.color.text), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(
                text = getTitle,
                color = colorResource(R.color.minimum),
                fontSize = 15.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
            if (getBio.isNotEmpty()) {
                Text(
                    text = getBio,
                    color = colorResource(R.color.text),
                    fontSize = 15.sp,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            if (showGetAppointmentButton) {
                Button(
                    onClick = onScheduleAppointment,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    content = scheduleAppointmentButtonContent
                )
            }
        }
    }
}
