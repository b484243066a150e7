/*
 * Shows a bottom navigation bar whose tabs come from the shared TabBarView instance, and swaps
 * each tab's fragment into the frame container. onCreate binds this activity to that instance and
 * tints the bar from its theme colour. It then splits the configured tabs into bar items and an
 * overflow list handed to a "more" tab, and shows the first tab. The selection listener compares
 * the tapped menu id with selectedItemValue and clears the back stack and replaces the fragment
 * only when the tab changes. Failures while building the tabs send the app back to the launch
 * screen.
 */
package com.alleto.modules.tabBarModule

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.modules.LaunchActivity
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.moreModule.moremoduleprotocol.MoreModuleProtocol
import com.alleto.utilities.Utility
import com.google.android.material.bottomnavigation.BottomNavigationView

class TabBarActivity : BaseActivity() {

    /**
     * Created only when there are more tabs than bar slots; otherwise it stays null.
     */
    private var moreModuleTab: MoreModuleProtocol? = null

    private lateinit var navigation: BottomNavigationView

    private var tabBarView: TabBarView? = null

    /**
     * Menu item id of the tab whose fragment is showing. initializeTabs and the listener set it,
     * and a repeated tap on the current tab then does nothing.
     */
    var selectedItemValue: Int = 0

    /**
     * Checks the tapped id against the first tabsDisplayCount tabs in order. If no earlier tab
     * matches and the last slot holds the more tab, that slot's menu item belongs to the more tab,
     * so it is selected. Returning true keeps the item checked; returning false leaves the
     * selection as it was.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

        for (i in 0 until tabBarView?.tabsDisplayCount!!) {

            val baseTabObj = tabBarView!!.arrTabs!![i]

            // The last visible slot hosts the "more" tab when there are more tabs than can be displayed
            if (i == (tabBarView?.tabsDisplayCount!! - 1) && tabBarView!!.arrTabs!!.size > tabBarView?.tabsDisplayCount!!) {

                if (selectedItemValue != moreModuleTab!!.getMenuItemId()) {

                    // Discards the fragments pushed inside the previous tab before its root
                    // fragment is replaced.
                    clearBackStack()

                    replaceFragment(moreModuleTab!!.getFragmentName())
                    selectedItemValue = moreModuleTab!!.getMenuItemId()
                }
                return@OnNavigationItemSelectedListener true
            }

            if (baseTabObj.getMenuItemId() == item.itemId) {

                if (selectedItemValue != item.itemId) {

                    clearBackStack()

                    replaceFragment(baseTabObj.getFragmentName())
                    selectedItemValue = item.itemId
                }
                return@OnNavigationItemSelectedListener true
            }

        }
        return@OnNavigationItemSelectedListener false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initUI and initializeTabs, because both read tabBarView through non-null
        // assertions.
        initializePresenter()

        setContentView(R.layout.activity_tab_bar)

        setTabBarData(savedInstanceState)
    }

    private fun setTabBarData(savedInstanceState: Bundle?) {

        if (savedInstanceState == null) {
            initUI()
            initializeTabs()
            clickListners()
        } else {
            try {
                super.onCreate(null)
                initUI()
                initializeTabs()
                clickListners()
            } catch (e: Exception) {
                // Any exception while rebuilding from a restored state logs out through AppRouter
                // instead of restarting.
                AppRouter.loagoutApp()
            }
        }
    }

    //#region Initialize Presenter
    private fun initializePresenter() {
        tabBarView = TabBarView.getInstance()
        tabBarView!!.activity = this
    }
    //#endregion Initialize Presenter

    //#region Init UI
    fun initUI() {

        navigation = findViewById(R.id.navigation)
        // The first state matches unchecked items and the second matches checked ones. Checked
        // items use the theme colour, or a fixed fallback colour when no theme is set.
        val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val colors = intArrayOf(Color.parseColor("#979797"), if (null != tabBarView!!.themes) {
            tabBarView!!.themes!!
        } else {
            Color.parseColor("#4F83E8")
        })

        val iconList = ColorStateList(states, colors)

        val textStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val textColors = intArrayOf(Color.parseColor("#979797"), if (null != tabBarView!!.themes) {
            tabBarView!!.themes!!
        } else {
            Color.parseColor("#4F83E8")
        })

        val textList = ColorStateList(textStates, textColors)

        navigation.itemIconTintList = iconList
        navigation.itemTextColor = textList
    }
    //#endregion Init UI

    //#region click-listners
    private fun clickListners() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }
    //#endregion click-listners

    private fun initializeTabs() {

        var displayTabsCount = 5
        var menu: Menu? = null
        val arrDisplayTabs: ArrayList<CustomTabProtocol> = ArrayList()
        val arrHiddenTabs: ArrayList<CustomTabProtocol> = ArrayList()
        try {
            if (tabBarView!!.arrTabs == null) {
                tabBarView!!.arrTabs = ArrayList()
            }
            menu = navigation.menu
            // A count outside 1..5 falls back to 5, kept for the tap listener. A null count throws
            // here and triggers restartApplication.
            displayTabsCount = if (tabBarView!!.tabsDisplayCount!! in 1..5) tabBarView!!.tabsDisplayCount!! else 5
            tabBarView!!.tabsDisplayCount = displayTabsCount

            val tabs = tabBarView!!.arrTabs
            // Example with displayTabsCount 5 and 7 tabs: tabs 0 to 3 and the more tab go to
            // arrHiddenTabs, which fills the menu. Tabs 4, 5 and 6 go to arrDisplayTabs, the more
            // tab's list. With exactly 5 tabs all five go to the menu and no more tab is created.
            for (i in 0 until tabs!!.size) {
                val baseTabObj = tabs[i]
                if (i <= displayTabsCount - 1) {
                    if (i == displayTabsCount - 1 && tabs.size > displayTabsCount) {
                        moreModuleTab = ModulesBuilder.getInstance()!!.getMoreTabModule()
                        // A null theme throws here, and the catch blocks below then restart the
                        // app.
                        moreModuleTab!!.prepareTabView(tabBarView!!.themes!!)
                        arrDisplayTabs.add(baseTabObj)
                        arrHiddenTabs.add(moreModuleTab!!)
                    } else {
                        baseTabObj.prepareTabView(tabBarView!!.themes!!)
                        arrHiddenTabs.add(baseTabObj)
                    }
                } else {
                    arrDisplayTabs.add(baseTabObj)
                }
                // The first tab is shown at start and becomes the selected value.
                if (i == 0) {
                    selectedItemValue = baseTabObj.getMenuItemId()
                    replaceFragment(baseTabObj.getFragmentName())
                }
            }

            // With no overflow, moreModuleTab is null and this throws. Catching it here lets the
            // menu items below still be added.
            try {
                moreModuleTab!!.setTabs(arrDisplayTabs)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            for (baseTabObj in arrHiddenTabs) {
                // Each menu item takes the tab's own id, which the listener later compares with
                // item.itemId.
                menu.add(0, baseTabObj.getMenuItemId(), 0, baseTabObj.getNavigationTitle()).setIcon(baseTabObj.getIconDrawable())
            }
        } catch (e: RuntimeException) {

            e.printStackTrace()
            restartApplication()
        } catch (e: Exception) {

            e.printStackTrace()
            restartApplication()
        }
    }

    /**
     * Restarts the app from its launch screen, which builds the tabs again, with no transition
     * animation.
     */
    private fun restartApplication() {
        finish()
        startActivity(Intent(this, LaunchActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * Replaces whatever is in frame_container without adding to the back stack, so a back press
     * does not return to the previous tab.
     */
    private fun replaceFragment(nameFragment: String?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A null result from getFragmentByName makes this cast throw.
        val fragment = getFragmentByName(nameFragment) as Fragment
        fragmentTransaction.replace(R.id.frame_container, fragment)
        fragmentTransaction.commit()
    }


    /**
     * Return instance for fragment name
     *
     * @param fragmentName: class name of the fragment to instantiate
     * @return fragment instance
     */
    private fun getFragmentByName(fragmentName: String?): Any? {
        try {
            // ClassNotFoundException is not caught here and reaches the caller; in initializeTabs
            // that leads to restartApplication. newInstance needs an accessible no-argument
            // constructor.
            val myClass = Class.forName(fragmentName!!)
            return myClass.newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Pops all fragments from the back stack
     */
    fun clearBackStack() {
        val manager = this@TabBarActivity.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            // A null name with the inclusive flag pops every entry, and the pop runs
            // asynchronously.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        if (count > 0) {
            // Before popping, the fragment held in Utility.selectFragment receives new arguments
            // with the "back" key set.
            if (Utility.selectFragment != null) {
                val bundle = Bundle()
                bundle.putString("back", "back")
                Utility.selectFragment!!.arguments = bundle
            }
            val fragmentManager = supportFragmentManager
            fragmentManager.popBackStackImmediate()
        } else {
            // With an empty back stack the default handling runs, which finishes this activity.
            super.onBackPressed()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (tabBarView != null)
            // The singleton outlives the activity, so the reference is cleared to keep the
            // destroyed activity from staying reachable.
            tabBarView!!.activity = null
    }
}
