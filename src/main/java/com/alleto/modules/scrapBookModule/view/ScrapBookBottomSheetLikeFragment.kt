/*
 * Shows, in a bottom sheet, who liked one scrap book post. When its view is created, the sheet
 * registers itself with the shared ScrapBookView singleton. It then reads "postId" from its
 * arguments and asks the presenter for that post's likes. The reply comes back through
 * ScrapBookView.getScrapBookPostsLikeResult into getLikesApiResult, which rebuilds the list of
 * rows. Closing the sheet notifies the ILikeDismiss listener, unregisters the sheet and dismisses
 * the dialog.
 */
package com.alleto.modules.scrapBookModule.view

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

class ScrapBookBottomSheetLikeFragment : BottomSheetDialogFragment() {

    /**
     * Set by setLikeDismissListener before the sheet is shown. The close handler dereferences it
     * with !!, so a sheet shown without a listener throws when closed.
     */
    private var likeDismiss : ILikeDismiss? = null

    private var postId: String? = null
    var progressBar: ProgressBar? = null

    /**
     * The shared singleton, fetched in initializePresenter; it supplies the presenter, event id
     * and theme that this sheet reads.
     */
    private var scrapBookView: ScrapBookView? = null

    /**
     * Container for the like rows; initUI assigns it before getApiData sends the request.
     */
    private var linearLayout: LinearLayout? = null

    private var likes : TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to run before the dialog is built, which is why it is called in onCreate.
        super.onCreate(savedInstanceState)
        setStyle( STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here, before onViewCreated sends the request, lets the singleton route the
        // reply to this sheet.
        initializePresenter()
        return inflater.inflate(R.layout.bottomsheet_scrapbook_like_view, container, false)
    }

    private fun initializePresenter() {
        scrapBookView = ScrapBookView.getInstance()
        scrapBookView!!.setScrapBookBottomSheetLikeFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments postId stays null, and the postId!! in getApiData then throws.
        if (arguments != null) {
            postId = requireArguments().getString("postId")
        }
        initUI(view)
        getApiData(postId)

    }

    private fun getApiData(postId: String?) {
        // The event id, the post id and the presenter must all be non-null, or a !! throws before
        // any request is made.
        scrapBookView!!.getPresenter()!!.getScrapBookPostsLikeForView(ScrapBookPostsLikeRequestModel(scrapBookView!!.getEventid()!!, postId!!))
    }

    private fun initUI(view: View) {

        val closeImg: ImageView = view.findViewById(R.id.closeImg)
        progressBar = view.findViewById(R.id.progressBar)
        closeImg.setOnClickListener {
            likeDismiss!!.completeLikeDismissRequest()
            // A likes result that arrives after closing no longer reaches this sheet.
            scrapBookView!!.setScrapBookBottomSheetLikeFragment(null)
            this.dialog!!.dismiss()
        }
        likes = ((view.findViewById(R.id.textView37) as? TextView))
        likes!!.text = Utility.changeString.likes.toString()

        linearLayout = ((view.findViewById(R.id.linearLayout) as? LinearLayout))
    }

    private fun setData(linearLayout: LinearLayout?, likes: ArrayList<ScrapBookPostsLikeResultModel.LikeData.Likes>?) {
        // Clearing first makes each result replace the rows instead of adding to an earlier list;
        // an empty likes list leaves the container empty.
        linearLayout!!.removeAllViews()
        val inflater = LayoutInflater.from(context)

        for (i in 0 until likes!!.size){
            val profile_url = likes.get(i).liked_by!!.profile_url
            val name = likes.get(i).liked_by!!.name
            val liked_on = likes.get(i).liked_on
            // Inflated without a parent, so the row root's layout attributes are not applied;
            // addView gives it the LinearLayout's default params.
            val view = inflater.inflate(R.layout.inflate_like_tab_view, null)

            val more_lv = ((view.findViewById(R.id.more_lv) as? ConstraintLayout))

            setBackgroundLikeRowColor(more_lv!!)

            val imageView8 = ((view.findViewById(R.id.imageView8) as? ImageView))
            val textView10 = ((view.findViewById(R.id.textView10) as? TextView))

            val textView38 = ((view.findViewById(R.id.textView38) as? TextView))

            // liked_on is turned into text and parsed as a Long, so it must print as a decimal
            // integer (1234 becomes 1234L); otherwise toLong throws NumberFormatException.
            textView38!!.text = Utility.getUniDateFromLong((liked_on.toString()).toLong())
            textView10!!.tag = name
            // A drawable built from the name and the singleton's theme is used as both placeholder
            // and error image, so an empty or failing profile_url still shows a picture. It needs
            // a non-null name, host activity and theme.
            val magName = Utility.userNameImageDrawable(name!!, activity as Activity, scrapBookView!!.getThemeOrNull()!!)
            Glide.with(this)
                .load(profile_url)
                .placeholder(magName)
                .error(magName)
                .into(imageView8!!)
            textView10.text = name
            linearLayout.addView(view)
        }

    }


    private fun setBackgroundLikeRowColor(more_lv: ConstraintLayout) {
        // Every colour argument is white, so each row gets a plain white background with the
        // shared corner radius.
        val background = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, Color.WHITE,Constants.corner_radius)
        more_lv.setBackgroundDrawable(background)
    }

    fun setLikeDismissListener(likeDismissRequest : ILikeDismiss){
        likeDismiss = likeDismissRequest
    }

    /**
     * Called by ScrapBookView when likes arrive; likes_data must be non-null.
     */
    fun getLikesApiResult(scrapBookPostsLikeResultModel: ScrapBookPostsLikeResultModel){
        setData(linearLayout, scrapBookPostsLikeResultModel.likes_data!!.likes)
    }
    /**
     * Implemented by the ScrapBookFragment that opens the sheet, and invoked when the user taps
     * the close image.
     */
    interface ILikeDismiss {
        fun completeLikeDismissRequest()
    }
}
