/*
 * Shows a leaderboard screen with a spinner of leaderboard types, a top-three podium and a ranked
 * list ordered by one chosen column. The fragment registers itself on the shared LeaderBoardView
 * instance, and on each resume it asks that instance's presenter for board data for the stored
 * type. The public updateUiData takes the list of types and columns, fills the spinner and
 * requests rows for one type. The public getLdData takes those rows, and showIndLeaderBoard sorts
 * them by a column and fills the podium and the adapter. updateUiData has to have run before
 * getLdData, because getLdData reads the column list that updateUiData stores.
 */
package com.alleto.modules.leaderBoardModule.view

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.R
import com.alleto.modules.leaderBoardModule.adapter.IndLeaderBoardAdapter
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility
import com.google.android.material.appbar.AppBarLayout
import com.jaredrummler.materialspinner.MaterialSpinner
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt

/**
 * Back clicks are routed through onClick. Every other listener is a lambda set in initUI.
 */
class LeaderBoardFragment : Fragment(), View.OnClickListener {

    /**
     * Shared view object that holds the theme colour, the hasTeam flag and the presenter. It is
     * set in onCreateView, so every later callback can use it.
     */
    private var leaderBoardTabView: LeaderBoardView?=null
    private var backImg: ImageView?=null
    private var toolbarName: TextView?=null
    private var appBarLayout: AppBarLayout?=null
    private var typeTxt: TextView?=null
    private var firstUserName: TextView?=null
    private var firstUserImg: CircleImageView?=null
    private var firstUserCount: TextView?=null
    private var firstUserType: TextView?=null
    private var secondUserName: TextView?=null
    private var secondUserImg: CircleImageView?=null
    private var secondUserCount: TextView?=null
    private var secondUserType: TextView?=null
    private var thirdUserName: TextView?=null
    private var thirdUserImg: CircleImageView?=null
    private var thirdUserCount: TextView?=null
    private var thirdUserType: TextView?=null
    private var leaderBoardSpinner: MaterialSpinner?=null
    private var tabView: ConstraintLayout?=null
    private var indRecyclerview: RecyclerView?=null
    private lateinit var indLeaderBoardAdapter: IndLeaderBoardAdapter
    private var sortBy: TextView?=null
    /**
     * Set to true in initUI and not read anywhere in the shown code.
     */
    private var selectedTab: Boolean?=null
    private var myLeaderBoardSwipe: SwipeRefreshLayout?=null
    /**
     * Type of the board currently shown. The spinner and getApiData write it, and onResume sends
     * it back to the presenter, so a resume reloads the same board.
     */
    private var type ="";
    private var scrollListener: SwipeRefreshLayoutToggleScrollListener?=null
    private var lv: ConstraintLayout?=null
    private var noLeaderBoardText: TextView?=null
    private var constView: ConstraintLayout?=null
    /**
     * Columns the user can sort by. updateUiData replaces this list, and the sort popup's item ids
     * are indexes into it.
     */
    private var columnList: ArrayList<LeaderBoardResultModel.ColumnData>? = ArrayList()
    private var leaderBoardTypeArr = ArrayList<String>()
    /**
     * Rows of the current board. showIndLeaderBoard sorts this list in place each time a column is
     * chosen.
     */
    private var leaderBoardListLd: ArrayList<LeaderBoardResultModel.LeaderBoardData.RowsData>? = ArrayList()
    /**
     * Column picked in the sort popup. It stays set across type changes, so a new board keeps the
     * last chosen sort column.
     */
    private var selectIndColType:LeaderBoardResultModel.ColumnData?=null
    /**
     * Leaderboard types in the same order as leaderBoardTypeArr, so a spinner position indexes
     * both lists.
     */
    private var leaderBoardList: ArrayList<LeaderBoardResultModel.LeaderBoardType>? = ArrayList()
    private var collInd:LeaderBoardResultModel.ColumnData?=null
    /**
     * The view instance is set up before inflation, because initUI reads its theme and will throw
     * on null if it is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_leader_board_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    private fun initUI(view: View) {
        selectedTab = true
        backImg = view.findViewById(R.id.back_img)
        // With arguments whose "back" value equals "back", the button is shown. With other
        // arguments its layout default visibility is left unchanged. With no arguments it is
        // hidden.
        if (arguments != null) {
            if (arguments!!.getString("back").equals("back")) {
                backImg!!.visibility = View.VISIBLE
            }
        } else{
            backImg!!.visibility = View.GONE

        }
        backImg!!.setOnClickListener(this)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        toolbarName = view.findViewById(R.id.toolbar_name)
        toolbarName!!.text =Utility.changeString.leader_board.toString()
        constView = view.findViewById(R.id.constLay)
        (view.findViewById<View>(R.id.textView44) as TextView).text =Utility.changeString.rank.toString()
        (view.findViewById<View>(R.id.textView45) as TextView).text =Utility.changeString.name.toString()
        noLeaderBoardText = view.findViewById(R.id.no_leaderBoard_text)
        leaderBoardSpinner = view.findViewById(R.id.leaderBoardSpinner)
        leaderBoardSpinner!!.setTextColor(leaderBoardTabView!!.theme!!)
        leaderBoardSpinner!!.setArrowColor(leaderBoardTabView!!.theme!!)
        myLeaderBoardSwipe = view.findViewById(R.id.myLeaderBoardSwipe)
        myLeaderBoardSwipe!!.setColorSchemeColors(Utility.colorCodeString(leaderBoardTabView!!.theme!!))
        // Hands the refresh to the presenter and clears the spinner at once, so the indicator
        // never waits for the reload to finish.
        myLeaderBoardSwipe!!.setOnRefreshListener {
            leaderBoardTabView!!.presenter!!.didPullToRefreshGesture()
            myLeaderBoardSwipe!!.isRefreshing = false
        }
        // This listener is attached to the list's scroll events in the lines below.
        scrollListener = SwipeRefreshLayoutToggleScrollListener(myLeaderBoardSwipe!!)
        lv = view.findViewById(R.id.lv)
        noLeaderBoardText!!.setTextColor(leaderBoardTabView!!.theme!!)
        // The same theme colour is passed to every colour slot, with a stroke width of 2 and the
        // shared corner radius.
        lv!!.setBackground(BackgroundDrawable(leaderBoardTabView!!.theme!!, leaderBoardTabView!!.theme!!, leaderBoardTabView!!.theme!!, 2, leaderBoardTabView!!.theme!!, Constants.corner_radius))
        sortBy = view.findViewById(R.id.sortBy)
        sortBy!!.text =Utility.changeString.sort_by.toString()

        sortBy!!.background = BackgroundDrawable(leaderBoardTabView!!.theme!!, leaderBoardTabView!!.theme!!, leaderBoardTabView!!.theme!!, 2, leaderBoardTabView!!.theme!!, Constants.corner_radius)
        sortBy!!.setOnClickListener { v: View? ->
                showPopUp(sortBy!!)
        }
        indRecyclerview = view.findViewById(R.id.ind_recyclerview)
        val linearLayoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        indRecyclerview!!.layoutManager = linearLayoutManager
        // Nested scrolling stays off until showIndLeaderBoard attaches an adapter and turns it
        // back on.
        indRecyclerview!!.isNestedScrollingEnabled = false
        indRecyclerview!!.setHasFixedSize(true)
        // Keeps up to 20 off-screen rows bound, so they are not rebound while scrolling.
        indRecyclerview!!.setItemViewCacheSize(20)
        indRecyclerview!!.addOnScrollListener(scrollListener!!)
        tabView = view.findViewById(R.id.tab_view)
        // The tab strip uses a light grey fill, with only its stroke in the theme colour.
        tabView!!.setBackgroundDrawable(BackgroundDrawable(ContextCompat.getColor(activity!!, R.color.CF_LIGHT_GRAY), ContextCompat.getColor(activity!!, R.color.CF_LIGHT_GRAY), ContextCompat.getColor(activity!!, R.color.CF_LIGHT_GRAY), 2, leaderBoardTabView!!.theme!!, Constants.corner_radius))
        typeTxt = view.findViewById(R.id.type_txt)
        firstUserImg = view.findViewById(R.id.firstUserImg)
        firstUserName = view.findViewById(R.id.firstUserName)
        firstUserCount = view.findViewById(R.id.firstUserCount)
        firstUserType = view.findViewById(R.id.firstUserType)
        secondUserImg = view.findViewById(R.id.secondUserImg)
        secondUserName = view.findViewById(R.id.secondUserName)
        secondUserCount = view.findViewById(R.id.secondUserCount)
        secondUserType = view.findViewById(R.id.secondUserType)
        thirdUserImg = view.findViewById(R.id.thirdUserImg)
        thirdUserName = view.findViewById(R.id.thirdUserName)
        thirdUserCount = view.findViewById(R.id.thirdUserCount)
        thirdUserType = view.findViewById(R.id.thirdUserType)
        // The chosen type (the server's type of the picked label) is stored so that onResume
        // reloads the same board.
        leaderBoardSpinner!!.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener { _: MaterialSpinner?, position: Int, _: Long, item: Any? ->
                type = leaderBoardList!![position].type.toString()
                leaderBoardSpinner!!.text = "$item " + Utility.changeString.leader_board
                getLeaderBoardData(type)
        })
    }

    private fun initilizePresenter() {
        leaderBoardTabView = LeaderBoardView.instance
        leaderBoardTabView!!.fragment = this
    }

    /**
     * Builds one menu item per column, and each item's id is that column's index in columnList. A
     * click maps the id back to the column and redraws the list sorted by it.
     */
    private fun showPopUp(view: View) {
        val menuWrapper = ContextThemeWrapper(activity, R.style.CustomPopUpStyle)
        val popupMenu = PopupMenu(menuWrapper, view)
        for (i in columnList!!.indices) popupMenu.menu.add(0, i, 0, Utility.changeString.translate(columnList!![i].displayName.toString()))
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            val position = item.itemId
            selectIndColType = columnList!![position]
            showIndLeaderBoard(selectIndColType!!)
            true
        }
    }

    /**
     * Stores the type before the request, so a later resume asks for the same board again.
     */
    private fun getApiData(type:String) {
        this.type = type
        leaderBoardTabView!!.presenter!!.getLeaderBoardForView(type)
    }

    /**
     * Has an effect only when the result has at least one row. It then copies the types and
     * columns, fills the spinner and requests rows for one type. An empty result hides the tabs
     * and shows the empty text.
     */
    fun updateUiData(leaderBoardResultModel: LeaderBoardResultModel) {
        if (leaderBoardResultModel.leaderboardDataDto!!.rows!!.size > 0) {
            // hasTeam is read with a non-null assertion, so it must already be set on the shared
            // view before this call.
            if (leaderBoardTabView!!.hasTeam!!) {
                tabView!!.visibility = View.VISIBLE
            } else {
                tabView!!.visibility = View.GONE
            }
            if (leaderBoardResultModel.leaderboardDataDto!!.rows!!.size > 0) {
                sortBy!!.visibility = View.VISIBLE
            } else {
                sortBy!!.visibility = View.GONE
            }
            columnList = leaderBoardResultModel.columns
            leaderBoardList = leaderBoardResultModel.leaderboardTypes
            // The label list is rebuilt on each call, so repeated results do not append duplicate
            // spinner entries.
            leaderBoardTypeArr.clear()
            for (i in leaderBoardList!!.indices) {
                leaderBoardTypeArr.add(leaderBoardList!![i].label.toString())
            }
            // Loads the type named by the "key" argument (the home card's "View all"), else the first
            // type, directly instead of waiting for a spinner selection event, and labels the spinner to match.
            leaderBoardSpinner!!.setItems(leaderBoardTypeArr)
            if (leaderBoardTypeArr.size > 0) {
                // indexOfFirst returns -1 when no type matches "key" or when there are no
                // arguments, and coerceAtLeast turns that into 0, the first type. For types [a, b,
                // c] with key "b", index 1 is used.
                val first = leaderBoardList!!.indexOfFirst { it.type == arguments?.getString("key") }.coerceAtLeast(0)
                leaderBoardSpinner!!.selectedIndex = first
                leaderBoardSpinner!!.text = "${leaderBoardTypeArr[first]} ${Utility.changeString.leader_board}"
                getLeaderBoardData(leaderBoardList!![first].type.toString())
            }else{
                noLeaderBoardText!!.visibility = View.VISIBLE
            }
        } else {
            tabView!!.visibility = View.GONE
            noLeaderBoardText!!.visibility = View.VISIBLE
        }
    }

    /**
     * Receives the rows for one type and draws them. If the user has not picked a column, the
     * first column is used, so columnList must not be empty at this point.
     */
    fun getLdData(leaderBoardResultModel: LeaderBoardResultModel) {
            leaderBoardListLd = leaderBoardResultModel.leaderboardDataDto!!.rows
            if (selectIndColType==null){
                collInd = columnList!![0]
            }else{
                collInd = selectIndColType
            }
            showIndLeaderBoard(collInd!!)

    }


    /**
     * Row requests go to the view object itself, not through its presenter as getApiData does.
     */
    private fun getLeaderBoardData(type:String) {
        leaderBoardTabView!!.getLeaderBoardData(type)

    }

    override fun onClick(view: View?) {
        when (view) {
            backImg -> {
                activity!!.onBackPressed()
            }
        }
    }

    /**
     * Reloads on every return to the screen. On the first resume the type is still its initial
     * value.
     */
    override fun onResume() {
        super.onResume()
        getApiData(type)
    }

    /**
     * Clears the back-reference from the shared view object, so it no longer holds this destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (leaderBoardTabView !=null){
            leaderBoardTabView!!.fragment = null
        }
    }

    /**
     * With rows present, shows the podium area and the list, sorts by the column, and gives the
     * top three to updateIndData and the full list to a new adapter. With no rows, hides the list
     * areas and the sort button and shows the empty text.
     */
    private fun showIndLeaderBoard(colType: LeaderBoardResultModel.ColumnData) {
        if (leaderBoardListLd!!.size>0){
        noLeaderBoardText!!.visibility = View.GONE
        constView!!.visibility = View.VISIBLE
        lv!!.visibility = View.VISIBLE
        // Expands the app bar without animation, so the podium is visible after each redraw.
        appBarLayout!!.setExpanded(true, false)
        indRecyclerview!!.visibility = View.VISIBLE
        typeTxt!!.text = Utility.changeString.translate(colType.displayName.toString())
        // Ascending by the selected column's value; reversed below for display
        leaderBoardListLd!!.sortWith(kotlin.Comparator { lhs, rhs ->
            val selectedColName = colType.colName
            // A data entry matches when its colName occurs inside the selected column's name, and
            // the first match is used. Each row must have a match, and its value must be a Double,
            // or the cast throws.
            val d1 = lhs!!.data!!.filter { selectedColName!!.contains(it.colName!!) }
            val d2 = rhs!!.data!!.filter { selectedColName!!.contains(it.colName!!) }
            (d1[0].colValue as Double).compareTo(d2[0].colValue as Double)
        })
        // For values 5.0, 12.0 and 8.0, the ascending sort gives 5, 8, 12 and this reversed copy
        // gives 12, 8, 5, so index 0 is the leader.
        val indLeaderBoardList = leaderBoardListLd!!.reversed()
        updateIndData(indLeaderBoardList, colType)

        // The adapter receives the whole reversed list, so the list also repeats the three podium
        // entries.
        indLeaderBoardAdapter = IndLeaderBoardAdapter(indLeaderBoardList, activity!!,leaderBoardTabView!!.theme!!,colType)
        indRecyclerview!!.adapter = indLeaderBoardAdapter
        // Turns nested scrolling back on now that an adapter is attached.
        ViewCompat.setNestedScrollingEnabled(indRecyclerview!!, true)
    }else{
            sortBy!!.visibility = View.GONE
            constView!!.visibility = View.INVISIBLE
            lv!!.visibility = View.INVISIBLE
            appBarLayout!!.setExpanded(true, false)
            indRecyclerview!!.visibility = View.GONE
            noLeaderBoardText!!.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the podium from the first three entries of the descending list. This happens only when
     * there are more than three rows, so three or fewer rows hide the podium and leave only the
     * list.
     */
    private fun updateIndData(indLeaderBoardList: List<LeaderBoardResultModel.LeaderBoardData.RowsData>, colType:LeaderBoardResultModel.ColumnData) {
        lv!!.visibility = View.VISIBLE
        if (indLeaderBoardList.size > 3) {
            constView!!.visibility = View.VISIBLE
            Utility.glideImg(activity!!, indLeaderBoardList[0].rowImgUrl.toString(), indLeaderBoardList[0].rowName.toString(),  leaderBoardTabView!!.theme!!, firstUserImg!!)
            firstUserName!!.text = indLeaderBoardList[0].rowName.toString()
            firstUserName!!.setTextColor(leaderBoardTabView!!.theme!!)
            firstUserName!!.maxLines = 1
            // The matched value is rounded before formatting. For example, 1234.6 becomes 1235 and
            // is then passed to currencyConvert.
            firstUserCount!!.text = Utility.currencyConvert((indLeaderBoardList[0].data!!.filter { colType.colName!!.contains(it.colName!!)
            }[0].colValue!! as Double).roundToInt())
            firstUserType!!.text = Utility.changeString.translate(colType.displayName.toString())
            Utility.glideImg(activity!!, indLeaderBoardList[1].rowImgUrl.toString(), indLeaderBoardList[1].rowName.toString(), leaderBoardTabView!!.theme!!, secondUserImg!!)
            secondUserName!!.text = indLeaderBoardList[1].rowName.toString()
            secondUserName!!.setTextColor(leaderBoardTabView!!.theme!!)
            secondUserName!!.maxLines = 1
            secondUserCount!!.text = Utility.currencyConvert((indLeaderBoardList[1].data!!.filter { colType.colName!!.contains(it.colName!!)
            }[0].colValue!! as Double).roundToInt())
            secondUserType!!.text = Utility.changeString.translate(colType.displayName.toString())
            Utility.glideImg(activity!!, indLeaderBoardList[2].rowImgUrl.toString(), indLeaderBoardList[2].rowName.toString(), leaderBoardTabView!!.theme!!, thirdUserImg!!)
            thirdUserName!!.text = indLeaderBoardList[2].rowName.toString()
            thirdUserName!!.setTextColor(leaderBoardTabView!!.theme!!)
            thirdUserName!!.maxLines = 1
            thirdUserCount!!.text = Utility.currencyConvert((indLeaderBoardList[2].data!!.filter { colType.colName!!.contains(it.colName!!)
            }[0].colValue!! as Double).roundToInt())
            thirdUserType!!.text = Utility.changeString.translate(colType.displayName.toString())
        } else {
            // Hides only the podium, while the list container stays visible.
            constView!!.visibility = View.GONE
        }
    }
}
