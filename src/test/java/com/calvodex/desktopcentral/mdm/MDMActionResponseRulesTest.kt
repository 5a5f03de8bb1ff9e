/*
 * Checks how MDMActionClass.parseMDMResponseJSON maps an action's JSON answer to an ErrorObject
 * constant, whose message names the device passed to it. parse defaults to the SCAN action and a
 * fixed device name unless a test passes a different action.
 */
package com.calvodex.desktopcentral.mdm

import android.app.Application
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the old MDM screens read an action's answer: success only with is_success and 200/202, the two error shapes, anything else a server error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MDMActionResponseRulesTest {
    private fun parse(json: String, action: MDMActions = MDMActions.SCAN) =
        MDMActionClass.parseMDMResponseJSON(JSONObject(json), action, "Pixel 8")

    @Test
    fun successNeedsTheFlagAndAnAcceptedStatus() {
        val scan = parse("""{"is_success":true,"status_code":202}""")
        assertEquals(ErrorObject.MDM_SCAN_SUCCESS, scan)
        // The message is built from the action and the device name that parse passes in.
        assertEquals("Scan initiated on Pixel 8 successfully", scan.message)
        assertEquals(ErrorObject.MDM_LOCK_SUCCESS, parse("""{"is_success":true,"status_code":200}""", MDMActions.REMOTE_LOCK))
        // Without a status the answer is no success, and with no error inside it reads as a server error.
        assertEquals(ErrorObject.MDM_SERVER_ERROR, parse("""{"is_success":true}"""))
    }

    @Test
    fun bothErrorShapesNameTheirError() {
        // response holds JSON inside a string, here with snake-case error_code. The parsed result
        // keeps that inner string unchanged as actualError.
        val snake = parse("""{"is_success":false,"response":"{\"error_code\":\"COM0013\",\"error_description\":\"expired\"}"}""")
        assertEquals(ErrorObject.MDM_AUTH_ERROR, snake)
        assertEquals("""{"error_code":"COM0013","error_description":"expired"}""", snake.actualError)
        // This is the camel-case errorCode shape. is_success is missing here, and the answer still
        // maps to a named error.
        assertEquals(ErrorObject.MDM_DEMO_SERVER_ACTION_RESTRICT, parse("""{"response":"{\"errorCode\":\"IAM0015\",\"errorMsg\":\"demo\"}"}"""))
        // A response with neither error key falls through to the server error.
        assertEquals(ErrorObject.MDM_SERVER_ERROR, parse("""{"response":"{\"other\":1}"}"""))
    }
}
