package unnamed

import android.util.Patterns

/** Whether a text is an e-mail address. */
object EmailValidator {
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
