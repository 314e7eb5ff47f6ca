/*
 * Holds one appointment as parsed by Gson, using the SerializedName keys, and passes it between
 * Android components as a Parcelable. writeToParcel and CREATOR must stay in step: fields are
 * written and read in constructor order, and each nullable value is preceded by an int flag, 0 for
 * null and 1 for present. The remaining members derive state from the stored fields: cancellation
 * and completion from status, the provider id from the provider path, and the join window for a
 * video call from datetime and duration.
 */
package ca.qualalor.oncallhealthandroid.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.DateUtilities
import ca.qualalor.oncallhealthandroid.helpers.addMinutes
import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Date

/**
 * Any omitted argument takes its default, so a bare Appointment() has status INCOMPLETE, type
 * VIDEO, empty participant lists and a placeholder Division with id 0.
 */
data class Appointment(
    override val id : Int = 0,
    override val url : String? = null,
    var appointmentType: AppointmentType = AppointmentType.VIDEO,
    @SerializedName("all_participants") var allParticipants : List<Participant> = emptyList(),
    @SerializedName("participants") override var participants : List<Participant> = emptyList(),
    val attachmentCount : Int = 0,
    val formAssignmentCount : Int = 0,
    val cancellation: String? = null,
    val cancellationFee: Float? = null,
    val cancellationHourThreshold: Int? = null,
    val completed: Boolean = false,
    var datetime: Date? = null,
    val division: Division = Division(0, null, null, false, VideoProvider.HUNTER, null, true),
    @SerializedName("division_id") override var divisionId : Int  = 0,
    var duration : Int = 0,
    val integrationSystem: IntegrationSystem? = null,
    val messageThreadId: Int? = null,
    var provider : String = "",
    val providerDescription: String? = null,
    val providerLocalizedDescription: LocalizedObject? = null,
    val providerName: String = "",
    val providerPhoto: String? = null,
    val providerSpecialization: String? = null,
    val status: AppointmentStatus? = AppointmentStatus.INCOMPLETE,
    var title : String = "",
    val mibevoResourceId : String? = null,
    val mibevoSessionToken : String? = null,
    @SerializedName("zoom_url") val zoomUrl : String? = null,
    @SerializedName("zoom_meeting_room") val zoomMeetingRoom : ZoomMeetingRoom? = null,
    val fee : Float = 0.0f,
    val subscriptionFee: Float? = null,
    private val enablePatientCancellation: Boolean? = false,
    val hunterRoom: HunterRoom? = null,
    val recurrenceId: Int? = null,
    val formsRequiresUserAction : Boolean = false,
    val isIntegrationAppointment : Boolean = false ) : Parcelable , OnCallAppointment{

    companion object {
        /**
         * Android looks up CREATOR as a static field when unparcelling, which is why JvmField is
         * needed.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Appointment> = object : Parcelable.Creator<Appointment> {
            // Reads values in exactly the order writeToParcel wrote them, so reordering either
            // side corrupts every later field. Each list is a count followed by that many
            // Participant records, so two participants read as 2 and then two records. The
            // non-null assertions on the type, division, provider, providerName and title throw if
            // those slots hold null.
            override fun createFromParcel(inParcel: Parcel) = Appointment(
                inParcel.readInt(),
                inParcel.readString(),
                AppointmentType.valueOf(inParcel.readString()!!),
                MutableList(inParcel.readInt()) { Participant.CREATOR.createFromParcel(inParcel) },
                MutableList(inParcel.readInt()) { Participant.CREATOR.createFromParcel(inParcel) },
                inParcel.readInt(),
                inParcel.readInt(),
                inParcel.readString(),
                if (inParcel.readInt() == 0) null else inParcel.readFloat(),
                if (inParcel.readInt() == 0) null else inParcel.readInt(),
                inParcel.readInt() != 0,
                inParcel.readSerializable() as Date?,
                inParcel.readParcelable(Appointment::class.java.classLoader)!!,
                inParcel.readInt(),
                inParcel.readInt(),
                if (inParcel.readInt() == 0) null else IntegrationSystem.valueOf(inParcel.readString()!!),
                if (inParcel.readInt() == 0) null else inParcel.readInt(),
                inParcel.readString()!!,
                inParcel.readString(),
                if (inParcel.readInt() == 0) null else LocalizedObject.CREATOR.createFromParcel(inParcel),
                inParcel.readString()!!,
                inParcel.readString(),
                inParcel.readString(),
                if (inParcel.readInt() == 0) null else AppointmentStatus.valueOf(inParcel.readString()!!),
                inParcel.readString()!!,
                inParcel.readString(),
                inParcel.readString(),
                inParcel.readString(),
                if (inParcel.readInt() == 0) null else ZoomMeetingRoom.CREATOR.createFromParcel(inParcel),
                inParcel.readFloat(),
                if (inParcel.readInt() == 0) null else inParcel.readFloat(),
                if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                if (inParcel.readInt() == 0) null else HunterRoom.CREATOR.createFromParcel(inParcel),
                if (inParcel.readInt() == 0) null else inParcel.readInt(),
                inParcel.readInt() != 0,
                inParcel.readInt() != 0)

            // Needed by the Parcelable contract for building typed arrays; the slots start as
            // null.
            override fun newArray(size: Int) = arrayOfNulls<Appointment?>(size)
        }
    }

    // A null flag counts as enabled, so only an explicit false turns patient cancellation off.
    val isPatientCancellationEnabled: Boolean
        get() {
            return enablePatientCancellation ?: true
        }

    // Both conditions must hold, so a null status or a completed flag of true makes this false.
    fun isIncomplete(): Boolean {
        return !completed && status == AppointmentStatus.INCOMPLETE
    }

    // Only these four statuses count as cancelled; null and every other status return false.
    fun isCancelled(): Boolean {
        return when (status) {
            AppointmentStatus.COORDINATOR_CANCELLED,
            AppointmentStatus.PROVIDER_CANCELLED,
            AppointmentStatus.PATIENT_CANCELLED,
            AppointmentStatus.STAFF_CANCELLED -> true
            else -> false
        }
    }

    // A narrower check than isCancelled that leaves out patient and staff cancellations.
    fun isCancelledByProviderOrCoordinator(): Boolean {
        return status == AppointmentStatus.PROVIDER_CANCELLED || status == AppointmentStatus.COORDINATOR_CANCELLED;
    }

    override val providerId : Int
        get() {
            val segments = provider.split("/")
            // Takes the second-to-last path segment, so "…/providers/42/" splits with a trailing
            // empty string and yields 42; a non-numeric or missing segment gives 0.
            return segments.getOrNull(segments.size - 2)?.toIntOrNull() ?: 0
        }

    val isPending : Boolean
        get() {
            return status == AppointmentStatus.PENDING
        }

    // Searches participants but not allParticipants, matches the email exactly and returns the
    // first match's name, or null if nothing matches.
    fun getParticipantName(email: String) : String? {
        return participants.find { it.email == email }?.name
    }

    // The write order here defines the wire format that createFromParcel reads back.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(url)
        out.writeString(appointmentType.name)
        // The size goes first so the reader knows how many Participant records follow.
        out.writeInt(allParticipants.size)
        for (participant in allParticipants) {
            participant.writeToParcel(out, flags)
        }
        out.writeInt(participants.size)
        for (participant in participants) {
            participant.writeToParcel(out, flags)
        }
        out.writeInt(attachmentCount)
        out.writeInt(formAssignmentCount)
        out.writeString(cancellation)
        // The flag int lets null survive the round trip. A null fee is written as just 0, while
        // 2.5 is written as 1 followed by 2.5.
        if (cancellationFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(cancellationFee)
        }
        if (cancellationHourThreshold == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cancellationHourThreshold)
        }
        out.writeInt(if (completed) 1 else 0)
        // writeSerializable accepts null, so a missing datetime needs no flag.
        out.writeSerializable(datetime)
        // The nested Division is read back with Appointment's class loader in createFromParcel.
        out.writeParcelable(division, flags)
        out.writeInt(divisionId)
        out.writeInt(duration)
        if (integrationSystem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(integrationSystem.name)
        }
        if (messageThreadId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageThreadId)
        }
        out.writeString(provider)
        out.writeString(providerDescription)
        if (providerLocalizedDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            providerLocalizedDescription.writeToParcel(out, flags)
        }
        out.writeString(providerName)
        out.writeString(providerPhoto)
        out.writeString(providerSpecialization)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status.name)
        }
        out.writeString(title)
        out.writeString(mibevoResourceId)
        out.writeString(mibevoSessionToken)
        out.writeString(zoomUrl)
        if (zoomMeetingRoom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            zoomMeetingRoom.writeToParcel(out, flags)
        }
        out.writeFloat(fee)
        if (subscriptionFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(subscriptionFee)
        }
        // The nullable Boolean takes two ints, a presence flag and then 1 or 0. This keeps null
        // apart from false, which isPatientCancellationEnabled treats differently.
        if (enablePatientCancellation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enablePatientCancellation) 1 else 0)
        }
        if (hunterRoom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            hunterRoom.writeToParcel(out, flags)
        }
        if (recurrenceId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(recurrenceId)
        }
        out.writeInt(if (formsRequiresUserAction) 1 else 0)
        // These last two booleans are plain ints with no flag, because neither field is nullable.
        out.writeInt(if (isIntegrationAppointment) 1 else 0 )
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // roughly 10 minutes before start time, we can join, if the appointment is a video call
    // 10 minutes after scheduled end time, we no longer provide join access
    // provide no cue if the appointment is completed, cancelled or not a video call
    internal sealed class JoinableState {
        /**
         * timeUntil holds the text DateUtilities gives for the wait until the join window opens.
         */
        class JOIN_IN(val timeUntil: String): JoinableState()
        /**
         * Returned once the window has closed, or inside the window when the appointment is not a
         * video call.
         */
        object COMPLETE : JoinableState()
        /**
         * Returned inside the window for a video appointment.
         */
        object JOIN_NOW : JoinableState()
    }

    // Asserts that datetime is non-null and throws otherwise. With datetime 14:00 and duration 30,
    // the window runs from 13:50 to 14:40. At 14:45 the result is COMPLETE. At 13:55 it is
    // JOIN_NOW for video and COMPLETE for other types. At 13:00 it is null if the appointment is
    // completed, cancelled or not video, and otherwise JOIN_IN with the time until 13:50. The
    // completed, cancellation and type checks run only before the window opens.
    internal fun joinableState(context: Context, calendarUtils: CalendarUtils): JoinableState? {
        val startTime = this.datetime!!.addMinutes(-10)
        val endTime = this.datetime!!.addMinutes(this.duration + 10)
        // The current time comes from calendarUtils rather than the system clock, so the window is
        // measured against whatever clock it supplies.
        val now = calendarUtils.getCurrentDateTime()

        // The comparison is strict, so at exactly endTime the appointment is not yet COMPLETE.
        if (endTime.before(now)) {
            return JoinableState.COMPLETE
        }

        // Also strict: at exactly startTime this check fails and control falls through to the
        // pre-window checks.
        if (now.after(startTime)) {
            return if (this.appointmentType == AppointmentType.VIDEO) JoinableState.JOIN_NOW else JoinableState.COMPLETE
        }

        // cancellation counts as cancelled whenever it is non-null, whatever status says.
        if ((this.completed) || (this.cancellation != null) || (this.appointmentType != AppointmentType.VIDEO)) {
            return null
        }

        return JoinableState.JOIN_IN(DateUtilities(context, calendarUtils).timeUntil(startTime))
    }
}
