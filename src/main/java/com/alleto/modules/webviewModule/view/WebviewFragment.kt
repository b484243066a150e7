/*
 * Shows a web page inside a fragment, reading its url and toolbar title from the WebViewVC
 * singleton. onCreateView registers the fragment with that singleton, and onViewCreated sets up
 * the views and WebView, then loads the stored url with an Authorization header. onDestroy clears
 * the registration. The url must be stored through setWebUrl before the view is created, otherwise
 * url!! throws.
 */
package com.alleto.modules.webviewModule.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alleto.R
import com.alleto.services.auth.AuthService

class WebviewFragment : Fragment() {
    var webViewVC: WebViewVC?= null
    var  webView : WebView?= null
    var back_img : ImageView?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    private fun initilizePresenter() {
        webViewVC = WebViewVC.getInstance()
        webViewVC!!.fragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        updateUI(webViewVC!!.url, webViewVC!!.toolName)

    }

    var toolbar_name: TextView? = null
    private fun initUI(view: View) {
        back_img = view.findViewById(R.id.back_img)
        // The back arrow is shown only when the arguments carry "back" under the key "back";
        // otherwise it is left as inflated.
        if (arguments != null) {
            if (requireArguments().getString("back").equals("back")) {
                back_img!!.visibility = View.VISIBLE
            }
        }
        toolbar_name = view.findViewById(R.id.toolbar_name)
        // Tapping the arrow pops the owning fragment manager's back stack immediately.
        back_img!!.setOnClickListener { requireFragmentManager().popBackStackImmediate() }
        webView = view.findViewById(R.id.webview)
        webView!!.webViewClient = MyWebViewClient()
        webView!!.webChromeClient = MyChromeClient()
        webView!!.settings.domStorageEnabled = true
        webView!!.getSettings().setAllowContentAccess(true)
        webView!!.getSettings().setAllowFileAccess(true)
        webView!!.getSettings().setLoadsImagesAutomatically(true)
        webView!!.getSettings().javaScriptEnabled = true
        webView!!.scrollBarStyle = (View.SCROLLBARS_INSIDE_OVERLAY)
    }


    fun updateUI(url: String?, toolName: String?) {
        toolbar_name!!.text = (toolName)
        webView!!.loadUrl(url!!, setCustomHeaders())

    }

    /**
     * The header value is "Bearer " followed by whatever getLoginUserDetail returns, converted to
     * a string.
     */
    private fun setCustomHeaders():Map<String,String>{
        val headers = HashMap<String, String>()
        val auth = AuthService.instance

        headers["Authorization"] = "Bearer " + auth.getLoginUserDetail()

        return headers
    }
    /**
     * Keeps link navigation inside this WebView by loading each url itself and returning true;
     * these follow-up loads carry no custom headers.
     */
    private class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    inner class MyChromeClient : WebChromeClient() {


    }

    /**
     * Clears the back-reference so the singleton does not keep a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        webViewVC!!.fragment = null
    }

    companion object {
        private const val RESULT_CODE_ICE_CREAM = 2
        const val REQUEST_CODE_LOLIPOP = 1
        private var mUploadMessage: ValueCallback<Uri>? = null
        private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
        private var mCameraPhotoPath : String? = null
    }
}
