/*
 * Joins the app-module and custom-tab contracts into one privacy module type and adds no members
 * of its own.
 */
package com.alleto.modules.privacyModule.privacymoduleprotocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface PrivacyModuleProtocol : AppModuleProtocol, CustomTabProtocol
