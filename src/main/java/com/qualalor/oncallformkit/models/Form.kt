package com.qualalor.oncallformkit.models

import java.util.Date

/**
 * A form assigned to a patient. url identifies the form when it is assigned to someone.
 */
class Form(
    val id: Int = 0,
    val url: String? = null,
    val title: String = "",
    val createdAt: Date? = null,
    val providerName: String? = null,
    val isRequired: Boolean = false,
    val isCompleted: Boolean = false,
    val requiresOnCallProviderSignature: Boolean = false,
    val requiresResponse: Boolean = false,
    val questions: List<String> = emptyList()
)

/**
 * Onboarding shows a patient the forms they have yet to complete.
 */
fun canSeeFormInOnboarding(user: User?, formData: Form): Boolean =
    user?.isPatient == true && !formData.isCompleted
