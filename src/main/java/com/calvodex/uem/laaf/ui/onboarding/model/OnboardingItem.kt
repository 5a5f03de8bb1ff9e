/*
 * Holds an onboarding entry: an integer icon, an optional title that defaults to null, and
 * required content text.
 */
package com.calvodex.uem.laaf.ui.onboarding.model

data class OnboardingItem(
    val icon: Int,
    val title: String? = null,
    val content:String,
)
