/*
 * Implements RequiredScope by fixing a product at construction and, on each getScope call,
 * returning LaaFHelper.getScopeMap for that product and the given deployment flag.
 */
package com.calvodex.desktopcentral.helper.laaf

import com.calvodex.uem.laaf.core.scope.RequiredScope
import com.calvodex.uem.laaf.core.scope.ScopeManager
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

class RequiredScopeImpl(val products: SupportedProducts) : RequiredScope {
    override fun getScope(isCloud: Boolean): HashMap<SupportedProducts, Map<ScopeManager.Scope, List<ScopeManager.OperationType>>> {
        return LaaFHelper.getScopeMap(products, isCloud)
    }
}
