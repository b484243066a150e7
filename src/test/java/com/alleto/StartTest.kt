/*
 * Robolectric tests of the first launch without a stored session. They check that the launcher
 * reaches StartingActivity and that the first-launch disclosure dialog acts on the
 * "is_first_launch" flag in the "app_preferences" shared preferences. Accepting the dialog writes
 * false to that flag, so a later launch shows no dialog; declining closes the start screen and
 * leaves the flag unset. Each test starts a stub Backend, points Constants.BASE_URL at it and
 * stores the blank session before launching.
 */
package com.alleto

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.utilities.Constants
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend.start()
        Constants.BASE_URL = backend.baseUrl
        // A fresh install: no stored session (the app's singletons outlive a test here).
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = Constants.auth_blank })
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Returns the latest appcompat AlertDialog among the device's dialogs, or null if there is
     * none yet.
     */
    private fun disclosure(device: Device) = device.dialogs().filterIsInstance<AlertDialog>().lastOrNull()

    @Test
    fun withoutSessionTheLauncherOpensTheStartScreen() {
        val device = Device().launch()
        device.waitFor("the start screen") { device.current is StartingActivity }
        assertTrue(device.screenTexts().containsAll(listOf("Login", "Sign up")))
    }

    @Test
    fun acceptingTheDisclosureStoresItAndItIsNotShownAgain() {
        val device = Device().launch()
        device.waitFor("the disclosure") { disclosure(device)?.isShowing == true }
        disclosure(device)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        device.pump()
        assertNull(device.dialogs().firstOrNull { it.isShowing })
        val prefs = device.app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        // The default of true means a missing key reads as true, so false proves the acceptance
        // was written.
        assertFalse(prefs.getBoolean("is_first_launch", true))

        // A second launch in the same test shares the preferences, so no disclosure is shown this
        // time.
        val again = Device().launch()
        again.waitFor("the start screen") { again.current is StartingActivity }
        assertTrue(again.dialogs().none { it is AlertDialog && it.isShowing })
    }

    @Test
    fun decliningTheDisclosureClosesTheStartScreen() {
        val device = Device().launch()
        device.waitFor("the disclosure") { disclosure(device)?.isShowing == true }
        disclosure(device)!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        device.pump()
        // A null current activity means declining finished the start screen and left no activity
        // open.
        assertNull(device.current)
        val prefs = device.app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        // The flag is missing or still true, so the disclosure will be shown again on the next
        // launch.
        assertTrue(prefs.getBoolean("is_first_launch", true))
    }
}
