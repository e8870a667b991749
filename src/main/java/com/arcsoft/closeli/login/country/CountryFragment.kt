package com.arcsoft.closeli.login.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.EncryptPreference

/**
 * The country picker of the login pages: the app's countries with their phone codes; a tap makes
 * the country the account's (kept under ".selectCountry") and returns to the page below.
 */
class CountryFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CountryFragment = CountryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_country_list, container, false)
        val models = CountryManager.getInstance().countryModels
        val listView = root.findViewById<ListView>(R.id.lv_country)
        listView.adapter = ArrayAdapter(
            inflater.context,
            android.R.layout.simple_list_item_1,
            models.map { "${it.name}  +${it.countryCode}" }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val model = models[position]
            CountryManager.getInstance().setCurrentModel(model)
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                .putString(".selectCountry", model.mark).commit()
            parentFragmentManager.popBackStack()
        }
        return root
    }
}
