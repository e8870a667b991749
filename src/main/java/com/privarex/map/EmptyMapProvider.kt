/*
 * Supplies a placeholder map: the factory returns map functions that show a blank View and ignore
 * locate requests, and whose controllers ignore all state and gesture calls.
 */
package com.privarex.map

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.map.LocateMode
import app.map.LocationData
import app.map.MapFunction
import app.map.MapFunctionFactory
import app.map.MapStateListener

class EmptyMapProvider : MapFunctionFactory {

    override fun newMapFunctionInstance(context: Context, lifecycleOwner: LifecycleOwner): MapFunction {
        return EmptyMapFunction(context)
    }

    class EmptyMapFunction(context: Context) : MapFunction {
        private fun createView(context: Context): View {
            return View(context)
        }

        /**
         * The blank view is built on the first getMapView call and then reused, so every
         * nativeMapMode gets the same View instance.
         */
        private val viewLazy = lazy { createView(context) }

        private fun getLazyView(): View {
            return viewLazy.value
        }

        override fun locateTo(locationData: LocationData, locateMode: LocateMode) {

        }

        override fun getMapView(nativeMapMode: Int): View {
            return getLazyView()
        }

        /**
         * A new no-op listener is created on each call, so visibility, download, scroll and zoom
         * updates are discarded.
         */
        override fun getMapController(): MapStateListener = EmptyMapStateListener()

        class EmptyMapStateListener : MapStateListener {
            override fun onVisibilityChanged(visible: Boolean) {
            }

            override fun onDownloadStateChanged(downloaded: Boolean) {
            }

            override fun setScrollEnabled(enabled: Boolean) {
            }

            override fun setZoomEnabled(enabled: Boolean) {
            }
        }
    }

    companion object {

        private const val TAG = "BaiduMapProvider"
    }
}
