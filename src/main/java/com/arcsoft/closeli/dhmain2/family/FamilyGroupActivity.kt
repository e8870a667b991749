package com.arcsoft.closeli.dhmain2.family

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.ex.onClick
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.squareup.picasso.Picasso
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.FaceBaseResult

/**
 * The family group: the people the cloud knows by face, each with a picture and name (opened from
 * a camera's face pictures and its live page's face item, ".src" the camera).
 */
class FamilyGroupActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_group)
        findViewById<TextView>(R.id.center_title_tv).setText(R.string.family_group_title)
        findViewById<View>(R.id.left_action_iv).onClick { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_family).linear().setup {
            addType<FaceBaseResult.PersonInfos>(R.layout.item_family_member)
            onBind {
                val person = getModel<FaceBaseResult.PersonInfos>()
                itemView.findViewById<TextView>(R.id.tv_name).text = person.personName
                Picasso.get().load(person.picUrl).placeholder(R.drawable.ico_face_defaultavatar)
                    .into(itemView.findViewById<ImageView>(R.id.iv_face))
            }
        }
        Privarex.getInstance().getFaceInfoList(object : CLCallback<FaceBaseResult> {
            override fun onResponse(result: FaceBaseResult?) {
                // getFaceList throws on an answer without data (a failed request)
                val people = runCatching { result?.faceList }.getOrNull().orEmpty()
                runOnUiThread { list.models = people }
            }
        })
    }
}
