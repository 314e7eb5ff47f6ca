package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Pending" tab; it changes no state.
 */
internal object ComposableSingletonsHeader2_7 : Function0<Unit> {
    override fun invoke() { /* Tab 2 clicked */ }
}
