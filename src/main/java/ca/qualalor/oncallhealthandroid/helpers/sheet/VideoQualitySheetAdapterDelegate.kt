/*
 * Callback that receives the quality a user tapped in the video quality sheet.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import ca.qualalor.oncallhealthandroid.helpers.video.MibevoQuality

interface VideoQualitySheetAdapterDelegate {
    fun didUpdateVideoSettings(videoQuality: MibevoQuality)
}
