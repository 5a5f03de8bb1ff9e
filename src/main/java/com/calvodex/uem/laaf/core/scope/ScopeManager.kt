/*
 * Flattens a per-product map of scopes and operations into comma-joined scope text. Products are
 * sorted by enum ordinal, so the text does not depend on HashMap order. Within a product, the
 * order follows the inner map and lists. For cloud, every entry is prefixed with the product's
 * cloudVersion and a dot.
 */
package com.calvodex.uem.laaf.core.scope

import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

/**
 * Turns the app's required scopes into the scope text that the sign-in service (cloud) or the
 * server's app registration (on-premise) takes: "<service>.<scope>.<OPERATION>" entries joined by
 * commas, where on-premise leaves out the service.
 */
object ScopeManager {

    enum class Scope(val scopeName: String) {
        COMMON("Common"),
        SOM("SOM"),
        TOOLS("Tools"),
        REMOTE_CONTROL("RemoteControl"),
        PATCH_MGMT("PatchMgmt"),
        INVENTORY("Inventory"),
        CONFIGURATIONS("Configurations"),
        MDM_DEVICE_MGMT("MDMDeviceMgmt"),
        MDM_INVENTORY("MDMInventory"),
        MDM_USER("MDMUser"),
        MDM_ADMIN("MDMAdmin")
    }

    enum class OperationType {
        CREATE, READ, UPDATE, DELETE, WRITE
    }

    /**
     * With {SOM: [READ, WRITE]} for a product whose cloudVersion is v, cloud gives
     * "v.SOM.READ,v.SOM.WRITE" and on-premise gives "SOM.READ,SOM.WRITE". An empty map gives "".
     */
    fun generateScope(
        scopes: HashMap<SupportedProducts, Map<Scope, List<OperationType>>>,
        isCloud: Boolean
    ): String = scopes.entries.sortedBy { it.key.ordinal }.flatMap { (product, scopeMap) ->
        scopeMap.flatMap { (scope, operations) ->
            operations.map { operation ->
                (if (isCloud) product.cloudVersion + "." else "") + scope.scopeName + "." + operation.name
            }
        }
    }.joinToString(",")

    /** Every scope of a cloud service. */
    fun getProductScope(cloudVersion: String): String = "$cloudVersion.ALL"
}
