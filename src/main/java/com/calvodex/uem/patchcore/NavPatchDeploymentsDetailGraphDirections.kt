package com.calvodex.uem.patchcore

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavPatchDeploymentsDetailGraphDirections private constructor() {
    companion object {
        fun openPatchDeploymentsDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openPatchDeploymentsDetailFragment)
    }
}
