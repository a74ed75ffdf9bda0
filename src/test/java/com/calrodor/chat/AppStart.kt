/*
 * The README's start command (mvn -Pstart test; not part of the test suite): MainActivity on the
 * stub chat server, through the app's own server URL setting, drawn to target/screenshot.png.
 */
package com.calrodor.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val viewModel = ViewModelProvider(compose.activity)[ChatViewModel::class.java]
        compose.waitUntil(15_000) { viewModel.isConnected.value }
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Connected to $STUB_URL; screenshot saved to target/screenshot.png")
    }
}
