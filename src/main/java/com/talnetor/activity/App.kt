/*
 * Keeps the running Application in instance from onCreate, so that toast and log can be called
 * from anywhere; they must not be used before onCreate has run.
 */
package com.talnetor.activity

import android.app.Application
import android.util.Log
import android.widget.Toast

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App

        fun toast(text: String) = Toast.makeText(instance, text, Toast.LENGTH_SHORT).show()

        fun log(message: Any?) {
            Log.d("talnetor", message.toString())
        }
    }
}
