/*
 * Preview helper that turns a MedicationDefinition into a Medication by copying each field across
 * unchanged.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications

import ca.qualalor.oncallhealthandroid.models.Medication
import java.util.Date

/**
 * Builds sample medications for the previews from a definition whose fields all but the id are
 * optional.
 */
class MedicationFactory {
    /**
     * id has no default and must be passed, though it may be null; every other field defaults to
     * null.
     */
    data class MedicationDefinition(
        val id: String?,
        val medicationName: String? = null,
        val dosageInstructions: String? = null,
        val quantity: String? = null,
        val approvedOn: Date? = null,
        val medicationInfoUrl: String? = null,
    )

    fun createFromDefinition(definition: MedicationDefinition): Medication = Medication(
        id = definition.id,
        dosageInstructions = definition.dosageInstructions,
        quantity = definition.quantity,
        approvedOn = definition.approvedOn,
        medicationInfoUrl = definition.medicationInfoUrl,
        medicationName = definition.medicationName,
    )
}

/**
 * One shared top-level instance; the factory holds no state between calls.
 */
val medicationFactory: MedicationFactory = MedicationFactory()
