/*
 * Provides sample composables for OCFreeFormTextField covering empty, two-character, long and
 * longer input. The bodies object holds the plain lambdas. The other object wraps each body with
 * composableLambdaInstance under its own integer key and casts the result back to a composable
 * function type. Reading any wrapper field first initializes the bodies object, because Kotlin
 * objects initialize on first access, so the bodies are never read before they exist.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object OCFreeFormTextFieldSamples {
  /**
   * The cast is needed because composableLambdaInstance is not declared to return the composable
   * function type, and each of the four wrappers uses a different key.
   */
  internal val noInput: @Composable () -> Unit = composableLambdaInstance(1317183340, false,
      OCFreeFormTextFieldSampleBodies.noInput) as @Composable () -> Unit

  internal val shortInput: @Composable () -> Unit = composableLambdaInstance(1146478252, false,
      OCFreeFormTextFieldSampleBodies.shortInput) as @Composable () -> Unit

  internal val input300Characters: @Composable () -> Unit = composableLambdaInstance(1622244946, false,
      OCFreeFormTextFieldSampleBodies.input300Characters) as @Composable () -> Unit

  internal val inputOver300Characters: @Composable () -> Unit = composableLambdaInstance(1239183838, false,
      OCFreeFormTextFieldSampleBodies.inputOver300Characters) as @Composable () -> Unit
}

internal object OCFreeFormTextFieldSampleBodies {
    /**
     * No value argument is passed, so the field renders with its own default value.
     */
    val noInput: @Composable (() -> Unit) = { OCFreeFormTextField(title = "Please specify...", subtitle = "This message will be sent via email to your healthcare provider. To protect your privacy, please do not enter any private health information.", hint = "Enter your message here...") }

    /**
     * Passes the two-character value "N/" as the smallest non-empty case.
     */
    val shortInput: @Composable (() -> Unit) = { OCFreeFormTextField(title = "Please specify...", subtitle = "This message will be sent via email to your healthcare provider. To protect your privacy, please do not enter any private health information.", hint = "Enter your message here...", value = "N/") }

    val input300Characters: @Composable (() -> Unit) = { OCFreeFormTextField(title = "Please specify...", subtitle = "This message will be sent via email to your healthcare provider. To protect your privacy, please do not enter any private health information.", hint = "Enter your message here...", value = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Posuere amet in quis tellus consequat sit massa. Pellentesque et mollis amet cum mauris placerat eget risus. Viverra arcu neque, arcu et. A iter lorem sed cursus feugiat euismod mi mauris hendrerit. Accumsan nulla eget metus in arcu malesuada.") }

    /**
     * Uses the same text as input300Characters with " Over 300 characters!" appended, so this
     * value is 21 characters longer.
     */
    val inputOver300Characters: @Composable (() -> Unit) = { OCFreeFormTextField(title = "Please specify...", subtitle = "This message will be sent via email to your healthcare provider. To protect your privacy, please do not enter any private health information.", hint = "Enter your message here...", value = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Posuere amet in quis tellus consequat sit massa. Pellentesque et mollis amet cum mauris placerat eget risus. Viverra arcu neque, arcu et. A iter lorem sed cursus feugiat euismod mi mauris hendrerit. Accumsan nulla eget metus in arcu malesuada. Over 300 characters!") }
}
