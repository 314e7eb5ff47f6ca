package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Upcoming" tab; it changes no state.
 */
internal object ComposableSingletonsHeader2_6 : Function0<Unit> {
    override fun invoke() { /* Tab 1 clicked */ }
}
