package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Past" tab; it changes no state.
 */
internal object ComposableSingletonsHeader2_9 : Function0<Unit> {
    override fun invoke() { /* Tab 4 clicked */ }
}
