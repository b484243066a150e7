/*
 * Screen for composing a scrapbook post. It shows the Base64 image held in
 * Utility.bitmapImageString, takes a description and, when categories exist, a category from a
 * spinner, then sends them through the presenter of the shared ScrapBookView. The fragment
 * registers itself with that ScrapBookView instance in onCreateView and unregisters in onDestroy;
 * the public getUserProfileData and getCreatePostResult fill in the user row and handle a finished
 * post. The post button is re-styled and toggled through saveButton as the text and spinner
 * change. Back and delete both open a confirm dialog whose delete action leaves the screen without
 * posting.
 */
package com.alleto.modules.scrapBookModule.view

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alleto.R
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.commons.lang.StringUtils

/**
 * Serves as its own click listener for the back, post and delete views, and as the TextWatcher for
 * the description field.
 */
class CreateScrapBookFragment : Fragment(), View.OnClickListener, TextWatcher {

    private var backImg: ImageView? = null
    private var toolbarTxt: TextView? = null
    private var scrapBookImg: ImageView? = null
    private var scrapTxt: EditText? = null
    private var deleteTxt: TextView? = null
    private var postBtn: Button? = null
    private var progressBar: ProgressBar? = null
    private var dialog: Dialog? = null
    /**
     * Only read and written through getTheme and setTheme; styling here uses
     * scrapBookView.getThemeOrNull instead.
     */
    private var theme: Int? = null
    private var scrapBookView: ScrapBookView? = null
    private var userName: TextView? = null
    private var userProfile: CircleImageView? = null
    private var postCategorySpinner: Spinner? = null
    /**
     * Holds the map key of the chosen category, not its shown label; empty means none is chosen.
     */
    private var selectedPostCategoryKey: String = ""

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        initializePresenter()

        return inflater.inflate(R.layout.fragment_create_scrap_book, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    /**
     * Runs from onResume, so user details are requested each time the fragment resumes. It also
     * clears FLAG_NOT_TOUCHABLE on the activity window, which turns touch input back on if it was
     * blocked.
     */
    private fun getData() {
        scrapBookView!!.getPresenter()!!.getUserDetails()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

    }

    private fun initializePresenter() {

        scrapBookView = ScrapBookView.getInstance()
        scrapBookView!!.setCreateScrapBookFragment(this)
    }

    private fun initUi(view: View) {

        // Fields outlive the view, so a rebuilt view starts with no category chosen.
        selectedPostCategoryKey = ""
        backImg = view.findViewById(R.id.back_img)
        backImg!!.setOnClickListener(this)
        toolbarTxt = view.findViewById(R.id.toobar_txt)
        toolbarTxt!!.text = Utility.changeString.scrapbook.toString()
        progressBar = view.findViewById(R.id.progressBar)
        userName = view.findViewById(R.id.textView32)
        userProfile = view.findViewById(R.id.circleImageView2)
        scrapBookImg = view.findViewById(R.id.scrapBook_img)
        // The same Base64 string is later sent unchanged in the create request.
        scrapBookImg!!.setImageBitmap(convertBase64ToImage(Utility.bitmapImageString))

        postCategorySpinner = view.findViewById(R.id.dynamic_select_picker)
        // A map from category key to display label; the spinner shows only the labels.
        val postCategories = scrapBookView!!.getPostCategories()
        if (postCategories != null && postCategories.isNotEmpty()) {
            postCategorySpinner?.visibility = View.VISIBLE
            //Add the default instructional item
            val postCategoryList = mutableListOf("-- ${Utility.changeString.selectScrapbookPostCategory} --")
            postCategoryList.addAll(postCategories.values)

            // Create an ArrayAdapter using the list
            val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, postCategoryList)
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            postCategorySpinner?.adapter = dataAdapter
            postCategorySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Picking the prompt clears the choice and disables posting.
                    if(position == 0) {
                        selectedPostCategoryKey = ""
                        saveButton(0.4f, false)
                        return
                    }
                    val selectedItem = parent.getItemAtPosition(position) as String
                    // Reverse lookup from label to key. With {"a" to "Travel"}, choosing "Travel"
                    // at position 1 gives key "a". If two keys share a label, the first entry
                    // wins.
                    val selectedKey = postCategories.entries.firstOrNull { entry -> entry.value == selectedItem }?.key
                    if(!selectedKey.isNullOrEmpty()) {
                        selectedPostCategoryKey = selectedKey
                        // If the description is still empty, the button keeps its current state.
                        if(scrapTxt!!.text.isNotEmpty()) {
                            saveButton(1f, true)
                        }
                    } else
                        saveButton(0.4f, false)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        } else {
            postCategorySpinner?.visibility = View.GONE
        }

        postBtn = view.findViewById(R.id.post_btn)
        postBtn!!.text = Utility.changeString.post.toString()
        postBtn!!.setOnClickListener(this)

        deleteTxt = view.findViewById(R.id.delete_txt)
        deleteTxt!!.text = Utility.changeString.delete.toString()
        // The !! throws if no theme colour has been set on the ScrapBookView.
        deleteTxt!!.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        deleteTxt!!.setOnClickListener(this)
        scrapTxt = view.findViewById(R.id.scrap_txt)
        scrapTxt!!.hint = Utility.changeString.write_a_description.toString()

        scrapTxt!!.addTextChangedListener(this)
        // Posting starts disabled until afterTextChanged or the spinner enables it.
        saveButton(0.4f, false)

    }

    override fun onClick(v: View?) {
        when (v) {
            // Back and delete lead to the same discard dialog.
            backImg -> {
                showDialog()
            }

            postBtn -> {
                scrapBookView!!.let {
                    // Nothing is sent unless the view reports active. The request carries the
                    // event id, the image string, the raw description and the category key, which
                    // is empty when no categories are offered. Input is not re-checked here; the
                    // button's enabled state guards it.
                    if(it.isActive()!!)
                    it.getPresenter()!!.createScrapBookForView(ScrapBookCreatePostRequestModel(it.getEventid()!!,
                        Utility.bitmapImageString, scrapTxt!!.text.toString(), selectedPostCategoryKey))
                }
            }

            deleteTxt -> {
                showDialog()
            }
        }
    }

    private fun isValid(): Boolean {
        // Trimming makes text of only spaces count as empty.
        return !StringUtils.isEmpty((scrapTxt!!.text.toString()).trim())
    }

    private fun convertBase64ToImage(imgStr: String): Bitmap? {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        val bytes = Base64.decode(imgStr, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null){
            // Posting needs non-blank text plus either no category list at all or a chosen key.
            // For example, "hi" with categories present but none chosen stays disabled.
            if(isValid() && (scrapBookView!!.getPostCategories().isNullOrEmpty() || selectedPostCategoryKey.isNotEmpty())){
                saveButton(1f, true)
            }
            else{
                saveButton(0.4f, false)
            }
        }
    }

    /**
     * Alpha 0.4 dims the disabled button and 1 shows it fully. The background is rebuilt from
     * getThemeOrNull on every call.
     */
    private fun saveButton(alpha: Float, isEnable: Boolean) {
        // The theme colour is used for fill, stroke and both remaining colour slots, with a stroke
        // width of 1.
        val shape = BackgroundDrawable(
                scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, 1,
                scrapBookView!!.getThemeOrNull()!!, Constants.corner_radius
        )
        postBtn!!.setTextColor(Color.WHITE)
        postBtn!!.isEnabled = isEnable
        postBtn!!.alpha = alpha
        postBtn!!.setBackgroundDrawable(shape)
    }

    /**
     * The !! throws if the result has no message. After the alert, the screen is left the same way
     * as a discard.
     */
    fun getCreatePostResult(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel) {
        scrapBookView!!.showAlert(scrapBookCreatePostResultModel.message!!)
        onBackPressed()
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
    }

    private fun showDialog() {
        // Each call builds a new dialog and replaces the stored one.
        this.dialog = Dialog(requireActivity())
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        // This repoints the progressBar field from the screen's bar to the dialog's bar, so
        // getProgressBar returns the dialog's bar afterwards.
        progressBar = dialog!!.findViewById(R.id.progressBar)
        val cancelBtn: Button = dialog!!.findViewById(R.id.cancel_btn)
        cancelBtn.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        cancelBtn.text = Utility.changeString.cancel.toString()
        // White fill with a themed border of width 4 sets the cancel button apart from the solid
        // themed delete button.
        val shape = BackgroundDrawable(
                Color.WHITE, Color.WHITE, Color.WHITE, 4,
                scrapBookView!!.getThemeOrNull()!!, Constants.corner_radius
        )
        cancelBtn.setBackgroundDrawable(shape)
        cancelBtn.setOnClickListener { dialog!!.dismiss() }
        val delatetxt: TextView = dialog!!.findViewById(R.id.textView19)
        delatetxt.text = Utility.changeString.please_select_action_selected_post.toString()
        val deleteBtn: Button = dialog!!.findViewById(R.id.delete_btn)
        deleteBtn.text = Utility.changeString.delete.toString()
        val deleteShape = BackgroundDrawable(
                scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!,
                scrapBookView!!.getThemeOrNull()!!, 1, scrapBookView!!.getThemeOrNull()!!, Constants.corner_radius
        )
        deleteBtn.setTextColor(Color.WHITE)
        deleteBtn.setBackgroundDrawable(deleteShape)
        deleteBtn.setOnClickListener {
            dialog!!.dismiss()
            // Deleting drops the draft by leaving the screen; nothing is sent.
            onBackPressed()
        }
    }

    fun onBackPressed() {
        // The activity's back handling runs first, then FragmentLaunchActivity.onBack when the
        // host is that type.
        requireActivity().onBackPressed()
        val fragmentLaunchActivity = activity as? FragmentLaunchActivity
        fragmentLaunchActivity?.onBack()
    }

    fun getUserProfileData(currentUser: ScrapBookPostsResult.CurrentUser?) {
        // The !! throws if currentUser is null.
        userName!!.text = currentUser!!.name.toString()
        try {
            // Errors from loading the image are caught and printed, so the name text is kept even
            // when the image fails.
            Utility.glideImg(activity!!, currentUser.profile_url.toString(), currentUser.name.toString().trim(), scrapBookView!!.getTheme(),
                    userProfile!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getTheme(): Int? {
        return theme
    }

    fun setTheme(theme: Int?) {
        this.theme = theme
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering leaves the ScrapBookView without a reference to this destroyed fragment.
        scrapBookView?.setCreateScrapBookFragment(null)
    }

    override fun onResume() {
        super.onResume()
        // User details are fetched again on every resume.
        getData()
    }

}
