package unnamed

/** The login reply (auth/login, auth/refresh_token, auth/social_login), read with snake_case keys. */
class LoginUserInfo {
    var customerId: String? = null
    var customerName: String? = null
    var customerGroup: String? = null
    var refreshToken: String? = null
    var session: Session = Session()

    class Session {
        var token: String? = null
    }
}
