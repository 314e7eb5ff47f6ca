package ca.qualalor.oncallhealthandroid.models

/**
 * A value being fetched: still loading, loaded (the value may be null when there is none), or
 * failed with the error.
 */
sealed class Loadable<T> {
    class Loading<T> : Loadable<T>()
    class Success<T>(val value: T?) : Loadable<T>()
    class Failure<T>(val error: Throwable) : Loadable<T>()
}
