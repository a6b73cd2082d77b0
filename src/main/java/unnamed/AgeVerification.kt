package unnamed

/** The config's age gate. */
class AgeVerification {
    var isRequired: Boolean = false
    var minimumAge: Int = 0
}
