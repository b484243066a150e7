/*
 * Holds a like list result as nested classes: a message and like data with a count, a post id and
 * likes, each with its liked_on value and liker. All properties start null.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel

import java.util.ArrayList

class ScrapBookPostsLikeResultModel{
var message: String? = null
var likes_data: LikeData? = null

class LikeData {
        var total_likes: Int? = null
        var post_id: String? = null
        var likes: ArrayList<Likes>? = null
        class Likes {
            var liked_on: String? = null
            var liked_by: LikedBy? = null
            class LikedBy {
                var profile_url: String? = null
                var name: String? = null
            }
        }
    }
}
