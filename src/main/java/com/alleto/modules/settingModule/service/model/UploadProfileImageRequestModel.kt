package com.alleto.modules.settingModule.service.model

/**
 * Body of update_user_profile.php for a new profile picture: the Base64 text of a JPEG file.
 */
class UploadProfileImageRequestModel(var profile_pic_base64_data: String)
