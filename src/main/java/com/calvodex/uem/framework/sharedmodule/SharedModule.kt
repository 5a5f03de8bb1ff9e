package com.calvodex.uem.framework.sharedmodule

/**
 * How long a request may take to connect and to read its answer, in milliseconds.
 */
fun getDefaultRequestTimeout(): Long = 30_000L
