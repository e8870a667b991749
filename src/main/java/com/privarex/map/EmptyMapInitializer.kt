/*
 * A MapInitializer whose initMap does nothing with the given context.
 */
package com.privarex.map

import android.content.Context
import app.map.MapInitializer

object EmptyMapInitializer : MapInitializer {


    override fun initMap(context: Context) {}
}
