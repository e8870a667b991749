package com.arcsoft.privarex.servicepackage.data

import com.arcsoft.privarex.servicepackage.rule.ServicePackageType

data class GoodsInfo(
    /**
     * 服务包ID
     * */
    val serviceId: String?,
    /**
     * 服务开始时间
     * */
    val startTime: String?,
    /**
     * 服务截至时间
     * */
    val endTime: String?,
    //自动付费：0:关闭 1:已开启自动续费 4:已取消自动续费
    val autoPayment: String?,
    // 支付类型
    val paymentType: String?,
    // 是否有备份服务 1：是, 0:不是
    var isStandby: Int?,
    //是否自动续费 1：是, 0:不是
    var isAutorenew: Int?,
    //服务状态 1：正常服务 2：备份服务 3：已过期
    var status: Int?,
    //标识 服务包类型
    val detailType: String?,
    //标识 服务包类型
    val packageType: String?,
    //标识 服务包绑定时间
    val relevanceTime: String?,
    //标识 服务包视频保留天数
    val dvrDay: String?,
    //录制模式 0时间录制,1事件录制
    val recordingModel: String?,
    //服务包可用时长
    val serviceTime: String?,
    //支付渠道
    val payChannel: String?,
    //表示次数 服务包剩余使用次数
    val serviceFrequency: String?
) {
    companion object {
        //是否有在途的备份服务
        const val Standby_No = 0
        const val Standby_Have = 1

        //订购的服务包自动付费类型
        const val AutomaticRenewal_Close = 0
        const val AutomaticRenewal_Open = 1
        /**
         * A cancelled renewal (4) is not 1, so isAutomaticRenewal reads false for it.
         */
        const val AutomaticRenewal_Cancel = 4

        // 支付类型
        const val PaymentType_Try = 0
        const val PaymentType_NORMAL = 1
        const val PaymentType_FREE = 2
        const val PaymentType_PrePaid = 3
        const val PaymentType_ActivationCode = 4
        const val PaymentType_PrepareCard = 5
        const val PaymentType_Admin = 6

        //录制模式 时间录制
        const val Recording_Model_Full = 0

        //录制模式 事件录制
        const val Recording_Model_Event = 1

        //服务状态 1：正常服务
        const val ServiceStatus_Normal = 1

        //服务状态 2：备份服务
        const val ServiceStatus_Backup = 2

        //服务状态 3：已过期
        const val ServiceStatus_Expired = 3

        // 4G流量卡的服务状态
        const val SimServiceStatus_Normal = 1
        /**
         * These SIM codes share the values 1 and 3 with ServiceStatus_Normal and
         * ServiceStatus_Expired, so do not compare them with status.
         */
        const val SimServiceStatus_Non = 2
        const val SimServiceStatus_Expired = 3
        const val SimServiceStatus_ExpireSoon = 4
        const val SimServiceStatus_Experience = 5
        const val SimServiceStatus_free = 6
    }

    /**
     * This is computed once at construction, so reassigning isStandby later does not change it,
     * and a null isStandby gives false.
     */
    val hasBackupService: Boolean = isStandby == Standby_Have

    /**
     * autoPayment 为 1 时才算开启自动续费，无法解析时按 0 处理
     * */
    val isAutomaticRenewal: Boolean = (autoPayment?.let { it.toIntOrNull() } ?: 0) ==
            AutomaticRenewal_Open

    /**
     * 判断服务包子类型
     * */
    private val servicePackageType: ServicePackageType =
        ServicePackageType.convert(packageType)

    /**
     * False when packageType converts to Undefined; the type is fixed when the object is built.
     */
    fun usable(): Boolean =
        servicePackageType != ServicePackageType.Undefined
}
