/*
 * Contract for scrap book views: a theme id and alert display.
 */
package com.alleto.modules.scrapBookModule.view

interface ScrapBookModuleView {
    fun getTheme(): Int

    fun showAlert(_msg : String)
}
