/*
 * Declares the app's dependency graph for the Koin container. Helpers, monitoring and API services
 * are registered as singletons so that one shared instance serves every consumer. Screen
 * ViewModels are registered as factories whose constructor arguments are filled from those
 * singletons.
 */
package ca.qualalor.oncallhealthandroid.di

import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.AttachmentService
import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.FormService
import ca.qualalor.oncallhealthandroid.api.FormServiceImpl
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.api.UserServiceImpl
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationServiceImpl
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtilsImpl
import ca.qualalor.oncallhealthandroid.helpers.InAppUpdater
import ca.qualalor.oncallhealthandroid.home.HomeTabViewModel
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.myhealth.MyHealthTabViewModel
import ca.qualalor.oncallhealthandroid.myhealth.careteam.CareTeamViewModel
import ca.qualalor.oncallhealthandroid.myhealth.diagnoses.DiagnosesViewModel
import ca.qualalor.oncallhealthandroid.myhealth.labresults.LabResultsViewModel
import ca.qualalor.oncallhealthandroid.myhealth.medications.MedicationsViewModel
import ca.qualalor.oncallhealthandroid.myhealth.personal.PersonalInformationViewModel
import ca.qualalor.oncallhealthandroid.profile.ProfileViewModel
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentRemindersViewModel
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Singleton definitions here are not eager, so each one is built on first request and the order of
 * entries does not affect resolution.
 */
val appModule = module {
    single { UserProvider() }

    // get() looks up InAppUpdater's constructor argument by its type. If no definition matches,
    // the lookup fails when the updater is first requested, not when the module loads.
    single { InAppUpdater(get()) }
    // singleOf takes a constructor reference and resolves each parameter as get() would. bind also
    // exposes the same instance under the CalendarUtils interface.
    singleOf(::CalendarUtilsImpl) bind CalendarUtils::class
    
    // Monitoring
    single { Monitor(get()) }

    // Services
    singleOf(::AppointmentService)
    singleOf(::AttachmentService)
    singleOf(::ClientSyncService)
    // Consumers that ask for FormService receive this FormServiceImpl singleton.
    // NotificationService and UserService are wired the same way below.
    singleOf(::FormServiceImpl) bind FormService::class
    singleOf(::LoginService)
    singleOf(::MessageService)
    singleOf(::NotificationServiceImpl) bind NotificationService::class
    singleOf(::OrganizationService)
    singleOf(::RosterService)
    singleOf(::UserServiceImpl) bind UserService::class

    // Profile
    viewModelOf(::AppointmentRemindersViewModel)
    // viewModelOf creates the ViewModel per owner, so each screen gets its own instance, with
    // services injected from the singletons above.
    viewModelOf(::ProfileViewModel)

    // Home Tab
    viewModelOf(::HomeTabViewModel)

    // My Health Tab
    viewModelOf(::MyHealthTabViewModel)
    viewModelOf(::PersonalInformationViewModel)
    viewModelOf(::MedicationsViewModel)
    viewModelOf(::CareTeamViewModel)
    viewModelOf(::LabResultsViewModel)
    viewModelOf(::DiagnosesViewModel)
}
