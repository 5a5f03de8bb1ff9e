/*
 * Holds the dotted keys naming a collection's id and name.
 */
package com.calvodex.uem.module.config.constants

object ConfigurationConstants {

    const val COLLECTION_ID_KEY = "Collection.COLLECTION_ID"
    const val COLLECTION_NAME_KEY = "Collection.COLLECTION_NAME"
}
