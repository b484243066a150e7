/*
 * Shows the entry screen with login and sign-up buttons, an optional language picker and, until
 * accepted, a data-collection disclosure. onCreate registers this screen on the shared
 * UserViewToPresenter and asks for language "en" before binding views; the language list and
 * labels arrive through getLanguageData. Choosing from the popup sends that language's id back
 * through onLanguageSelect. Both buttons pass act "starting", which LoginActivity reads to decide
 * how its sign-up link behaves.
 */
package com.alleto.modules.userModule.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu

import com.alleto.R
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.language.LanguageModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class StartingActivity : AppCompatActivity(), View.OnClickListener {
    var lg_button: Button? = null
    var signup_btn: Button? = null
    var presenter: UserViewToPresenter? = null
    var langSelct: TextView? = null
    /**
     * Starts as "en", which onCreate passes as the language id; after a popup choice it holds the
     * chosen display name.
     */
    var selectLanguage: String = "en"
    /**
     * languageArr and languageId are parallel: index i holds the display name and id of one
     * language, and popup item ids are these indexes.
     */
    var languageArr = ArrayList<String>()
    var languageId = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializePresenter()
        setContentView(R.layout.activity_starting)
        presenter!!.onLanguageSelect(selectLanguage)
        initUI()
        
        // Check if this is the first launch
        if (isFirstLaunch()) {
            showDisclosureDialog()
        }
    }

    private fun initializePresenter() {
        presenter = UserViewToPresenter.getInstance()
        presenter!!.startingActivity = this
    }

    private fun initUI() {
        lg_button = findViewById(R.id.lg_button) as Button
        lg_button!!.setOnClickListener(this)
        signup_btn = findViewById(R.id.signup_btn) as Button
        signup_btn!!.setOnClickListener(this)
        langSelct = findViewById(R.id.textView28) as TextView
        var background: BackgroundDrawable = BackgroundDrawable(
                Color.parseColor("#4F83E8"),
                Color.parseColor("#4F83E8"),
                Color.parseColor("#4F83E8"), 2, Color.parseColor("#4F83E8"), Constants.corner_radius)
        langSelct!!.background = background
        langSelct!!.text = selectLanguage
        // Stays hidden until getLanguageData receives more than one language.
        langSelct!!.visibility = View.INVISIBLE
        langSelct!!.setOnClickListener {
            if (languageArr.size > 1)
                showPopUp(langSelct!!)

        }
    }

    private fun showDisclosureDialog() {
        // Not cancelable: accept stores the flag that stops this dialog, while decline finishes
        // without storing it, so the dialog returns on the next launch.
        AlertDialog.Builder(this)
            .setTitle(Utility.changeString.dataCollectionDisclosureTitle)
            .setMessage(Utility.changeString.dataCollectionDisclosureDescription)
            .setPositiveButton(Utility.changeString.accept) { dialog, _ ->
                dialog.dismiss()
                markDisclosureAsShown()
            }
            .setNegativeButton(Utility.changeString.decline) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    private fun isFirstLaunch(): Boolean {
        val prefs = getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        // A missing key counts as first launch, so this is true until markDisclosureAsShown writes
        // false.
        return prefs.getBoolean("is_first_launch", true)
    }

    private fun markDisclosureAsShown() {
        val prefs = getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_first_launch", false).apply()
    }

    fun getLanguageData(_authResult: LanguageModel, languages: ArrayList<LanguageResultModel.LanguageModel>?) {
        languageArr.clear()
        languageId.clear()
        // Lists are cleared first so a repeated call replaces them; with a single language they
        // stay empty and the picker stays hidden. langSelct is null-checked because this may run
        // before initUI assigns it.
        if (languages!!.size > 1) {
            if (langSelct != null)
                langSelct!!.visibility = View.VISIBLE
            for (i in 0 until languages.size) {
                languageArr.add(languages[i].langDisplayName!!)
                languageId.add(languages[i].langId.toString())
            }
        } else {
            if (langSelct != null)
                langSelct!!.visibility = View.INVISIBLE

        }
        displayTextField(_authResult)
    }

    private fun displayTextField(authResult: LanguageModel) {
        lg_button!!.text = authResult.login.toString()
        signup_btn!!.text = authResult.signUp.toString()
    }

    private fun showPopUp(view: View) {
        val wrapper = ContextThemeWrapper(this, R.style.CustomPopUpStyle)
        val popupMenu = PopupMenu(wrapper, view)
        for (i in 0 until languageArr.size) {
            popupMenu.menu.add(0, i, 0, languageArr[i])
        }
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { menuItem ->
            selectLanguage = languageArr[menuItem.itemId]
            langSelct!!.text = selectLanguage
            presenter!!.onLanguageSelect(languageId[menuItem.itemId])
            true
        }
    }

    override fun onClick(v: View?) {
        if (v == lg_button) {
            var b: Bundle = Bundle()
            b.putString("act", "starting")
            AppRouter.openActivity(this, LoginActivity::class.java.name, b)
        } else if (v == signup_btn) {
            var b: Bundle = Bundle()
            b.putString("act", "starting")
            AppRouter.openActivity(this, SignupActivity::class.java.name, b)


        }


    }
}
