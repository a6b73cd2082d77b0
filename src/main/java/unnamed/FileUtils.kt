package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException

/** File helpers of the image picker and of the custom-field pickers. */
object FileUtils {
    /** A folder of the app's files, made if need be. */
    fun getDirectory(context: Context, name: String): File = File(context.filesDir, name).apply { mkdirs() }

    @Throws(IOException::class)
    fun copyFile(source: File, target: File) {
        source.copyTo(target, overwrite = true)
    }

    /** The path of a file URI; a content URI is first copied into the app's cache. */
    fun getPathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path!!
        val file = File.createTempFile("picked", ".jpeg", context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    /** The extension of the file's name, without the dot ("" if none). */
    @JvmStatic
    fun getFileExtension(file: File?): String = file?.name?.substringAfterLast('.', "") ?: ""

    @JvmStatic
    fun getExtensionFromUri(uri: Uri?): String? =
        uri?.toString()?.let { MimeTypeMap.getFileExtensionFromUrl(it) }?.takeIf { it.isNotEmpty() }
            ?: uri?.lastPathSegment?.substringAfterLast('.', "")

    /** A copy of the document in the app's cache, or null when it can't be read. */
    @JvmStatic
    fun createFile(context: Context, uri: Uri, extension: String): File? = try {
        val file = File.createTempFile("picked", ".$extension", context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        Logger.error(e, "Can't copy $uri")
        null
    }

    /** The path of a file URI, or null for other URIs. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? = if (uri.scheme == null || uri.scheme == "file") uri.path else null

    /** The bytes that a file field sends. */
    @JvmStatic
    fun toFileValue(file: File): ByteArray = file.readBytes()
}
