/*
 * Shows a web page whose address arrives in the launching intent, optionally sets session cookies
 * first, and reports an outcome to the caller. onCreate reads the extras and wires two clients.
 * The WebViewClient finishes with RESULT_OK and the URL once navigation reaches the override
 * redirect. The WebChromeClient opens a file picker for page uploads and parks the page's callback
 * in uploadCallback until onActivityResult answers it. Cookies come either from LoginService when
 * auto-login is requested or from a string list extra.
 */
package ca.qualalor.oncallhealthandroid.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.databinding.ActivityWebViewBinding
import ca.qualalor.oncallhealthandroid.monitoring.Metadata
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import org.koin.android.ext.android.inject

class WebViewActivity : AppCompatActivity() {

    private val loginService : LoginService by inject()

    private val monitor : Monitor by inject()

    private lateinit var binding: ActivityWebViewBinding

    /**
     * Links onShowFileChooser to onActivityResult; it is reset to null after each answer so a
     * callback is answered only once.
     */
    private var uploadCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val websiteAddress = intent.getStringExtra(WEBSITE_ADDRESS)
        // With no address there is nothing to load, so the caller gets RESULT_CANCELED and the
        // rest of setup is skipped.
        if (websiteAddress.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        binding.close.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        val overrideRedirect = intent.getStringExtra(OVERRIDE_REDIRECT)

        binding.webView.webViewClient = object  : WebViewClient() {

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = try {
                    Uri.parse(url)
                } catch (npe: NullPointerException) {
                    // Report a null pointer here to the monitor.
                    monitor.notify(npe, listOf(Metadata("URI", "url", url)))
                    return false
                }
                // Matching is exact string equality. If the OVERRIDE_REDIRECT extra is absent,
                // overrideRedirect is null and no URL matches, so every navigation stays in the
                // WebView. Returning true stops the WebView from loading the matched URL.
                return if (uri.toString() == overrideRedirect) {
                    val data = Intent()
                    data.putExtra(RESPONSE_URL, url)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.loadingToast.hide()
            }
        }

        binding.webView.webChromeClient = object: WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams)

                return try{
                    // The picker is widened to any MIME type and openable content. If the params
                    // or the intent are null, the chooser is declined with false.
                    val intent = fileChooserParams?.createIntent()?.apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    } ?: return false
                    // Request code 23 is checked again in onActivityResult. The callback is stored
                    // only after the launch succeeds, so a missing picker app leaves no callback
                    // waiting.
                    startActivityForResult(intent, 23)
                    uploadCallback = filePathCallback
                    true
                }
                catch (e: ActivityNotFoundException){
                    monitor.notify(e)
                    false
                }
            }
        }

        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowFileAccess = true

        binding.loadingToast.post {
            binding.loadingToast.show()
        }

        val headers = hashMapOf<String, String>()
        // On API N and later the first configured locale is used, falling back to an empty string
        // if it is null.
        headers["Accept-Language"] = if (android.os.Build.VERSION.SDK_INT >=
            android.os.Build.VERSION_CODES.N
        ) {
            resources.configuration.locales[0]?.toString() ?: ""
        } else {
            @Suppress("deprecation")
            resources.configuration.locale.toString()
        }
        val autoLogin = intent.getBooleanExtra(AUTO_LOGIN, false)
        if (autoLogin) {
            // A Result is either success or failure, so the page loads exactly once: with the
            // returned cookies on success, or without them on failure.
            loginService.getSessionFromToken {
                if (it.isSuccess) {
                    setCookies(websiteAddress, it.getOrThrow())
                    binding.webView.loadUrl(websiteAddress, headers.toMap())
                }
                if (it.exceptionOrNull() != null) {
                    binding.webView.loadUrl(websiteAddress, headers.toMap())
                }
            }
        } else {
            val cookies = intent.getStringArrayListExtra(COOKIES)
            setCookies(websiteAddress, cookies ?: emptyList())
            binding.webView.loadUrl(websiteAddress, headers.toMap())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful pick passes the single chosen URI. A pick with no data, a cancel, or
        // another request code answers null, so the page's pending chooser is not left waiting.
        if(requestCode == 23 && resultCode == Activity.RESULT_OK){
            val uri = data?.data
            when {
                uri != null -> {
                    uploadCallback?.onReceiveValue(arrayOf(uri))
                    uploadCallback = null
                }
                else -> {
                    uploadCallback?.onReceiveValue(null)
                    uploadCallback = null
                }
            }
        }
        else{
            uploadCallback?.onReceiveValue(null)
            uploadCallback = null
        }
    }

    /**
     * Each string is set against the page address through the process-wide CookieManager. An empty
     * list sets nothing.
     */
    private fun setCookies(url: String, cookies: List<String>) {
        val cookieManager = CookieManager.getInstance()
        for (cookie in cookies) {
            cookieManager.setCookie(url, cookie)
        }
    }

    /**
     * Extra keys shared with callers that launch this activity and read its result.
     */
    companion object {
        const val WEBSITE_ADDRESS = "website_address"
        const val COOKIES = "cookies"
        const val AUTO_LOGIN = "auto_login"
        const val RESPONSE_URL = "response_url"
        const val OVERRIDE_REDIRECT = "override_redirect"
    }
}
