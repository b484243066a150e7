/*
 * Shows and edits the user's profile. When the view is created, it attaches itself to the
 * SettingView instance, builds its views with localized labels and the theme colour, and asks the
 * presenter for profile data, which is painted by showProfileData. Tapping a field opens a dialog
 * prefilled from cached strings, and Save sends a partial update to the presenter. A picture
 * change runs through the picker activity, onActivityResult, a copy in private storage and a
 * compress task on a one-thread executor, and ends in a base64 upload. Logout and account deletion
 * are passed on to the presenter and SettingView.
 */
package com.alleto.modules.settingModule.view

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alleto.R
import com.alleto.modules.settingModule.service.model.UpdateUserProfileDetailsRequestModel
import com.alleto.modules.settingModule.service.model.UploadProfileImageRequestModel
import com.alleto.modules.settingModule.service.model.UserProfileResultModel
import com.alleto.modules.settingModule.service.model.deleteAccount.DeleteAccountResultModel
import com.alleto.modules.settingModule.view.cropImageModule.IImageCompressTaskListener
import com.alleto.modules.settingModule.view.cropImageModule.ImageCompressTask
import com.alleto.modules.settingModule.view.cropImageModule.ImagePickerActivity
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

/**
 * Acts as its own click listener: onClick tells the tapped view apart by identity, so only views
 * registered in initUi with setOnClickListener(this) reach it.
 */
class SettingFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView before any view is built. initUi, the dialogs and every presenter call
     * dereference it with !!, so it has to stay set from onCreateView until onDestroy.
     */
    private var settingView: SettingView? = null
    private lateinit var back_img: ImageView
    private lateinit var toolbar_name: TextView
    private lateinit var nameTXT: TextView
    private lateinit var name_hint: TextView
    private lateinit var emailTXT: TextView
    private lateinit var email_hint: TextView
    private lateinit var addressTXT: TextView
    private lateinit var address_hint: TextView
    private lateinit var cityTXT: TextView
    private lateinit var city_hint: TextView
    private lateinit var stateTXT: TextView
    private lateinit var state_hint: TextView
    private lateinit var zipTXT: TextView
    private lateinit var zip_hint: TextView
    private lateinit var countryTXT: TextView
    private lateinit var country_hint: TextView
    private lateinit var timeTXT: TextView
    private lateinit var time_hint: TextView
    private lateinit var logout_txt: TextView
    private lateinit var personalDetail: TextView
    private lateinit var profileImage_cv: CircleImageView
    private lateinit var swipetoRefreshProfile: SwipeRefreshLayout
    private lateinit var scrollView_nst: NestedScrollView
    /**
     * Hold the last values shown by showProfileData. The edit dialogs prefill their inputs from
     * these, so before the first profile result arrives the dialogs open empty.
     */
    private var firstname_st: String = ""
    private var lastname_st: String = ""
    private var address_st: String = ""
    private var city_st: String = ""
    private var state_st: String = ""
    private var zip_code_st: String = ""
    private var country_st: String = ""
    /**
     * One reference shared by every dialog this fragment opens. Each new dialog replaces it, and
     * showProfileData dismisses whichever dialog it points to at that moment.
     */
    var dialog: Dialog? = null
    private lateinit var deleteTXT: TextView
    private lateinit var deleteHint: TextView

    // user update details
    var saveButton: Button? = null
    /**
     * Reassigned to the views of the newest dialog each time one opens, so they always refer to
     * the latest dialog only.
     */
    var firstname_edt: EditText? = null
    var lastname_edt: EditText? = null
    private var otherField = false
    var imagename: File? = null
    /**
     * Request code passed to startActivityForResult by both launch methods and checked in
     * onActivityResult; a result carrying any other code is ignored here.
     */
    val REQUEST_IMAGE = 100
    private var imageCompressTask: ImageCompressTask? = null
    /**
     * A single worker thread, so compress tasks queued by repeated picks run one after another in
     * the order they were submitted.
     */
    private val mExecutorService = Executors.newFixedThreadPool(1)
    private val iImageCompressTaskListener: IImageCompressTaskListener =
        object : IImageCompressTaskListener {
            // Uses only the first file of the list, so a null or empty list throws here. It then
            // reads that file in full, base64-encodes it and hands the text to the presenter as
            // the new profile image.
            override fun onComplete(compressed: List<File>?) {
                imagename = compressed!![0]
                settingView!!.presenter!!.saveUserProfileImage(
                    UploadProfileImageRequestModel(
                        convertImageFileToBase64(imagename!!)
                    )
                )
            }

            // A failed compression is only logged; nothing is uploaded and the screen keeps the
            // old picture.
            override fun onError(error: Throwable?) {
                Log.wtf("ImageCompressor", "Error occurred", error)
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation and before onViewCreated, so settingView and its theme are ready
        // when initUi colours the views.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }
    /**
     * initUi has to finish before getApiData, because the profile result writes into the text
     * views that initUi assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
        getApiData()
    }

    /**
     * Assigns every lateinit view before any of them is used; touching one earlier throws. Label
     * texts come from Utility.changeString, not from resources.
     */
    private fun initUi(view: View?) {
        toolbar_name = view!!.findViewById(R.id.toolbar_name)
        toolbar_name.text = Utility.changeString.settings.toString()
        back_img = view!!.findViewById(R.id.back_img)
        // The back arrow becomes visible only when the argument "back" holds exactly "back";
        // otherwise it keeps the visibility set in the layout.
        if (arguments != null) {
            val back = arguments!!.getString("back")
            if (back == "back") {
                back_img.visibility = View.VISIBLE
            }
        }

        // Pops the fragment back stack at once, which leaves this screen.
        back_img.setOnClickListener { view ->
            fragmentManager!!.popBackStackImmediate()
        }
        nameTXT = view!!.findViewById(R.id.nameTXT)
        nameTXT.setOnClickListener(this)
        emailTXT = view!!.findViewById(R.id.emailTXT)
        addressTXT = view!!.findViewById(R.id.addressTXT)
        addressTXT.setOnClickListener(this)
        cityTXT = view!!.findViewById(R.id.cityTXT)
        cityTXT.setOnClickListener(this)
        stateTXT = view!!.findViewById(R.id.stateTXT)
        stateTXT.setOnClickListener(this)
        zipTXT = view!!.findViewById(R.id.zipTXT)
        zipTXT.setOnClickListener(this)
        countryTXT = view!!.findViewById(R.id.countryTXT)
        countryTXT.setOnClickListener(this)
        timeTXT = view!!.findViewById(R.id.timeTXT)
        logout_txt = view!!.findViewById(R.id.logout_txt)
        logout_txt.text = Utility.changeString.logout.toString()
        // Logout is tinted with the theme colour. emailTXT and timeTXT get no click listener, so
        // email and time zone can't be edited from this screen.
        logout_txt.setTextColor(settingView!!.theme!!)
        logout_txt.setOnClickListener(this)
        deleteTXT = view!!.findViewById(R.id.deleteTXT)
        deleteTXT.text = Utility.changeString.delete_account.toString()
        deleteTXT.setOnClickListener(this)
        deleteHint = view!!.findViewById(R.id.delete_hint)
        deleteHint.text = Utility.changeString.delete.toString()
        personalDetail = view!!.findViewById(R.id.textView5)
        personalDetail.text = Utility.changeString.persona_details.toString()
        name_hint = view!!.findViewById(R.id.name_hint)
        name_hint.text = Utility.changeString.name.toString()
        email_hint = view!!.findViewById(R.id.email_hint)
        email_hint.text = Utility.changeString.email.toString()
        address_hint = view!!.findViewById(R.id.address_hint)
        address_hint.text = Utility.changeString.address.toString()
        city_hint = view!!.findViewById(R.id.city_hint)
        city_hint.text = Utility.changeString.city.toString()
        state_hint = view!!.findViewById(R.id.state_hint)
        state_hint.text = Utility.changeString.state.toString()
        zip_hint = view!!.findViewById(R.id.zip_hint)
        zip_hint.text = Utility.changeString.zip_code.toString()
        country_hint = view!!.findViewById(R.id.country_hint)
        country_hint.text = Utility.changeString.country.toString()
        time_hint = view!!.findViewById(R.id.time_hint)
        time_hint.text = Utility.changeString.time_zone.toString()
        profileImage_cv = view!!.findViewById(R.id.profileImage_cv)
        profileImage_cv.borderWidth = 2
        profileImage_cv.borderColor =
            activity!!.resources.getColor(R.color.CF_LIGHT_GRAY)
        profileImage_cv.setOnClickListener(this)
        swipetoRefreshProfile = view!!.findViewById(R.id.swipetoRefreshProfile)
        swipetoRefreshProfile.setColorSchemeColors(Utility.colorCodeString(settingView!!.theme!!))
        // Asks the presenter to reload and clears the spinner straight away, so the indicator
        // doesn't wait for the result to arrive.
        swipetoRefreshProfile.setOnRefreshListener {
            settingView!!.presenter!!.didPullToRefreshGesture()
            swipetoRefreshProfile.isRefreshing = false
        }
        scrollView_nst = view!!.findViewById(R.id.scrollView_nst)
        scrollView_nst.getViewTreeObserver()
            .addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
                val scrollY = scrollView_nst.scrollY
                if (scrollY == 0) {
                    swipetoRefreshProfile.setEnabled(true)
                } else {
                    swipetoRefreshProfile.setEnabled(true)
                }
            })
    }

    private fun initilizePresenter() {
        settingView = SettingView.getInstance()
        settingView!!.setSettingFragment(this)
    }

    private fun getApiData() {
        settingView!!.presenter!!.getUserProfileDetailsForView()
    }

    /**
     * Paints a loaded profile. It first closes any open dialog along with its keyboard, because
     * the Save buttons send the update but never dismiss their dialog. It then fills every text
     * view and cached string from profile_data, which must be non-null.
     */
    fun showProfileData(userProfileResultModel: UserProfileResultModel) {
        if (dialog != null) {
            Utility.hideKeyboard(activity!!)
            dialog!!.dismiss()
        }
        val profileData = userProfileResultModel.profile_data
        /**
         * Setting user profile information
         */
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        // Caching is off both on disk and in memory, so a new picture uploaded under an unchanged
        // URL is fetched again. The anon_user drawable covers both loading and failure.
        Glide.with(activity!!)
            .load(profileData!!.profile_url.toString())
            .placeholder(R.drawable.anon_user)
            .error(R.drawable.anon_user)
            .apply(options)
            .into(profileImage_cv)
        firstname_st =  profileData!!.first_name.toString()
        lastname_st =  profileData!!.last_name.toString()
        // First and last name are joined by a single space; for example "First" and "Last" show as
        // "First Last".
        nameTXT.text = "$firstname_st $lastname_st"
        emailTXT.text = profileData!!.email.toString()
        address_st =  profileData!!.address.toString()
        addressTXT.text = address_st
        city_st =  profileData!!.city.toString()
        cityTXT.text = city_st
        state_st =  profileData!!.state.toString()
        stateTXT.text = state_st
        zip_code_st = profileData!!.zipcode.toString()
        zipTXT.text = zip_code_st
        country_st =  profileData!!.country.toString()
        countryTXT.text = country_st
        timeTXT.text = profileData!!.timezone.toString()
    }
    /**
     * Reloads only the picture from profile_data.profile_url as a bitmap, with the same no-cache
     * options. Any exception thrown while starting the load is printed and swallowed.
     */
    fun getProfileImage(profilePic: UserProfileResultModel) {
        profileImage_cv.setBackgroundDrawable(null)
        try {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            Glide.with(activity!!).asBitmap()
                .load(profilePic.profile_data!!.profile_url)
                .placeholder(R.drawable.anon_user)
                .error(R.drawable.anon_user)
                .apply(options)
                .into(profileImage_cv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The five address fields share one dialog and are told apart by the localized label passed as
     * type. The same strings are compared again inside openAddressUpdateDialog.
     */
    override fun onClick(v: View?) {
        if (v === logout_txt) {
            settingView!!.presenter!!.didLogoutButtonClick()
        } else if (v === profileImage_cv) {
            Utility.hideKeyboard(activity!!)
            showImagePickerOptions()
        }else if( v === nameTXT){
            openNameUpdateDialog()
        }else if( v === addressTXT){
            openAddressUpdateDialog(Utility.changeString.address.toString())
        }else if( v === cityTXT){
            openAddressUpdateDialog(Utility.changeString.city.toString())
        }else if( v === stateTXT){
            openAddressUpdateDialog(Utility.changeString.state.toString())
        }else if( v === zipTXT){
            openAddressUpdateDialog(Utility.changeString.zip_code.toString())
        }else if( v === countryTXT){
            openAddressUpdateDialog(Utility.changeString.country.toString())
        }else if( v === deleteTXT){
            deleteDialog()
        }
    }

    /**
     * Asks for confirmation first. Only the delete button calls SettingView.deleteUserAccount, and
     * the outcome is shown later through deleteAccountData.
     */
    private fun deleteDialog() {
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val deleteTXT = dialog!!.findViewById<TextView>(R.id.textView19)
        deleteTXT.text = Utility.changeString.delete_account_confirmation_alert.toString()
        val cancel_btn = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancel_btn.text = Utility.changeString.cancel.toString()
        cancel_btn.setTextColor(settingView!!.theme!!)
        cancel_btn.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, settingView!!.theme!!, Constants.corner_radius)
        cancel_btn.setOnClickListener(View.OnClickListener {
            dialog!!.dismiss()
        })
        val deleteButton = dialog!!.findViewById<Button>(R.id.delete_btn)
        deleteButton.text = Utility.changeString.delete
        buttonBackground(deleteButton, 1.0f)
        deleteButton.setOnClickListener(View.OnClickListener {
            // The deletion request starts before the dialog closes; showSuccessDialog later reuses
            // the same dialog field.
            settingView!!.deleteUserAccount()
            dialog!!.dismiss()
        })
    }

    /**
     * type must equal one of the five localized labels, because it picks both the cached value
     * used to prefill and the setter used on Save. If two labels had the same text, the first
     * matching branch would win in both places. An unmatched type leaves the input empty, and Save
     * then sends nothing.
     */
    private fun openAddressUpdateDialog(type: String) {
        otherField = true
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.eidt_other_fields_dialog_layoutview)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val cancelButton = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancelButton.text = Utility.changeString.cancel.toString()
        cancelButton.setOnClickListener(View.OnClickListener {
            Utility.hideKeyboard(activity!!)
            dialog!!.dismiss()
        })

        cancelButton.setTextColor(settingView!!.theme!!)
        cancelButton.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, settingView!!.theme!!, Constants.corner_radius)
        val field_hint = dialog!!.findViewById<TextView>(R.id.field_hint)
        val field_edt = dialog!!.findViewById<EditText>(R.id.field_edt)
        saveButton = dialog!!.findViewById(R.id.save_btn)
        saveButton!!.text = Utility.changeString.save.toString()
        saveButton!!.isEnabled = true
        buttonBackground(saveButton!!,1.0f)
        if (type == Utility.changeString.address.toString()) {
                field_hint.text = Utility.changeString.address.toString()
                field_edt.setText(address_st)
            } else if (type == Utility.changeString.city.toString()) {
                field_hint.text = Utility.changeString.city.toString()
                field_edt.setText(city_st)
            } else if (type == Utility.changeString.state.toString()) {
                field_hint.text = Utility.changeString.state.toString()
                field_edt.setText(state_st)
            } else if (type == Utility.changeString.zip_code.toString()) {
                field_hint.text = Utility.changeString.zip_code.toString()
                field_edt.setText(zip_code_st)
            } else if (type == Utility.changeString.country.toString()) {
                field_hint.text = Utility.changeString.country.toString()
                field_edt.setText(country_st)
            }
        // Each tap sends a new request that holds only the edited field, trimmed; for example "
        // abc " is sent as "abc". The dialog stays open until something else dismisses it.
        saveButton!!.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            if (type == Utility.changeString.address.toString()) {
                val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
                updateUserProfileDetailsRequestModel.setAddress(field_edt.getText()!!.toString().trim())
                settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
            } else if (type == Utility.changeString.city.toString()) {
                val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
                updateUserProfileDetailsRequestModel.setCity(field_edt.getText()!!.toString().trim())
                settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
            } else if (type == Utility.changeString.state.toString()) {
                val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
                updateUserProfileDetailsRequestModel.setState(field_edt.getText()!!.toString().trim())
                settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
            } else if (type == Utility.changeString.zip_code.toString()) {
                val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
                updateUserProfileDetailsRequestModel.setZipcode(field_edt.getText()!!.toString().trim())
                settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
            } else if (type == Utility.changeString.country.toString()) {
                val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
                updateUserProfileDetailsRequestModel.setCountry(field_edt.getText()!!.toString().trim())
                settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
            }
        }

    }

    /**
     * Prefills both names from the cached strings. On Save it always sends both trimmed names
     * together in one request, even when only one of them changed.
     */
    private fun openNameUpdateDialog() {
        otherField = false
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.edit_user_name_dialog_layoutview)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val firstname_hint_s = dialog!!.findViewById<View>(R.id.firstname_hint_s) as TextView
        firstname_hint_s.text = Utility.changeString.first_name.toString()
        val lastname_hint = dialog!!.findViewById<View>(R.id.lastname_hint) as TextView
        lastname_hint.text = Utility.changeString.last_name.toString()
        val cancelButton = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancelButton.text = Utility.changeString.cancel.toString()
        cancelButton.setOnClickListener(View.OnClickListener {
            Utility.hideKeyboard(activity!!)
            dialog!!.dismiss()
        })
        cancelButton.setTextColor(settingView!!.theme!!)
        cancelButton.background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, settingView!!.theme!!, Constants.corner_radius)
        firstname_edt = dialog!!.findViewById(R.id.firstname_edt)
        firstname_edt!!.setText(firstname_st)
        lastname_edt = dialog!!.findViewById(R.id.lastname_edt)
        lastname_edt!!.setText(lastname_st)
        saveButton = dialog!!.findViewById(R.id.save_btn)
        saveButton!!.text = Utility.changeString.save.toString()
        saveButton!!.isEnabled = true
        buttonBackground(saveButton!!,1.0f)
        // The button can be tapped more than once, and each tap sends another request.
        saveButton!!.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            val updateUserProfileDetailsRequestModel = UpdateUserProfileDetailsRequestModel()
            updateUserProfileDetailsRequestModel.setFirst_name(firstname_edt!!.getText()!!.toString().trim())
            updateUserProfileDetailsRequestModel.setLast_name(lastname_edt!!.getText()!!.toString().trim())
            settingView!!.presenter!!.saveUserProfileDetails(updateUserProfileDetailsRequestModel)
        }
    }

    /**
     * Shows the chooser from ImagePickerActivity; both the camera and the gallery choice end in
     * onActivityResult with REQUEST_IMAGE.
     */
    private fun showImagePickerOptions() {

        ImagePickerActivity.showImagePickerOptions(activity!!,Utility.changeString.choose_image.toString() , object : ImagePickerActivity.PickerOptionListener {
            override fun onTakeCameraSelected() {
                launchCameraIntent()
            }

            override fun onChooseGallerySelected() {
                launchGalleryIntent()
            }
        })
    }

    // launching camera & gallery
    private fun launchCameraIntent() {
        val intent = Intent(activity!!, ImagePickerActivity::class.java)
        // Option 0 picks the camera in ImagePickerActivity. The picture is cropped to a locked 1:1
        // ratio and capped at 1000 by 1000.
        intent.putExtra("image_picker_option", 0)

        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 1000)
        intent.putExtra("max_height", 1000)
        startActivityForResult(intent, REQUEST_IMAGE)
    }

    /**
     * Option 1 picks the gallery. It keeps the 1:1 crop but, unlike the camera path, sets no
     * maximum size.
     */
    private fun launchGalleryIntent() {
        val intent = Intent(activity!!, ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", 1)

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        startActivityForResult(intent, REQUEST_IMAGE)
    }

    /**
     * Acts only on REQUEST_IMAGE with RESULT_OK, so a cancelled pick changes nothing. The picker
     * has to put the image Uri under "path", or this throws. The bitmap is decoded through the
     * content resolver and handed on to be saved; an IOException stops the flow and nothing is
     * uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                val uri = data!!.getParcelableExtra<Uri>("path")!!
                // Overwritten again in saveImageToInternalStorage and in onComplete; the value it
                // ends with is the compressed file.
                imagename = File(uri.toString()).absoluteFile
                try {
                    val bitmap =  MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                    saveImageToInternalStorage(activity!!, bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Function to save image in internal directory
    private fun saveImageToInternalStorage(applicationContext: Context, bitmap: Bitmap) {
        // The stamp has minute precision: day, month, four-digit year, an underscore, then hour
        // and minute. Two saves in the same minute therefore target the same file, and the second
        // overwrites the first.
        val currentDateTime = SimpleDateFormat("ddMMyyyy_HHmm").format(
            Date()
        )
        val imageFileName = "snap_$currentDateTime.png"
        val wrapper = ContextWrapper(applicationContext)
        // A private app directory named Images; getDir creates it if it doesn't exist.
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        // The prefix is added a second time here, so a stamp S gives the file name
        // snap_snap_S.png.
        file = File(file, "snap_$imageFileName")
        try {
            val stream: OutputStream = FileOutputStream(file)
            // Written as JPEG at quality 100 whatever the .png name says. If writing fails, the
            // error is printed and the compress task still starts on that path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) // Catch the exception
        {
            e.printStackTrace()
        }
        // Uri.parse of a bare path keeps the text unchanged, so the compress task receives the
        // plain absolute file path.
        val imageUri = Uri.parse(file.absolutePath)
        imagename = File(imageUri.toString())
        imageCompressTask = ImageCompressTask(
            applicationContext,
            imageUri.toString(),
            iImageCompressTaskListener
        )
        // Runs off the main thread on the single worker, and its results come back through
        // iImageCompressTaskListener.
        mExecutorService.execute(imageCompressTask!!)
    }

    // converting image file for base 64 byte conversion
    fun convertImageFileToBase64(imageFile: File): String {
        // Streams the file through Base64OutputStream, so the raw bytes are never held in memory
        // all at once. Base64.DEFAULT wraps its output into lines, so the returned string contains
        // newlines.
        return ByteArrayOutputStream().use { byteOutputStream ->
            Base64OutputStream(byteOutputStream, Base64.DEFAULT).use { base64FilterStream ->
                imageFile.inputStream().use { inputStream ->
                    inputStream.copyTo(base64FilterStream)
                }
            }
            // Read only after the inner use block has closed the encoder, which writes the final
            // padded group; a 4-byte file, for example, becomes 8 characters ending in "==", and
            // that end appears only on close. Closing also reaches the ByteArrayOutputStream,
            // whose close has no effect, so its content can still be read.
            byteOutputStream.toString()
        }
    }
    /**
     * Fills the button with the theme colour and sets white text, while f sets its alpha. Every
     * caller here passes 1.0f, so the button is fully opaque.
     */
    private fun buttonBackground(submit_btn: Button, f: Float) {
        val myGrad = BackgroundDrawable(
            settingView!!.theme!!,
            settingView!!.theme!!,
            settingView!!.theme!!,
            1,
            settingView!!.theme!!,
            Constants.corner_radius
        )
        submit_btn.alpha = f
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.background = myGrad
    }

    /**
     * Detaches this fragment from the SettingView instance so it no longer points at a destroyed
     * fragment. The null check covers a fragment destroyed before onCreateView ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (settingView != null) {
            settingView!!.setSettingFragment(null)
        }
    }

    /**
     * Receives the result of account deletion and only shows its message in a dialog; nothing here
     * navigates away.
     */
    fun deleteAccountData(deleteAccountResultModel: DeleteAccountResultModel) {
        showSuccessDialog(deleteAccountResultModel)
    }

    /**
     * Reuses a layout that has a single button, relabelled OK. The message text comes from the
     * result, and OK only dismisses the dialog.
     */
    private fun showSuccessDialog(deleteAccountResultModel: DeleteAccountResultModel) {
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.dialog_first_connect_device_layout_view)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val deleteButton = dialog!!.findViewById<Button>(R.id.next_btn)
        deleteButton.text = Utility.changeString.ok.toString()
        val textView14 = dialog!!.findViewById<TextView>(R.id.textView14)
        textView14.text =  deleteAccountResultModel.message.toString()
        deleteButton.background = BackgroundDrawable(
            settingView!!.theme!!,
            settingView!!.theme!!,
            settingView!!.theme!!,
            1,
            settingView!!.theme!!,
            Constants.corner_radius
        )
        deleteButton.setOnClickListener {
            dialog!!.dismiss()
        }
    }

}
