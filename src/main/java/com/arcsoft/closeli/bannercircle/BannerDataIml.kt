package com.arcsoft.closeli.bannercircle

import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult

/** One banner page: an advert's picture and where a tap on it goes. */
class BannerDataIml(val adsBean: GetBootStrapAdvertResult.AdsBean) {
    val imageUrl: String? get() = adsBean.imageUrl
}
