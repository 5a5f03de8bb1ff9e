/*
 * The app supplies per-product scope maps that ScopeManager.generateScope turns into scope text.
 */
package com.calvodex.uem.laaf.core.scope

import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

/**
 * The app's scopes per product: what it may do on each module of the server.
 */
interface RequiredScope {
    fun getScope(isCloud: Boolean): HashMap<SupportedProducts, Map<ScopeManager.Scope, List<ScopeManager.OperationType>>>
}
