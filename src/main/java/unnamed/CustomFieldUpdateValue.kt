/*
 * Turns one custom field's value into multipart request parts and checks it against its required
 * flag and regex. Text form parts carry id, type and value, and attachment or file bytes go out as
 * a separate file part. The companion walks a list of values and names each one by position. It
 * fills the map and list the caller passes in, and stops with false when an attachment's extension
 * maps to no MIME type.
 */
package unnamed

import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.regex.Pattern

/**
 * value is typed Any? because its shape depends on type: attachment parts cast it to ByteArray,
 * boolean fields accept a String or Boolean, and every other type is sent through toString.
 */
class CustomFieldUpdateValue(
    val id: String?,
    val type: CustomField.FieldType? = CustomField.FieldType.TEXT,
    private val required: Boolean = false,
    private val validationRegex: String? = null,
    private val validation: CustomField.FieldValidation? = null,
    var fileExtension: String? = null,
    private var field: String? = null,
    var value: Any?
) {

    /**
     * Returns null when the extension has no known MIME type. The file name joins id and
     * extension, so id "7" with extension "pdf" gives "7.pdf". A value that is not a ByteArray
     * throws ClassCastException at the cast.
     */
    fun buildIndexedAttachmentPart(name: String?): MultipartBody.Part? {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        Logger.tag("CheckoutCustomFields").log("Found mime type: $mimeType")
        if (TextUtils.isEmpty(mimeType)) {
            return null
        }

        val mediaType = MediaType.parse(mimeType)
        val requestBody = RequestBody.create(mediaType, value as ByteArray)
        val fileName = String.format(Locale.getDefault(), "%s.%s", id, fileExtension)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * Builds the same part, in the same way, as buildIndexedAttachmentPart.
     */
    fun buildAttachmentPart(name: String?): MultipartBody.Part? {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        Logger.tag("CheckoutCustomFields").log("Found mime type: $mimeType")
        if (TextUtils.isEmpty(mimeType)) {
            return null
        }

        val mediaType = MediaType.parse(mimeType)
        val requestBody = RequestBody.create(mediaType, value as ByteArray)
        val fileName = String.format(Locale.getDefault(), "%s.%s", id, fileExtension)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * A null, empty-string or empty-array value is valid only when the field is not required.
     * Non-empty values of non-text types, or with no regex, always pass.
     */
    fun isValid(): Boolean {
        var isValid = true
        if (value == null) {
            return !required
        } else if (value is String && TextUtils.isEmpty(value as? String)) {
            return !required
        } else if (value is Array<*> && (value as Array<*>).isEmpty()) {
            return !required
        }

        if ((type == CustomField.FieldType.TEXT || type == CustomField.FieldType.TEXTAREA) && !TextUtils.isEmpty(
                validationRegex
            )
        ) {
            // Non-empty values reach this cast, so a TEXT or TEXTAREA field holding a non-String
            // value throws ClassCastException.
            val textValue = value as String
            if (TextUtils.isEmpty(textValue)) {
                isValid = false
            } else {
                // Strips slash delimiters and trailing flags: "/^\d+$/i" becomes "^\d+$/i", then
                // "^\d+$"; "/abc/ui" falls through to the "/ui" branch and becomes "abc".
                var sanitized = validationRegex!!.removePrefix("/")

                if (sanitized.endsWith("/")) {
                    sanitized =
                        sanitized.substring(0, sanitized.lastIndexOf("/"))

                } else if (sanitized.endsWith("/i")) {
                    sanitized =
                        sanitized.substring(0, sanitized.lastIndexOf("/i"))
                } else if (sanitized.endsWith("/u")) {
                    sanitized =
                        sanitized.substring(0, sanitized.lastIndexOf("/u"))
                } else if (sanitized.endsWith("/ui")) {
                    sanitized =
                        sanitized.substring(0, sanitized.lastIndexOf("/ui"))
                }

                Logger.tag("CustomFieldUpdateValue").log("Sanitized regex: $sanitized")
                // Case-insensitive matching is always on, so a dropped "i" flag changes nothing,
                // and matches() requires the whole value to match.
                val regex = Pattern.compile(sanitized, Pattern.CASE_INSENSITIVE)
                val matcher = regex.matcher(textValue)
                isValid = matcher.matches()
            }
        }

        return isValid
    }

    fun toFormParts(
        idKey: String,
        typeKey: String,
        valueKey: String
    ): Map<String, RequestBody> =
        HashMap<String, RequestBody>().apply {
            val mediaType = MediaType.parse("text/plain")
            put(idKey, RequestBody.create(mediaType, id?.toByteArray()))
            put(
                typeKey,
                RequestBody.create(mediaType, type?.apiValue()?.toByteArray())
            )

            // Attachment and file bytes go out as separate file parts, so no value form part is
            // added for them.
            if (type != CustomField.FieldType.ATTACHMENT && type != CustomField.FieldType.FILE) {
                // A String is parsed with toBoolean, so "TRUE" gives "1" and any other text gives
                // "0". A value that is neither String nor Boolean throws ClassCastException.
                val valueString = if (type == CustomField.FieldType.BOOLEAN) {
                    val boolean = if (value is String) (value as String).toBoolean() else (value as Boolean)
                    if (boolean) "1" else "0"
                } else {
                    // A null value is sent as the text "null".
                    value.toString()
                }

                put(
                    valueKey,
                    RequestBody.create(mediaType, valueString)
                )
            }
        }

    override fun toString(): String {
        return "CustomFieldUpdateValue{" +
                "id=" + id +
                ", type=" + type +
                ", required=" + required +
                ", validationRegex='" + validationRegex + '\''.toString() +
                ", validation=" + validation +
                ", fileExtension='" + fileExtension + '\''.toString() +
                ", value=" + value +
                '}'.toString()
    }

    companion object FieldSerializer {
        /**
         * Field n gets keys fields[n][id], fields[n][type] and fields[n][value]. File parts count
         * only attachments that have values, so [text, file, file] gives file parts fields[0] and
         * fields[1]. A null list or a null element throws at the !! checks, while a null map or
         * null list of parts is skipped.
         */
        fun collectFieldParts(
            updateValues: List<CustomFieldUpdateValue?>?,
            requestBody: MutableMap<String, RequestBody>?,
            attachments: MutableList<MultipartBody.Part>?
        ): Boolean {
            var index = 0
            var attachmentIndex = 0
            for (field in updateValues!!) {
                val fieldName = String.format(Locale.getDefault(), "fields[%d]", index++)
                Logger.tag("Quote fields").log("Considering: %s", fieldName)

                // An attachment or file with a null value gets no file part but still gets id and
                // type form parts below.
                if ((field?.type == CustomField.FieldType.ATTACHMENT || field?.type == CustomField.FieldType.FILE) && field?.value != null) {
                    val attachmentName =
                        String.format(Locale.getDefault(), "fields[%d]", attachmentIndex++)
                    val part = field.buildIndexedAttachmentPart(attachmentName)
                    if (part == null) {
                        Logger.tag("Quote request")
                            .log("Found mime type was null, return from method")
                        // Parts added for earlier fields stay in requestBody and attachments when
                        // this returns.
                        return false
                    }

                    attachments?.add(part)
                }

                // still add it as a form part
                requestBody?.putAll(
                    field!!.toFormParts(
                        "${fieldName}[id]",
                        "${fieldName}[type]",
                        "${fieldName}[value]"
                    )
                )
            }

            return true
        }
    }
}
