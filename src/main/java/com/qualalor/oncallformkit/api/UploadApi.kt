package com.qualalor.oncallformkit.api

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Upload of a file; the returned key is what attachments and signatures refer to.
 */
interface UploadApi {

    class UploadResponse(val fileKey: String)

    @Multipart
    @POST("/api/uploads/")
    fun uploadFile(@Part file: MultipartBody.Part): Call<UploadResponse>
}
