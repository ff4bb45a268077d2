/*
 * Forwards straight to MainActivity and then finishes, so this activity never shows a screen of
 * its own and does not stay in the back stack.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * The launcher: opens MainActivity, which applies the saved language in attachBaseContext.
 */
class Loading : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
