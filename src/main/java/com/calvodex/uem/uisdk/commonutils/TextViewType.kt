/*
 * Selects between the two ways a key-value row renders its value.
 */
package com.calvodex.uem.uisdk.commonutils

/**
 * How a value of a key-value row is drawn: as plain text or as a tappable link.
 */
enum class TextViewType {
    NORMAL_TEXT,
    LINK_TEXT
}
