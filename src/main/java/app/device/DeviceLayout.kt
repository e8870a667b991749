package app.device

/**
 * How a device's live page lays out the player and its controls.
 */
enum class Layout {
    Horizontal,
    Vertical
}

/**
 * Whether a device's tile previews one picture or one per channel.
 */
enum class PreviewPage {
    SinglePreviewPage,
    MultiPreviewPage
}
