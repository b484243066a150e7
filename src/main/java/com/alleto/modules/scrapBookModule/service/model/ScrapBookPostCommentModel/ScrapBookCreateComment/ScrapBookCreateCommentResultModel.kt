/*
 * Response to a comment creation; each field stays null unless the response fills it.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment

class ScrapBookCreateCommentResultModel {
    constructor()

    var post_id: String? = null

    var message: String? = null

    var comment_id: String? = null

}
