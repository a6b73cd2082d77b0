package unnamed

/** A custom field of the sign-up, profile and checkout forms. */
class CustomField {
    enum class FieldType {
        TEXT, TEXTAREA, BOOLEAN, CHECKBOX, MULTISELECT, SELECT, RADIO, DATE, MESSAGE, ATTACHMENT, FILE, VOTING;

        /** The type as the server names it. */
        fun apiValue(): String = name.lowercase()
    }

    enum class FieldValidation { IS_DATE, IS_EMAIL, IS_FLOAT, IS_GENERIC_NAME, IS_INT, IS_URL }

    enum class Extension(val mimeType: String) {
        JPG("image/jpeg"), PNG("image/png"), PDF("application/pdf");

        companion object {
            /** The MIME types of the given extensions ("jpg", "png", ...); unknown ones are left out. */
            fun toMimeTypes(extensions: List<String>?): List<String>? =
                extensions?.mapNotNull { ext -> entries.firstOrNull { it.name.equals(ext.trim().removePrefix("."), true) }?.mimeType }
        }
    }

    var id: String? = null
    @com.google.gson.annotations.SerializedName("type")
    private var typeName: String? = null
    var label: String? = null
    @com.google.gson.annotations.SerializedName("required")
    var isRequired: Boolean = false
    @com.google.gson.annotations.SerializedName("validation_regex")
    var validationRegex: String? = null
    @com.google.gson.annotations.SerializedName("validation")
    private var validationName: String? = null
    var key: String? = null
    @com.google.gson.annotations.SerializedName("default_value")
    var defaultValue: String? = null
    var message: String? = null
    @com.google.gson.annotations.SerializedName("max_size")
    var maxSize: Long = 0
    @com.google.gson.annotations.SerializedName("picker_enabled")
    var isPickerEnabled: Boolean = false
    var options: List<FieldOption>? = null
    /** The accepted file extensions, "jpg, png" style. */
    var extensions: String? = null

    fun getType(): FieldType? = FieldType.entries.firstOrNull { it.apiValue() == typeName }

    fun getValidation(): FieldValidation? = FieldValidation.entries.firstOrNull { it.name.equals(validationName, true) }
}
