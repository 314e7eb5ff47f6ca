/*
 * Two fixed diagnoses for previews: one with a diagnosis date and one without.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

import ca.qualalor.oncallhealthandroid.models.Diagnosis
import java.util.Calendar

/**
 * Sample diagnoses for the previews.
 */
internal val previewDiagnosis: Diagnosis = Diagnosis(
    diagnosis = "Seasonal allergic rhinitis",
    dateDiagnosed = Calendar.getInstance().apply { set(2021, Calendar.APRIL, 12) }.time,
)

/**
 * copy keeps the diagnosis text and clears only the date, so the undated card can be previewed.
 */
internal val previewDiagnosisNoDate: Diagnosis = previewDiagnosis.copy(dateDiagnosed = null)
