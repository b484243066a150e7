/*
 * Mutable body for adding a comment; every field stays null until the caller sets it.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment

class ScrapBookCreateCommentRequestModel {
    constructor()
    var post_id : String? = null
    var comment_text : String? = null
    var event_id : Int? = null
}
