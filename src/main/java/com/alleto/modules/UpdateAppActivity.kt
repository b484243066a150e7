package com.alleto.modules

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.alleto.R
import com.alleto.base.BaseActivity

class UpdateAppActivity : BaseActivity() {

    var latestVersion: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_app)

        val bundle = intent.extras
        // Throws when the intent has no extras; a missing key yields null, which the message then
        // shows as the text "null".
        latestVersion = bundle!!.getString(getString(R.string.version))
        showAlert(this, latestVersion)
    }

    private fun showAlert(activity: Activity, latestVersion: String?){
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(getString(R.string.new_version_title))
        alertDialogBuilder.setMessage(getString(R.string.new_version_desc)+" "+latestVersion)
        alertDialogBuilder.setPositiveButton(resources.getString(R.string.update)) { _, _ ->
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName)
                )
            )
        }
        // With cancel off, back presses and outside taps leave the dialog up, so the update button
        // is the only way to close it.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()

    }

}
