/*
 * Seeds a pending appointment request into the stub server's store, signs in as the provider, and
 * accepts the request from the second page of the appointments screen through a confirmation
 * dialog. The test then checks two sides. In the store, the request's status turns to accepted and
 * exactly one appointment with the product title is booked. On screen, the card drops off the
 * reloaded list. Every store access is made while holding the store's monitor.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import ca.qualalor.stubs.server.PendingAppointmentRec
import ca.qualalor.stubs.server.PendingProviderJson
import ca.qualalor.stubs.server.ProductJson
import ca.qualalor.stubs.server.RequesterJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/**
 * The Pending tab (issue 8): a provider accepts an appointment request, which books it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class PendingAppointmentTest {
    private lateinit var server: ClinicServer
    private lateinit var screen: AppointmentsScreen
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        screen = AppointmentsScreen(server)
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun providerAcceptsAPendingRequest() {
        // The record is built and appended inside one synchronized block and returned, so the test
        // keeps a reference to the same object whose status it later reads. Its date lies three
        // days ahead: 3 * 24 * 3,600,000 ms = 259,200,000 ms.
        val request = synchronized(server.store) {
            val store = server.store
            val provider = store.userByEmail(ClinicServer.PROVIDER_EMAIL)!!
            val patient = store.userByEmail(ClinicServer.PATIENT_EMAIL)!!
            PendingAppointmentRec(
                store.newId(), Date(System.currentTimeMillis() + 3 * 24 * 3_600_000L),
                PendingProviderJson(provider.id, provider.fullName, store.userUrl(provider)),
                listOf(RequesterJson(store.newId(), patient.firstName, patient.lastName, patient.email, null, true)),
                ProductJson("Nutrition consult", "${server.url}/api/divisions/11/", "video", 30, 50f), patient.id
            ).also { store.pending += it }
        }
        val main = screen.openAs(ClinicServer.PROVIDER_EMAIL)
        // Page index 1 holds the provider's pending cards.
        screen.showPage(main, 1)

        screen.providerCard(main, "Nutrition consult").binding.primaryButton.performClick()
        // the first accept explains what it does
        AppScreen.waitUntil("accept alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        AppScreen.waitUntil("request accepted") { synchronized(server.store) { request.status == "accepted" } }
        val booked = synchronized(server.store) { server.store.appointments.filter { it.title == "Nutrition consult" } }
        assertEquals(1, booked.size)
        // The product points at /api/divisions/11/, so the booked appointment must carry division
        // id 11, taken from that URL.
        assertEquals(11, booked[0].divisionId)
        AppScreen.waitUntil("pending list reloaded") { screen.providerCards(main).none { it == "Nutrition consult" } }
    }
}
