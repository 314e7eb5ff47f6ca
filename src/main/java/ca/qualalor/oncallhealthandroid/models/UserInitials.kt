package ca.qualalor.oncallhealthandroid.models

import com.qualalor.oncallformkit.models.User

/**
 * First letters of the first and last name, upper case ("Ann Lee" gives "AL"); a missing or blank
 * name part is left out.
 */
fun User.getInitials(): String =
    listOfNotNull(firstName, lastName)
        .mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
        .joinToString("")
