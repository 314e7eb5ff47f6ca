package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Active" tab; it changes no state.
 */
internal object ComposableSingletonsHeader10_3 : Function0<Unit> {
    override fun invoke() { /* Tab 1 clicked */ }
}
