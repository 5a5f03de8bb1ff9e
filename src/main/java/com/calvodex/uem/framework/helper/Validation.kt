/*
 * Checks the whole string against Android's email pattern, so surrounding spaces make the check
 * fail.
 */
package com.calvodex.uem.framework.helper

import android.util.Patterns

fun String.isValidEmailId(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
