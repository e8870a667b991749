package com.arcsoft.privarex.map

import android.os.Bundle
import android.widget.TextView
import app.map.OfflineMapManager
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.R

/**
 * The page showing a downloaded offline city, opened from the download manager's "View": the tree
 * holds only its name, so it is the plainest page, under its title and the city it is given
 * (INTENT_KEY_CITY_ID); it closes on back.
 */
class LookupOfflineMapActivity : BaseFragmentActivity() {

    companion object {
        const val INTENT_KEY_CITY_ID = "INTENT_KEY_CITY_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cityName = OfflineMapManager.getCityById(intent.getIntExtra(INTENT_KEY_CITY_ID, -1))?.cityName
        title = cityName ?: getString(R.string.offline_map_lookup_title)
        setContentView(TextView(this).apply {
            text = title
            setPadding(48, 48, 48, 48)
        })
    }
}
