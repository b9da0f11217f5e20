/*
 * Sets the JVM default locale and this context's resource configuration to the language code, so
 * strings loaded afterwards through these resources use it. Views already showing text keep it.
 */
package com.selnelin.numbersresultapp.Utils

import android.content.Context
import java.util.Locale

/** Switches the app's resources to a language. */
class LanguageManager(private val context: Context) {

    fun updateResource(code: String) {
        val locale = Locale(code)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
