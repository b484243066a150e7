/*
 * Shows an event's scrapbook posts in a RecyclerView and turns picked photos into new posts, with
 * a ScrapBookView singleton standing between this fragment and its presenter. The fragment
 * registers itself with ScrapBookView when its view is created and unregisters in onDestroy.
 * onResume asks the presenter for the list, and the presenter hands the posts back through
 * getScrapBookPostsData. Adapter callbacks for like, edit and delete each build a
 * ScrapBookUpdateRequestModel. The position and deleteComment fields tell
 * updateScrapBookPostResult whether to remove one row or reload the list. A picked image is fixed
 * for orientation, re-encoded, saved, compressed on a single background thread, and left as Base64
 * in Utility.bitmapImageString before the presenter moves on to post creation.
 */
package com.alleto.modules.scrapBookModule.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alleto.R
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateResultModel
import com.alleto.modules.scrapBookModule.view.adapter.ScrapBookAdapter
import com.alleto.modules.settingModule.view.cropImageModule.IImageCompressTaskListener
import com.alleto.modules.settingModule.view.cropImageModule.ImageCompressTask
import com.alleto.modules.settingModule.view.cropImageModule.ImagePickerActivity
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.FileUtils
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

import org.apache.commons.lang.StringUtils

/**
 * Passes itself to the adapter as the listener for delete, like list, comment, like/dislike and
 * edit events, and to the bottom sheets for their dismiss callbacks.
 */
class ScrapBookFragment : Fragment(), View.OnClickListener, ScrapBookAdapter.IOnDeletePost, ScrapBookAdapter.IOnShowUserLiked, ScrapBookAdapter.IOnShowUserComment, ScrapBookBottomSheetLikeFragment.ILikeDismiss, ScrapBookBottomSheetCommentFragment.ICommentDismiss, ScrapBookAdapter.IonLikeDislike, ScrapBookAdapter.IonEditPost {
    private lateinit var scrapBookAdapter: ScrapBookAdapter
    private var toolbarTxt: TextView? = null;
    private var backImg: ImageView? = null;
    private var noPost: TextView? = null
    private var imageView25: ImageView? = null
    private var constraintLayout16 : ConstraintLayout? = null;
    private var createScrapBook: FloatingActionButton? = null
    /**
     * Set in initializePresenter from the ScrapBookView singleton; nearly every method reaches the
     * presenter, theme colour, active flag and event id through it.
     */
    var scrapBookView: ScrapBookView? = null
    private var scrapBookRecyclerview: RecyclerView? = null;
    private var dialog: Dialog? = null;
    private var deleteDialog: Dialog? = null;
    /**
     * Tells updateScrapBookPostResult what to do: true (set by a delete click) removes the row at
     * position locally, false (set by like or edit) reloads the whole list.
     */
    private var deleteComment = false;
    /**
     * Adapter row from the last delete, comment or like callback; used both as the row to remove
     * after a delete and as the scroll target after a reload.
     */
    private var position = 0;
    /**
     * Index of the liked post inside allScrapData, or -1 if its post_id is not found.
     */
    private var intPosition = 0;
    private var apiCall: Boolean? = null;
    private var swipeToRefresh: SwipeRefreshLayout? = null;
    private var scrollListener: SwipeRefreshLayoutToggleScrollListener? = null;
    private var imageCompressTask: ImageCompressTask? = null
    /**
     * Holds whichever file the image pipeline is currently on, and is overwritten at each stage.
     */
    private var imagename: File? = null;
    /**
     * Only one thread, so compression tasks run one at a time in the order they were submitted.
     */
    private val mExecutorService = Executors.newFixedThreadPool(1)
    /**
     * The same list object is passed to the adapter; each load replaces it with the list the
     * presenter delivers.
     */
    private var allScrapData = ArrayList<ScrapBookPostsResult.PostData>();
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens before inflation so that ScrapBookView already holds this fragment
        // when any presenter callback arrives.
        initializePresenter()
        return inflater.inflate(R.layout.fragment_scrap_book,container,false)
    }

    private fun initializePresenter() {
        scrapBookView = ScrapBookView.getInstance()
        scrapBookView!!.setScrapBookFragment(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        apiCall = true;

        initUi(view);
    }

    /**
     * The result comes back asynchronously through getScrapBookPostsData. This runs on resume,
     * after a comment sheet closes with a sent comment, and after any update that is not a delete.
     */
    private fun getApiData() {
        scrapBookView!!.getPresenter()!!.getScrapBookPostListForView()
    }

    private fun initUi(view: View) {
        backImg = view.findViewById(R.id.back_img)
        // The back arrow is shown only when the "back" argument equals "back". If there are
        // arguments without that value, the layout's default visibility stays.
        if (arguments != null) {

            if (requireArguments().getString("back") == "back") {
                backImg!!.setVisibility(View.VISIBLE)
            }

        } else {
            backImg!!.setVisibility(View.GONE)
        }

        backImg!!.setOnClickListener(this)
        imageView25 = view.findViewById(R.id.imageView25)
        imageView25!!.setBackgroundColor(scrapBookView!!.getTheme())

        noPost = view.findViewById(R.id.no_post)

        noPost!!.setText(Utility.changeString.there_is_no_scrapbook_post.toString())
        noPost!!.setTextColor(scrapBookView!!.getThemeOrNull()!!);

        toolbarTxt = view.findViewById(R.id.toolbar_name);
        toolbarTxt!!.setText(Utility.changeString.scrapbook.toString());

        constraintLayout16 = view.findViewById(R.id.constraintLayout16);

        swipeToRefresh = view.findViewById(R.id.swipetoRefresh);
        swipeToRefresh!!.setColorSchemeColors(Utility.colorCodeString(scrapBookView!!.getThemeOrNull()!!));
        // The spinner is cleared right away instead of when data arrives; the presenter decides
        // how to refresh.
        swipeToRefresh!!.setOnRefreshListener {
            scrapBookView!!.getPresenter()!!.didPullToRefreshGesture()
            swipeToRefresh!!.isRefreshing = false;
        }
        // Built here but attached to the RecyclerView only in getScrapBookPostsData, after each
        // load.
        scrollListener = SwipeRefreshLayoutToggleScrollListener(swipeToRefresh!!);

        createScrapBook = view.findViewById(R.id.createScrapBook);
        // The active flag controls both the visibility and the enabled state of the create button;
        // a null flag throws here.
        if (scrapBookView!!.isActive()!!){
            createScrapBook!!.visibility = View.VISIBLE;
        }else {
            createScrapBook!!.visibility = View.GONE;
        }
        createScrapBook!!.isEnabled = scrapBookView!!.isActive()!!;
        createScrapBook!!.backgroundTintList = ColorStateList.valueOf(scrapBookView!!.getThemeOrNull()!!);
        createScrapBook!!.setOnClickListener(this);

        scrapBookRecyclerview = view.findViewById(R.id.scrapBookRecyclerview);
        scrapBookRecyclerview!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        scrapBookRecyclerview!!.isNestedScrollingEnabled = false;
        scrapBookRecyclerview!!.hasFixedSize()
        scrapBookRecyclerview!!.setHasFixedSize(true);

        // The fragment is passed five times, once for each listener interface the adapter calls
        // back on.
        scrapBookAdapter = ScrapBookAdapter(allScrapData, requireActivity(), scrapBookView!!.getThemeOrNull()!!, this, this, this, this, this, scrapBookView!!.isActive(),scrapBookRecyclerview!!);
        scrapBookRecyclerview!!.adapter = scrapBookAdapter;
        ViewCompat.setNestedScrollingEnabled(scrapBookRecyclerview!!, true);


    }

    /**
     * Dispatches on view identity, comparing against the stored back and create views.
     */
    override fun onClick(v: View?) {

        if (v == backImg){
            requireActivity().onBackPressed()
        }else if (v == createScrapBook){
            // Resetting position to 0 makes the reload after the new post scroll to the top.
            position = 0;
            askPermission();
        }
    }

    private val CAMERA_PERMISSION_REQUEST = 100
    private val GALLERY_PERMISSION_REQUEST = 101

    /**
     * Builds the permission list for a picker source: one camera permission for camera, an empty
     * array for gallery.
     */
    fun getPermissions(forCamera: Boolean): Array<String> {
        val perms: MutableList<String> = ArrayList()
        if (forCamera) {
            perms.add(android.Manifest.permission.CAMERA)
        }
        return perms.toTypedArray()
    }

    /**
     * Goes straight to the picker choice dialog; no permission request is made here.
     */
    private fun askPermission() {
        showImagePickerOptions();
    }

    private fun showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(
            requireActivity(),
            Utility.changeString.choose_image.toString(),
            object : ImagePickerActivity.PickerOptionListener {
                override fun onTakeCameraSelected() {
                    launchCameraIntent()
                }

                override fun onChooseGallerySelected() {
                    launchGalleryIntent()
                }
            })
    }

    /**
     * Option 0 selects the camera in ImagePickerActivity and option 1 the gallery; both share
     * imagePickerLauncher.
     */
    private fun launchCameraIntent() {
        val intent = Intent(requireActivity(), ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", 0)

        imagePickerLauncher.launch(intent)
    }

    private fun launchGalleryIntent() {
        val intent = Intent(requireActivity(), ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", 1)
        imagePickerLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer so the registration runs while the fragment is
     * constructed, which the Activity Result API needs before the fragment starts. A cancelled
     * result or a missing "path" Uri does nothing.
     */
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val uri = data?.getParcelableExtra<Uri>("path")
                // Use the uri
                uri?.let { onImagePicked(it) }
            }
        }

    /**
     * The Uri is resolved to a filesystem path because ExifInterface reads orientation from the
     * file. Only IOException is caught, so other failures propagate.
     */
    private fun onImagePicked(uri: Uri) {
        imagename = File(uri.toString()).absoluteFile
        try {
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
            val path: String = FileUtils.getPath(requireActivity(), uri)!! // this is the image path, add it in exif interface
            // Order matters: orientation is corrected first, then the bitmap is re-encoded to
            // low-quality JPEG as Base64, decoded back to a Bitmap, and saved.
            val imgHash: String = getImageHash(modifyOrientation(bitmap, path))
            saveImageToInternalStorage(requireActivity(), convertBase64ToBitmap(imgHash));
        } catch (e: IOException) {
            e.printStackTrace()
        }

     }

    /**
     * BitmapFactory returns null for bytes it cannot decode, and that null reaches the non-null
     * assertion in saveImageToInternalStorage.
     */
    private fun convertBase64ToBitmap(b64: String): Bitmap? {
        val imageAsBytes: ByteArray =
            Base64.decode(b64.toByteArray(), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
    }

    // Save Image with the help of Bitmap
    private fun saveImageToInternalStorage(context: Context, bitmap: Bitmap?) {
        // The stamp only goes down to the minute, so two saves in the same minute get the same
        // name and the later one overwrites the file. The final name is "snap_" +
        // "snap_<stamp>.png".
        val timeStamp = SimpleDateFormat("ddMMyyyy_HHmm").format(Date())
        val imageFileName = "snap_$timeStamp.png"
        val wrapper = ContextWrapper(context)
        // getDir returns an app-private directory and creates it if it is missing.
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        file = File(file, "snap_$imageFileName")
        try {
            val stream: OutputStream = FileOutputStream(file)
            // Written as JPEG at quality 100, so the quality-20 content from getImageHash is
            // stored without further loss of quality setting.
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Compress the saved image in the background
        val uri = Uri.parse(file.absolutePath)
        imagename = File(uri.toString())
        val imagePath: String = uri.toString()
        imageCompressTask = ImageCompressTask(context, imagePath, iImageCompressTaskListener)
        // Compression runs off the main thread; its result arrives through
        // iImageCompressTaskListener.
        mExecutorService.execute(imageCompressTask!!)
    }

    /**
     * Receives the compressed output. The first file is Base64-encoded into the shared
     * Utility.bitmapImageString before the presenter is told to open post creation. A null or
     * empty list throws.
     */
    private val iImageCompressTaskListener: IImageCompressTaskListener = object : IImageCompressTaskListener {
        override fun onComplete(compressed: List<File>?) {
            imagename = compressed!![0];
            Utility.bitmapImageString = convertImageFileToBase64(imagename!!)
            (scrapBookView!!.getPresenter()!!.sendToCreateScrapBookModule());
        }

        // Errors are only logged; no navigation happens and Utility.bitmapImageString is left
        // unchanged.
        override fun onError(error: Throwable?) {
            Log.wtf("ImageCompressor", "Error occurred", error)
        }
    }

    /**
     * Reloading on every resume refreshes the list after returning from the create, like or
     * comment screens.
     */
    override fun onResume() {
        super.onResume();
        getApiData();
    }


    /**
     * Delete mode is set before the dialog opens, so the update result removes this row instead of
     * reloading.
     */
    override fun onDeleteClickListener(item: ScrapBookPostsResult.PostData, position: Int) {
        this.position = position;
        deleteComment = true;
        showDeleteDialog(item);

    }

    override fun onUserLikedClickListener(
        item: ScrapBookPostsResult.PostData,
        position: Int
    ) {
        // position is not stored for the like list, so a later reload keeps the earlier scroll
        // target.
        scrapBookView!!.openScrapBookLikeView(item);
    }

    override fun onUserCommentClickListener(item: ScrapBookPostsResult.PostData, position: Int) {
        this.position = position;
        scrapBookView!!.openScrapBookCommentView(item);
    }

    override fun completeLikeDismissRequest() {

    }

    /**
     * Reloads only when the sheet reports that a comment was sent; a null flag throws.
     */
    override fun completeCommentDismissRequest(commentSend: Boolean?) {
        if (commentSend!!){
            getApiData();
        }
    }

    /**
     * When there are posts, a placeholder with post_id "0" is put at index 0. Three posts from the
     * presenter become four rows, and the real posts sit at indices 1 to 3. An empty list gets no
     * placeholder and shows the empty-state views. The placeholder goes into the passed list
     * itself, because allScrapData now refers to it.
     */
    fun getScrapBookPostsData(posts: java.util.ArrayList<ScrapBookPostsResult.PostData>) {
        allScrapData = posts;
        if (posts.size == 0) {
            noPost!!.visibility = View.VISIBLE;
            constraintLayout16!!.visibility = View.VISIBLE;
        } else {
            noPost!!.visibility = View.GONE;
            constraintLayout16!!.visibility = View.GONE;
        }
            if (posts.size > 0) {
                val dummyObject: ScrapBookPostsResult.PostData = ScrapBookPostsResult.PostData();
                dummyObject.post_id = "0";
                allScrapData.add(0, dummyObject)
            }
        scrapBookAdapter.updateData(allScrapData);
        // Restores the last row the user acted on, or the top after a create click.
        scrapBookRecyclerview!!.scrollToPosition(position);
        scrapBookRecyclerview!!.addOnScrollListener(scrollListener!!);
    }

    /**
     * Dismisses the edit dialog if one was ever created. A delete removes the row at position
     * without a server reload; any other update reloads the list.
     */
    fun updateScrapBookPostResult(scrapBookUpdateResultModel: ScrapBookUpdateResultModel) {
        if (dialog != null) {
            dialog!!.dismiss();
        }
        if (deleteComment == true){
            scrapBookAdapter.removeItemAtPosition(position);
        }else {
            getApiData();
        }
    }

    /**
     * Scans allScrapData by post_id. The placeholder at index 0 has post_id "0", so a real post in
     * row 2 gives intPosition 2. type is sent unchanged as update_like.
     */
    override fun onUserLikeDislikeListner(
        item: ScrapBookPostsResult.PostData,
        position: Int,
        type: Int
    ) {
        deleteComment = false;
        this.position = position
        intPosition = -1;
        var loopPosition = 0;
        loop@ for (post in allScrapData){
            if (post.post_id == item.post_id){
                intPosition = loopPosition;
                break@loop;
            }
            loopPosition++;
        }
        var scrapBookUpdateRequestModel = ScrapBookUpdateRequestModel();
        scrapBookUpdateRequestModel.event_id = scrapBookView!!.getEventid()!!;
        scrapBookUpdateRequestModel.post_id = item.post_id;
        scrapBookUpdateRequestModel.update_like = type;
        scrapBookView!!.getPresenter()!!.updateScrapBookForView(scrapBookUpdateRequestModel);

    }

    /**
     * position is not updated here, so the reload after saving scrolls to the row from an earlier
     * callback.
     */
    override fun onEditPostListner(item: ScrapBookPostsResult.PostData, position: Int) {
        deleteComment = false;
        showEditDialog(item.post_id, item.description);
    }

    /**
     * The dialog is kept in a field so updateScrapBookPostResult can dismiss it when the update
     * succeeds.
     */
    private fun showEditDialog(postId: String?, description: String?) {

        dialog = Dialog(requireActivity())
        dialog!!.setContentView(R.layout.edit_scrapview_post)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show();
        val cancelBtn: Button = dialog!!.findViewById(R.id.cancel_btn);
        cancelBtn.text = Utility.changeString.cancel.toString()
        cancelBtn.isEnabled = true;
        cancelBtn.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        cancelBtn.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                scrapBookView!!.getThemeOrNull()!!,
                Constants.corner_radius
            )
        )
        cancelBtn.setOnClickListener {
            Utility.hideKeyboard(requireActivity())
            dialog!!.dismiss();
        }

        val saveBtn: Button = dialog!!.findViewById(R.id.save_btn);
        saveBtn.text = Utility.changeString.save.toString();

        val postDescription: EditText = dialog!!.findViewById(R.id.post_description)
        // The stored description is translated and then parsed as HTML, so markup shows as styled
        // text and the saved text is the plain result.
        postDescription.setText(Html.fromHtml(Utility.changeString.translate(description.toString()), Html.FROM_HTML_MODE_LEGACY));
        postDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Save is enabled only for non-blank text; a disabled button is drawn at 0.2
                // alpha.
                if (StringUtils.isNotBlank(s.toString())) {
                    saveBtn.isEnabled = true
                    buttonBackground(saveBtn, 1f)
                } else {
                    saveBtn.isEnabled = false
                    buttonBackground(saveBtn, 0.2f)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Sets the starting state from the original description. A null description becomes the
        // text "null", which counts as not blank.
        if (StringUtils.isNotBlank(description.toString())) {
            saveBtn.isEnabled = true
            buttonBackground(saveBtn, 1f)
        } else {
            saveBtn.isEnabled = false
            buttonBackground(saveBtn, 0.2f)
        }
        // Saving does not close the dialog; the dialog closes in updateScrapBookPostResult.
        // deleteComment was cleared in onEditPostListner, so that result reloads the list.
        saveBtn.setOnClickListener(View.OnClickListener {
          Utility.hideKeyboard(requireActivity())
          var scrapBookUpdateRequestModel = ScrapBookUpdateRequestModel();
            scrapBookUpdateRequestModel.event_id = scrapBookView!!.getEventid()!!;
            scrapBookUpdateRequestModel.post_id = postId;
            scrapBookUpdateRequestModel.update_description = postDescription.text.toString();

            scrapBookView!!.getPresenter()!!.updateScrapBookForView(scrapBookUpdateRequestModel)
      })
    }

    /**
     * Fills the button with the theme colour and white text; alpha alone shows whether it is
     * enabled.
     */
    fun buttonBackground(submit_btn: Button?, alpha: Float) {
        val backgroundDrawable = BackgroundDrawable(scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, 1, scrapBookView!!.getThemeOrNull()!!, Constants.corner_radius)
        submit_btn!!.alpha = alpha
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.setBackgroundDrawable(backgroundDrawable)
    }

    /**
     * Uses its own deleteDialog field, which is dismissed right after the request is sent, not
     * when the result arrives.
     */
    private fun showDeleteDialog(item: ScrapBookPostsResult.PostData) {
        deleteDialog = Dialog(requireActivity())
        deleteDialog!!.setContentView(R.layout.delete_layout_view)
        deleteDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        deleteDialog!!.setCancelable(true)
        deleteDialog!!.setCanceledOnTouchOutside(true)
        deleteDialog!!.show();
        val cancelBtn: Button = deleteDialog!!.findViewById(R.id.cancel_btn);
        cancelBtn.text = Utility.changeString.cancel.toString()
        cancelBtn.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        cancelBtn.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                scrapBookView!!.getThemeOrNull()!!,
                Constants.corner_radius
            )
        )


        cancelBtn.setOnClickListener {
            deleteDialog!!.dismiss();
        }

        val titleTxt: TextView = deleteDialog!!.findViewById(R.id.textView19);
        titleTxt.setText(Utility.changeString.please_select_action_selected_post.toString())

        val deleteBtn: Button = deleteDialog!!.findViewById(R.id.delete_btn);
        deleteBtn.text = Utility.changeString.delete.toString();
        val bgDrawable = BackgroundDrawable(
            scrapBookView!!.getThemeOrNull()!!,
            scrapBookView!!.getThemeOrNull()!!,
            scrapBookView!!.getThemeOrNull()!!,
            1,
            scrapBookView!!.getThemeOrNull()!!,
            Constants.corner_radius
        )

        deleteBtn.setTextColor(Color.WHITE)
        deleteBtn.setBackgroundDrawable(bgDrawable)

      deleteBtn.setOnClickListener(View.OnClickListener {
         var scrapBookUpdateRequestModel = ScrapBookUpdateRequestModel();
          scrapBookUpdateRequestModel.event_id = scrapBookView!!.getEventid()!!;
          scrapBookUpdateRequestModel.post_id = item.post_id;
          // Together with event_id and post_id, delete_post = 1 marks this update as a deletion.
          scrapBookUpdateRequestModel.delete_post = 1;

          scrapBookView!!.getPresenter()!!.updateScrapBookForView(scrapBookUpdateRequestModel);
          deleteDialog!!.dismiss();

      })
    }

    /**
     * Clears the singleton's reference so it stops holding and calling a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scrapBookView != null) {
            scrapBookView!!.setScrapBookFragment(null)
        }
    }

    /**
     * Applies the EXIF orientation so the image appears upright. Transpose, transverse, normal and
     * missing tags all return the bitmap unchanged.
     */
    @Throws(IOException::class)
    fun modifyOrientation(bitmap: Bitmap, image_absolute_path: String): Bitmap {
        val ei = ExifInterface(image_absolute_path)
        when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> return rotate(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> return rotate(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> return rotate(bitmap, 270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> return flip(bitmap, true, false)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> return flip(bitmap, false, true)
            else -> return bitmap
        }
    }

    /**
     * With a 90 or 270 degree rotation, createBitmap swaps the dimensions: a 4000x3000 bitmap
     * becomes 3000x4000. Passing true enables filtering.
     */
    private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    private fun flip(bitmap: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // A scale of -1 on one axis mirrors the image along that axis, and 1 leaves the other axis
        // unchanged.
        matrix.preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Returns the Base64 text of the bitmap's JPEG bytes at quality 20; the return value holds no
     * hash.
     */
    private fun getImageHash(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
        BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()))
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Streams the file through a Base64 encoder. The inner use closes the Base64 stream first,
     * which writes its final bytes and padding, and only then is the buffer turned into a String.
     * Base64.DEFAULT wraps the output with line breaks.
     */
    fun convertImageFileToBase64(imageFile: File): String {
        return ByteArrayOutputStream().use { byteArrayOutputStream ->
            Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT)
                .use { base64FilterStream ->
                    FileInputStream(imageFile).use { inputStream ->
                        inputStream.copyTo(base64FilterStream)
                    }
                }
            byteArrayOutputStream
        }.toString()
    }

}
