package ca.qualalor.oncallhealthandroid.compose.components

/**
 * Click handlers of the header samples (FilterHeaderSample, PlainHeaderSample and
 * MessagesHeaderSample); they change no state.
 */
internal object FilterHeaderBackClick : Function0<Unit> {
    override fun invoke() { /* Back clicked */ }
}

internal object FilterHeaderMoreClick : Function0<Unit> {
    override fun invoke() { /* More clicked */ }
}

internal object FilterHeaderCloseClick : Function0<Unit> {
    override fun invoke() { /* Close clicked */ }
}

internal object FilterHeaderHelpClick : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object PlainHeaderBackClick : Function0<Unit> {
    override fun invoke() { /* Back clicked */ }
}

internal object PlainHeaderSearchClick : Function0<Unit> {
    override fun invoke() { /* Search clicked */ }
}

internal object PlainHeaderMoreClick : Function0<Unit> {
    override fun invoke() { /* More clicked */ }
}

internal object PlainHeaderCloseClick : Function0<Unit> {
    override fun invoke() { /* Close clicked */ }
}

internal object PlainHeaderHelpClick : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object MessagesHeaderHelpClick : Function0<Unit> {
    override fun invoke() { /* Help clicked */ }
}

internal object MessagesHeaderProfilePictureClick : Function0<Unit> {
    override fun invoke() { /* Profile picture clicked */ }
}

/**
 * Click handler for the "Upcoming" tab; it changes no state.
 */
internal object FilterHeaderUpcomingTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 1 clicked */ }
}

/**
 * Click handler for the "Pending" tab; it changes no state.
 */
internal object FilterHeaderPendingTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 2 clicked */ }
}

/**
 * Click handler for the "Incomplete" tab; it changes no state.
 */
internal object FilterHeaderIncompleteTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 3 clicked */ }
}

/**
 * Click handler for the "Past" tab; it changes no state.
 */
internal object FilterHeaderPastTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 4 clicked */ }
}

/**
 * Click handler for the "Active" tab; it changes no state.
 */
internal object MessagesHeaderActiveTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 1 clicked */ }
}

/**
 * Click handler for the "Archived" tab; it changes no state.
 */
internal object MessagesHeaderArchivedTabClick : Function0<Unit> {
    override fun invoke() { /* Tab 2 clicked */ }
}

/**
 * Empty click handler; calling it has no effect.
 */
internal object NoOpHeaderClick : Function0<Unit> {
    override fun invoke() {}
}
