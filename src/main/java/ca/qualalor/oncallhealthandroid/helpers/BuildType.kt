/*
 * Build type checks against the BuildConfig name, "debug" or "regression".
 */
package ca.qualalor.oncallhealthandroid.helpers

import ca.qualalor.oncallhealthandroid.BuildConfig

fun isDevelopmentBuild(): Boolean = BuildConfig.BUILD_TYPE == "debug"

fun isRegressionBuild(): Boolean = BuildConfig.BUILD_TYPE == "regression"
