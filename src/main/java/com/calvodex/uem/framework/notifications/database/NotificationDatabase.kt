/*
 * Stores push messages in a local SQLite table and reads them back. DatabaseDriverFactory builds
 * the SQLiteOpenHelper, which NotificationDBAccessor keeps once. Every accessor call does nothing,
 * or returns an empty list, until initializeDB has run. A message's data map is written as a JSON
 * object of string values and parsed back into a map when read.
 */
package com.calvodex.uem.framework.notifications.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.notifications.RemoteMessageWrapper
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Opens the SQLite database that keeps the push messages received on this device.
 */
class DatabaseDriverFactory(private val context: Context) {
    /**
     * Version 1 of uem_notifications.db; onCreate builds the table the first time the helper opens
     * the file.
     */
    fun createDriver(): SQLiteOpenHelper = object : SQLiteOpenHelper(context, "uem_notifications.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // message_id is not unique, so a message delivered twice is kept twice and markAsRead
            // updates every row with that id; is_read starts at 0, so a new row reads back unread.
            db.execSQL(
                "CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT, " +
                    "sent_time INTEGER, title TEXT, body TEXT, data TEXT, is_read INTEGER NOT NULL DEFAULT 0)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }
}

object NotificationDBAccessor {
    /**
     * Null until initializeDB, and shared by every call below.
     */
    private var database: SQLiteOpenHelper? = null

    fun initializeDB(driverFactory: DatabaseDriverFactory) {
        // A second call keeps the first helper and ignores the new factory.
        if (database == null) database = driverFactory.createDriver()
    }

    /**
     * Keeps one message; nothing is kept before the database is opened.
     */
    fun saveNotification(message: RemoteMessageWrapper) {
        // writableDatabase opens the file, and creates it on first use.
        val db = database?.writableDatabase ?: return
        db.insert("notifications", null, ContentValues().apply {
            put("message_id", message.messageId)
            put("sent_time", message.sentTime)
            put("title", message.title)
            put("body", message.body)
            // Each value becomes a JSON string, e.g. mapOf("k" to "v") is stored as {"k":"v"};
            // getNotifications parses it back.
            put("data", JsonObject(message.data.mapValues { JsonPrimitive(it.value) }).toString())
        })
    }

    /**
     * Keeps that the user has read the message with this id.
     */
    fun markAsRead(messageId: String) {
        // Rows whose message_id is null never match, because SQL = does not match NULL.
        database?.writableDatabase?.update("notifications", ContentValues().apply { put("is_read", 1) }, "message_id = ?", arrayOf(messageId))
    }

    /**
     * Forgets every kept message.
     */
    fun clearNotifications() {
        database?.writableDatabase?.delete("notifications", null, null)
    }

    /**
     * The kept messages, newest first.
     */
    fun getNotifications(): List<RemoteMessageWrapper> {
        val db = database?.readableDatabase ?: return emptyList()
        // use closes the cursor after the block, and toList inside it reads every row before that
        // happens.
        return db.query("notifications", null, null, null, null, null, "sent_time DESC").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                // jsonPrimitive.content turns each stored JSON string back into its raw text; a
                // value that is not a primitive would throw here.
                RemoteMessageWrapper(
                    it.getString(it.getColumnIndexOrThrow("message_id")),
                    it.getLong(it.getColumnIndexOrThrow("sent_time")),
                    it.getString(it.getColumnIndexOrThrow("title")),
                    it.getString(it.getColumnIndexOrThrow("body")),
                    Utilities.json.parseToJsonElement(it.getString(it.getColumnIndexOrThrow("data")))
                        .jsonObject.mapValues { entry -> entry.value.jsonPrimitive.content },
                    it.getInt(it.getColumnIndexOrThrow("is_read")) == 1
                )
            }.toList()
        }
    }
}
