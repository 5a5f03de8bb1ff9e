/*
 * Serializable mutable record of latitude, longitude and two time values, all held as strings
 * whose defaults let decoding accept absent fields.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.Serializable

@Serializable
data class Location(var added_time: String = "",
                    var located_time: String = "",
                    var latitude: String = "",
                    var longitude: String = "")
