/*
 * Gives every screen one lazily built loading dialog and coloured snackbar messages. showLoading
 * and hideLoading share the one dialog field, so a second show reuses it and a hide before any
 * show does nothing.
 */
package com.selnelin.numbersresultapp.Utils

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/** The screens' common base: a loading indicator and red/green messages. */
open class BaseActivity : AppCompatActivity() {

    private var loading: Dialog? = null
    // The snackbar manager holds a waiting snackbar only weakly, so one queued behind another is kept here until it shows.
    private var snackbar: Snackbar? = null

    fun showLoading() {
        if (loading == null) {
            loading = Dialog(this).apply {
                setContentView(ProgressBar(this@BaseActivity))
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Back cannot dismiss the dialog; it closes only through hideLoading.
                setCancelable(false)
            }
        }
        // The dialog is still created while the screen is finishing, but it is not shown.
        if (!isFinishing) loading!!.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun showSnackBarRed(message: String) = showSnackBar(message, Color.RED)

    fun showSnackBarGreen(message: String) = showSnackBar(message, Color.rgb(0, 128, 0))

    private fun showSnackBar(message: String, color: Int) {
        // The snackbar is anchored to the content view, so every screen can use it whatever its
        // layout.
        snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).apply {
            view.setBackgroundColor(color)
            show()
        }
    }
}
