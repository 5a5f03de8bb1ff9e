/*
 * Parses enrollment-template JSON into EnrollmentTemplateModel objects: parseTemplateList turns
 * each "templateDetails" entry into a model holding only id and name, while parseTemplateDetails
 * fills one model from a single template object. Both methods build and return new instances and
 * never change the receiver. Bad input ends in a partly filled or empty result instead of an
 * exception.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

@Deprecated("Usage in MDM app currently; But after MDM enrollment migration to core is merged in MDM app > This class is good to delete")
class EnrollmentTemplateModel{
    var isUserAssignedViaAD = false
    var templateID : String = ""
    var templateName : String = ""
    var assignedUserName : String = ""
    var assignedGroupName : String = ""
    /**
     * Stays -1 unless provisioningMode is present and parses as an Int.
     */
    var managementType : Int = -1
    var enrollmentData: String = ""
    var advEnrollmentData: String = ""
    private val tag = "EnrollmentTemplateModel"

    fun parseTemplateList(jsonString : String): List<EnrollmentTemplateModel> {
        val enrollmentTemplates : MutableList<EnrollmentTemplateModel> = mutableListOf()
        try{
            val jsonObject : JsonObject = Json.decodeFromString<JsonObject>(jsonString)
            val templateDetails : JsonArray = jsonObject["templateDetails"] as JsonArray

            // Any failing entry jumps to the catch and ends the loop, so only the entries before
            // it are returned; a failure at the third entry returns two models.
            for (i in 0 until templateDetails.size){
                val jsonTemplate : JsonObject = templateDetails[i] as JsonObject
                val enrollmentTemplate = EnrollmentTemplateModel().apply {
                    templateID = jsonTemplate["template_id"]?.jsonPrimitive!!.content
                    templateName = jsonTemplate["template_name"]?.jsonPrimitive!!.content
                }
                enrollmentTemplates.add(enrollmentTemplate)
            }
        }catch (e : java.lang.Exception){
            LogMaster.error(tag,"Exception while parsing EnrollmentTemplates list data")
        }
        return enrollmentTemplates
    }

    fun parseTemplateDetails(jsonString: String): EnrollmentTemplateModel {
        val enrollmentTemplateModel : EnrollmentTemplateModel = EnrollmentTemplateModel()
        var jsonObject : JsonObject
        try {
            jsonObject = Json.decodeFromString<JsonObject>(jsonString)
            enrollmentTemplateModel.apply {
                templateID = jsonObject["template_id"]?.jsonPrimitive!!.content
                templateName = jsonObject["template_name"]?.jsonPrimitive!!.content

                // When template_details is absent, enrollmentData and advEnrollmentData stay ""
                // and managementType stays -1; if it is present but a key is missing, the catch
                // returns a model with just id and name set.
                if(jsonObject["template_details"]!=null) {
                    val templateDetails: JsonObject = jsonObject["template_details"] as JsonObject
                    enrollmentData = templateDetails["qr_data"]?.jsonPrimitive!!.content
                    advEnrollmentData = templateDetails["adv_qr_data"]?.jsonPrimitive!!.content
                    managementType =
                        templateDetails["provisioningMode"]?.jsonPrimitive!!.content.toInt()
                }
            }
        }catch (e : Exception){
            LogMaster.error(tag,"Exception while parsing EnrollmentTemplate details")
            // This return is what lets the later blocks read jsonObject, which is only assigned
            // inside the first try.
            return enrollmentTemplateModel
        }
        try{
            // Only the first group's name is used; a missing or empty group_assign_setting is
            // ignored and leaves "".
            enrollmentTemplateModel.assignedGroupName = ((jsonObject["group_assign_setting"] as JsonArray)[0] as JsonObject)["name"]?.jsonPrimitive!!.content
        }catch (e : Exception){ }
        try {
            val userAssignDetails = jsonObject["user_assign_setting"] as JsonObject
            // A managed_user entry takes priority and supplies the first user's display_name;
            // otherwise a rule_type other than "same_user" marks AD assignment, and a missing
            // rule_type throws and leaves the flag false.
            if(userAssignDetails.containsKey("managed_user")){
                val managedUsers = (userAssignDetails["managed_user"] as JsonArray)[0] as JsonObject
                enrollmentTemplateModel.assignedUserName = managedUsers.get("display_name")?.jsonPrimitive!!.content
            }
            else if (userAssignDetails["rule_type"]!!.jsonPrimitive.content != "same_user") {
                enrollmentTemplateModel.isUserAssignedViaAD = true
            }
        }catch (e : Exception){

        }
        return enrollmentTemplateModel
    }
}
