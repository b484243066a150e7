package com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel

/**
 * Reply of update_scrapbook_post.php (like, unlike, edit or delete): only the message is read.
 */
class ScrapBookUpdateResultModel {
    var message: String? = null
}
