package ca.qualalor.oncallhealthandroid.models

import java.util.Locale

/**
 * The text of [localizedObject] in the device language (en, fr, es, de or pt); null when that
 * language has no text.
 */
fun getLocalizedString(localizedObject: LocalizedObject): String? =
    when (Locale.getDefault().language) {
        "fr" -> localizedObject.french
        "es" -> localizedObject.spanish
        "de" -> localizedObject.german
        "pt" -> localizedObject.portuguese
        else -> localizedObject.english
    }
