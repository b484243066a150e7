/*
 * Shows a page in a WebView, taking the URL from the "type" extra and the toolbar title from the
 * "toolbar" extra. The page loads with a Bearer Authorization header built from AuthService. Links
 * followed inside the page load in the same WebView, except any URL containing "inapp", which
 * opens a confirmation dialog. Confirming launches the activity's starting URL in an external
 * viewer through ACTION_VIEW. The "theme" extra supplies the colour of the dialog's buttons.
 */
package com.alleto.modules.userModule.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alleto.R
import com.alleto.services.auth.AuthService
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class WebViewActivity : AppCompatActivity(), View.OnClickListener {
    var back_img: ImageView? = null
    var toobar_txt: TextView? = null
    var url: String? = null

    // Getter renamed so it does not clash with the activity's own getTheme()
    @get:JvmName("getTheme_2")
    var theme: Int? = null
    var dialog: Dialog? = null

    var webView: WebView? = null
    var toolbar_name: String? = null
    var bundle: Bundle? = null

    companion object {
        /**
         * Static reference set in onCreate to the most recently created instance; openDialog
         * builds its Dialog on it.
         */
        var activity: Activity? = null
        const val REQUEST_CODE_LOLIPOP = 1
        private const val RESULT_CODE_ICE_CREAM = 2
        private var mUploadMessage: ValueCallback<Uri>? = null
        private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
        private var mCameraPhotoPath: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        activity = this
        // Order matters: initUI must run first, because clickListeners and initializeWebView
        // dereference back_img, webView and url with !!.
        initUI()
        clickListeners()
        initializeWebView()
    }

    private fun initUI() {
        // Extras are required; without them the !! throws here.
        bundle = intent.extras!!
        url = bundle!!.getString("type")
        toolbar_name = bundle!!.getString("toolbar")
        toobar_txt = findViewById(R.id.toobar_txt)
        toobar_txt!!.text = toolbar_name
        back_img = findViewById(R.id.back_img)
        webView = findViewById(R.id.webview)

    }

    private fun initializeWebView() {
        if (intent.extras != null) {
            // getInt returns 0 when "theme" is absent, so theme becomes 0, a fully transparent
            // colour, rather than staying null.
            theme = intent.extras!!.getInt("theme")
        }
        webView!!.webViewClient = MyWebViewClient()
        webView!!.webChromeClient = MyChromeClient()
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.allowContentAccess = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.setAllowFileAccess(true)
        webView!!.settings.loadsImagesAutomatically = true
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView!!.settings.setUseWideViewPort(true)
        webView!!.settings.javaScriptEnabled = true
        webView!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // The header map is sent only with this first request; links followed later through
        // MyWebViewClient are loaded without it.
        webView!!.loadUrl(url!!, setCustomHeaders())
    }


    private fun clickListeners() {
        back_img!!.setOnClickListener(this)
    }

    private fun setCustomHeaders(): Map<String, String> {
        val headerMap: MutableMap<String, String> = HashMap()
        // The value is "Bearer " followed by the string form of loginUserDetail.
        headerMap["Authorization"] =
            "Bearer " + AuthService.getInstance()!!.loginUserDetail
        return headerMap
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun openDialog() {
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val title: TextView = dialog!!.findViewById(R.id.textView19)
        title.text = Utility.changeString.redirecting_fundraising_confirmation_alert
        val cancel_btn: Button = dialog!!.findViewById(R.id.cancel_btn)
        cancel_btn.text = Utility.changeString.cancel.toString()
        // The theme colours the cancel button's text and border over a white fill; the confirm
        // button below gets the reverse, white text on a theme fill.
        cancel_btn.setTextColor(theme!!)
        cancel_btn.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                theme!!,
                Constants.corner_radius
            )
        )

        cancel_btn.setOnClickListener { dialog!!.dismiss() }
        val delete_btn: Button = dialog!!.findViewById(R.id.delete_btn)
        delete_btn.text = Utility.changeString.ok.toString()
        buttonBackground(delete_btn)
        delete_btn.setOnClickListener {
            dialog!!.dismiss()
            // Confirming closes the dialog and then hands the starting URL to an external viewer,
            // leaving this WebView behind.
            openWebBrowser()
        }


    }

    private fun buttonBackground(submit_btn: Button) {
        val border =
            BackgroundDrawable(theme!!, theme!!, theme!!, 1, theme!!, Constants.corner_radius)

        submit_btn.setTextColor(Color.WHITE)
        submit_btn.setBackgroundDrawable(border)

    }

    private fun openWebBrowser() {
        // Removes every "?m=1" from the field url, so "a/b?m=1" becomes "a/b"; the link that
        // triggered the dialog is not used.
        val uri = Uri.parse(url!!.replace("?m=1", ""))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only the back image is handled; clicks on any other view fall through the when with
            // no effect.
            back_img -> onBackPressed()
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // This is a substring match, so "inapp" anywhere in the URL, including its query,
            // shows the dialog instead of navigating.
            if (url.contains("inapp")) {
                openDialog()
            } else {
                view.loadUrl(url)
            }

            // Returning true tells the WebView the app handled the URL itself, whether it reloaded
            // it here or showed the dialog.
            return true

        }
    }

    /**
     * Plain WebChromeClient with no overrides.
     */
    inner class MyChromeClient : WebChromeClient()

}
