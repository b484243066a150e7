/*
 * Shows the backend privacy page in a WebView and sends a bearer Authorization header on the first
 * load. The title and the accent colour come from intent extras. Without extras, the title stays
 * unset and the colour falls back to an app resource. Any link whose URL contains "inapp" is
 * caught and shows a confirmation dialog instead, and its OK button opens this activity's page URL
 * in an external app. initUI must run before initializeWebView, because it sets the url and
 * webView fields that the loader uses.
 */
package com.alleto.modules.userModule.view

import android.annotation.SuppressLint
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

class HealthConnectPrivacyWebViewActivity : AppCompatActivity(),View.OnClickListener {

    var webView: WebView? = null
    @get:JvmName("getTheme_2")
    var theme : Int? = null
    var url : String? = null
    var toolbar_name : String? = null
    var toobar_txt : TextView? = null
    var back_img : ImageView? = null
    var bundle : Bundle? = null
    var dialog : Dialog? = null
    companion object {
        private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

        private var mUploadMessage: ValueCallback<Uri>? = null
        private var mCameraPhotoPath: String? = null
        /**
         * Set in onCreate; openDialog builds each dialog from this static reference, not from the
         * inner-class receiver.
         */
        var activity: Activity? = null
        const val REQUEST_CODE_LOLIPOP = 1
        private const val RESULT_CODE_ICE_CREAM = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        activity = this
        initUI()
        clickListeners()
        initializeWebView()
    }

    private fun initUI(){
        // Health Connect's rationale intent carries no extras. The "toolbar" extra supplies the
        // title.
        bundle = intent.extras ?: Bundle()
        // The page is always the fixed "privacy" path under the base URL; no extra can change it.
        url = Constants.BASE_URL + "privacy"
        toolbar_name = bundle!!.getString("toolbar")
        toobar_txt = findViewById(R.id.toobar_txt)
        toobar_txt!!.setText(toolbar_name)
        back_img  = findViewById(R.id.back_img)
        webView = findViewById(R.id.webview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView(){
        // Health Connect's rationale intent has no extras; the dialog then takes the app's colour.
        if (intent.extras!=null){
            val bundle = intent.extras
            // getInt returns 0 when "theme" is absent.
            theme = bundle!!.getInt("theme")
        } else theme = getColor(R.color.tabDefaultSelectedColor)

        webView!!.webViewClient = MyWebViewClient()

        webView!!.webChromeClient = MyChromeClient()
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.allowContentAccess = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.loadsImagesAutomatically = true
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView!!.settings.useWideViewPort = true
        webView!!.settings.javaScriptEnabled = true // Enable Javascript

        webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The extra headers apply only to this first request; later navigations go through
        // view.loadUrl(url) in MyWebViewClient, which sends no extra headers.
        webView!!.loadUrl(url!!,setCustomHeaders())
    }

    private fun clickListeners(){
        back_img!!.setOnClickListener(this)
    }

    private fun setCustomHeaders() : MutableMap<String,String> {
        val extraHeader = hashMapOf<String, String>()
        // Puts loginUserDetail into a Bearer value; AuthService.instance must be non-null here, or
        // the !! throws before anything loads.
        extraHeader["Authorization"] = "Bearer ${AuthService.instance!!.loginUserDetail}"
        return extraHeader
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    inner class MyWebViewClient : WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A plain substring test anywhere in the URL, query included, so ".../page?x=inapp"
            // also opens the dialog.
            if(url.contains("inapp")){
               openDialog()
            }else {
                view.loadUrl(url)
            }
            // Returning true in both branches means the WebView never navigates on its own; other
            // URLs load only through the explicit loadUrl call.
            return true
        }
    }

    // dialog for privacy policy
    private fun openDialog(){
        // A new Dialog is created on every intercepted link, and the field keeps only the latest
        // one for the button handlers to dismiss.
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set alert dialog parameters
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()

        val text_view : TextView = dialog!!.findViewById(R.id.textView19)
        text_view.text = Utility.changeString.redirecting_fundraising_confirmation_alert

        // cancel btn
        val cancel  = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancel.text =Utility.changeString.cancel.toString()
        // theme was assigned in initializeWebView before the page loaded, so it is set by the time
        // a link can trigger this dialog.
        cancel.setTextColor(theme!!)
        cancel.setBackgroundDrawable(BackgroundDrawable(Color.WHITE,Color.WHITE,Color.WHITE,4,theme!!,Constants.corner_radius))
        cancel.setOnClickListener {
            dialog!!.dismiss()
        }

        // ok btn
        val ok = dialog!!.findViewById<Button>(R.id.delete_btn)
        ok.text =  Utility.changeString.ok.toString()
        buttonBackground(ok)
        ok.setOnClickListener {
            dialog!!.dismiss()
            // The dialog is dismissed before the external app is launched.
            openWebBrowser()
        }
    }

    private fun buttonBackground(submit_btn: Button) {
        val btnBack =
            BackgroundDrawable(theme!!, theme!!, theme!!, 1, theme!!, Constants.corner_radius)
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.setBackgroundDrawable(btnBack)
    }

    private fun openWebBrowser(){
        val openURL = Intent(Intent.ACTION_VIEW)
        var web_url: String = url!!
        // The external app gets this activity's page URL, not the clicked link; for example
        // ".../privacy?m=1" becomes ".../privacy".
        if (web_url.contains(("?m=1"))){
            web_url = web_url.replace("?m=1","")
        }
        openURL.data = Uri.parse(web_url)
        startActivity(openURL)
    }

    override fun onClick(v: View?) {
        when(v){
            back_img -> onBackPressed()
        }
    }

    /**
     * Adds no overrides, so the WebView gets default WebChromeClient behaviour.
     */
    inner class MyChromeClient : WebChromeClient()

}
