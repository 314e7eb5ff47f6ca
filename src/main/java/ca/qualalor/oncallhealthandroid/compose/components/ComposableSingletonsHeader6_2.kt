package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Empty click handler; calling it has no effect.
 */
internal object ComposableSingletonsHeader6_2 : Function0<Unit> {
    override fun invoke() {}
}
