package ca.qualalor.oncallhealthandroid.helpers

import androidx.annotation.StringRes
import ca.qualalor.oncallhealthandroid.R
import com.qualalor.oncallformkit.models.Form

/** Label of the form's required action when it needs a response, else null. */
@StringRes
fun Form.getRequireResponseTextRes(): Int? = if (requiresResponse) R.string.form_response_required else null

/** Label of the form's required action when it needs a signature, else null. */
@StringRes
fun Form.getRequireSignatureTextRes(): Int? = if (requiresOnCallProviderSignature) R.string.form_signature_required else null
