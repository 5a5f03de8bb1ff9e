package com.calvodex.uem.module.inventory.datamodels.inventorycomputers

import kotlinx.serialization.Serializable

/**
 * One computer of the inventory computers list; no screen reads its fields yet.
 */
@Serializable
class Computer
