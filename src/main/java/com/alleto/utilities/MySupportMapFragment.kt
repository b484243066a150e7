/*
 * Puts the map view from SupportMapFragment inside a FrameLayout and returns that wrapper instead.
 * The wrapper's dispatchTouchEvent therefore sees each touch before the map does, and on down and
 * move it calls the listener given to setListener, if there is one.
 */
package com.alleto.utilities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * Map fragment that reports touches on the map to a listener, so a scrolling parent can be told
 * to leave the gesture to the map.
 */
class MySupportMapFragment : SupportMapFragment() {

    interface OnTouchListener {
        fun onTouch()
    }

    private var listener: OnTouchListener? = null

    fun setListener(listener: OnTouchListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        val wrapper = TouchableWrapper(inflater.context)
        // If there is no map view, the empty wrapper is still returned.
        if (mapView != null) wrapper.addView(mapView)
        return wrapper
    }

    private inner class TouchableWrapper(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> listener?.onTouch()
            }
            // The event is passed on unchanged and is not consumed here, so the map still pans and
            // zooms.
            return super.dispatchTouchEvent(event)
        }
    }
}
