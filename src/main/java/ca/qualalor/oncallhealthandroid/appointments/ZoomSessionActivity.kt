package ca.qualalor.oncallhealthandroid.appointments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.Appointment

/**
 * Joins a Zoom appointment by opening its meeting link (the Zoom URL, or the meeting room's
 * participant link) in the app or browser that handles it, then finishes.
 */
class ZoomSessionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appointment: Appointment? = intent.getParcelableExtra("Appointment")
        val link = appointment?.zoomUrl ?: appointment?.zoomMeetingRoom?.participantLink
        if (link != null) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show()
        }
        finish()
    }
}
