package ca.qualalor.oncallhealthandroid.myhealth.personal

/**
 * The tabs of the personal information screen, one per card of the My Health section.
 */
enum class PersonalInformationTab {
    Addresses,
    Contacts,
    Demographics,
}
