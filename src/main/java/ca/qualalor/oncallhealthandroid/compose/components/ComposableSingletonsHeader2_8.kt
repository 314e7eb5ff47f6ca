package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Incomplete" tab; it changes no state.
 */
internal object ComposableSingletonsHeader2_8 : Function0<Unit> {
    override fun invoke() { /* Tab 3 clicked */ }
}
