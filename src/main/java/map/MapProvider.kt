package map

import app.map.MapFunctionFactory
import com.privarex.map.EmptyMapProvider

/**
 * The map SDK the app runs with. No map SDK is in this build, so it is the project's own empty
 * provider: its map view is a blank view and locating draws nothing.
 */
object MapProvider {
    val instance: MapFunctionFactory = EmptyMapProvider()
}
