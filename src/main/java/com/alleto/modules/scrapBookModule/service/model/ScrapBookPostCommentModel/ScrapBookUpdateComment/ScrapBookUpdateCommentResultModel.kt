/*
 * Response to a comment update, nesting comment data for the post, then each comment, then that
 * comment's author. Every level is mutable and nullable, so readers must null-check at each step.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment

import java.util.ArrayList

class ScrapBookUpdateCommentResultModel {
    constructor()

    var message : String? = null

    var comments_data : CommentData? = null

    class CommentData{
        constructor()
        var post_id : String? = null
        /**
         * The count is kept as a String, unlike num_of_likes on each comment, so it needs parsing
         * before any arithmetic.
         */
        var total_comments : String? = null
        var comments : ArrayList<Comments>? = null

        class Comments{
            constructor()
            var comment_id : String? = null
            var comment : String? = null
            /**
             * Like and permission flags are nullable Booleans, so a missing value is null rather
             * than false.
             */
            var liked_by_user : Boolean? = null
            var num_of_likes : Int? = null
            var commented_on : String? = null
            var has_delete_permission : Boolean? = null
            var has_edit_permission : Boolean? = null
            var comment_author: CommentAuthor? = null

            class CommentAuthor{
                constructor()
                var name : String? = null
                var profile_url : String? = null
            }
        }
    }

}
