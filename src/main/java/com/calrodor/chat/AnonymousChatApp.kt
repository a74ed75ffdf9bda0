/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.calrodor.chat

import android.app.Application

class AnonymousChatApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
