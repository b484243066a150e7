/*
 * The start command (README): starts the stand-in backend and the app under Robolectric from the manifest's
 * launcher, as a device would, then prints where it got (the screen and its texts) and writes a PNG of the
 * screen to target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
package com.alleto.stubs

import com.alleto.utilities.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = Backend.start()
        try {
            Constants.BASE_URL = backend.baseUrl
            val device = Device().launch().pump(3000)
            val png = File("target/screen.png").absoluteFile
            device.screenshot(png)
            println("Screen: ${device.current?.javaClass?.simpleName}")
            device.dialogs().forEach { println("Dialog over it: ${it.javaClass.simpleName}") }
            println("Texts: ${device.screenTexts()}")
            println("Screenshot: $png")
        } finally {
            backend.stop()
        }
    }
}
