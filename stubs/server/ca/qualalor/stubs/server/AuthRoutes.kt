// Replacement clinic server (test stand-in): sign-in — password, SMS second factor, secure login links,
// password reset, web sessions, and the SSO identity provider stand-in (/sso/...).
package ca.qualalor.stubs.server

import java.net.URLDecoder
import java.util.Date

private const val SSO_REDIRECT = "oncallmobile://sso/login"

internal fun authRoutes(): List<Route> = listOf(
    post("/api/api-token-auth/", auth = false) {
        val u = store.userByEmail(str("username"))
        if (u == null || str("password") != u.password) {
            return@post json(mapOf("non_field_errors" to listOf("Unable to log in with provided credentials.")), 400)
        }
        if (!u.requiresSms) return@post json(mapOf("token" to store.signIn(u)))
        // the token only becomes usable once /api/second-factor/ gets the code "sent" by SMS
        val pendingToken = store.newToken()
        store.pendingSms[pendingToken] = u.id
        // No SMS goes out here: the random six-digit code is only kept under the lower-cased
        // email, where ClinicServer.lastSmsCode reads it back for a test.
        store.smsCodes[u.email.lowercase()] = (100000..999999).random().toString()
        json(mapOf("token" to pendingToken,
            "second_factor" to mapOf("type" to "SMS", "sms_last_digits" to ClinicServer.SMS_LAST_DIGITS)))
    },
    post("/api/second-factor/", auth = false) {
        val userId = token?.let { store.pendingSms[it] } ?: return@post error(401, "Sign in first.")
        val u = store.userById(userId)!!
        if (str("otp")?.trim() != store.smsCodes[u.email.lowercase()]) return@post error(400, "Invalid code.")
        store.pendingSms.remove(token)
        store.smsCodes.remove(u.email.lowercase())
        store.tokens[token!!] = u.id
        ok()
    },
    post("/api/secure_login_link/", auth = false) {
        // answers the same for unknown addresses, so it tells nobody which emails have accounts
        store.userByEmail(required("email"))?.let { u ->
            val sll = store.newToken()
            // The link is not emailed; its token is only stored with a 15-minute expiry and
            // indexed by lower-cased email, where ClinicServer.lastSecureLinkToken reads it.
            store.secureLinks[sll] = SecureLinkRec(u.id, Date(System.currentTimeMillis() + 15 * 60_000L))
            store.secureLinksByEmail[u.email.lowercase()] = sll
        }
        ok()
    },
    post("/api/mobile_securelogin/", auth = false) {
        val link = store.secureLinks[required("sll_token")]
        val code = when {
            link == null -> "SECURE_LOGIN_LINK_5"
            user != null -> "SECURE_LOGIN_LINK_2"
            link.used -> "SECURE_LOGIN_LINK_3"
            link.expires.before(Date()) -> "SECURE_LOGIN_LINK_1"
            store.userById(link.userId) == null -> "SECURE_LOGIN_LINK_4"
            else -> null
        }
        if (code != null) return@post json(mapOf("error_code" to code), 400)
        link!!.used = true
        json(mapOf("token" to store.signIn(store.userById(link.userId)!!)))
    },
    post("/api/request_reset_password_email/", auth = false) {
        // No email is sent: a known address is only appended to passwordResetEmails, and an
        // unknown one changes nothing before the same ok().
        store.userByEmail(required("email"))?.let { store.passwordResetEmails += it.email }
        ok()
    },
    post("/api/reset_password/") {
        if (str("current_password") != me.password) {
            return@post json(mapOf("current_password" to listOf("Your current password is incorrect.")), 400)
        }
        val new = required("new_password")
        if (new.length < 8) return@post json(mapOf("new_password" to listOf("This password is too short.")), 400)
        me.password = new
        ok()
    },
    // trades an API token for a web session (cookies for the app's WebViews)
    post("/api/login", auth = false) {
        val u = store.userForToken(str("token")) ?: return@post error(401, "Invalid token.")
        val session = store.newToken()
        store.sessions[session] = u.id
        ok().addHeader("Set-Cookie", "sessionid=$session; Path=/; Secure; HttpOnly")
            .addHeader("Set-Cookie", "csrftoken=${store.newToken()}; Path=/; Secure")
    },

    // SSO: the clinic tells the app where its identity provider is; this server also plays that provider
    get("/sso/login-info", auth = false) {
        json(mapOf("url" to "$base/sso/authorize/", "parameters" to mapOf("identity_provider" to "maple-idp",
            "client_id" to "oncall-mobile", "response_type" to "code", "state" to store.newToken())))
    },
    get("/sso/authorize/", auth = false) {
        val state = query("state") ?: return@get error(400, "state is required")
        val redirect = query("redirect_uri") ?: SSO_REDIRECT
        html("Maple Clinic sign-in", """
            <form method="post" action="/sso/authorize/">
            <input type="hidden" name="state" value="${state.htmlEscaped()}">
            <input type="hidden" name="redirect_uri" value="${redirect.htmlEscaped()}">
            <label>Email <input name="email" type="email"></label>
            <label>Password <input name="password" type="password"></label>
            <button type="submit">Sign in</button></form>""".trimIndent())
    },
    post("/sso/authorize/", auth = false) {
        val form = request.body.readUtf8().split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val u = store.userByEmail(form["email"])
        if (u == null || u.password != form["password"]) {
            return@post html("Maple Clinic sign-in", "<p>Wrong email or password.</p>").setResponseCode(401)
        }
        val state = form["state"] ?: ""
        redirect("${form["redirect_uri"] ?: SSO_REDIRECT}?code=${store.issueSsoCode(u.email, state)}&state=$state")
    },
    get("/sso/api-login", auth = false) {
        val grant = store.ssoCodes.remove(query("code") ?: "") ?: return@get error(400, "Invalid or used code.")
        if (grant.second != query("state") || request.getHeader("X-OIDC-State") != grant.second) {
            return@get error(400, "State mismatch.")
        }
        if (query("redirect_uri") != SSO_REDIRECT) return@get error(400, "redirect_uri mismatch.")
        json(mapOf("token" to store.signIn(store.userById(grant.first)!!)))
    },
)
