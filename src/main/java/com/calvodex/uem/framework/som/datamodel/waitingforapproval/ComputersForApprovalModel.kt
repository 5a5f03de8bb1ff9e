package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.som.datamodel.computer.api1_3.SOMComputersLegacyApi

/**
 * The computers that wait for an administrator's approval before they are managed: the server
 * answers in the form of the managed computers' list.
 */
typealias ComputersForApprovalModel = SOMComputersLegacyApi
