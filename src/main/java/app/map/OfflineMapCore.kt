package app.map

/**
 * The offline-map engine of a map SDK, handed out by OfflineMapManager.getMapCore once the SDK
 * has set it up. No map SDK is in this build, so there is none and getMapCore throws.
 */
interface OfflineMapCore
