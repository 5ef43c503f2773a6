// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), a device-attestation
// service that no registry here serves: it accepts the provider factory and does nothing else.
package com.google.firebase.appcheck

import com.google.firebase.Firebase

interface AppCheckProviderFactory

class FirebaseAppCheck internal constructor() {
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {}
}

val Firebase.appCheck: FirebaseAppCheck get() = FirebaseAppCheck()
