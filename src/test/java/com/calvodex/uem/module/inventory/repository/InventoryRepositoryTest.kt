package com.calvodex.uem.module.inventory.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.commondata.summary.inventory.InventorySummaryLegacyAPIModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The inventory summary request goes to the signed-in server with its token; answers and errors reach the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InventoryRepositoryTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var status = 200
    private var body = ""
    private var seenAuth: String? = null

    @Before
    fun start() {
        server.createContext("/api/1.4/inventory/allsummary") { exchange ->
            seenAuth = exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        UEMMobileFW.initFW(ApplicationProvider.getApplicationContext())
        ServerDataHandler.setServerData("http", "127.0.0.1", server.address.port, "token-1")
    }

    @After
    fun stop() = server.stop(0)

    private fun fetch(): Pair<InventorySummaryLegacyAPIModel?, ErrorModel?> {
        var result: Pair<InventorySummaryLegacyAPIModel?, ErrorModel?> = Pair(null, null)
        runBlocking {
            InventoryRepository.getInventorySummary(apiResponseParser = object : APIResponseParser<InventorySummaryLegacyAPIModel> {
                override fun onSuccess(response: InventorySummaryLegacyAPIModel) { result = Pair(response, null) }
                override fun onFailure(errorModel: ErrorModel) { result = Pair(null, errorModel) }
            })
        }
        return result
    }

    @Test
    fun summaryIsParsedIntoTheModel() {
        body = """{"status":"success","message_response":{"allsummary":{"software_summary":{"total_software":"12"},
            "computer_by_os":{"Windows":"3"}}}}"""
        val summary = fetch().first!!.message_response.allsummary
        assertEquals("12", summary.software_summary.total_software)
        assertEquals(mapOf("Windows" to "3"), summary.computer_by_os)
        assertEquals("token-1", seenAuth)
    }

    @Test
    fun serverErrorReachesTheCallerAsErrorModel() {
        status = 401
        body = """{"status":"error","error_code":"401","error_description":"Invalid auth token"}"""
        val error = fetch().second!!
        assertEquals(Enums.Error.UNAUTHORISED_ACCESS_ERROR, error.serverError)
        assertEquals("Invalid auth token", error.serverError.apiErrorDescription)
        assertEquals(401, error.httpError.statusCode)
    }
}
