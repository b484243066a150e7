/*
 * Holds a comment list result as nested mutable classes: a message and comment data with a count,
 * a post id and comments, each with its author. Every property starts as null.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList

import java.util.ArrayList

class ScrapBookPostCommentListResultModel{
var message: String? = null
var comments_data: CommentData? = null
    class CommentData {
        var total_comments: Int? = null
        var post_id: String? = null
        /**
         * Kept apart from total_comments; nothing here ties that count to this list's size.
         */
        var comments: ArrayList<Comments>? = null
        class Comments {
            var comment_id: String? = null
            var commented_on: String? = null
            var num_of_likes: Int? = null
            var has_edit_permission: Boolean? = null
            var has_delete_permission: Boolean? = null
            var comment: String? = null
            var liked_by_user: Boolean? = null
            var comment_author: CommentAuthor? = null
            class CommentAuthor {
                var profile_url: String? = null
                var name: String? = null
            }
        }
    }
}
