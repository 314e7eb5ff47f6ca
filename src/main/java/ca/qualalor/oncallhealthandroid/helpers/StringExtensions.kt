/*
 * String helpers for email and phone checks, fee parsing, URL id extraction and phone display
 * formatting.
 */
package ca.qualalor.oncallhealthandroid.helpers

import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

private const val OPEN_BRACKET_POSITION = 0
private const val CLOSE_BRACKET_POSITION = 3
private const val DASH_POSITION = 6
private const val PHONE_NUMBER_LENGTH = 10
@Suppress("unused")
fun String.isValidEmail(): Boolean {
    return Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matches(this)
}

@Suppress("unused")
fun String.getIdFromUrl(): Int? {
    var url = this

    if (url.last() == '/') {
        url = url.substring(0, url.length - 1)
    }

    return url.split("/").getOrNull(url.split("/").size - 1)?.toIntOrNull()
}

/**
 * Uses the default locale's format; empty or unparseable text gives 0, and "12abc" gives 12.
 */
fun String.toFeeFloat(): Float {
    var value = 0.0F
    if (this.isNotEmpty()) {
        val format = NumberFormat.getInstance(Locale.getDefault())
        try {
            format.parse(this)?.let { value = it.toFloat() }
        } catch (e: ParseException) {
            // ignore
        }

    }
    return value
}

/**
 * Inserts marks before characters 0, 3 and 6: "4165551234" becomes "(416) 555-1234", and "4165"
 * becomes "(416) 5".
 */
fun String.formatPhoneNumber(): String {
    val output = StringBuilder()
    for (i in this.indices) {
        when (i) {
            OPEN_BRACKET_POSITION -> output.append("(")
            CLOSE_BRACKET_POSITION -> output.append(") ")
            DASH_POSITION -> output.append("-")
        }
        output.append(this[i])
    }

    return output.toString()
}

@Suppress("unused")
fun String.removeNonNumbers(): String {
    return this.replace("[^0-9]".toRegex(), "")
}

@Suppress("unused")
fun String.isValidPhoneNumber(): Boolean {
    return removeNonNumbers().length == PHONE_NUMBER_LENGTH
}

// Returns if the given phone number matches any phone number outside of the phone number at index
@Suppress("unused")
fun List<String>.hasPhoneNumberOutsideOfIndex(phoneNumber: String, index: Int): Boolean {
    return this.filterIndexed { i, _ -> i != index }.any { it == phoneNumber }
}
