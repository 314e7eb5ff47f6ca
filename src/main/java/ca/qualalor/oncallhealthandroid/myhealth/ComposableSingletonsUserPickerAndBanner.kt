/*
 * Provides four preview lambdas for UserPickerAndBanner: banner shown and banner hidden, each
 * drawn bare and inside a Surface. All four use the same two sample client records, with the first
 * one selected and an empty selection callback.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.ClientRecord
import java.util.Calendar
import java.util.Date

internal object ComposableSingletonsUserPickerAndBanner {
  /**
   * Calendar.set takes a zero-based month and leaves the millisecond field untouched. testDate
   * therefore keeps the current instant's milliseconds and differs slightly each time the lambda
   * runs.
   */
  internal val withBannerPreview: @Composable (() -> Unit) = {
    val testDate: Date =
            Calendar.getInstance().apply { set(1990, 0, 13, 1, 0, 0) }.time
    UserPickerAndBanner(
            showBanner = true,
            testDate,
            listOf(ClientRecord("1", "John", "Doe"), ClientRecord("2", "Jane", "Smith")),
            ClientRecord("1", "John", "Doe"), onClientRecordSelected = {
      })

  }

  /**
   * Same as withBannerPreview, inside a Surface.
   */
  internal val withBannerPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // Each call builds a fresh Calendar inside the lambda, so the date is recomputed on every
      // recomposition.
      val testDate: Date =
              Calendar.getInstance().apply { set(1990, 0, 13, 1, 0, 0) }.time
      // The selected record is a new ClientRecord with the same fields as the first list entry,
      // not the same instance.
      UserPickerAndBanner(
              showBanner = true,
              testDate,
              listOf(ClientRecord("1", "John", "Doe"), ClientRecord("2", "Jane", "Smith")),
              ClientRecord("1", "John", "Doe"), onClientRecordSelected = {
        })

    }

  }

  /**
   * Same data as withBannerPreview, with the banner hidden.
   */
  internal val withoutBannerPreview: @Composable (() -> Unit) = {
    val testDate: Date =
            Calendar.getInstance().apply { set(1990, 0, 13, 1, 0, 0) }.time
    UserPickerAndBanner(
            showBanner = false,
            testDate,
            listOf(ClientRecord("1", "John", "Doe"), ClientRecord("2", "Jane", "Smith")),
            ClientRecord("1", "John", "Doe"), onClientRecordSelected = {
      })

  }

  /**
   * Same as withoutBannerPreview, inside a Surface.
   */
  internal val withoutBannerPreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      val testDate: Date =
              Calendar.getInstance().apply { set(1990, 0, 13, 1, 0, 0) }.time
      // Only showBanner differs from withBannerPreview; the date, the record list and the empty
      // onClientRecordSelected callback are repeated unchanged.
      UserPickerAndBanner(
              showBanner = false,
              testDate,
              listOf(ClientRecord("1", "John", "Doe"), ClientRecord("2", "Jane", "Smith")),
              ClientRecord("1", "John", "Doe"), onClientRecordSelected = {
        })

    }

  }

}
