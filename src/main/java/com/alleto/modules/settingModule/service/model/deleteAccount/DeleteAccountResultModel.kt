package com.alleto.modules.settingModule.service.model.deleteAccount

/**
 * Result of delete_account.php. The service fills message with the text to show.
 */
class DeleteAccountResultModel {
    var message: String? = null
}
