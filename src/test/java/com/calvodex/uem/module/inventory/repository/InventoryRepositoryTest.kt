package com.calvodex.uem.module.inventory.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.InvComputerSummaryDCAPIModel
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummaryLegacyAPIModel
import com.calvodex.uem.laaf.core.storage.Persistence
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Inventory requests go to the signed-in (stand-in) server; its answers and errors reach the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InventoryRepositoryTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start(0)
        UEMMobileFW.initFW(ApplicationProvider.getApplicationContext())
        Persistence.initialiseSharedPreference(ApplicationProvider.getApplicationContext(), "signin")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
    }

    @After
    fun stop() = server.stop()

    /**
     * Starts as a pair of two nulls and each callback overwrites it, so a call that reports
     * nothing before it returns leaves both null, and the later of two callbacks wins.
     */
    private fun <T : APIModelParser> fetch(call: suspend (APIResponseParser<T>) -> Unit): Pair<T?, ErrorModel?> {
        var result: Pair<T?, ErrorModel?> = Pair(null, null)
        runBlocking {
            call(object : APIResponseParser<T> {
                override fun onSuccess(response: T) { result = Pair(response, null) }
                override fun onFailure(errorModel: ErrorModel) { result = Pair(null, errorModel) }
            })
        }
        return result
    }

    @Test
    fun summaryIsParsedIntoTheModel() {
        val (summary, error) = fetch<InventorySummaryLegacyAPIModel> { InventoryRepository.getInventorySummary(apiResponseParser = it) }
        assertNull(error)
        assertEquals("4", summary!!.message_response.allsummary.software_summary.total_software)
        assertEquals("2", summary.message_response.allsummary.audit_summary.scan_success)
    }

    @Test
    fun serverErrorReachesTheCallerAsErrorModel() {
        val (summary, error) = fetch<InvComputerSummaryDCAPIModel> { InventoryRepository.getInvComputerSummary("999", apiResponseParser = it) }
        assertNull(summary)
        assertEquals(404, error!!.httpError.statusCode)
        assertEquals("API is not supported by current server", error.serverError.apiErrorDescription)
    }

    @Test
    fun validationFailureAfterAServerErrorDoesNotCarryItsDescription() {
        // The failing call runs first so that the following check sees whether its description
        // leaks into the default validation error.
        fetch<InvComputerSummaryDCAPIModel> { InventoryRepository.getInvComputerSummary("999", apiResponseParser = it) }
        val error = ErrorParser.getDefaultErrorForFailedValidation().second!!
        assertEquals("", error.serverError.apiErrorDescription)
    }
}
