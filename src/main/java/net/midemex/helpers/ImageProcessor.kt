/*
 * Decodes an image from a content Uri on the IO dispatcher, shrinks it and round-trips it through
 * JPEG. It then hands either the bitmap or an error message to the callback in the caller's own
 * context.
 */
package net.midemex.helpers

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * Reads a picked image, scales it to fit maxSize (1024 when null) and compresses it as JPEG at the
 * given quality.
 */
object ImageProcessor {
    suspend fun processImage(
        maxSize: Int?, uri: Uri, contentResolver: ContentResolver, quality: Int,
        callback: (Bitmap?, String?) -> Unit
    ) {
        val result = withContext(Dispatchers.IO) {
            try {
                // A stream that decodes to null ends here with "Invalid image".
                val original = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    ?: return@withContext Pair(null, "Invalid image")
                val limit = maxSize ?: 1024
                // Images are only shrunk, never enlarged. A 4000×3000 image with limit 1024 gets
                // scale 0.256 and becomes 1024×768, while an 800×600 one keeps scale 1.
                val scale = minOf(1f, limit.toFloat() / maxOf(original.width, original.height))
                val scaled = Bitmap.createScaledBitmap(
                    original, maxOf(1, (original.width * scale).toInt()), maxOf(1, (original.height * scale).toInt()), true
                )
                val bytes = ByteArrayOutputStream()
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
                // Decoding the JPEG bytes makes the returned bitmap carry the compression loss.
                Pair(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()), null)
            } catch (e: Exception) {
                Pair(null, e.message)
            }
        }
        callback(result.first, result.second)
    }
}
