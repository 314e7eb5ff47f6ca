/*
 * Keeps the app's per-country white-label state: which country is selected, a configuration for
 * Canada and one for the US, and an organization ID for each. Construction reads both IDs and the
 * environment domain from the default shared preferences. It builds both configurations with a
 * shared default colour and support link, then drops the configuration of any country left without
 * an ID when the other has one. Callers read the selected country's configuration and ID, may
 * replace either configuration, and can only switch to a country whose configuration is still
 * present. Every construction also replaces the companion's shared instance.
 */
package ca.qualalor.oncallhealthandroid.environment

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import ca.qualalor.oncallhealthandroid.BuildConfig
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.WhitelabelConfigurationModel

class WhitelabelHelper(context: Context) {
    @get:JvmName("currentCountry")
    var country: Country
        private set
    /**
     * Null marks the country as unavailable; it starts as the placeholder and the init block
     * clears it when only the US has an ID.
     */
    private var caConfiguration: WhitelabelConfigurationModel?
    private var usConfiguration: WhitelabelConfigurationModel?
    private val placeholderConfig: WhitelabelConfigurationModel
    private val organizationIdCA: String
    private val organizationIdUS: String

    companion object {
        private const val DEFAULT_PRIMARY_COLOR = "#2C4E69"
        private const val DEFAULT_SUPPORT_URL = "https://support.carelink-ca.example"

        /**
         * Assigned by every constructor call, so it refers to the most recently built helper; as
         * with any lateinit property, reading it before one is built throws.
         */
        @get:JvmName("instance")
        lateinit var instance: WhitelabelHelper

        fun getInstance(): WhitelabelHelper = instance
    }

    init {
        instance = this
        country = Country.CA
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val orgIdCA = sp.getString(context.getString(R.string.organization_id_ca), null)
        val orgIdUS = sp.getString(context.getString(R.string.organization_id_us), null)

        val placeholderConfig = createConfig(getEnvironment(sp, context))
        val usConfig = createConfig("https://app.carelink-us.example")

        caConfiguration = placeholderConfig
        usConfiguration = usConfig
        this.placeholderConfig = placeholderConfig
        // The preference value comes first, then the build-time value, then an empty string, which
        // hasOrganizationId treats as no ID.
        organizationIdCA = orgIdCA ?: BuildConfig.organizationIdCa ?: ""
        organizationIdUS = orgIdUS ?: BuildConfig.organizationIdUs

        // If neither ID is set, Canada stays selected with both configurations. If only the US ID
        // is set, the US is selected and Canada is dropped. If the Canada ID is set but the US one
        // is not, the US is dropped; the last branch is reached only in that case. If both are
        // set, both are kept.
        if (!hasOrganizationId(Country.CA) && !hasOrganizationId(Country.US)) {
            // nothing set... yet
        } else if (!hasOrganizationId(Country.CA) && hasOrganizationId(Country.US)) {
            country = Country.US
            caConfiguration = null
        } else if (!hasOrganizationId(Country.US)) {
            usConfiguration = null
        }
    }

    /**
     * A non-empty custom environment wins; otherwise the predefined one is used, falling back to
     * the default Canadian domain when that key is unset.
     */
    private fun getEnvironment(sp: SharedPreferences, context: Context): String {
        var environment = sp.getString(context.getString(R.string.custom_environment), "") ?: ""
        if (environment.isNotEmpty()) return environment
        environment = sp.getString(context.getString(R.string.predefined_environment), "https://app.carelink-ca.example")
            ?: "https://app.carelink-ca.example"
        return environment
    }

    fun getCountry(): Country {
        return country
    }

    @get:JvmName("currentConfiguration")
    val configuration: WhitelabelConfigurationModel
        get() = getConfiguration()

    @get:JvmName("currentOrganizationId")
    val organizationId: String
        get() = getOrganizationId()

    fun getConfiguration(): WhitelabelConfigurationModel {
        val config = when (country) {
            Country.CA -> caConfiguration
            Country.US -> usConfiguration
        }
        // Used only when the selected country's configuration is null; the placeholder holds the
        // domain read at construction.
        return config ?: placeholderConfig // just in case
    }

    fun getOrganizationId(): String {
        return when (country) {
            Country.CA -> organizationIdCA
            Country.US -> organizationIdUS
        }
    }

    /**
     * This also makes Canada selectable again after the init block cleared its configuration.
     */
    fun setCanadianConfiguration(configuration: WhitelabelConfigurationModel) {
        caConfiguration = configuration
    }

    fun setUSConfiguration(configuration: WhitelabelConfigurationModel) {
        usConfiguration = configuration
    }

    /**
     * A request for a country whose configuration was cleared is ignored without any signal; call
     * canSetCountry first to find out.
     */
    fun setCountryTo(country: Country) {
        if (canSetCountry(country)) {
            this.country = country
        }
    }

    fun canSetCountry(country: Country): Boolean {
        return when (country) {
            Country.CA -> caConfiguration != null
            Country.US -> usConfiguration != null
        }
    }

    fun hasOrganizationId(country: Country): Boolean {
        return when (country) {
            Country.CA -> organizationIdCA.isNotEmpty()
            Country.US -> organizationIdUS.isNotEmpty()
        }
    }

    /**
     * Returns null when that country's configuration has been cleared.
     */
    fun domain(country: Country): String? {
        return when (country) {
            Country.CA -> caConfiguration?.domain
            Country.US -> usConfiguration?.domain
        }
    }

    // private functions

    private fun createConfig(domain: String): WhitelabelConfigurationModel {
        return WhitelabelConfigurationModel(
            rawPrimaryColor = DEFAULT_PRIMARY_COLOR,
            rawDomain = domain,
            rawSupportUrl = DEFAULT_SUPPORT_URL,
        )
    }
}
