package unnamed

/** A custom field of the sign-up, profile and checkout forms. */
class CustomField {
    enum class FieldType {
        TEXT, TEXTAREA, BOOLEAN, CHECKBOX, MULTISELECT, SELECT, RADIO, DATE, MESSAGE, ATTACHMENT, FILE, VOTING;

        /** The type as the server names it. */
        fun apiValue(): String = name.lowercase()
    }

    enum class FieldValidation { IS_DATE, IS_EMAIL, IS_FLOAT, IS_GENERIC_NAME, IS_INT, IS_URL }
}
