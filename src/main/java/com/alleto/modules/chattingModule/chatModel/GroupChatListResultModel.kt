/*
 * Mutable holders for a chat list result: a status and message wrap one ResponseObject, which
 * carries a command, lists of ChatMessages and chat tags, and joinee fields. Each message may
 * embed one ParentComments and lists of LikedUsers and tags, and tag entries reuse
 * TagListResultModel's ChatTags type. Every field starts null, so readers must null-check each
 * level before use.
 */
package com.alleto.modules.chattingModule.chatModel

class GroupChatListResultModel {
    /**
     * An Int here, while TagListResultModel keeps its status as a String.
     */
    var status: Int? = null
    var message: String? = null
    var responseObject: ResponseObject? = null

    class ResponseObject {
        var command: String? = null
        var chatMessages: ArrayList<ChatMessages>? = null
        var chatTags: ArrayList<TagListResultModel.ResponseObject.ChatTags>? = null
        var joineeUserId: String? = null
        var joineeName: String? = null
        var current_joinId: String? = null

        /**
         * numberOfLikes is stored on its own; nothing here keeps it equal to the size of
         * likedByUsers.
         */
        class ChatMessages {
            var commentGUID: String? = null
            var commentText: String? = null
            var authorGUID: String? = null
            var authorName: String? = null
            var authorProfilePic: String? = null
            var numberOfLikes: Int? = null
            var createTime: Long? = null
            var parentComment: ParentComments? = null
            var likedByUser: Boolean? = null
            var likedByUsers: ArrayList<LikedUsers>? = null
            var currentJOID: String? = null
            var tags: ArrayList<TagListResultModel.ResponseObject.ChatTags>? = null
            var ownedByCurrentUser: Boolean? = null
            var editable: Boolean? = null
            var deletable: Boolean? = null
            var dateGroup: String? = null

            class LikedUsers {
                var userGUID: String? = null
                var firstName: String? = null
                var lastName: String? = null
                var profilePic: String? = null
            }

            /**
             * Has no parentComment field of its own, so a reply chain stops one level down.
             */
            class ParentComments {
                var commentGUID: String? = null
                var commentText: String? = null
                var authorGUID: String? = null
                var authorName: String? = null
                var authorProfilePic: String? = null
                var numberOfLikes: Int? = null
                var createTime: Long? = null
                var likedByUser: Boolean? = null
                var tags: ArrayList<TagListResultModel.ResponseObject.ChatTags>? = null
                var likedByUsers: ArrayList<LikedUsers>? = null
                var ownedByCurrentUser: Boolean? = null
                var editable: Boolean? = null
                var deletable: Boolean? = null
            }
        }
    }
}
