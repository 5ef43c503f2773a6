// Stand-in for App Check's Play Integrity provider (com.google.firebase:firebase-appcheck-playintegrity),
// which no registry here serves: a factory that attests nothing.
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProviderFactory

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        @JvmStatic
        fun getInstance() = PlayIntegrityAppCheckProviderFactory()
    }
}
