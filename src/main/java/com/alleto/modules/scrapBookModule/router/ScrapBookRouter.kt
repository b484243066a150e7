/*
 * Implements the routing contract by forwarding the create navigation straight to the module
 * passed to the constructor, with no other state.
 */
package com.alleto.modules.scrapBookModule.router

import com.alleto.modules.scrapBookModule.ScrapBookModuleProtocol.ScrapBookModuleProtocol

class ScrapBookRouter : ScrapBookModuleRouting {
    var module: ScrapBookModuleProtocol

    constructor(module : ScrapBookModuleProtocol){
        this.module = module
    }

    override fun sendToCreateScrapBookModule() {
        module.sendToCreateScrapBookModule()
    }
}
