/*
 * Lets the user set up APN details for a device, either by picking a country and carrier for a
 * server lookup or by typing a name, username, password and authentication type, and then moves on
 * to the QR code page. Country and carrier come back from separate selection screens as fragment
 * results and are kept in fields along with the mode and the auth index. Those fields are written
 * into the fragment's own arguments on pause and read back at the start of initFragViews, so the
 * choices come back when the view is recreated. Every change of mode, selection or text goes
 * through updateNextButtonState, which enables or disables Next. Pressing Next either queries the
 * server and passes the combined result to the presenter, or passes the typed values directly.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.setFragmentResultListener

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddShowQRCodeFrag
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.privarex.databinding.FragAddDeviceApnConfigurationBinding
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CountryApnQueryResult
import com.v2.clsdk.common.Logger

import util.DomainListUtils

class DeviceAddApnConfigurationFrag : AddDeviceFragment<FragAddDeviceApnConfigurationBinding>() {

    companion object {
        private const val TAG = "DeviceAddApnConfigurationFrag"
        /**
         * The listeners below read a JSON CountryInfo under KEY_COUNTRY_DATA from the
         * KEY_COUNTRY_RESULT result, and a plain carrier name under KEY_CARRIER_DATA from the
         * KEY_CARRIER_RESULT result.
         */
        const val KEY_COUNTRY_RESULT = "country_result"
        const val KEY_COUNTRY_DATA = "country_data"
        const val KEY_CARRIER_RESULT = "carrier_result"
        const val KEY_CARRIER_DATA = "carrier_data"

        // 保存和恢复状态的键
        private const val KEY_IS_SYSTEM_RECOMMENDED = "is_system_recommended"
        /**
         * These keys are used only by saveState and restoreState, inside this fragment's own
         * arguments bundle.
         */
        private const val KEY_SELECTED_AUTH_TYPE = "selected_auth_type"
        private const val KEY_SELECTED_COUNTRY = "selected_country"
        private const val KEY_MANUAL_NAME = "manual_name"
        private const val KEY_MANUAL_USERNAME = "manual_username"
        private const val KEY_MANUAL_PASSWORD = "manual_password"
        private const val KEY_SELECTED_CARRIER = "selected_carrier"
    }

    /**
     * Every field has a default, so a no-argument constructor exists. Code and name are forwarded
     * both to the carrier screen and to queryApn.
     */
    data class CountryInfo(val name: String = "", val code: String = "", val phone: String = "")

    /**
     * The position in this list is the auth type value. For example, choosing "CHAP" gives index
     * 2, which is shown as "2:CHAP" and sent to the presenter as "2".
     */
    val certificationTypeList by lazy {
        arrayListOf("None", "PAP", "CHAP", "PAP or CHAP")
    }

    /**
     * With no saved arguments, the page opens in recommended mode with auth index 0.
     */
    private var isSystemRecommended: Boolean = true
    private var selectedAuthType: Int = 0
    private var selectedCountry: CountryInfo? = null

    // 保存手动输入的数据
    private var savedManualName: String? = null
    /**
     * These are filled only by restoreState and applied once by restoreManualInputData. After that
     * the EditTexts hold the current values, and saveState reads them directly.
     */
    private var savedManualUsername: String? = null
    private var savedManualPassword: String? = null

    /**
     * A new country from the selection screen clears this, because carriers are chosen per
     * country.
     */
    private var selectedCarrier: String? = null

    /**
     * 监听国家选择页面的返回结果
     */
    private fun listenForCountryResult() {
        // A missing JSON string in the result leaves the country, the carrier and the button
        // unchanged.
        setFragmentResultListener(KEY_COUNTRY_RESULT) { _, bundle ->
            val countryJson = bundle.getString(KEY_COUNTRY_DATA)
            Logger.info(TAG, "CountryResult json: $countryJson")
            if (countryJson != null) {
                selectedCountry = DomainListUtils.fromJson(
                    countryJson,
                    CountryInfo::class.java
                )

                // 更新界面显示
                selectedCountry?.let { country ->
                    binding.tvCountryHint.text = country.name
                    binding.tvCountryHint.setTextColor(resources.getColor(R.color.apn_text_primary, null))
                    // 清除之前选择的运营商
                    resetCarrierSelection()
                    // This runs after the carrier reset, so in recommended mode Next stays
                    // disabled until a carrier for the new country is picked.
                    updateNextButtonState()
                }
            }
        }
    }

    /**
     * 监听运营商选择页面的返回结果
     */
    private fun listenForCarrierResult() {
        // This listener leaves the country alone, and a null carrier name is ignored.
        setFragmentResultListener(KEY_CARRIER_RESULT) { _, bundle ->
            val selectedCarrierName = bundle.getString(KEY_CARRIER_DATA)
            Logger.info(TAG, "CarrierResult: $selectedCarrierName")
            if (selectedCarrierName != null) {
                selectedCarrier = selectedCarrierName

                // 更新界面显示
                binding.tvCarrierHint.text = selectedCarrierName
                binding.tvCarrierHint.setTextColor(resources.getColor(R.color.apn_text_primary, null))

                updateNextButtonState()
            }
        }
    }

    /**
     * 设置运营商选择器
     */
    private fun setupCarrierSelector() {
        binding.layoutCarrierSelector.setOnClickListener {
            handleCarrierSelection()
        }
    }

    /**
     * 处理运营商选择入口点击
     */
    private fun handleCarrierSelection() {
        // 检查是否已选择国家
        if (selectedCountry == null) {
            // The carrier list depends on the country, so without one the user only sees a toast
            // and stays on this page.
            SystemUtils.showLongToast(
                context,
                getString(R.string.apn_please_select_country_first)
            )
            return
        }

        // 跳转到运营商选择页面
        val carrierFrag = DeviceAddApnCarrierSelectionFrag()
        // The carrier screen gets plain string keys rather than companion constants. Both values
        // come from selectedCountry, which the check above has found non-null.
        carrierFrag.arguments = Bundle().apply {
            putString("country_name", selectedCountry?.name)
            putString("country_code", selectedCountry?.code)
        }
        toNext(carrierFrag)
    }

    /**
     * 重置运营商选择
     */
    private fun resetCarrierSelection() {
        selectedCarrier = null
        binding.tvCarrierHint.text = getString(R.string.apn_please_select)
        binding.tvCarrierHint.setTextColor(resources.getColor(R.color.apn_text_hint, null))
    }

    /**
     * restoreState has to run first, because the mode choice and the text restoring below read the
     * fields it fills. Setting texts in restoreManualInputData fires the TextWatchers registered
     * by setupManualInputForm, which only hide the name error and recompute the button.
     */
    override fun initFragViews() {
        // 恢复状态（在设置监听器之前）
        restoreState()

        setupRadioButtons()
        setupCountrySelector()
        setupCarrierSelector()
        setupManualInputForm()
        setupNextButton()
        setupHelpLink()

        // 监听来自国家选择页面的结果
        listenForCountryResult()

        // 监听来自运营商选择页面的结果
        listenForCarrierResult()

        // 根据保存的状态选择相应的UI
        if (isSystemRecommended) {
            selectSystemRecommended()
        } else {
            selectManualInput()
        }

        // 恢复手动输入的数据
        restoreManualInputData()
    }

    override fun getTitleRes(): Int = 0

    override fun backToOutAddDevice(): Boolean = false

    /**
     * 恢复手动输入的数据
     */
    private fun restoreManualInputData() {
        // Saved strings are applied even when empty, and an empty name keeps Next disabled in
        // manual mode.
        savedManualName?.let { binding.etName.setText(it) }
        savedManualUsername?.let { binding.etUsername.setText(it) }
        savedManualPassword?.let { binding.etPassword.setText(it) }

        // 恢复认证类型
        val authTypes = certificationTypeList
        // An index outside 0..3 leaves the label as the layout sets it. Index 3 shows "3:PAP or
        // CHAP".
        if (selectedAuthType >= 0 && selectedAuthType < authTypes.size) {
            binding.tvAuthTypeValue.text = "$selectedAuthType:${authTypes[selectedAuthType]}"
        }

        // 恢复国家选择
        selectedCountry?.let { country ->
            binding.tvCountryHint.text = country.name
            binding.tvCountryHint.setTextColor(resources.getColor(R.color.apn_text_primary, null))
        }

        // 恢复运营商选择
        selectedCarrier?.let { carrier ->
            binding.tvCarrierHint.text = carrier
            binding.tvCarrierHint.setTextColor(resources.getColor(R.color.apn_text_primary, null))
        }

        // This is called last because the restored country, carrier and texts all decide the
        // button state.
        updateNextButtonState()
    }

    /**
     * 保存当前状态
     */
    private fun saveState() {
        // Values go into the fragment's own arguments bundle, which stays with the fragment
        // instance, so restoreState can read them back when initFragViews runs again.
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.apply {
            putBoolean(KEY_IS_SYSTEM_RECOMMENDED, isSystemRecommended)
            putInt(KEY_SELECTED_AUTH_TYPE, selectedAuthType)

            // A null country writes nothing, so a country saved earlier under this key stays in
            // the bundle.
            selectedCountry?.let { country ->
                putString(KEY_SELECTED_COUNTRY, DomainListUtils.toJson(country))
            }

            // The manual fields are read even in recommended mode, while that form is hidden, so
            // typed values survive a switch between modes.
            putString(KEY_MANUAL_NAME, binding.etName.text.toString())
            putString(KEY_MANUAL_USERNAME, binding.etUsername.text.toString())
            putString(KEY_MANUAL_PASSWORD, binding.etPassword.text.toString())

            // A null carrier is stored as null, which replaces any carrier saved earlier.
            putString(KEY_SELECTED_CARRIER, selectedCarrier)
        }
    }

    /**
     * 恢复状态
     */
    private fun restoreState() {
        // With no arguments nothing changes. The containsKey checks let missing keys keep the
        // field defaults.
        arguments?.let { bundle ->
            if (bundle.containsKey(KEY_IS_SYSTEM_RECOMMENDED)) {
                isSystemRecommended = bundle.getBoolean(KEY_IS_SYSTEM_RECOMMENDED, true)
            }

            if (bundle.containsKey(KEY_SELECTED_AUTH_TYPE)) {
                selectedAuthType = bundle.getInt(KEY_SELECTED_AUTH_TYPE, 0)
            }

            bundle.getString(KEY_SELECTED_COUNTRY)?.let { countryJson ->
                selectedCountry = DomainListUtils.fromJson(
                    countryJson,
                    CountryInfo::class.java
                )
            }

            // Absent keys give null here, so restoreManualInputData skips those fields.
            savedManualName = bundle.getString(KEY_MANUAL_NAME)
            savedManualUsername = bundle.getString(KEY_MANUAL_USERNAME)
            savedManualPassword = bundle.getString(KEY_MANUAL_PASSWORD)

            selectedCarrier = bundle.getString(KEY_SELECTED_CARRIER)
        }
    }

    /**
     * Saving on every pause stores the latest fields and texts whenever the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        // 在页面暂停时保存状态
        saveState()
    }

    private fun setupRadioButtons() {
        // The card and its radio icon both pick the mode. The icons' isSelected flags are the only
        // radio state, and the two select methods flip them together.
        binding.cardSystemRecommended.setOnClickListener {
            selectSystemRecommended()
        }
        binding.ivSystemRecommendedRadio.setOnClickListener {
            selectSystemRecommended()
        }

        binding.cardManualInput.setOnClickListener {
            selectManualInput()
        }
        binding.ivManualInputRadio.setOnClickListener {
            selectManualInput()
        }
    }

    private fun selectSystemRecommended() {
        isSystemRecommended = true
        binding.ivSystemRecommendedRadio.isSelected = true
        binding.ivManualInputRadio.isSelected = false

        // Only one of the two forms is visible at a time, and the card tips appear only in manual
        // mode.
        binding.layoutCountrySelectorForm.visibility = View.VISIBLE
        binding.layoutManualInputForm.visibility = View.GONE
        binding.tvCardTips.visibility = View.GONE

        updateNextButtonState()
    }

    private fun selectManualInput() {
        isSystemRecommended = false
        binding.ivSystemRecommendedRadio.isSelected = false
        binding.ivManualInputRadio.isSelected = true

        binding.layoutCountrySelectorForm.visibility = View.GONE
        binding.layoutManualInputForm.visibility = View.VISIBLE
        binding.tvCardTips.visibility = View.VISIBLE

        updateNextButtonState()
    }

    private fun setupCountrySelector() {
        binding.layoutCountrySelector.setOnClickListener {
            toNext(DeviceAddApnCountrySelectionFrag())
        }
    }

    private fun setupManualInputForm() {
        // Each name edit hides the error that validateInput may have shown; username and password
        // edits only recompute the button.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvNameError.visibility = View.GONE
                updateNextButtonState()
            }
        })

        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        // The auth value view is looked up inside the manual form with a safe call, so if it is
        // missing no listener is set. The arrow still opens the same sheet.
        binding.layoutManualInputForm.findViewById<View>(R.id.tv_auth_type_value)?.setOnClickListener {
            showAuthTypeSelector()
        }

        binding.ivAuthTypeArrow.setOnClickListener {
            showAuthTypeSelector()
        }
    }

    private fun showAuthTypeSelector() {
        // The sheet receives the current index. The callback stores the tapped position and
        // rewrites the label in the same "index:name" form used when restoring.
        MoreActionSheet.show(activity, certificationTypeList, selectedAuthType)
            .setOnActionClickListener { pos: Int ->
                selectedAuthType = pos
                binding.tvAuthTypeValue.text = "$selectedAuthType:${certificationTypeList[selectedAuthType]}"
                updateNextButtonState()
            }
    }

    private fun setupNextButton() {
        // A failed validation stops here and nothing else happens.
        binding.btnNext.setOnClickListener {
            if (validateInput()) {
                navigateToShowQRCode()
            }
        }
    }

    private fun setupHelpLink() {
        binding.tvHelpLink.setOnClickListener {
            mActivity.startActivity(JumpUitl.createSimVpnIntroduceIntent(mActivity))
        }
    }

    /**
     * Recommended mode needs a country and a non-empty carrier. Manual mode needs only a name that
     * is non-blank after trimming, so "  " keeps Next disabled, while username and password may be
     * empty.
     */
    fun updateNextButtonState() {
        val isValid = if (isSystemRecommended) {
            // 系统推荐：需要选择国家和运营商
            selectedCountry != null && selectedCarrier?.isNotEmpty() == true
        } else {
            // 手动输入：只需要输入名称
            binding.etName.text.toString().trim().isNotEmpty()
        }

        binding.btnNext.isEnabled = isValid
    }

    /**
     * This repeats the check at click time and, in manual mode, also shows the name error. In
     * recommended mode only the country is checked here, and a null carrier is handled later by
     * queryApnAndNavigate returning early.
     */
    private fun validateInput(): Boolean {
        if (isSystemRecommended) {
            if (selectedCountry == null) {
                return false
            }
        } else {
            val name = binding.etName.text.toString().trim()
            if (name.isEmpty()) {
                binding.tvNameError.visibility = View.VISIBLE
                return false
            }
        }
        return true
    }

    private fun navigateToShowQRCode() {
        // Recommended mode waits for the server before navigating. Manual mode passes the trimmed
        // values and the auth index as a string to the presenter and navigates at once, even when
        // mPresenter is null.
        if (isSystemRecommended) {
            queryApnAndNavigate()
        } else {
            mPresenter?.updateApnInfo(
                binding.etName.text.toString().trim(),
                binding.etUsername.text.toString().trim(),
                binding.etPassword.text.toString().trim(),
                selectedAuthType.toString()
            )
            navigateToQRCodePage()
        }
    }

    /**
     * 跳转到二维码页面
     */
    private fun navigateToQRCodePage() {
        // Both modes open the same page with the same fixed type and mode strings, so the APN
        // details reach it only through the presenter.
        var frag = DeviceAddShowQRCodeFrag()
        frag.arguments = Bundle().apply {
            putString("type", AddDeviceType.ADDDEVICE_TYPE_G4.type)
            putString("mode", "wireAPN")
        }
        toNext(frag)
    }

    /**
     * 查询APN信息并跳转到二维码页面
     */
    private fun queryApnAndNavigate() {
        // Local copies let the null checks below smart-cast, which the mutable properties do not
        // allow.
        val country = selectedCountry
        val carrier = selectedCarrier

        if (country == null) {
            Logger.warn(TAG, "Country is null, cannot query APN")
            return
        }

        if (carrier == null) {
            Logger.warn(TAG, "Carrier is null, cannot query APN")
            return
        }

        // The progress circle is hidden first thing in the callback, whatever the outcome,
        // including a null result.
        SystemUtils.showProgressCircle(activity)
        Privarex.getInstance()
            .queryApn(
                country.code,
                country.name,
                carrier,
                CLCallback { clResult: CountryApnQueryResult? ->
                    SystemUtils.hideProgressCircle()

                    val errorCode = clResult?.code
                    val dataSize = clResult?.data?.size

                    Logger.debug(
                        TAG, "queryApn result: code=$errorCode, data size=$dataSize"
                    )

                    // A null result returns with no toast and no navigation.
                    if (clResult == null) {
                        return@CLCallback
                    }

                    // The code is compared as the string "200". Any other code, or null or empty
                    // data, shows a generic error and does not navigate.
                    if (clResult.code == "200" && !clResult.data.isNullOrEmpty()
                    ) {
                        // The list was checked non-empty, so firstOrNull finds an entry here, and
                        // a null mcc in it becomes "".
                        val apnData = clResult.data?.firstOrNull()

                        val mcc = apnData?.mcc ?: ""
                        // mcc comes from the first entry only, while mnc and apn join every entry
                        // with "|". A missing value becomes an empty slot, so positions stay
                        // aligned. For example, entries (mnc "01", apn "a") and (mnc null, apn
                        // "b") give "01|" and "a|b". An empty data list is turned away by the
                        // check above.
                        val mnc = clResult.data?.joinToString("|") { item -> item.mnc ?: "" }
                        val apn = clResult.data?.joinToString("|") { item -> item.apn ?: "" }

                        // The name slot gets the literal "systemRecommend" and the other slots get
                        // prefixed strings. For example, mcc "123" gives "mcc:123", and the joins
                        // from the comment above give "mnc:01|" and "apn:a|b".
                        mPresenter?.updateApnInfo("systemRecommend","mcc:${mcc}", "mnc:${mnc}", "apn:${apn}")

                        // 跳转到二维码页面
                        navigateToQRCodePage()
                    } else {
                        SystemUtils.showLongToast(context, "Error")
                        return@CLCallback
                    }
                })
    }
}
