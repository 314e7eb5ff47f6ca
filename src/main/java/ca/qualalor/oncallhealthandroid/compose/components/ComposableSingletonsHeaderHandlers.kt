package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handlers of the header samples (ComposableSingletonsHeader2, 4 and 10); they change no
 * state.
 */
internal object ComposableSingletonsHeader2_1 : Function0<Unit> {
    override fun invoke() { /* Back clicked */ }
}

internal object ComposableSingletonsHeader2_3 : Function0<Unit> {
    override fun invoke() { /* More clicked */ }
}

internal object ComposableSingletonsHeader2_4 : Function0<Unit> {
    override fun invoke() { /* Close clicked */ }
}

internal object ComposableSingletonsHeader2_5 : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object ComposableSingletonsHeader4_1 : Function0<Unit> {
    override fun invoke() { /* Back clicked */ }
}

internal object ComposableSingletonsHeader4_2 : Function0<Unit> {
    override fun invoke() { /* Search clicked */ }
}

internal object ComposableSingletonsHeader4_3 : Function0<Unit> {
    override fun invoke() { /* More clicked */ }
}

internal object ComposableSingletonsHeader4_4 : Function0<Unit> {
    override fun invoke() { /* Close clicked */ }
}

internal object ComposableSingletonsHeader4_5 : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object ComposableSingletonsHeader10_1 : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object ComposableSingletonsHeader10_2 : Function0<Unit> {
    override fun invoke() { /* Profile picture clicked */ }
}
