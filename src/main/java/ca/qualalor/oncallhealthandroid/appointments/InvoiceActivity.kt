/*
 * Renders the invoice PDF from the external cache as a vertical, scrolling column of page bitmaps.
 * onCreate builds the views in code, opens the file read-only and walks every page through
 * PdfRenderer, adding one ImageView per page. Any exception, a missing file included, appends an
 * error text after whatever pages were already added.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import java.io.File

/**
 * Shows the invoice that AppointmentService.downloadInvoice saved in the external cache, one image
 * per PDF page.
 */
class InvoiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.view_receipt)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })

        val file = File(externalCacheDir, AppointmentService.INVOICE_TEMPORARY_FILE_NAME)
        try {
            // Each use closes its descriptor, renderer or page when its block ends. PdfRenderer
            // allows one open page at a time, so each page is closed before the next is opened.
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val width = resources.displayMetrics.widthPixels
                            // Keeps the page's aspect ratio at screen width with integer division,
                            // e.g. a 612x792 page on a 1080 px screen gives 1080 * 792 / 612 =
                            // 1397 px.
                            val height = width * page.height / page.width
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // Pages may leave areas unpainted, so the bitmap is filled white first
                            // and those areas show white rather than transparent.
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(this).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            pages.addView(TextView(this).apply { setText(R.string.unexpected_error) })
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
