/*
 * Shows the quick-entrance grid inside QuickEntranceActivety. onCreateView inflates the root and
 * stores it in mRootView. initView then reads mRootView, so it must run after inflation. The ads
 * for type "104" come from AdsManager and feed QuickEntranceAdapter.
 */
package com.arcsoft.closeli.dhmain2.quickentrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.fragment.HomeFragment
import com.v2.clsdk.common.Logger

class QuickEntranceFragment : HomeFragment() {

    private var mRootView: View? = null
    private var mAdapter: QuickEntranceAdapter? = null
    private var mRecyclerView: RecyclerView? = null

    private fun initView() {
        mRecyclerView = mRootView?.findViewById(R.id.recycler)
        mRootView?.findViewById<View>(R.id.left_action_iv)?.setOnClickListener { activity?.finish() }

        // Four columns per row.
        val manager = GridLayoutManager(activity, 4)
        mRecyclerView?.layoutManager = manager

        val adsBeanList = AdsManager.getAdsContents("104")
        Logger.log("OperateAds", "getAdsByType 104, adsBeanSize = ${adsBeanList?.size}")

        // A null list closes the host activity without setting an adapter. An empty list still
        // goes on and shows an empty grid.
        if (adsBeanList == null) {
            mActivity.finish()
            return
        }

        // If the fragment has no context, mAdapter stays null and the RecyclerView gets no
        // adapter.
        mAdapter = context?.run { QuickEntranceAdapter(this, adsBeanList) }
        mRecyclerView?.adapter = mAdapter

        Logger.log("OperateAds", "show operate ads success, adsBeanType = 104, adsBeanSize = ${adsBeanList.size}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.quick_entrance_fragment, container, false)

        initView()

        return mRootView
    }
}
