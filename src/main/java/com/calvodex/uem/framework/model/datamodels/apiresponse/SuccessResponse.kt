package com.calvodex.uem.framework.model.datamodels.apiresponse

/*
* SuccessResponse data class represents a successful API response
* It contains the status code, actual message, and additional status information
* */
data class SuccessResponse(
    val statusCode: Int = 200,
    val actualMessage: String,
    var additionalStatusCode: Int = 0,
)
