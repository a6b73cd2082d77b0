package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

/** Image helpers of the picker: fit into a box, turn upright by the EXIF orientation. */
object BitmapUtils {
    /** The bitmap scaled down, keeping its proportions, to fit width x height; a smaller one as it is. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val ratio = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        if (ratio >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt().coerceAtLeast(1),
            (bitmap.height * ratio).toInt().coerceAtLeast(1), true)
    }

    /** The bitmap turned by an EXIF orientation (3, 6, 8); null when it needs no turn. */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return null
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
