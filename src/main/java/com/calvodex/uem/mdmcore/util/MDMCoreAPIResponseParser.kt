/*
 * Routes API callbacks to subclasses, sending every failure through the shared MDMCoreBuilder
 * error handler before the subclass's own failure hook.
 */
package com.calvodex.uem.mdmcore.util

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.mdmcore.MDMCoreBuilder

abstract class MDMCoreAPIResponseParser<T : APIModelParser>(private val context: Context? = null) :
    APIResponseParser<T> {

    /**
     * These overrides are final, so subclasses can't bypass the shared failure handling and
     * implement the two abstract hooks instead.
     */
    final override fun onSuccess(response: T) {
        onNewSuccessResponse(response)

    }

    final override fun onFailure(errorModel: ErrorModel) {
        // The safe call skips the global handler when none is set, and the context passed may be
        // null.
        MDMCoreBuilder.errorHandling?.invoke(context, errorModel)
        onNewFailureResponse(errorModel)
    }

    abstract fun onNewSuccessResponse(response: T)

    abstract fun onNewFailureResponse(errorModel: ErrorModel)
}
