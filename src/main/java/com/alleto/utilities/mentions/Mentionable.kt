package com.alleto.utilities.mentions

/**
 * Something that can be inserted as a mention: its displayed name, id, picture and its place in
 * the text (offset and length).
 */
interface Mentionable {
    var mentionName: String?
    var mentionId: String?
    var mentionPicUrl: String?
    var mentionOffset: Int
    var mentionLength: Int
}
