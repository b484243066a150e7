// Stand-in backend for tests and the start command (see Backend.kt): the endpoints the user module
// calls, computed from the in-memory Store: sign up, log in, e-mail OTP send/verify, the language
// list and UI strings, and the simple web pages (terms, privacy).
package com.alleto.stubs

/** The reply of every call that opens a session: AuthLoginResultModel / AuthSignUpResultModel / AuthVerifyOtpResultModel. */
private fun Backend.session(user: User, message: String) = mapOf("jwt" to store.newSession(user), "message" to message)

internal fun Backend.userRoutes() {
    route("portal_dev/v4/api/signup.php") { c ->
        val email = c.str("email")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw HttpError(400, "Invalid e-mail address")
        if (store.userByEmail(email) != null) throw HttpError(409, "An account with this e-mail already exists")
        session(store.addUser(c.str("firstname"), c.str("lastname"), email, c.str("password")), "Sign up successful")
    }
    route("portal_dev/v4/api/login.php") { c ->
        val user = store.userByEmail(c.str("email"))?.takeIf { it.password == c.str("password") }
            ?: throw HttpError(401, "Invalid e-mail or password")
        session(user, "Login successful")
    }
    route("portal_dev/v4/api/send_email_verification_code.php") { c ->
        val user = store.userByEmail(c.str("email")) ?: throw HttpError(404, "No account with this e-mail")
        val code = store.newOtp(user.email)
        println("[backend] OTP sent to ${user.email}: $code")
        mapOf("message" to "A verification code was sent to ${user.email}")  // AuthSendOTPResultModel
    }
    route("portal_dev/v4/api/verify_email_otp.php") { c ->
        val user = store.userByEmail(c.str("email")) ?: throw HttpError(404, "No account with this e-mail")
        val key = user.email.lowercase()
        if (store.pendingOtp[key] != c.str("otp")) throw HttpError(400, "Invalid OTP")
        store.pendingOtp.remove(key)
        session(user, "OTP verified")
    }
    // Body {"eventId", "langId"}; an unknown langId gets the default language. The reply is the
    // strings object itself (read both as a map and as LanguageResultModel) plus "languages".
    route("api/mobile/v2/s/unguarded/mobile/language") { c ->
        store.stringsFor(store.language(c.opt("langId"))).apply {
            add("languages", gson.toJsonTree(store.languages))
        }
    }
    for ((path, page) in store.pages) route(path) {
        Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${page.title}</title></head>" +
            "<body><h1>${page.title}</h1><p>${page.text}</p></body></html>", "text/html; charset=utf-8")
    }
}
