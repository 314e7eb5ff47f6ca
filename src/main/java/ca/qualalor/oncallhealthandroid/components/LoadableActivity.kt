package ca.qualalor.oncallhealthandroid.components

/**
 * A screen with a loading toast that its fragments may show and hide.
 */
interface LoadableActivity {
    var loadingToast: LoadingToast
}
