package app.login

/** Where the login form's email action stands. */
enum class LoginStep {
    IDLE,
    SEND_CODE,
    VERIFY,
}
