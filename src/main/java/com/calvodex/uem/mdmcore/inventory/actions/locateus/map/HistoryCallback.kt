/*
 * Receives a chosen location, possibly null, along with its address text.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import com.calvodex.uem.module.mdm.datamodels.actions.Location

interface HistoryCallback {
     fun onClicked(locationData : Location?, address: String)
}
