package ca.qualalor.oncallhealthandroid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (not part of the test run: the name does not end in Test). Starts the
 * replacement clinic server, points the app at it, launches the app from its launcher entry under
 * Robolectric and follows the screens it opens; for each it prints the texts on screen and writes a
 * PNG of the window into `start.out` (default target/start-app).
 *
 *   mvn -B -o -q test -Dtest=StartAppRun -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=patient|provider]
 *
 * Without `start.user` nobody is signed in, so the app shows its sign-in screen; with it, the app
 * starts with a stored session of that seeded user and shows their tabs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartAppRun {
    private lateinit var server: ClinicServer

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun startTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AppScreen.installLibraryProviders()
        server = ClinicServer.start()
        server.pointApp(app)
        println("Clinic server: ${server.url}")
        val email = when (System.getProperty("start.user", "")) {
            "patient" -> ClinicServer.PATIENT_EMAIL
            "provider" -> ClinicServer.PROVIDER_EMAIL
            else -> null
        }
        email?.let {
            val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(it)!!) }
            OnCallRequest.saveTokenToKeychain(app, token)
            println("Signed in as $it (stored session)")
        }
        val out = File(System.getProperty("start.out", "target/start-app")).apply { mkdirs() }

        // the launcher entry of the manifest, as the home screen would start it
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        var intent: Intent? = launch
        var screen = 1
        while (intent != null && screen <= 3) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            AppScreen.settle(6_000)
            show(activity, File(out, "screen-$screen-${type.simpleName}.png"))
            intent = shadowOf(activity).nextStartedActivity
            screen++
        }
    }

    private fun show(activity: Activity, png: File) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName} ===")
        AppScreen.texts(activity).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: ${png.absolutePath}, ${bitmap.width}x${bitmap.height})")
    }
}
