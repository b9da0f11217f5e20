// Stand-in for the FishBun image picker, which no registry here serves: startAlbum lets the user
// pick an image through the system's picker and hands its address back to the caller's
// onActivityResult (request code 27) as a String list under "intent_path", as FishBun does.
package com.sangcomz.fishbun

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter

class FishBun private constructor(private val activity: Activity) {

    fun setImageAdapter(adapter: GlideAdapter) = this

    /**
     * The count is ignored here, while FishBun uses it to cap how many images can be picked.
     */
    fun setMaxCount(count: Int) = this

    fun startAlbum() {
        activity.startActivityForResult(Intent(activity, AlbumActivity::class.java), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 27
        const val INTENT_PATH = "intent_path"

        fun with(activity: Activity) = FishBun(activity)
    }
}

/** Opens the system's image picker and returns the picked image as FishBun's result. */
class AlbumActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Opens the system picker, which hands back one image, rather than FishBun's own
            // multi-select album.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (resultCode == RESULT_OK && picked != null) {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(FishBun.INTENT_PATH, arrayListOf(picked.toString())))
        }
        finish()
    }
}
