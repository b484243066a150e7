package com.alleto.utilities.mentions

/**
 * Told when the mention suggestions should be shown or hidden.
 */
interface SuggestionsListener {
    fun displaySuggestions(display: Boolean)
}
