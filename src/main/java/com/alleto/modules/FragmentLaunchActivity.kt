package com.alleto.modules

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alleto.R
import com.alleto.base.BaseActivity

/**
 * Full-screen host for a single module fragment, started by AppRouter.openFragment. The fragment's
 * class name comes in the "fragmentname" extra and it is shown in R.id.lv; the optional "back"
 * extra is handed to the fragment as its "back" argument. The hosted fragment and the screens
 * pushed above it into R.id.lv share this activity's back stack; when it runs empty (back on the
 * hosted fragment, or its own back icon popping it) the screen closes.
 */
class FragmentLaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_launch)
        supportFragmentManager.addOnBackStackChangedListener { onBack() }
        if (savedInstanceState == null) {
            val fragment = Class.forName(intent.getStringExtra("fragmentname")!!).newInstance() as Fragment
            val arguments = Bundle()
            arguments.putString("back", intent.getStringExtra("back"))
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().add(R.id.lv, fragment).addToBackStack(null).commit()
        }
    }

    /**
     * Called by a hosted fragment right after it handled back itself: closes this screen once
     * nothing is left on its back stack.
     */
    fun onBack() {
        if (supportFragmentManager.backStackEntryCount == 0 && !isFinishing) finish()
    }
}
