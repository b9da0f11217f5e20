/*
 * Reads the first locale of the configuration, which LanguageManager sets.
 */
package com.selnelin.numbersresultapp.Utils

import android.content.res.Resources
import java.util.Locale

object LocaleManager {

    /** The locale the resources are showing. */
    fun getLocale(resources: Resources): Locale = resources.configuration.locales[0]
}
