// Stand-in for the auto image slider library's SliderView, which no registry here serves: it shows
// its adapter's pages one at a time and, when cycling, moves to the next page on its timer.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Pages here change only on the auto-cycle timer, unlike the library's slider, which also lets the
 * user swipe between them.
 */
class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var adapter: SliderViewAdapter<SliderViewAdapter.ViewHolder>? = null
    private var scrollTimeInSec = 2
    private var autoCycle = false
    private var direction = AUTO_CYCLE_DIRECTION_RIGHT
    private var step = 1

    var currentPagePosition = 0
        private set

    private val cycle = object : Runnable {
        override fun run() {
            val count = adapter?.getCount() ?: 0
            if (count > 1) {
                if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH &&
                    currentPagePosition + step !in 0 until count
                ) step = -step
                val next = currentPagePosition + if (direction == AUTO_CYCLE_DIRECTION_LEFT) -1 else step
                showPage(Math.floorMod(next, count))
            }
            postDelayed(this, scrollTimeInSec * 1000L)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setSliderAdapter(sliderAdapter: SliderViewAdapter<*>) {
        adapter = sliderAdapter as SliderViewAdapter<SliderViewAdapter.ViewHolder>
        sliderAdapter.onChanged = { showPage(0) }
        showPage(0)
    }

    fun setAutoCycleDirection(direction: Int) {
        this.direction = direction
    }

    /**
     * Does nothing here, while the library shows or hides its page indicator dots.
     */
    fun setIndicatorVisibility(visible: Boolean) {}

    fun setScrollTimeInSec(seconds: Int) {
        scrollTimeInSec = seconds
    }

    fun setAutoCycle(autoCycle: Boolean) {
        this.autoCycle = autoCycle
    }

    fun startAutoCycle() {
        removeCallbacks(cycle)
        if (autoCycle) postDelayed(cycle, scrollTimeInSec * 1000L)
    }

    private fun showPage(position: Int) {
        removeAllViews()
        val adapter = adapter ?: return
        if (position >= adapter.getCount()) return
        val holder = adapter.onCreateViewHolder(this)
        adapter.onBindViewHolder(holder, position)
        addView(holder.itemView)
        currentPagePosition = position
    }

    companion object {
        const val AUTO_CYCLE_DIRECTION_RIGHT = 0
        const val AUTO_CYCLE_DIRECTION_LEFT = 1
        const val AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2
    }
}
