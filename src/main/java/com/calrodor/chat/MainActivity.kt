/*
 * Entry activity that shows the Compose interface: AppNavigation drawn inside the app theme on a
 * full-screen BgDark surface, given one ChatViewModel.
 */
package com.calrodor.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.calrodor.chat.ui.theme.AnonymousChatTheme
import com.calrodor.chat.ui.theme.BgDark
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class MainActivity : ComponentActivity() {
    /**
     * The viewModels delegate creates this lazily on first use and keeps it across configuration
     * changes, so rotation does not reset chat state.
     */
    private val viewModel: ChatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AnonymousChatTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = BgDark) {
                    AppNavigation(viewModel = viewModel)
                }
            }
        }
    }
}
