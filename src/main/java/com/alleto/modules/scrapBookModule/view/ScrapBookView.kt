/*
 * Holds, as one shared instance, the scrap book module's state: presenter, event id, theme, active
 * flag, post categories and the fragment currently registered in each slot. Fragments are put into
 * a slot through its setter and cleared by setting null. Presenter results arrive through the
 * get…Result and update methods. Each of these forwards to the fragment in its slot, or drops the
 * result silently if the slot is empty. The like and comment bottom sheets are opened as children
 * of the registered ScrapBookFragment.
 */
package com.alleto.modules.scrapBookModule.view

import android.os.Bundle

import com.alleto.application.AlleToApplication
import com.alleto.modules.scrapBookModule.presenter.ScrapBookModulePresentation
import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateResultModel
import com.alleto.utilities.Utility

class ScrapBookView : ScrapBookModuleView {

    /**
     * Must be set before any sheet asks for data, because callers dereference getPresenter() with
     * !!.
     */
    private var presenter: ScrapBookModulePresentation? = null
    private var eventid: Int? = null
    private var theme: Int? = null
    private var isActive: Boolean? = null
    /**
     * Hosts both sheets and acts as their dismiss listener, so it must be set before
     * openScrapBookLikeView or openScrapBookCommentView is called.
     */
    private var scrapBookFragment: ScrapBookFragment? = null
    private var createScrapBookFragment: CreateScrapBookFragment? = null
    private var bottomSheetCommentFragment: ScrapBookBottomSheetCommentFragment? = null
    /**
     * Set by the like sheet in onCreateView and cleared by its close handler.
     */
    private var scrapBookBottomSheetLikeFragment: ScrapBookBottomSheetLikeFragment? = null

    /**
     * Filled from scrapbook_post_input_categories when posts arrive while a ScrapBookFragment is
     * registered.
     */
    private var postCategories : Map<String,String>? = null

    fun getScrapBookFragment(): ScrapBookFragment? {
        return scrapBookFragment
    }

    fun setScrapBookFragment(scrapBookFragment: ScrapBookFragment?) {
        this.scrapBookFragment = scrapBookFragment
    }

    fun getCreateScrapBookFragment(): CreateScrapBookFragment? {
        return createScrapBookFragment
    }

    fun setCreateScrapBookFragment(createScrapBookFragment: CreateScrapBookFragment?) {
        this.createScrapBookFragment = createScrapBookFragment
    }

    fun getBottomSheetCommentFragment(): ScrapBookBottomSheetCommentFragment? {
        return bottomSheetCommentFragment
    }

    fun setBottomSheetCommentFragment(bottomSheetCommentFragment: ScrapBookBottomSheetCommentFragment?) {
        this.bottomSheetCommentFragment = bottomSheetCommentFragment
    }

    fun getScrapBookBottomSheetLikeFragment(): ScrapBookBottomSheetLikeFragment? {
        return scrapBookBottomSheetLikeFragment
    }

    fun setScrapBookBottomSheetLikeFragment(scrapBookBottomSheetLikeFragment: ScrapBookBottomSheetLikeFragment?) {
        this.scrapBookBottomSheetLikeFragment = scrapBookBottomSheetLikeFragment
    }

    fun getPresenter(): ScrapBookModulePresentation? {
        return presenter
    }

    fun setPresenter(presenter: ScrapBookModulePresentation?) {
        this.presenter = presenter
    }

    fun getPostCategories(): Map<String,String>? {
        return postCategories
    }

    fun setPostCategories(postCategories: Map<String,String>?) {
        this.postCategories = postCategories
    }

    /**
     * Nullable read of theme; getTheme reads the same field and throws when it is unset.
     */
    fun getThemeOrNull(): Int? {
        return theme
    }

    fun setTheme(theme: Int?) {
        this.theme = theme
    }

    fun getEventid(): Int? {
        return eventid
    }

    /**
     * Writes the same field as setEventId below.
     */
    fun setEventid(eventid: Int?) {
        this.eventid = eventid
    }


    fun isActive(): Boolean? {
        return isActive
    }

    /**
     * Writes the same field as the isActive(Boolean) overload below.
     */
    fun setActive(active: Boolean?) {
        isActive = active
    }



    /*
    * Singleton Class
    * */
    companion object {
        /**
         * Null until the first getInstance call, and null again after release.
         */
        private var mScrapBookView: ScrapBookView? = null
        /**
         * Synchronized so that concurrent first calls cannot each create an instance; returns the
         * existing instance or a new one.
         */
        @Synchronized
        fun getInstance(): ScrapBookView? {
            if (mScrapBookView == null) {
                mScrapBookView = ScrapBookView()
            }
            return mScrapBookView
        }
    }

    override fun getTheme(): Int {
        // Throws if no theme was set. getThemeOrNull returns the same field as nullable.
        return theme!!
    }

    /**
     * Drops only the static reference. The next getInstance builds a fresh instance with every
     * field null, while code still holding the old instance keeps using it.
     */
    fun release() {
        mScrapBookView = null
    }

    override fun showAlert(_msg: String) {
        try {
            // If the application instance or the current activity is null, the !! throws and the
            // catch prints the stack trace instead of showing a toast.
            Utility.showToast(AlleToApplication.getInstance()!!.getCurrentActivity()!!, _msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEventId(eventId: Int?) {
        this.eventid = eventId
    }

    fun isActive(isActive: Boolean) {
        this.isActive = isActive
    }

    /**
     * Accepts any non-null value but casts it to Int, so a non-Int argument throws
     * ClassCastException.
     */
    fun setTheme(theme: Any) {
        this.theme = theme as Int
    }

    fun openScrapBookLikeView(item: ScrapBookPostsResult.PostData) {
        val bundle = Bundle()
        // "postId" is the key the like sheet reads in onViewCreated.
        bundle.putString("postId", item.post_id)
        val scrapBookBottomSheetLikeFragment = ScrapBookBottomSheetLikeFragment()
        // Not cancelable, so the back button and taps outside the sheet do not dismiss it; that is
        // left to the sheet's close image.
        scrapBookBottomSheetLikeFragment.isCancelable = false
        scrapBookBottomSheetLikeFragment.arguments = bundle
        // A null scrapBookFragment, or one that does not implement ILikeDismiss, makes this cast
        // throw.
        scrapBookBottomSheetLikeFragment.setLikeDismissListener(scrapBookFragment as ScrapBookBottomSheetLikeFragment.ILikeDismiss)
        // Shown in the list fragment's child manager under the tag "dialog". The sheet is not
        // stored in its slot here, because it registers itself in onCreateView.
        scrapBookBottomSheetLikeFragment.show(scrapBookFragment!!.childFragmentManager, "dialog")
    }

    fun openScrapBookCommentView(item: ScrapBookPostsResult.PostData) {
        val bundle = Bundle()
        bundle.putString("postId", item.post_id)
        val scrapBookBottomSheetCommentFragment = ScrapBookBottomSheetCommentFragment()
        scrapBookBottomSheetCommentFragment.isCancelable = false
        scrapBookBottomSheetCommentFragment.arguments = bundle
        // Same contract as the like sheet: scrapBookFragment must implement ICommentDismiss.
        scrapBookBottomSheetCommentFragment.setCommentDismissListener(scrapBookFragment as ScrapBookBottomSheetCommentFragment.ICommentDismiss)
        scrapBookBottomSheetCommentFragment.show(scrapBookFragment!!.childFragmentManager, "dialog")
    }

    fun getScrapBookPostsResult(posts: ScrapBookPostsResult?) {
        // When no ScrapBookFragment is registered, the posts are dropped and postCategories keeps
        // its previous value.
        if (scrapBookFragment !=null)
        {
            // posts, its posts list and its categories must all be non-null, or a !! throws.
            scrapBookFragment!!.getScrapBookPostsData(posts!!.posts!!)
            postCategories = posts.scrapbook_post_input_categories!!
        }

    }

    fun getUserData(posts: ScrapBookPostsResult?) {
        if (createScrapBookFragment != null){
            // Passes only the current_user part of the posts result to the create screen.
            createScrapBookFragment!!.getUserProfileData(posts!!.current_user)
        }
    }

    fun getScrapBookPostsLikeResult(scrapBookPostsLikeResultModel: ScrapBookPostsLikeResultModel) {
        // This slot is null once the like sheet has been closed, so a reply that arrives later is
        // dropped.
        if (scrapBookBottomSheetLikeFragment != null){
            scrapBookBottomSheetLikeFragment!!.getLikesApiResult(scrapBookPostsLikeResultModel)
        }
    }

    /**
     * Routes the comment list to whichever comment sheet is registered; nothing happens if none
     * is.
     */
    fun getScrapBookPostsCommentResult(comments : ScrapBookPostCommentListResultModel){
        if (bottomSheetCommentFragment != null){
            bottomSheetCommentFragment!!.getCommentData(comments)
        }
    }

    fun getScrapBookCreatePostResult(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel){
        if (createScrapBookFragment != null){
            createScrapBookFragment!!.getCreatePostResult(scrapBookCreatePostResultModel)
        }
    }

    fun updateScrapBookPost(scrapBookUpdateResultModel: ScrapBookUpdateResultModel){
        // The post update result goes to the list screen, not to the create screen.
        if (scrapBookFragment != null){
            scrapBookFragment!!.updateScrapBookPostResult(scrapBookUpdateResultModel)
        }
    }

    fun getScrapBookPostsCreateCommentResult(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
        // Create-comment and update-comment results both go to the same comment sheet slot.
        if (bottomSheetCommentFragment != null){
            bottomSheetCommentFragment!!.getCreateCommentResult(scrapBookCreateCommentResultModel)
        }
    }

    fun getUpdateCommentResult(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
        if (bottomSheetCommentFragment != null){
            bottomSheetCommentFragment!!.getUpdateCommentResult(scrapBookUpdateCommentResultModel)
        }
    }


}
