package com.calvodex.uem.framework.model.datamodels.apiresponse

/*
* HttpError
* Represents an HTTP error with a status code and a response error message
* */
data class HttpError(
    var statusCode: Int = 0,
    var responseErrorMessage: String = ""
)
