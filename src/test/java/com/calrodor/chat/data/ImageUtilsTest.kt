/*
 * ImageUtils: a picked image becomes a JPEG file and Base64 that decode back to a bitmap, scaled
 * to what its use needs; unreadable input gives null everywhere.
 */
package com.calrodor.chat.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.util.ImageUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun size(bitmap: Bitmap?) = bitmap!!.width to bitmap.height

    // BitmapFactory.decodeFile trips over Robolectric's FileDescriptor interceptor on JDK 17.
    private fun decodeFile(path: String) = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun pickedImageBecomesFileAndBase64ThatDecodeBack() {
        val picked = File(context.cacheDir, "picked.png")
        picked.outputStream().use {
            Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val uri = Uri.fromFile(picked)

        // A profile photo is scaled to 512 px on its longer side and kept under filesDir/profile_photos.
        val (photoPath, photoBase64) = ImageUtils.compressProfilePhoto(context, uri)!!
        assertEquals(File(context.filesDir, "profile_photos").path, File(photoPath).parent)
        assertEquals(512 to 256, size(decodeFile(photoPath)))
        assertEquals(512 to 256, size(ImageUtils.decodeBase64ToBitmap(photoBase64)))

        // An image for sending stays under 1280 px: (Base64, file), in that order.
        val (sendBase64, sendPath) = ImageUtils.compressAndPrepareForSending(context, uri)!!
        assertEquals(1200 to 600, size(ImageUtils.decodeBase64ToBitmap(sendBase64)))
        assertEquals(1200 to 600, size(decodeFile(sendPath)))

        // Base64 from the server is written back to files that decode.
        val avatar = ImageUtils.saveAvatarToCache(context, "u1", photoBase64)!!
        assertEquals(File(context.cacheDir, "avatars/avatar_u1.jpg").path, avatar)
        assertEquals(512 to 256, size(decodeFile(avatar)))
        assertEquals(1200 to 600, size(decodeFile(ImageUtils.saveReceivedBase64Image(context, sendBase64)!!)))
    }

    @Test
    fun unreadableInputGivesNull() {
        val text = File(context.cacheDir, "notes.txt").apply { writeText("bukan gambar") }
        for (uri in listOf(Uri.fromFile(text), Uri.fromFile(File(context.cacheDir, "missing.png")))) {
            assertNull(ImageUtils.compressProfilePhoto(context, uri))
            assertNull(ImageUtils.compressAndPrepareForSending(context, uri))
        }
        val notAnImage = Base64.encodeToString("bukan gambar".toByteArray(), Base64.NO_WRAP)
        for (base64 in listOf(notAnImage, "%%% bukan base64 %%%", "")) {
            assertNull(ImageUtils.decodeBase64ToBitmap(base64))
            assertNull(ImageUtils.saveReceivedBase64Image(context, base64))
            assertNull(ImageUtils.saveAvatarToCache(context, "u1", base64))
        }
        assertTrue(File(context.cacheDir, "avatars").listFiles().isNullOrEmpty())
    }
}
