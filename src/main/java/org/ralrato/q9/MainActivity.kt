package org.ralrato.q9

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.Firebase
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.initialize

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // WorkManager.initialize throws if WorkManager is already initialised, hence the check.
        if(!WorkManager.isInitialized()){
            WorkManager.initialize(applicationContext, Configuration.Builder().build())
        }
        // Must run before setContent so Firebase and App Check are ready before any composable
        // uses them.
        init()
        setContent {
            Main()
        }
    }

    private fun init() {
       Firebase.initialize(context = this)
       // The Play Integrity provider is installed only after Firebase.initialize.
       Firebase.appCheck.installAppCheckProviderFactory(
           PlayIntegrityAppCheckProviderFactory.getInstance())
    }
}
