/*
 * Holds a posts result: the current user, a list of posts, a message and a map of input
 * categories, all nullable and null until set. Each post carries its author and counts.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel

import java.util.ArrayList

class ScrapBookPostsResult {
    var current_user: CurrentUser? = null
    var posts: ArrayList<PostData>? = null
    var message: String? = null
    /**
     * Keys and values are both strings, and the map stays null until set.
     */
    var scrapbook_post_input_categories : Map<String,String>? = null

    class PostData {
        var post_id: String? = null
        var post_img_url: String? = null
        var description: String? = null
        var post_author: PostAuthour? = null
        /**
         * Unlike num_of_likes, this comment count is kept as a String.
         */
        var num_of_comments: String? = null
        var num_of_likes: Int? = null
        var liked_by_user: Boolean? = null
        var liked_by_txt: String? = null
        var createtime: String? = null
        var share_url: String? = null
        var has_delete_permission:Boolean? = null
        var has_edit_permission:Boolean? = null
        class PostAuthour {
            var name: String? = null
            var profile_url: String? = null
        }
    }

    class CurrentUser {
        var name: String? = null
        var profile_url: String? = null
    }
}
