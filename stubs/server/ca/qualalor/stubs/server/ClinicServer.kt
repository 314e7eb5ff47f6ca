// Replacement clinic server (test stand-in for the clinic's REST server, WebSocket and SSO identity provider).
// Written from the app's own Retrofit calls; keeps its data in memory (seeded by Seed.kt) and does the real
// work. Runs over HTTPS on 127.0.0.1 (okhttp mockwebserver + okhttp-tls) with a certificate this JVM trusts.
package ca.qualalor.stubs.server

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * The replacement clinic server. Start one per test with [ClinicServer.start], point the app at it with
 * `server.pointApp(context)` (AppPointer.kt), sign in with the seed credentials below, and stop it with
 * [shutdown]. Every start begins from fresh seed data.
 */
class ClinicServer private constructor() {

    companion object {
        const val ORGANIZATION_ID = "1"
        const val PATIENT_EMAIL = "pat.patient@maple-clinic.test"
        const val PATIENT_PASSWORD = "Patient#2024"
        const val PROVIDER_EMAIL = "dana.provider@maple-clinic.test"
        const val PROVIDER_PASSWORD = "Provider#2024"
        /** A patient whose sign-in requires the SMS second factor; the code goes to a phone ending in [SMS_LAST_DIGITS]. */
        const val SMS_USER_EMAIL = "sam.sms@maple-clinic.test"
        const val SMS_USER_PASSWORD = "SmsUser#2024"
        const val SMS_LAST_DIGITS = "42"

        /** Starts a server on 127.0.0.1 (free port) and makes this JVM's default trust accept its certificate. */
        @JvmStatic
        fun start(): ClinicServer = ClinicServer().also { it.startServer() }

        /** Runs the server alone and prints its address (see /tmp/team/server-readme.md). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("Clinic server: ${server.url}  (organisation id $ORGANIZATION_ID)")
            println("patient $PATIENT_EMAIL / $PATIENT_PASSWORD, provider $PROVIDER_EMAIL / $PROVIDER_PASSWORD, " +
                    "SMS user $SMS_USER_EMAIL / $SMS_USER_PASSWORD")
            println("Trust store for other clients: ${System.getProperty("javax.net.ssl.trustStore")} (password ${TrustSetup.PASSWORD})")
            Thread.currentThread().join()
        }
    }

    private val web = MockWebServer()
    internal lateinit var store: Store
    private val sockets = CopyOnWriteArrayList<Pair<WebSocket, Int>>()
    private val unavailablePaths = ConcurrentHashMap.newKeySet<String>()
    private val heldPaths = ConcurrentHashMap<String, CountDownLatch>()

    /** The organisation configuration's `sso_enabled` (the login then starts on its SSO screen). */
    var ssoEnabled: Boolean
        get() = synchronized(store) { store.organization.ssoEnabled }
        set(value) = synchronized(store) { store.organization.ssoEnabled = value }

    /** Base URL without a trailing slash, e.g. https://127.0.0.1:40123; also the organisation's `domain`. */
    lateinit var url: String
        private set

    internal val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { d, _, _ -> JsonPrimitive(isoDate(d)) })
        .create()

    private val routes: List<Route> = authRoutes() + clinicRoutes() + appointmentRoutes() + messagingRoutes() + formRoutes()

    private fun startServer() {
        web.useHttps(TrustSetup.serverCertificates().sslSocketFactory(), false)
        web.protocols = listOf(Protocol.HTTP_1_1)
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        url = "https://127.0.0.1:${web.port}"
        store = Store(url)
    }

    fun shutdown() {
        sockets.forEach { it.first.close(1001, "server stopping") }
        web.shutdown()
    }

    /** The last SMS code "sent" to [email] by a sign-in that needs the second factor (null if none). */
    fun lastSmsCode(email: String = SMS_USER_EMAIL): String? = synchronized(store) { store.smsCodes[email.lowercase()] }

    /** The token of the last secure login link "emailed" to [email] (POST /api/secure_login_link/). */
    fun lastSecureLinkToken(email: String = PATIENT_EMAIL): String? = synchronized(store) { store.secureLinksByEmail[email.lowercase()] }

    /** A one-time SSO authorization code for [email], as the identity provider would put in its redirect. */
    fun ssoAuthorizationCode(email: String, state: String): String = synchronized(store) { store.issueSsoCode(email, state) }

    /**
     * Adds a patient with no appointments, forms or threads and returns [email]. Without [withCard] the patient
     * has no card on file, so the server reports `requires_payment_info`.
     */
    fun addPatient(email: String, password: String, firstName: String, lastName: String, withCard: Boolean = true): String =
        synchronized(store) {
            val id = store.newId()
            store.users += UserRec(id, email, password, firstName, lastName, PATIENT, store.newId(), store.newId(),
                stripeCustomerId = if (withCard) "cus_$id" else null).also { defaultPreferences(it) }
            email
        }

    /** From now on [path] answers a plain-text 503, as a clinic server that is down behind its proxy does. */
    fun makeUnavailable(path: String) {
        unavailablePaths += path
    }

    /** The next request to [path] is answered only once the returned latch is counted down (a slow reply). */
    fun holdNext(path: String): CountDownLatch = CountDownLatch(1).also { heldPaths[path] = it }

    /** The paths requested since the last call (or the start), oldest first. */
    fun takeRequestedPaths(): List<String> =
        generateSequence { web.takeRequest(0, TimeUnit.SECONDS) }.map { it.requestUrl?.encodedPath ?: "" }.toList()

    /** Number of app WebSocket connections currently open on /mobile/. */
    val connectedSockets: Int get() = sockets.size

    /**
     * Pushes a socket message to every connected client (all users, or only [toUserId]).
     * The app reads `{type, thread_id, appointment_id, user_id}`.
     */
    fun pushSocketMessage(type: String = "MESSAGE_POSTED", threadId: Int, appointmentId: Int? = null,
                          userId: Int, toUserId: Int? = null) {
        val text = gson.toJson(SocketMessage(type, threadId, appointmentId, userId))
        sockets.filter { toUserId == null || it.second == toUserId }.forEach { it.first.send(text) }
    }

    internal fun isoDate(d: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(d)

    private fun handle(request: RecordedRequest): MockResponse {
        val reqUrl = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val method = request.method ?: "GET"
        val path = reqUrl.encodedPath
        if (path == "/mobile/" || path == "/mobile") return socketUpgrade(request)
        heldPaths.remove(path)?.await(20, TimeUnit.SECONDS)
        if (path in unavailablePaths) return MockResponse().setResponseCode(503).setBody("Service Unavailable")
        try {
            for (route in routes) {
                if (route.method != method) continue
                val match = route.pattern.matchEntire(path) ?: continue
                val exchange = Exchange(this, request, reqUrl, match.groupValues.drop(1))
                synchronized(store) {
                    if (route.auth && exchange.user == null) {
                        return exchange.error(401, "Authentication credentials were not provided.")
                    }
                    return route.handler(exchange)
                }
            }
            val knownPath = routes.any { it.pattern.matches(path) }
            return MockResponse().setResponseCode(if (knownPath) 405 else 404)
                .setHeader("Content-Type", "application/json")
                .setBody("{\"detail\":\"${if (knownPath) "Method not allowed." else "Not found."}\"}")
        } catch (e: BadRequest) {
            return MockResponse().setResponseCode(400).setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(mapOf("detail" to e.message)))
        } catch (e: RuntimeException) {
            // a body the handlers can't read (wrong JSON types) is the client's fault; anything else shows as 500
            val code = if (e is IllegalStateException || e is UnsupportedOperationException || e is NumberFormatException) 400 else 500
            return MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(mapOf("detail" to e.toString())))
        }
    }

    private fun socketUpgrade(request: RecordedRequest): MockResponse {
        val header = request.getHeader("X-Authorization") ?: request.getHeader("Authorization") ?: ""
        val user = synchronized(store) { store.userForToken(header.removePrefix("Token").trim()) }
            ?: return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { sockets.add(webSocket to user.id) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sockets.removeAll { it.first == webSocket }
                webSocket.close(1000, null)
            }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets.removeAll { it.first == webSocket }
            }
        })
    }
}

internal class SocketMessage(val type: String, val threadId: Int, val appointmentId: Int?, val userId: Int)

/**
 * One certificate authority per JVM (kept as PEM in system properties, so every Robolectric sandbox class
 * loader and every OkHttpClient built at any time agree), installed as the JVM's default trust store.
 */
internal object TrustSetup {
    const val PASSWORD = "clinic-test"
    private const val ROOT_PROP = "ca.qualalor.stubs.server.rootPem"
    private const val SERVER_PROP = "ca.qualalor.stubs.server.serverPem"
    private const val STORE_PROP = "ca.qualalor.stubs.server.trustStore"

    @Synchronized
    fun serverCertificates(): HandshakeCertificates {
        // the PEMs also go to a file of this process, in case a sandbox resets the system properties
        val saved = File(System.getProperty("java.io.tmpdir"), "clinic-test-ca-${ProcessHandle.current().pid()}.pem")
        if (System.getProperty(ROOT_PROP) == null && saved.isFile) {
            val (rootPem, serverPem, storePath) = saved.readText().split("\n====\n")
            System.setProperty(ROOT_PROP, rootPem)
            System.setProperty(SERVER_PROP, serverPem)
            System.setProperty(STORE_PROP, storePath)
        }
        if (System.getProperty(ROOT_PROP) == null) {
            val root = HeldCertificate.Builder().certificateAuthority(0).commonName("Clinic test root CA")
                .validityInterval(System.currentTimeMillis() - 86_400_000L, System.currentTimeMillis() + 30 * 86_400_000L)
                .build()
            val leaf = HeldCertificate.Builder().signedBy(root).commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost")
                .validityInterval(System.currentTimeMillis() - 86_400_000L, System.currentTimeMillis() + 30 * 86_400_000L)
                .build()
            val keyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            keyStore.setCertificateEntry("clinic-test-root", root.certificate)
            val file = File.createTempFile("clinic-truststore", ".p12").apply { deleteOnExit() }
            file.outputStream().use { keyStore.store(it, PASSWORD.toCharArray()) }
            System.setProperty(STORE_PROP, file.absolutePath)
            System.setProperty(ROOT_PROP, root.certificatePem() + root.privateKeyPkcs8Pem())
            System.setProperty(SERVER_PROP, leaf.certificatePem() + leaf.privateKeyPkcs8Pem())
            saved.writeText(listOf(System.getProperty(ROOT_PROP), System.getProperty(SERVER_PROP), file.absolutePath).joinToString("\n====\n"))
            saved.deleteOnExit()
        }
        // the JVM's default trust (read by every TrustManagerFactory.init(null), so by each new OkHttpClient)
        System.setProperty("javax.net.ssl.trustStore", System.getProperty(STORE_PROP))
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val root = HeldCertificate.decode(System.getProperty(ROOT_PROP))
        val leaf = HeldCertificate.decode(System.getProperty(SERVER_PROP))
        // clients that take the default SSLContext (HttpsURLConnection, a plain SSLContext.getDefault())
        val client = HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).build()
        SSLContext.setDefault(client.sslContext())
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory())
        return HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate).build()
    }
}
