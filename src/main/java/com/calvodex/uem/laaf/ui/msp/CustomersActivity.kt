/*
 * Loads the MSP server's customer list and lets the user pick one. onCreate shows the progress bar
 * and sends a GET for the customers. On success it fills the list with customer names, and a tap
 * stores that customer in CustomerVault and finishes with RESULT_OK. On failure it shows the error
 * line instead. CustomersResponse is the shape of that reply, and its validateModel decides
 * whether a reply counts as usable.
 */
package com.calvodex.uem.laaf.ui.msp

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.msp.Customer
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.util.ui.errorMessage

import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The customers of an MSP server: the user picks the one to work on (after sign-in, and from the
 * More list to switch). The result is OK once a customer is chosen.
 */
class CustomersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laaf_activity_customers)
        val list = findViewById<ListView>(R.id.customerList)
        // The bar is visible for the whole request, and each of the two callbacks hides it again.
        val progress = findViewById<ProgressBar>(R.id.laafProgress).apply { isVisible = true }
        lifecycleScope.launch {
            APIServiceModelHandler.sendReqWithBaseServerUrl(
                Enums.RequestMethod.GET, "/api/1.4/desktop/customers", null, null, CustomersResponse(),
                object : APIResponseParser<CustomersResponse> {
                    override fun onSuccess(response: CustomersResponse) {
                        progress.isVisible = false
                        // A missing message_response or customers key ends up as an empty list, so
                        // the screen shows an empty list rather than failing.
                        val customers = response.messageResponse?.customers.orEmpty()
                        // The adapter holds names in the same order as customers, so a list
                        // position indexes straight back into customers below.
                        list.adapter = ArrayAdapter(this@CustomersActivity, android.R.layout.simple_list_item_1, customers.map { it.customerName })
                        list.setOnItemClickListener { _, _, position, _ ->
                            CustomerVault.currCustomer = customers[position].let { Customer(it.customerId, it.customerName) }
                            // RESULT_OK is set only on a pick, so leaving any other way gives the
                            // caller the default result.
                            setResult(RESULT_OK)
                            finish()
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        progress.isVisible = false
                        findViewById<TextView>(R.id.laafError).apply {
                            text = errorMessage(errorModel)
                            isVisible = true
                        }
                    }
                })
        }
    }

    @Serializable
    internal data class CustomersResponse(@SerialName("message_response") val messageResponse: MessageResponse? = null) : APIModelParser {
        @Serializable
        data class MessageResponse(val customers: List<CustomerModel> = emptyList())

        @Serializable
        data class CustomerModel(
            @SerialName("customer_id") val customerId: String = "",
            @SerialName("customer_name") val customerName: String = ""
        )

        /**
         * Only an absent message_response fails validation; a reply whose customers list is empty
         * still passes.
         */
        override fun validateModel(): Pair<Boolean, ErrorModel?> =
            if (messageResponse != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
    }
}
