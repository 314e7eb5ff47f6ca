/*
 * Feeds a paged list of appointment-tab items into a RecyclerView, with one of four holder kinds
 * per row. getItemViewType maps each item to a ViewHolderType ordinal, and onCreateViewHolder
 * builds the matching view for that ordinal. onBindViewHolder then either hands the row to a card
 * binder or fills the empty-state view. Appointment rows show a Compose card for patients and a
 * view-based card for other users, so the logged-in user is read again at every type lookup and
 * bind.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentsTabListItem.AppointmentListItem
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentsTabListItem.NoResults
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentsTabListItem.PendingAppointmentListItem
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentTabViewModel
import ca.qualalor.oncallhealthandroid.compose.components.AppointmentCardV3
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils

/**
 * Rows are diffed by AppointmentsTabListItemComparator; the delegate, the booking callback and the
 * view model are shared by every row this adapter binds.
 */
class AppointmentsAdapterV2(
    val context: Context,
    private val userProvider: UserProvider,
    val delegate: AppointmentCardDelegateV2,
    val bookAnAppointmentDelegate: (() -> Unit)?,
    val viewModel: AppointmentTabViewModel,
    private val calendarUtils: CalendarUtils
) : PagingDataAdapter<AppointmentsTabListItem, RecyclerView.ViewHolder>(
    AppointmentsTabListItemComparator
) {

    /**
     * The ordinals of these entries are the view-type ints, so getItemViewType and
     * onCreateViewHolder must both go through this enum to agree.
     */
    private enum class ViewHolderType {
        APPOINTMENT_CARD_V2, APPOINTMENT_CARD_V3, NO_RESULTS, NO_APPOINTMENTS
    }

    private class AppointmentCardV2ViewHolder(val card: AppointmentCardV2) : RecyclerView.ViewHolder(card)
    internal class AppointmentCardV3ViewHolder(val card: ComposeView) : RecyclerView.ViewHolder(card)
    private class NoResultsViewHolder(noResultsView: ConstraintLayout) : RecyclerView.ViewHolder(noResultsView)
    private class NoAppointmentsViewHolder(val noAppointmentsView: NoAppointmentsView) :
        RecyclerView.ViewHolder(noAppointmentsView)

    override fun getItemViewType(position: Int): Int {
        /**
         * peek reads the item without asking the pager to load more, so looking up a type never
         * triggers a fetch; a placeholder that isn't loaded yet is null and falls through to
         * NO_APPOINTMENTS.
         */
        val item = peek(position)
        return if (item is AppointmentListItem || item is PendingAppointmentListItem) {
            // Patients get the Compose card, everyone else the view-based card
            if (userProvider.loggedInUser?.isPatient?:false){
                ViewHolderType.APPOINTMENT_CARD_V3.ordinal
            } else {
                ViewHolderType.APPOINTMENT_CARD_V2.ordinal
            }
        } else {
            if (item is NoResults)
                ViewHolderType.NO_RESULTS.ordinal
            else
                ViewHolderType.NO_APPOINTMENTS.ordinal

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflation uses the adapter's context, while the Compose card below is built with the
        // parent's context.
        val inflater = LayoutInflater.from(context)

        return when (viewType) {
            ViewHolderType.NO_RESULTS.ordinal -> {
                // attachToRoot is false because RecyclerView attaches the row itself; each cast
                // requires the layout's root to be that exact view class.
                val noResultsView = inflater.inflate(R.layout.no_results_view, parent, false) as ConstraintLayout
                NoResultsViewHolder(noResultsView)
            }
            ViewHolderType.NO_APPOINTMENTS.ordinal -> {
                val noAppointmentsView = inflater.inflate(R.layout.no_appointments_view_item, parent, false) as NoAppointmentsView
                NoAppointmentsViewHolder(noAppointmentsView)
            }
            ViewHolderType.APPOINTMENT_CARD_V2.ordinal -> {
                val appointmentCardView = inflater.inflate(R.layout.appointment_card_item, parent, false) as AppointmentCardV2
                AppointmentCardV2ViewHolder(appointmentCardView)
            }
            else
            -> {
                // Any view type not matched above, which here is only APPOINTMENT_CARD_V3, gets a
                // bare ComposeView whose content is set at bind time.
                val composeView = ComposeView(parent.context)
                AppointmentCardV3ViewHolder(composeView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Card holders go to their binders; the NoResults layout is static, so it has nothing to
        // bind.
        if (holder is AppointmentCardV2ViewHolder) {
            bindAppointmentCardV2ViewHolder(holder, position)
        } else if (holder is AppointmentCardV3ViewHolder) {
            bindAppointmentCardV3ViewHolder(holder, position)
        } else {
            when (holder) {
                is NoResultsViewHolder -> {}
                is NoAppointmentsViewHolder -> {
                    val noAppointmentsBinding = holder.noAppointmentsView.binding
                    with(noAppointmentsBinding) {
                        title.setText(viewModel.appointmentTab.noItemsTextRes)

                        // Without a booking callback the subtitle and button are hidden, leaving
                        // only the tab's no-items title.
                        if (bookAnAppointmentDelegate != null) {
                            subtitle.setText(viewModel.noAppointmentSubtitleRes)
                            button.text = context.getString(viewModel.noAppointmentButtonTextRes)
                            button.setButtonOnClickListener(bookAnAppointmentDelegate)
                        } else {
                            subtitle.visibility = View.GONE
                            button.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun bindAppointmentCardV2ViewHolder(holder: AppointmentCardV2ViewHolder?, position: Int) {
        // Unlike peek, getItem tells the pager that this position was accessed, which can start
        // loading the next page.
        val item = getItem(position)

        if (item is PendingAppointmentListItem) {
            // Pending and confirmed appointments use different configure overloads, and only the
            // confirmed one takes calendarUtils.
            holder?.card?.configure(item.pendingAppointment, userProvider.loggedInUser, delegate)
        } else if (item is AppointmentListItem) {
            holder?.card?.configure(item.appointment, calendarUtils, userProvider.loggedInUser, delegate)
        }
    }

    private fun bindAppointmentCardV3ViewHolder(holder: AppointmentCardV3ViewHolder?, position: Int) {
        val item = getItem(position)

        if (item is PendingAppointmentListItem) {
            // setContent replaces the holder's composition on each bind, so a recycled ComposeView
            // shows only the current item.
            holder?.card?.setContent {
                WhitelabelTheme {
                    // The delegate must also implement PatientAppointmentCardDelegate, or this
                    // cast throws when the content is composed.
                    AppointmentCardV3(
                        pendingAppointment = item.pendingAppointment,
                        user = userProvider.loggedInUser,
                        delegate = delegate as PatientAppointmentCardDelegate,
                        utils = calendarUtils
                    )
                }
            }
        } else if (item is AppointmentListItem) {
            holder?.card?.setContent {
                WhitelabelTheme {
                    AppointmentCardV3(
                        appointment = item.appointment,
                        user = userProvider.loggedInUser,
                        delegate = delegate as PatientAppointmentCardDelegate,
                        utils = calendarUtils
                    )
                }
            }
        }
    }

    fun getAppointmentsCount(): Int {
        var count = 0
        // Every position is scanned with peek, so counting never triggers a page load; for
        // example, items [appointment, pending, NoResults] give 2.
        for (index in 0 until itemCount) {
            val item = peek(index)
            if (item is AppointmentListItem || item is PendingAppointmentListItem) {
                count++
            }
        }
        return count
    }
}
