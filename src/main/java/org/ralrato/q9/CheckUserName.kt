package org.ralrato.q9

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/*
Observes the stored user name; if no name is set yet,
a default one is generated and saved.
*/
fun CheckUserName(context: Context, callback: (String) -> Unit) {

    // Throws ClassCastException when the context is not an AppCompatActivity.
    val activity = context as AppCompatActivity
    val model = ViewModelProvider(activity).get(PrefViewModel::class.java)
    model.getName
        .observe(activity) { it ->
            var userName = it
            if (it == "no_name") {
                // Minutes since epoch, e.g. 1,800,000,000,000 ms gives "user30000000".
                val keyV = (System.currentTimeMillis() / 1000 / 60)
                userName = "user" + keyV; model.setName(userName)
            }

            mwmWorkManager(userName, context)
            whoamI = userName
            callback(userName)

        }

}
