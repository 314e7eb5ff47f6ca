/*
 * Loads one form, shows a text field for each of its questions, and submits the answers. It reads
 * the mode, domain and token from the intent's "BUNDLE" extra. onCreate checks the bundle first,
 * then builds a Retrofit ApiInterface, starts loading the form, and installs the Compose UI. The
 * UI reads three Compose state holders shared by the loader, the fields and the submit button.
 * Every network result goes through one callback adapter. That adapter either runs the success
 * action or sets the failure flag. Because Retrofit callbacks are posted to the main looper, these
 * state writes happen on the main thread.
 */
package com.qualalor.oncallformkit.views

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.qualalor.oncallformkit.R
import com.qualalor.oncallformkit.api.ApiInterface
import com.qualalor.oncallformkit.compose.OCTextField
import com.qualalor.oncallformkit.models.Form

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.Serializable

/**
 * The form kit's screen: loads one form from DOMAIN with AUTH_TOKEN (both in the "BUNDLE" extra),
 * shows a field for each of its questions and submits the answers. RESULT_OK once submitted.
 */
class FormViewer : ComponentActivity() {

    /**
     * Serializable so it can be carried in the Bundle with getSerializable. SPECIFIC, holding the
     * form id, is the only mode.
     */
    sealed class Mode : Serializable {
        class SPECIFIC(val formId: Int) : Mode()
    }

    /**
     * A write to any of these states recomposes the setContent block.
     */
    private val form = mutableStateOf<Form?>(null)
    /**
     * Holds one answer per question, kept at the same index as form.questions.
     */
    private val answers = mutableStateListOf<String>()
    /**
     * Set by any failed load or submit and never cleared, so the error text stays on screen once
     * it appears.
     */
    private val failed = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.getBundleExtra("BUNDLE")
        // `as?` turns a missing MODE, or one of another type, into null, which takes the cancel
        // path below.
        val mode = bundle?.getSerializable("MODE") as? Mode.SPECIFIC
        val domain = bundle?.getString("DOMAIN")
        // With no form id or no server to ask, the activity returns RESULT_CANCELED before any API
        // is built.
        if (mode == null || domain.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // A missing AUTH_TOKEN leaves requests without an Authorization header.
        val api = createApi(domain, bundle.getString("AUTH_TOKEN"))

        // The load starts before setContent, so the screen first renders with a null form and
        // fills in when the callback runs.
        api.getForm(mode.formId).enqueue(callback { loaded ->
            form.value = loaded
            answers.clear()
            // Clearing first stops a repeated load from appending. For example, a form with 3
            // questions gives ["", "", ""].
            answers.addAll(loaded.questions.map { "" })
        })

        setContent {
            MaterialTheme {
                Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                    val current = form.value
                    // Not exclusive with the form: after a failed submit, the error text shows
                    // above the still-loaded questions.
                    if (failed.value) {
                        Text(stringResource(R.string.unexpected_error))
                    }
                    if (current != null) {
                        Text(current.title, style = MaterialTheme.typography.h6)
                        current.questions.forEachIndexed { index, question ->
                            Text(question, modifier = Modifier.padding(top = 16.dp))
                            OCTextField(
                                modifier = Modifier.fillMaxWidth(),
                                value = answers.getOrElse(index) { "" },
                                onValueChange = { answers[index] = it }
                            )
                        }
                        // answers.toList() copies the answers at click time, so typing after the
                        // tap does not change the body that is sent.
                        Button(
                            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                            onClick = {
                                api.submitForm(current.id, ApiInterface.FormResponseBody(answers.toList()))
                                    .enqueue(callback {
                                        // Runs only for a successful response, so the caller gets
                                        // RESULT_OK only once the server has accepted the answers.
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    })
                            }
                        ) {
                            Text(stringResource(R.string.submit_form))
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps a success action in a Retrofit Callback. A non-2xx response, a successful response
     * with no body where Unit is not substituted, or a transport error all set failed instead.
     */
    private fun <T> callback(onSuccess: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A successful response with no body becomes Unit, so bodiless submit replies still
            // reach onSuccess. An error response such as 500 has no body, becomes null, and is
            // reported as a failure.
            val body = response.body() ?: if (response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                Unit as T
            } else null
            if (response.isSuccessful && body != null) onSuccess(body) else failed.value = true
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Network errors and cancelled calls end here and show the error text.
            failed.value = true
        }
    }

    private fun createApi(domain: String, token: String?): ApiInterface {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // Sends the header as "Token <token>", and only when a token was given.
                token?.let { request.header("Authorization", "Token $it") }
                chain.proceed(request.build())
            }
            .build()
        // Maps createdAt to created_at and isRequired to is_required when Form is read from JSON.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        // The callbackExecutor posts every callback to the main looper, which is where the Compose
        // state may be changed.
        return Retrofit.Builder()
            .baseUrl(domain)
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiInterface::class.java)
    }
}
