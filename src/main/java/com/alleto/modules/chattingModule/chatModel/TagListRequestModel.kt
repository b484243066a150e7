/*
 * Request holder for tag lists; requestJSON is text, separate from the nested RequestJSON room
 * fields.
 */
package com.alleto.modules.chattingModule.chatModel

class TagListRequestModel {
    var roomToken: String? = null
    var command: String? = null
    var requestJSON: String? = null

    class RequestJSON {
        var roomToken: String? = null
        var roomId: String? = null
    }
}
