package com.calvodex.uem.patchcore

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.uem.module.pmp.helper.filters.APDStatus

class NavApdDetailGraphDirections private constructor() {
    private data class OpenAPDDetailFragment(val taskId: String, val taskName: String, val taskStatus: APDStatus) : NavDirections {
        override val actionId: Int = R.id.openAPDDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("taskId", taskId)
                putString("taskName", taskName)
                putSerializable("taskStatus", taskStatus)
            }
    }

    companion object {
        fun openAPDDetailFragment(taskId: String, taskName: String, taskStatus: APDStatus): NavDirections =
            OpenAPDDetailFragment(taskId, taskName, taskStatus)
    }
}
