package com.alleto.utilities

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar
import com.alleto.application.AlleToApplication

/**
 * One modal loading spinner for the whole app, tinted with the given colour. It is shown on the
 * given activity or on the current one; dismissProgress is safe when nothing is showing.
 */
class ProgressBarView {

    private var dialog: Dialog? = null

    companion object {
        @JvmField
        val instance: ProgressBarView? = ProgressBarView()

        fun getInstance(): ProgressBarView? = instance
    }

    fun showProgress(color: Int) {
        val activity = AlleToApplication.instance?.currentActivity ?: return
        showProgressAc(activity, color)
    }

    fun showProgressAc(activity: Activity, color: Int) {
        dismissProgress()
        if (activity.isFinishing) return
        val progressBar = ProgressBar(activity)
        progressBar.isIndeterminate = true
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
        val progressDialog = Dialog(activity)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog.setContentView(progressBar)
        progressDialog.setCancelable(false)
        progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog.show()
        dialog = progressDialog
    }

    fun dismissProgress() {
        try {
            if (dialog?.isShowing == true) dialog?.dismiss()
        } catch (e: Exception) {
            // The activity that showed it may already be gone.
        }
        dialog = null
    }
}
