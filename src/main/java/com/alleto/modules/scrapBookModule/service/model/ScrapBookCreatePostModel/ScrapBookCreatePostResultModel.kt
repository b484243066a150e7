package com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel

/**
 * Reply of create_scrapbook_post.php: only the message shown to the user is read.
 */
class ScrapBookCreatePostResultModel {
    var message: String? = null
}
