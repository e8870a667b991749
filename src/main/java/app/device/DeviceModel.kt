/*
 * Describes each supported device kind as a sealed subclass that fixes its display name and
 * capability flags: playback, SD card, talk, settings, layout and preview page. Most subclasses
 * take only sdCardSupported from the caller and hard-code the rest. The base constructor supplies
 * defaults for whatever a subclass leaves out. Matching on the sealed type lets callers handle
 * every kind exhaustively in a when expression.
 */
package app.device

import app.device.Layout.Vertical
import app.device.PreviewPage.MultiPreviewPage
import app.device.PreviewPage.SinglePreviewPage

/**
 * settingsEnabled defaults to the talkSupported value actually passed, so a subclass that enables
 * talk also gets settings unless it overrides them. supportsPlayback is private, so only code
 * inside DeviceModel can read it.
 */
sealed class DeviceModel(
    val name: String,
    private val supportsPlayback: Boolean,
    val sdCardSupported: Boolean,
    val talkSupported: Boolean = false,
    val settingsEnabled: Boolean = talkSupported,
    val layout: Layout = Layout.Horizontal,
    val previewPage: PreviewPage = SinglePreviewPage
) {

    /**
     * Talk is left at its default false, which through the settingsEnabled default also turns
     * settings off.
     */
    class ScreenCameraModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "ScreenCamera",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        previewPage = MultiPreviewPage
    )

    /**
     * The only model whose playback support is chosen by the caller; it keeps the default
     * horizontal layout and single preview page.
     */
    class ThermalImagingModel(
        supportsPlayback: Boolean,
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "ThermalImaging",
        supportsPlayback = supportsPlayback,
        sdCardSupported = sdCardSupported
    )

    class IpcModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "IPC",
        supportsPlayback = true,
        sdCardSupported = sdCardSupported
    )

    /**
     * Takes no arguments: SD card and playback support are always on.
     */
    class DrivingRecorderModel : DeviceModel(
        name = "DrivingRecorder",
        supportsPlayback = true,
        sdCardSupported = true
    )

    class DoorBellModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "DoorBell",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported
    )

    class LowPowerModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "LowPower",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported
    )

    /**
     * Talk is always on, but settings come from the caller, overriding the talkSupported-based
     * default.
     */
    class GunBallModel(
        sdCardSupported: Boolean,
        settingsEnabled: Boolean
    ) : DeviceModel(
        name = "GunBall",
        supportsPlayback = true,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = settingsEnabled,
        previewPage = MultiPreviewPage
    )

    /**
     * The only model with a vertical layout; talk and therefore settings stay off.
     */
    class PortraitDoorbellModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "PortraitDoorbell",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        layout = Vertical,
        previewPage = MultiPreviewPage
    )

    /**
     * Playback is on but SD card support is always off, and the model takes no arguments.
     */
    class NvrModel : DeviceModel(
        name = "NVR",
        supportsPlayback = true,
        sdCardSupported = false
    )

    /**
     * This and the following multi-channel models share one setup: talk and settings on, no
     * playback, multi preview page, and SD support from the caller.
     */
    class ThreeChannelCameraModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "3ChannelCamera",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class FourChannelLpcCamModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "4ChannelLPCCam",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class FourChannelCameraModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "4ChannelCamera",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class FiveChannelCameraModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "5ChannelCamera",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class FiveChannelCamera2Model(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "5ChannelCamera2",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class PetFeeder2Model(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "PetFeeder2",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    class ThreeChannelCamera2Model(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "3ChannelCamera2",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = true,
        previewPage = MultiPreviewPage
    )

    /**
     * Talk is on but settings are explicitly off, overriding the default that would copy
     * talkSupported; the same holds for the next model.
     */
    class ThreeChannelCamera2MergedModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "3ChannelCamera2_merged",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = false,
        previewPage = MultiPreviewPage
    )

    class RealChannel3MergedModel(
        sdCardSupported: Boolean
    ) : DeviceModel(
        name = "real_channel3_merged",
        supportsPlayback = false,
        sdCardSupported = sdCardSupported,
        talkSupported = true,
        settingsEnabled = false,
        previewPage = MultiPreviewPage
    )

}
