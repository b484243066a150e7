package com.alleto.utilities.mentions

/**
 * Receives the word typed after "@" at the cursor.
 */
interface QueryListener {
    fun onQueryReceived(query: String?)
}
