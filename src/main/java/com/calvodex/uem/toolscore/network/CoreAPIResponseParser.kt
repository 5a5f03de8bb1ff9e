/*
 * Base class for API response callbacks. A success goes straight to the subclass, while a failure
 * first runs the optional app-wide error handler from BuilderData with this context, then the
 * subclass hook.
 */
package com.calvodex.uem.toolscore.network

import android.content.Context

import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData

abstract class CoreAPIResponseParser<T : APIModelParser>(private val context: Context) : APIResponseParser<T> {

    final override fun onSuccess(response: T) {
        onNewSuccessResponse(response)
    }

    /**
     * Marked final so subclasses cannot bypass the shared handler. When errorHandling is null,
     * only onNewFailureResponse runs.
     */
    final override fun onFailure(errorModel: ErrorModel) {
        BuilderData.errorHandling?.invoke(context, errorModel)
        onNewFailureResponse(errorModel)
    }

    abstract fun onNewSuccessResponse(response: T)
    abstract fun onNewFailureResponse(errorModel: ErrorModel)
}
