package org.ralrato.q9

import android.app.Application

/**
 * Application subclass that adds no behaviour of its own.
 */
class Q9 : Application()
