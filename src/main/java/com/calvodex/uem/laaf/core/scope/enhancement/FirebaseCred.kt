/*
 * Push project credentials; ScopeEnhancer puts only projectId into its stored grant.
 */
package com.calvodex.uem.laaf.core.scope.enhancement

/**
 * The push project that the app's notifications come from.
 */
interface FirebaseCred {
    val projectId: String
    val appId: String
    val aPIKey: String
}
