package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

/** File helpers of the image picker. */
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
}
