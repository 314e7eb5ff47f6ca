/*
 * Holds a white-label configuration read through Gson and derives ready-to-use values from its raw
 * fields: URLs forced to https, a websocket address, the brand color as an Android int and a
 * Compose light palette, and logo and login text picked by the device language. The logo bitmaps
 * start null and are filled only by fetchImages, which loads the English logo and then the French
 * one through Picasso. Each pending Picasso target is kept in a companion-level set until its
 * callback runs. Until fetchImages finishes, logoBitmap returns null.
 */
package ca.qualalor.oncallhealthandroid.models

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color as ComposeColor
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.Locale

data class WhitelabelConfigurationModel(
        @SerializedName("primary_color") private val rawPrimaryColor: String,
        @SerializedName("domain") private val rawDomain: String,
        @SerializedName("show_booking_link") val showBookingLink: Boolean = false,
        @SerializedName("support_url") private val rawSupportUrl: String? = null,
        @SerializedName("support_email") val supportEmail: String? = null,
        @SerializedName("logo") private val logoUrl: String? = null,
        @SerializedName("logo_fr") private val frenchLogoUrl: String? = null,
        @SerializedName("sso_enabled") val ssoEnabled: Boolean = false,
        @SerializedName("mobile_booking_page_url")val mobileBookingPageUrl: String? = null,
        @SerializedName("mobile_login_page_text")private val mobileLoginPageText: String? = null,
        @SerializedName("mobile_login_page_text_localized") private val mobileLoginPageTextLocalized: LocalizedObject? = null,
        @SerializedName("custom_content_tab") val customContentTab: LocalizedObject? = null,
        @SerializedName("show_mobile_app_tutorial") val showMobileAppTutorial: Boolean? = true,
        @SerializedName("client_records_active_tabs") val clientRecordsActiveTabs: ClientRecordActiveTabs? = null,
        @SerializedName("global_secure_login_link_enabled") val globalSecureLoginLinkEnabled: Boolean? = true

) {
    val domain: String
        get() = if (rawDomain.startsWith("https://")) rawDomain else "https://$rawDomain"
    val websocketDomain: String
        get() = domain.replace("https://", "wss://")

    /**
     * Accepts the color with or without a leading '#', so "1A2B3C" and "#1A2B3C" parse the same.
     * Color.parseColor throws IllegalArgumentException on a malformed value, and it does so each
     * time this getter is read.
     */
    val primaryColor: Int
        get() =
            ColorStateList.valueOf(if (rawPrimaryColor.startsWith("#")) Color.parseColor(rawPrimaryColor) else  Color.parseColor("#${rawPrimaryColor}")).defaultColor

    val colors: Colors
        get() {
            // Both primary and primaryVariant use the brand color, and the other slots keep the
            // lightColors defaults; a new palette is built on each access.
            return lightColors(primary = ComposeColor(primaryColor), primaryVariant = ComposeColor(primaryColor))
        }

    val supportUrl: String?
        get() {
            return when {
                rawSupportUrl != null && rawSupportUrl.startsWith("https://") -> rawSupportUrl
                rawSupportUrl.isNullOrEmpty() -> null
                else -> "https://$rawSupportUrl"
            }
        }

    @Transient private var englishLogoBitmap: Bitmap? = null
    @Transient private var frenchLogoBitmap: Bitmap? = null

    val logoBitmap: Bitmap?
        get() {
            // The locale is read on every access, so a language change switches the logo without a
            // new fetch. Any language starting with "fr" returns the French bitmap, which stays
            // null if no French URL was set or its load failed; there is no fallback to English.
            val locale = Locale.getDefault().language
            return if (locale.startsWith("fr")) {
                frenchLogoBitmap
            } else {
                englishLogoBitmap
            }
        }

    // Loads the English logo first, then the French one if configured, and calls completion when done.
    fun fetchImages(completion: () -> Unit) {
        val picasso = Picasso.get()
        if (logoUrl != null) {
            picasso.load(Uri.parse(logoUrl))
                    .into(
                            object : Target {
                                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                    // Each path through fetchImages calls completion exactly once:
                                    // no logo URL, English failure, English success without a
                                    // French URL, or French success or failure.
                                    loadingLogoTargets -= this
                                    englishLogoBitmap = bitmap
                                    // The French load is nested, so it starts only after the
                                    // English logo has loaded; an English failure means the French
                                    // logo is never requested.
                                    if (frenchLogoUrl != null) {
                                        picasso.load(Uri.parse(frenchLogoUrl))
                                                .into(
                                                        object : Target {
                                                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                                                loadingLogoTargets -= this
                                                                frenchLogoBitmap = bitmap
                                                                completion()
                                                            }

                                                            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                                                                loadingLogoTargets -= this
                                                                completion()
                                                            }

                                                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                                                            }
                                                        }.also { loadingLogoTargets += it }
                                                )
                                    } else {
                                        completion()
                                    }
                                }

                                // An English failure ends the chain and leaves both bitmaps
                                // unchanged.
                                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                                    loadingLogoTargets -= this
                                    completion()
                                }

                                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                                }
                            }.also { loadingLogoTargets += it }
                    )
        } else {
            // With no logo URL, completion runs at once, synchronously, and Picasso is never used.
            completion()
        }
    }

    val loginPageText: String?
        get() {
            // The localized text wins when getLocalizedString returns non-null; otherwise the
            // plain mobileLoginPageText is returned, which may itself be null.
            mobileLoginPageTextLocalized?.let {
                getLocalizedString(it)?.let {
                    return it
                }
            }
            return mobileLoginPageText
        }

    val showHelp: Boolean
        get() {
            // Help shows when either contact is present. This uses the normalized supportUrl, so
            // an empty raw URL counts as absent.
            return !(supportUrl.isNullOrEmpty() && supportEmail.isNullOrEmpty())
        }

    companion object {
        // Picasso holds a Target only weakly, so each logo target is kept here until it is called.
        private val loadingLogoTargets = mutableSetOf<Target>()
    }
}
