package com.arcsoft.privarex.map

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.map.OfflineMapManager
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.R
import com.v2.clsdk.common.Logger

/**
 * The offline-map page (opened from the live page's map popup): the city list and the download
 * manager, two tabs over one OfflineMapListViewModel. They need the map SDK's offline core; while
 * OfflineMapManager has none (getMapCore throws) the page says the offline maps are unavailable.
 */
class OfflineMapListActivity : BaseFragmentActivity() {

    companion object {
        private const val TAG = "OfflineMapListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_map_list)
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        val mapCore = runCatching { OfflineMapManager.getMapCore() }.onFailure {
            Logger.log(TAG, "OfflineMapListActivity#onCreate- no offline map core: ${it.message}")
        }.getOrNull()
        if (mapCore == null) {
            findViewById<View>(R.id.tv_map_unavailable).visibility = View.VISIBLE
            return
        }
        val cityTab = findViewById<TextView>(R.id.tv_tab_city_list)
        val downloadTab = findViewById<TextView>(R.id.tv_tab_download_manage)
        cityTab.visibility = View.VISIBLE
        downloadTab.visibility = View.VISIBLE
        cityTab.setOnClickListener { showTab(OfflineMapListFragment(), cityTab, downloadTab) }
        downloadTab.setOnClickListener { showTab(DownloadManageFragment(), downloadTab, cityTab) }
        if (savedInstanceState == null) showTab(OfflineMapListFragment(), cityTab, downloadTab)
    }

    private fun showTab(fragment: Fragment, selected: TextView, other: TextView) {
        selected.isSelected = true
        other.isSelected = false
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }
}
