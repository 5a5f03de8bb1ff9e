/*
 * Plain holder of one notifications table row; the DAO fills notificationID and read after it
 * builds or inserts one.
 */
package com.calvodex.notificationlibrary.persistence

/**
 * One stored push notification of a user: its module, its JSON content and when it arrived.
 * notificationID is given by the database on insert; read turns true once the user has seen it.
 */
class Notification(val moduleId: Int, val data: String, val userId: String, val time: Long) {
    var notificationID: Int = 0
    var read: Boolean = false
}
