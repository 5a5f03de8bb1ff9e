/*
 * Serializable record for one package in a software-deployment configuration; only packageId is
 * required, and every other field defaults to an empty string or a DEFAULT enum value.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import java.io.Serializable

class PackageModel(var packageId: String, var packageName: String = "", var operation: ConfigDetailEnums.SDOperation = ConfigDetailEnums.SDOperation.DEFAULT, var runAsUserCredential: String = "", var copyOption: ConfigDetailEnums.SDCopyOption = ConfigDetailEnums.SDCopyOption.DEFAULT) : Serializable
