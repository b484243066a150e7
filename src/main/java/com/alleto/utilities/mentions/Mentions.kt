package com.alleto.utilities.mentions

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText

/**
 * @-mentions in an EditText. Typing "@word" (ending where the edit ends) passes "word" to the
 * QueryListener (a blank word hides the suggestions); insertMention replaces that "@word" with the
 * mention's name, highlighted. The inserted mentions keep their place while the text is edited around them; an
 * edit touching one removes it, so clearing the text clears them all.
 */
class Mentions private constructor(
    private val editText: EditText,
    private val highlightColor: Int,
    private val suggestionsListener: SuggestionsListener?,
    private val queryListener: QueryListener?
) : TextWatcher {
    private val mentions = ArrayList<Mentionable>()
    private val spans = HashMap<Mentionable, ForegroundColorSpan>()
    private var inserting = false
    // Range of the "@word" last passed to the QueryListener; editEnd is where the last edit ended.
    private var queryAt = -1
    private var queryEnd = -1
    private var editEnd = 0

    init {
        editText.addTextChangedListener(this)
    }

    val insertedMentions: List<Mentionable>
        get() = ArrayList(mentions)

    fun insertMention(mention: Mentionable) {
        val text = editText.text
        var cursor = editText.selectionEnd.coerceIn(0, text.length)
        var start = cursor
        if (queryAt >= 0 && queryEnd <= text.length) {
            start = queryAt
            cursor = queryEnd
        }
        val name = mention.mentionName.toString()
        inserting = true
        text.replace(start, cursor, "$name ")
        inserting = false
        queryAt = -1
        mention.mentionOffset = start
        mention.mentionLength = name.length
        val span = ForegroundColorSpan(highlightColor)
        text.setSpan(span, start, start + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mentions.add(mention)
        spans[mention] = span
        editText.setSelection(start + name.length + 1)
        suggestionsListener?.displaySuggestions(false)
    }

    // Start of the "@word" that ends at the cursor, or -1; "@" must begin the text or follow a space.
    private fun queryStart(text: CharSequence, cursor: Int): Int {
        var i = cursor - 1
        while (i >= 0 && !text[i].isWhitespace()) {
            if (text[i] == '@' && (i == 0 || text[i - 1].isWhitespace())) {
                return if (mentions.any { i >= it.mentionOffset && i < it.mentionOffset + it.mentionLength }) -1 else i
            }
            i--
        }
        return -1
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        for (mention in ArrayList(mentions)) {
            val end = mention.mentionOffset + mention.mentionLength
            if (start + before <= mention.mentionOffset) {
                mention.mentionOffset += count - before
            } else if (start < end) {
                mentions.remove(mention)
                (s as? Spannable)?.removeSpan(spans.remove(mention))
            }
        }
        editEnd = start + count
    }

    override fun afterTextChanged(s: Editable?) {
        if (inserting || s == null) return
        queryEnd = editEnd.coerceIn(0, s.length)
        queryAt = queryStart(s, queryEnd)
        val query = if (queryAt >= 0) s.substring(queryAt + 1, queryEnd) else ""
        if (query.isNotBlank()) {
            queryListener?.onQueryReceived(query)
        } else {
            queryAt = -1
            suggestionsListener?.displaySuggestions(false)
        }
    }

    class Builder(context: Context, private val editText: EditText, private var highlightColor: Int) {
        private var suggestionsListener: SuggestionsListener? = null
        private var queryListener: QueryListener? = null

        fun suggestionsListener(listener: SuggestionsListener) = apply { suggestionsListener = listener }

        fun queryListener(listener: QueryListener) = apply { queryListener = listener }

        fun highlightColor(color: Int) = apply { highlightColor = color }

        fun build() = Mentions(editText, highlightColor, suggestionsListener, queryListener)
    }
}
