/*
 * Holds one shared WebViewVC that carries the url, toolbar name, theme and current fragment
 * between the builder and WebviewFragment; release drops the shared instance, so the next
 * getInstance creates an empty one.
 */
package com.alleto.modules.webviewModule.view

class WebViewVC {
    var fragment: WebviewFragment? = null
    var url: String? = null
    var theme: Int?= null
    var toolName: String? = null
    fun setWebUrl(url:String, toolbarName: String){
        this.url= url
        this.toolName= toolbarName
    }
    fun setThem(theme: Any){
        this.theme= theme as Int
    }
    fun release(){
        mWebViewVC = null
    }


    companion object {
        private var mWebViewVC: WebViewVC? = null
        @Synchronized
        fun getInstance(): WebViewVC? {
            if (mWebViewVC == null) {
                mWebViewVC = WebViewVC()
            }
            return mWebViewVC
        }
    }}
