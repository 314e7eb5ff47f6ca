/*
 * Binds the push-notification preferences held by PushNotificationPreferencesViewModel to
 * RecyclerView rows, each with a title and a switch. Row count and row content are read from the
 * view model when rows are bound. Flipping a switch calls setEnabled. If the save fails, the row
 * is rebound and a snackbar shows the unexpected-error message.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.push

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

/**
 * One row with a switch per push-notification preference; flipping a switch saves at once.
 */
class PushNotificationPreferencesAdapter(
    private val context: Context,
    private val viewModel: PushNotificationPreferencesViewModel,
) : RecyclerView.Adapter<PushNotificationPreferencesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.preferenceTitle)
        val toggle: SwitchCompat = view.findViewById(R.id.preferenceSwitch)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_push_notification_preference, parent, false))

    /**
     * Reads the view model's current list size on each call, so the adapter has to be notified
     * after the preferences are fetched or replaced.
     */
    override fun getItemCount(): Int = viewModel.count

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val preference = viewModel.preferenceAt(position)
        holder.title.text = preference.name
        // A recycled holder still carries the previous row's listener, so it is cleared first;
        // otherwise setting isChecked would fire it and save a change the user never made.
        holder.toggle.setOnCheckedChangeListener(null)
        holder.toggle.isChecked = preference.enabled
        holder.toggle.setOnCheckedChangeListener { _, isChecked ->
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            viewModel.setEnabled(index, isChecked) { success ->
                if (!success) {
                    // On failure the view model has already restored the previous preferences, so
                    // rebinding this row puts the switch back to its saved position.
                    notifyItemChanged(index)
                    (context as? Activity)?.displaySnackbar(context.getString(R.string.unexpected_error))
                }
            }
        }
    }
}
