/*
 * Declares the single navigation action the scrapbook router must provide.
 */
package com.alleto.modules.scrapBookModule.router

interface ScrapBookModuleRouting {
    fun sendToCreateScrapBookModule()
}
