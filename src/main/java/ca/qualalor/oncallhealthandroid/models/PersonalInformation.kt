/*
 * Gson maps a client's personal information onto these classes. @SerializedName fixes each JSON
 * key, so renaming a Kotlin property does not change the wire name. Every field is nullable with a
 * null default, so a key missing from a reply leaves that field null.
 */
package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * Personal information of one client record (GET api/personalinformation/): addresses, contacts and
 * demographics.
 */
data class PersonalInformation(
    @SerializedName("address")
    val address: List<Address>? = null,
    // Contacts
    @SerializedName("phone_numbers")
    val phoneNumbers: List<String>? = null,
    @SerializedName("email")
    val email: String? = null,
    // Demographics
    @SerializedName("birthday")
    val birthday: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("pronouns")
    val pronouns: String? = null,
)

/**
 * One postal address. The personal information screen joins its non-blank parts in field order,
 * one part per line.
 */
data class Address(
    @SerializedName("street")
    val street: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("postal_code")
    val postalCode: String? = null,
    @SerializedName("country")
    val country: String? = null,
)
