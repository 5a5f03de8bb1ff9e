package com.calvodex.uem.module.mdm.network

/**
 * MDM_SERVICE_QUERY_PARAM_MAP is one shared mutable HashMap, so any entry added to it is seen by
 * every user.
 */
object MDMNetworkConstants {
	const val MAAInstanceKey = "Mdm_instance"
	
	// Passing this parameter lets the backend server know that this is a MDM request
	val MDM_SERVICE_QUERY_PARAM_MAP = hashMapOf("service" to "mdm")
}
