/*
 * Declares the Retrofit endpoints for patient forms: listing, fetching, previewing, assigning and
 * submitting form assignments, attaching files and signatures, exchanging a token for a session
 * and reading the user list. Most methods return a Call, which the caller must execute or enqueue.
 * attachSignatureToForm is a suspend function that returns the parsed body directly. The nested
 * classes are request and response bodies serialized by their field names, and SerializedName
 * renames two of those fields.
 */
package com.qualalor.oncallformkit.api

import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.Form
import com.qualalor.oncallformkit.models.FormAttachmentResponseModel
import com.qualalor.oncallformkit.models.FormAttachmentUrlModel
import com.qualalor.oncallformkit.models.FormPreview
import com.qualalor.oncallformkit.models.Signature
import com.qualalor.oncallformkit.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiInterface: UploadApi {

    @POST("/api/patientformassignments/")
    fun assignForm(
        @Body assignFormBody: AssignFormBody
    ): Call<Unit>

    /**
     * Because this is a suspend function that returns the body type, Retrofit throws on a non-2xx
     * response instead of handing back a response to inspect.
     */
    @POST("/api/formsignaturerequirement/{signatureRequirementId}/sign/")
    suspend fun attachSignatureToForm(
        @Path("signatureRequirementId") signatureRequirementId: Int,
        @Body formSignatureRequirementRequest: FormSignatureRequirementRequest
    ): Signature

    @POST("/api/formattachment/")
    fun attachFileToForm(
        @Body attachFileBody: AttachFileBody
    ): Call<FormAttachmentResponseModel>

    @GET("/api/patientformassignments/")
    fun getAllForms(): Call<FormPageResults>

    @GET("/api/patientformassignments/{formId}/")
    fun getForm(
        @Path("formId") formId: Int
    ): Call<Form>

    @GET("/api/formattachment/{attachmentId}/download/")
    fun getFormAttachment(
        @Path("attachmentId") attachmentId: Int
    ): Call<FormAttachmentUrlModel>

    @GET("/api/patientforms/{formId}/")
    fun getFormPreview(
        @Path("formId") formId: Int
    ): Call<FormPreview>

    @POST("/api/login")
    fun getSessionFromToken(@Body tokenBody: TokenBody): Call<Unit>

    @GET("/api/oncallusers/")
    fun getUser(): Call<UserPageResults>

    /**
     * PATCH goes to the same assignment path that getForm reads, and it sends only the list of
     * answers.
     */
    @PATCH("/api/patientformassignments/{formId}/")
    fun submitForm(
        @Path("formId") formId: Int,
        @Body formResponse: FormResponseBody
    ): Call<Unit>


    class FormResponseBody(val response: List<String>)
    /**
     * Only the results field of the list response is mapped, so other fields in that JSON are
     * dropped.
     */
    class FormPageResults(val results: List<Form>)
    class AttachFileBody(
        val formAssignment: Int,
        val displayName: String,
        val fileKey: String,
    )

    class TokenBody(val token: String)

    class UserPageResults(val results: List<User>)

    /**
     * Serialized with the keys "form" and "participant" instead of the Kotlin property names.
     */
    class AssignFormBody(
        @SerializedName("form")
        val formUrl: String,
        @SerializedName("participant")
        val participantUrl: String,
    )

    /**
     * displayName defaults to "signature.png", so callers usually set only the signer's names, the
     * file key and the requirement id.
     */
    data class FormSignatureRequirementRequest(
        val displayName: String = "signature.png",
        val firstName: String,
        val lastName: String,
        val fileKey: String,
        val requirementId: Int,
    )

    companion object {
        private const val FORM_SIGNATURE_API_ROUTE =
            "/api/formsignaturerequirement/"

        // Entries are lowercase and have no leading dot, so "PNG" or ".png" matches only if the
        // caller normalises it first.
        val allowedFileExtensions = listOf(
            "dss",
            "ds2",
            "jpg",
            "jpeg",
            "tif",
            "png",
            "gif",
            "pdf",
            "doc",
            "docx",
            "mp3",
            "m4a",
            "pages",
            "txt",
            "ppt",
            "xls",
            "xlsx",
            "rtf",
        )

        // As a compile-time constant, this custom-scheme URL can be used in annotations and const
        // expressions.
        const val formRedirectUrl = "oncallmobile://forms"
    }
}
