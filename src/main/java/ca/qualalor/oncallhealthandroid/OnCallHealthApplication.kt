package ca.qualalor.oncallhealthandroid

import android.app.Application
import ca.qualalor.oncallhealthandroid.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Named in the manifest; starts Koin before any activity, so every `by inject()` and `viewModel()`
 * resolves from appModule.
 */
class OnCallHealthApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@OnCallHealthApplication)
            modules(appModule)
        }
    }
}
