package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handler for the "Archived" tab; it changes no state.
 */
internal object ComposableSingletonsHeader10_4 : Function0<Unit> {
    override fun invoke() { /* Tab 2 clicked */ }
}
