/*
 * Supplies preview lambdas that render MyHealthScreen with fixed sample data, each in a bare form
 * and in a Surface-wrapped form. Every variant uses the same sample user and the same
 * ProfilePictureData with a no-op lambda. They differ only in which MyHealthTabUiState fields are
 * set: all personal-information flags on, all off, user only, or user plus greeting. No state is
 * shared between the lambdas; each one builds its own objects every time it runs, so editing one
 * sample leaves the others unchanged.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import com.qualalor.oncallformkit.models.User

/**
 * Each val is paired with an InSurface twin that wraps the identical call in a Surface, so the
 * screen can be seen both on the bare canvas and on the theme's surface colour. Keep each pair in
 * step when changing sample data.
 */
internal object ComposableSingletonsMyHealthScreen {
  /**
   * This is the fullest state built here: a greeting, a documents state with four action-required
   * forms, and all three ShowPersonalInformation flags set to true. ProfilePictureData gets a
   * sample URL, the string "AB" and an empty lambda.
   */
  internal val allPersonalInformationPreview: @Composable (() -> Unit) = {
    MyHealthScreen(uiState = MyHealthTabUiState(
            user = User(
                    id = 1,
                    email = "alex.morgan@mail.example",
                    firstName = "Alex",
                    lastName = "Morgan"
            ),
            greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
            documentsUiState = DocumentsUiState(
                    actionRequiredFormsCount = 4),
            showPersonalInformation = ShowPersonalInformation(
                    showAddresses = true,
                    showContacts = true,
                    showDemographics = true
            )), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { }),
    )

  }

  /**
   * Same state as allPersonalInformationPreview, inside a Surface.
   */
  internal val allPersonalInformationPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // The Surface wrapper gets no modifier or colour arguments, so it uses Surface's defaults.
      MyHealthScreen(uiState = MyHealthTabUiState(
              user = User(
                      id = 1,
                      email = "alex.morgan@mail.example",
                      firstName = "Alex",
                      lastName = "Morgan"
              ),
              greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
              documentsUiState = DocumentsUiState(
                      actionRequiredFormsCount = 4),
              showPersonalInformation = ShowPersonalInformation(
                      showAddresses = true,
                      showContacts = true,
                      showDemographics = true
              )), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { }),
      )

    }

  }

  /**
   * ShowPersonalInformation gets false for all three arguments, so every flag is off whatever
   * their order. The user, greeting and form count match allPersonalInformationPreview, which
   * makes the flags the only difference.
   */
  internal val personalInformationHiddenPreview: @Composable (() -> Unit) = {
    MyHealthScreen(uiState = MyHealthTabUiState(
            user = User(
                    id = 1,
                    email = "alex.morgan@mail.example",
                    firstName = "Alex",
                    lastName = "Morgan"
            ),
            greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
            documentsUiState = DocumentsUiState(
                    actionRequiredFormsCount = 4),
            showPersonalInformation = ShowPersonalInformation(false, false, false),
    ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
    )

  }

  /**
   * Same state as personalInformationHiddenPreview, inside a Surface.
   */
  internal val personalInformationHiddenPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // The trailing comma after showPersonalInformation closes MyHealthTabUiState.
      // profilePictureData is an argument of MyHealthScreen, not of the state.
      MyHealthScreen(uiState = MyHealthTabUiState(
              user = User(
                      id = 1,
                      email = "alex.morgan@mail.example",
                      firstName = "Alex",
                      lastName = "Morgan"
              ),
              greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
              documentsUiState = DocumentsUiState(
                      actionRequiredFormsCount = 4),
              showPersonalInformation = ShowPersonalInformation(false, false, false),
      ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
      )

    }

  }

  /**
   * Builds exactly the same arguments as personalInformationHiddenPreview. Changing one of the two
   * does not update the other.
   */
  internal val personalInformationHiddenPreviewCopy: @Composable (() -> Unit) = {
    MyHealthScreen(uiState = MyHealthTabUiState(
            user = User(
                    id = 1,
                    email = "alex.morgan@mail.example",
                    firstName = "Alex",
                    lastName = "Morgan"
            ),
            greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
            documentsUiState = DocumentsUiState(
                    actionRequiredFormsCount = 4),
            showPersonalInformation = ShowPersonalInformation(false, false, false),
    ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
    )

  }

  /**
   * Same state as personalInformationHiddenPreviewCopy, inside a Surface.
   */
  internal val personalInformationHiddenPreviewCopyInSurface: @Composable (() -> Unit) = {
    Surface() {
      // As in the other hidden-flag variants, only the Surface wrapper is added; the argument list
      // is otherwise copied verbatim.
      MyHealthScreen(uiState = MyHealthTabUiState(
              user = User(
                      id = 1,
                      email = "alex.morgan@mail.example",
                      firstName = "Alex",
                      lastName = "Morgan"
              ),
              greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
              documentsUiState = DocumentsUiState(
                      actionRequiredFormsCount = 4),
              showPersonalInformation = ShowPersonalInformation(false, false, false),
      ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
      )

    }

  }

  /**
   * No description or documents state is passed, so those fields take their defaults.
   */
  internal val userOnlyPreview: @Composable (() -> Unit) = {
    MyHealthScreen(uiState = MyHealthTabUiState(
            user = User(
                    id = 1,
                    email = "alex.morgan@mail.example",
                    firstName = "Alex",
                    lastName = "Morgan"
            ),
    ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
    )

  }

  /**
   * Same state as userOnlyPreview, inside a Surface.
   */
  internal val userOnlyPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // Keeps the sample user identical to the other variants (id 1, same name and email), so
      // differences between previews come only from the omitted state fields.
      MyHealthScreen(uiState = MyHealthTabUiState(
              user = User(
                      id = 1,
                      email = "alex.morgan@mail.example",
                      firstName = "Alex",
                      lastName = "Morgan"
              ),
      ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
      )

    }

  }

  /**
   * Adds greetingText to the user-only state but leaves documentsUiState and
   * showPersonalInformation at their defaults. This places it between userOnlyPreview and the full
   * preview.
   */
  internal val greetingOnlyPreview: @Composable (() -> Unit) = {
    MyHealthScreen(uiState = MyHealthTabUiState(
            user = User(
                    id = 1,
                    email = "alex.morgan@mail.example",
                    firstName = "Alex",
                    lastName = "Morgan"
            ),
            greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
    ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
    )

  }

  /**
   * Same state as greetingOnlyPreview, inside a Surface.
   */
  internal val greetingOnlyPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // Same call as greetingOnlyPreview with a Surface parent. The greeting string is repeated
      // literally rather than shared, so edit both copies together.
      MyHealthScreen(uiState = MyHealthTabUiState(
              user = User(
                      id = 1,
                      email = "alex.morgan@mail.example",
                      firstName = "Alex",
                      lastName = "Morgan"
              ),
              greetingText = "Explore a personalized space capturing your complete healthcare journey with OnCall Health",
      ), profilePictureData = ProfilePictureData("https://example.com/photo.jpg", "AB", { })
      )

    }

  }

}
