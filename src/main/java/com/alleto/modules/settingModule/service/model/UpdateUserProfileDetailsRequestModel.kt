package com.alleto.modules.settingModule.service.model

/**
 * Body of update_user_profile.php for profile details. Only the fields set through the setters are
 * sent (Gson leaves nulls out).
 */
class UpdateUserProfileDetailsRequestModel {
    private var first_name: String? = null
    private var last_name: String? = null
    private var address: String? = null
    private var city: String? = null
    private var state: String? = null
    private var zipcode: String? = null
    private var country: String? = null

    fun setFirst_name(first_name: String?) { this.first_name = first_name }
    fun setLast_name(last_name: String?) { this.last_name = last_name }
    fun setAddress(address: String?) { this.address = address }
    fun setCity(city: String?) { this.city = city }
    fun setState(state: String?) { this.state = state }
    fun setZipcode(zipcode: String?) { this.zipcode = zipcode }
    fun setCountry(country: String?) { this.country = country }
}
