/*
 * Body for changing an existing comment, with fields for both deletion and new text, all null by
 * default.
 */
package com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment

class ScrapBookUpdateCommentRequestModel {
    constructor()
    var comment_id   : String? = null
    var event_id  : Int? = null
    var delete_comment  : Int? = null
    var update_comment : String? = null
}
