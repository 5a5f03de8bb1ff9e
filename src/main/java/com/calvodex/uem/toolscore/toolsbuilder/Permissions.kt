/*
 * Permission levels, sent as strings alongside a module name to checkPermission.
 */
package com.calvodex.uem.toolscore.toolsbuilder

enum class Permissions(val value: String) {
    READ("Read"),
    WRITE("Write"),
    ADMIN("Admin")
}
