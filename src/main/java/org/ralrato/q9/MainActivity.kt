/*
 * Entry activity: it prepares WorkManager and Firebase, then sets the Compose content to Main.
 * Main wraps the scaffold in a modal navigation drawer. It gives both the drawer and the scaffold
 * one NavController, one drawer state and one coroutine scope, so either can navigate the same
 * screens and open or close the same drawer.
 */
package org.ralrato.q9

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.compose.rememberNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.Firebase
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.initialize
import org.ralrato.q9.ui.theme.Q9Theme

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // WorkManager.initialize throws if WorkManager is already set up in the process, for
        // example when the activity is created again. The check lets it run only once.
        if(!WorkManager.isInitialized()){
            WorkManager.initialize(applicationContext, Configuration.Builder().build())
        }
        // Runs before setContent so that Firebase is ready before any screen composes.
        init()
        setContent {
            Main()
        }
    }

    private fun init() {
       // App Check is installed on the default Firebase app, so initialize has to run first.
       Firebase.initialize(context = this)
       Firebase.appCheck.installAppCheckProviderFactory(
           PlayIntegrityAppCheckProviderFactory.getInstance())
    }
}

// The app's root: the navigation drawer over the scaffold with its top bar and screens.
@Composable
fun Main() {
    Q9Theme {
        val navController = rememberNavController()
        // The drawer starts closed.
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        // Kept across recompositions and starts as visible; the scaffold receives the state itself
        // and can both read and change it.
        val isTopBarVisible = remember { mutableStateOf(true) }
        ModalNavigationDrawer(
            drawerContent = { MainActivityDrawerContent(navController, scope, drawerState) },
            drawerState = drawerState
        ) {
            MainActivityScaffoldContent(drawerState, isTopBarVisible, scope, navController)
        }
    }
}
