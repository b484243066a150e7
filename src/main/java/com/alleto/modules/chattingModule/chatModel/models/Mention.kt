/*
 * Holds one mention's name, id, picture URL and its offset and length, which start at zero;
 * toString prints every field by reflection in short-prefix style.
 */
package com.alleto.modules.chattingModule.chatModel.models

import com.alleto.utilities.mentions.Mentionable

import org.apache.commons.lang.builder.ToStringBuilder
import org.apache.commons.lang.builder.ToStringStyle

class Mention : Mentionable {

    override var mentionName: String? = null
    override var mentionId: String? = null
    override var mentionPicUrl: String? = null
    override var mentionOffset: Int = 0
    override var mentionLength: Int = 0

    override fun toString(): String {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE)
    }
}
