/*
 * Keeps the MSP customer list as one JSON string in shared preferences and turns it into
 * CustomerModel objects. storeCustomerData saves the whole JSON object under the key named by
 * R.string.customers_list. getCustomerData later reads that same key and passes the parsed object
 * to parseJson, which expects a "customers" array of objects. These methods never touch the fields
 * of the instance they are called on, and each parsed entry is a new CustomerModel. Read and parse
 * failures are logged rather than thrown, so callers get a list, which may be empty.
 */
package com.calvodex.desktopcentral.msp.data

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R
import org.json.JSONObject

class CustomerModel {
    var customerId: String? = ""
    var companyname: String? = ""
    var customerName: String? = ""
    var phoneNo: String? = ""
    var fax: String? = ""
    var customerEmail: String? = ""
    var customerLogoPath: String? = ""
    private var isCustomerLogoEnabled: Boolean? = true
    var address: String? = ""
    var city: String? = ""
    var state: String? = ""
    var country: String? = ""
    var postalCode: String? = ""
    var webUrl: String? = ""
    var description: String? = ""

    /**
     * When the stored text cannot be parsed as a JSON object, the constructor throws and the catch
     * parses an empty object instead, which yields an empty list.
     */
    fun getCustomerData(context: Context): ArrayList<CustomerModel> {
        var customers = arrayListOf<CustomerModel>()
        try {
            customers =
                parseJson(
                    JSONObject(
                        SharedPrefHelper.getInstance(context)
                            .getString(context.getString(R.string.customers_list), "")
                    )
                )
        } catch (exp: java.lang.Exception) {
            Log.d("ParseErr-MSPCustomer", exp.toString())
            customers = parseJson(JSONObject())
        }
        return customers
    }

    fun parseJson(jsonObject: JSONObject?): ArrayList<CustomerModel> {
        val customersList = arrayListOf<CustomerModel>()
        try {
            // optJSONArray gives null when the key is absent or holds no array, and the next lines
            // turn that into a length of 0 and so an empty list.
            val customerJsonArray = jsonObject?.optJSONArray("customers")
            var length = 0
            length = if (customerJsonArray == null)
                0 else customerJsonArray.length()
            for (i in 0 until length) {
                // getJSONObject throws if an element is not an object. The outer catch then ends
                // the loop, and the customers added before that element are still returned.
                val customerJsonObject = customerJsonArray?.getJSONObject(i)

                val ob = CustomerModel()
                // optString returns an empty string for an absent key instead of throwing, so a
                // customer with missing fields is still added.
                ob.country = customerJsonObject?.optString("country")
                ob.city = customerJsonObject?.optString("city")
                ob.customerLogoPath = customerJsonObject?.optString("customerLogo")
                ob.description = customerJsonObject?.optString("description")
                ob.webUrl = customerJsonObject?.optString("website")
                ob.postalCode = customerJsonObject?.optString("postalCode")
                ob.customerEmail = customerJsonObject?.optString("customerEmail")
                ob.companyname = customerJsonObject?.optString("companyName")
                ob.customerName = customerJsonObject?.optString("customerName")
                ob.state = customerJsonObject?.optString("state")
                ob.customerId = customerJsonObject?.optString("customerID")
                ob.phoneNo = customerJsonObject?.optString("phoneNo")
                ob.fax = customerJsonObject?.optString("fax")
                // Address parts are joined with ", " separators, appended to the field's initial
                // value. For example, ["12 Main St", "Suite 4"] becomes "12 Main St, Suite 4".
                val address = customerJsonObject?.optJSONArray("address")
                if (address != null) {
                    val arrayLength = address.length()
                    for (j in 0 until arrayLength) {
                        ob.address = ob.address + address.getString(j)
                        if (j != address.length() - 1)
                            ob.address = ob.address + ", "
                    }
                } else {
                    // An absent or non-array address shows as "--", while an empty array leaves
                    // the field at its initial value.
                    ob.address = "--"
                }
                customersList.add(ob)
            }
        } catch (exp: Exception) {
            Log.e("ParseErr-MSPCustomer", exp.toString())
        }

        return customersList
    }

    /**
     * A null object is ignored, which keeps the previously stored list. Otherwise the whole
     * object, not just its "customers" array, is saved, which is the shape getCustomerData reads
     * back.
     */
    fun storeCustomerData(jsonObject: JSONObject?, context: Context) {
        if (jsonObject != null) {
            SharedPrefHelper.putString(
                context,
                R.string.customers_list,
                jsonObject.toString()
            )
        }
    }

}
