// Stand-in for the loading-button library's CircularProgressButton, which no registry here serves:
// a plain button that greys out while its work runs.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    fun startAnimation() {
        // Only dims the button here; the library shrinks it into a spinning progress circle.
        alpha = 0.5f
    }

    fun stopAnimation() {
        alpha = 1f
    }

    fun revertAnimation() {
        alpha = 1f
    }
}
