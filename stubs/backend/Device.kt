/*
 * Stand-in for the phone: Robolectric is the device here, but it does not start the activities that the app
 * starts, nor wait for network answers. Device starts the manifest's launcher, follows each started activity,
 * drops finished ones, runs the main looper while the backend answers, and reads what the screen shows.
 * Used by the tests and by the start command (StartApp).
 */
package com.alleto.stubs

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/** Robolectric's finishAffinity finishes only the calling activity; this notes the call so Device closes the rest of the task. */
@Implements(Activity::class)
class TaskShadowActivity : ShadowActivity() {
    var finishedAffinity = false

    @Implementation
    override fun finishAffinity() {
        super.finishAffinity()
        finishedAffinity = true
    }
}

class Device {
    val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    init {
        // On a phone Retrofit hands every callback to the main thread; it picks that once, from the VM's name
        // ("Dalvik"), which the JVM here does not have. Only Retrofit's choice is made as on a phone.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        // The system creates a bound service and hands its binder to the caller; Robolectric hands over only what
        // is registered, so each service of the manifest is created here and its binder registered.
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in services) {
            val intent = Intent().setComponent(ComponentName(app, info.name))
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        }
    }

    /** The top activity that is not finishing, or null when every screen was closed. */
    val current: Activity?
        get() = stack.lastOrNull { !it.get().isFinishing }?.get()

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity in a new task. */
    fun launch(): Device {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return pump()
    }

    /** Activities that a later one covers: paused and stopped as the system does, resumed when uncovered again. */
    private val covered = HashSet<ActivityController<out Activity>>()

    /** Starts one activity from an intent as the system would, and runs it to the resumed state. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent)
        val below = stack.lastOrNull { !it.get().isFinishing }?.takeIf { it !in covered }?.pause()
        stack.add(controller)
        controller.setup()
        below?.stop()?.let { covered += it }
        return controller.get()
    }

    /** The user leaves the app (Home) and comes back to it: the top screen is paused and stopped, then restarted and resumed. */
    fun leaveAndReturn(): Device {
        stack.last { !it.get().isFinishing }.pause().stop().restart().resume()
        return pump()
    }

    /** Runs the main looper, starting what the app starts and dropping what it finishes, until [done] or timeout. */
    fun pump(timeoutMs: Long = 300, done: () -> Boolean = { false }): Device {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            var next = shadowOf(app).nextStartedActivity
            while (next != null) {
                if (next.component != null) start(next)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(app).nextStartedActivity
            }
            // finishAffinity closes the activities below the caller in the task as well.
            val root = stack.indexOfLast { (Shadow.extract<Any>(it.get()) as? TaskShadowActivity)?.finishedAffinity == true }
            stack.take(root.coerceAtLeast(0)).forEach { it.get().finish() }
            for (controller in stack.filter { it.get().isFinishing }) {
                stack.remove(controller)
                if (covered.remove(controller)) controller.destroy() else controller.pause().stop().destroy()
            }
            stack.lastOrNull { !it.get().isFinishing }?.takeIf { covered.remove(it) }?.restart()?.resume()
            if (done() || System.currentTimeMillis() > end) return this
            Thread.sleep(20)
        }
    }

    /** Waits (running the looper) until [done]; fails with what the screen shows when it does not come. */
    fun waitFor(what: String, timeoutMs: Long = 10000, done: () -> Boolean): Device {
        pump(timeoutMs, done)
        check(done()) { "Timed out waiting for $what; the screen shows: ${screenTexts()}" }
        return this
    }

    /** The dialogs that are showing now, newest last. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The texts of the visible text views of the top screen and of the dialogs over it. */
    fun screenTexts(): List<String> {
        val out = ArrayList<String>()
        current?.let { collect(it.window.decorView, out) }
        dialogs().forEach { dialog -> dialog.window?.decorView?.let { collect(it, out) } }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws the top screen (and a dialog over it) into a PNG file. */
    fun screenshot(file: File) {
        val root = current!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        dialogs().lastOrNull()?.window?.decorView?.let { dialog ->
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
