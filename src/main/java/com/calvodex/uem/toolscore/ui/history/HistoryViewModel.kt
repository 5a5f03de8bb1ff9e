/*
 * Fetches the remote control session history through the repository and publishes it as LiveData
 * for the history screen to observe. getRemoteControlHistory launches a coroutine in
 * viewModelScope and passes an anonymous response parser whose callbacks post the result. A
 * failure posts the error and clears progress. A success wraps each history record through
 * createItemList before posting.
 */
package com.calvodex.uem.toolscore.ui.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.datamodels.history.RCHistoryModel
import com.calvodex.uem.module.rap.datamodels.history.RemoteControlHistoryModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only one side of the pair is filled: a failure posts (error, null) and a success posts
     * (null, items), where items is null if the response lacks the nested history list.
     */
    var list: MutableLiveData<Pair<ErrorModel?, List<HistoryItemDetails>?>> = MutableLiveData()
    /**
     * Starts true so a loading state shows before any response arrives; in this class only the
     * failure callback sets it to false.
     */
    var progress: MutableLiveData<Boolean> = MutableLiveData(true)

    fun getRemoteControlHistory() {
        val context = getApplication<Application>().applicationContext
        viewModelScope.launch {
            RAPRepository.getRCHistory(
                apiResponseParser = object : CoreAPIResponseParser<RemoteControlHistoryModel>(context) {

                    override fun onNewFailureResponse(errorModel: ErrorModel) {
                        progress.postValue(false)
                        list.postValue(Pair(errorModel, null))
                    }

                    override fun onNewSuccessResponse(response: RemoteControlHistoryModel) {
                        // Both history levels are read with safe calls, so if either is null, data
                        // stays null rather than becoming an empty list.
                        val data = response.history?.history?.let { createItemList(it) }
                        list.postValue(Pair(null, data))
                    }
                }
            )
        }
    }

    /**
     * Each record is wrapped with isSelected left null, and the input order is kept; an empty
     * input gives an empty ArrayList.
     */
    fun createItemList(list: List<RCHistoryModel>): ArrayList<HistoryItemDetails> {
        val newList = list.map {
            HistoryItemDetails(
                isSelected = null,
                rcHistoryData = it
            )
        }
        // toCollection(ArrayList()) copies the mapped list into the ArrayList type that the
        // signature promises.
        return newList.toCollection(ArrayList())
    }
}
