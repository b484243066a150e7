/*
 * Reports a token-validation result: the parsed result on success, otherwise only a message
 * string.
 */
package com.alleto.services.auth

import com.alleto.services.auth.model.validateToken.ValidateResultToken

/**
 * Validate auth service call back
 */
interface ValidateAuthCallBack {
    fun getSuccessValidResponse(validateResultToken: ValidateResultToken)
    fun getUnSuccessValidResponse(msg: String)
}
