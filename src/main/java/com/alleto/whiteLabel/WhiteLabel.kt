/*
 * Holds app-wide styling as companion values: tab and text color resource ids, plus screen
 * drawables loaded through the application context.
 */
package com.alleto.whiteLabel

import com.alleto.R
import com.alleto.application.AlleToApplication

class WhiteLabel {

    class Color {
        companion object {
            /**
             * This is a var, so other code can reassign the tab highlight color at runtime.
             */
            var selectedColor = R.color.tabDefaultSelectedColor
            val unSelectedColor = R.color.tabDefaultUnSelectedColor
            val textColor = R.color.defaultTextColor

        }
    }

    class Drawable {
        companion object {
            /**
             * These load when Drawable's companion first initializes, so AlleToApplication.context
             * must already be set or the !! throws.
             */
            val login_screen = AlleToApplication.context!!.resources.getDrawable(R.drawable.ls_screen)
            val signUp_screen = AlleToApplication.context!!.resources.getDrawable(R.drawable.ls_screen)
            val forgot_screen = AlleToApplication.context!!.resources.getDrawable(R.drawable.fp_ic)
            val otp_screen = AlleToApplication.context!!.resources.getDrawable(R.drawable.os_ic)

        }
    }
}
