package com.arcsoft.closeli.fulllink.model

/** Names of the cloud-album event log. */
object CLGPCloudAlbumMessage {
    /** The request id that ties one album share's events together. */
    const val requestId = "CLGP_CLOUD_ALBUM_REQUEST_ID"
}
