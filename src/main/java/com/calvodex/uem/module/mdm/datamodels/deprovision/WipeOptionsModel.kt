/*
 * Decodes the server's wipe choices for deprovisioning devices. Every field has a default, so a
 * missing key leaves that flag false or the count at zero.
 */
package com.calvodex.uem.module.mdm.datamodels.deprovision

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The wipe options the server offers for deprovisioning the given devices.
 */
@Serializable
data class WipeOptionsModel(
    val show_wipe_options: ShowWipeOptions = ShowWipeOptions(),
    val is_complete_wipe_enabled: Boolean = false,
    val is_return_to_service_enabled: Boolean = false,
    val personal_devices_count: Int = 0
) : APIModelParser {

    /**
     * Read from the nested show_wipe_options object. No property carries a SerialName, so the JSON
     * keys must match the property names exactly.
     */
    @Serializable
    data class ShowWipeOptions(
        val wipe_but_retain_esim: Boolean = false,
        val wipe_but_retain_mdm: Boolean = false,
        val wipe_sd_card: Boolean = false,
        val wipe_lock_pin: Boolean = false
    )

    /**
     * Accepts any body that decodes; absent values are already covered by the defaults.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
