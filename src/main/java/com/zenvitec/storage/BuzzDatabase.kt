package com.zenvitec.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** An SQLite database of the SDK, its tables made from the given statements on first open; BuzzDao reads and writes through it. */
class BuzzDatabase(
    context: Context,
    name: String,
    version: Int,
    private val createStatements: List<String>,
) : SQLiteOpenHelper(context.applicationContext, name, null, version) {
    val readableDb: SQLiteDatabase get() = readableDatabase

    val writableDb: SQLiteDatabase get() = writableDatabase

    override fun onCreate(db: SQLiteDatabase) = createStatements.forEach { db.execSQL(it) }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}
