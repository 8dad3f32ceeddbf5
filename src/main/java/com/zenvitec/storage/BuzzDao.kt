/*
 * Base class giving subclasses suspend helpers over the SQLite handles of a BuzzDatabase, with
 * every call moved onto Dispatchers.IO. Reads go through readableDb and writes through writableDb.
 * Query helpers pass the open cursor to a caller-supplied mapper and close it afterwards.
 * insertAll and transaction wrap their work in a single SQLite transaction that commits only when
 * no exception escapes.
 */
package com.zenvitec.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BuzzDao(
    protected val database: BuzzDatabase,
) {
    protected suspend fun <T> query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        mapper: (Cursor) -> T,
    ): T = withContext(Dispatchers.IO) {
        // use closes the cursor once the mapper returns or throws, so the mapper must copy out
        // what it needs rather than return the cursor itself.
        database.readableDb.query(
            table, columns, selection, selectionArgs, groupBy, having, orderBy, limit,
        ).use(mapper)
    }

    /**
     * [sql]은 컴파일 상수와 플레이스홀더만 담아야 하며, 값은 [selectionArgs] 바인딩으로만 받아야 한다.
     */
    @Suppress("SqlSourceToSinkFlow")
    protected suspend fun <T> rawQuery(
        sql: String,
        selectionArgs: Array<String>? = null,
        mapper: (Cursor) -> T,
    ): T = withContext(Dispatchers.IO) {
        database.readableDb.rawQuery(sql, selectionArgs).use(mapper)
    }

    protected suspend fun insert(
        table: String,
        values: ContentValues,
        conflictStrategy: Int = SQLiteDatabase.CONFLICT_NONE,
    ): Long = withContext(Dispatchers.IO) {
        // Returns the new row id; conflictStrategy picks what SQLite does when a constraint
        // clashes, such as ignoring or replacing the row.
        database.writableDb.insertWithOnConflict(table, null, values, conflictStrategy)
    }

    protected suspend fun insertAll(
        table: String,
        valuesList: List<ContentValues>,
        conflictStrategy: Int = SQLiteDatabase.CONFLICT_NONE,
    ): List<Long> = withContext(Dispatchers.IO) {
        val db = database.writableDb
        val list = mutableListOf<Long>()
        db.beginTransaction()
        try {
            // Ids are collected in input order, one per ContentValues, so the result lines up
            // index by index with valuesList.
            valuesList.forEach {
                list.add(db.insertWithOnConflict(table, null, it, conflictStrategy))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        list
    }

    protected suspend fun update(
        table: String,
        values: ContentValues,
        whereClause: String? = null,
        whereArgs: Array<String>? = null,
        conflictStrategy: Int = SQLiteDatabase.CONFLICT_NONE,
    ): Int = withContext(Dispatchers.IO) {
        // A null whereClause updates every row of the table; the result is the number of rows
        // changed.
        database.writableDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictStrategy)
    }

    protected suspend fun delete(
        table: String,
        whereClause: String? = null,
        whereArgs: Array<String>? = null,
    ): Int = withContext(Dispatchers.IO) {
        // A null whereClause deletes every row of the table.
        database.writableDb.delete(table, whereClause, whereArgs)
    }

    protected suspend fun execSQL(sql: String, bindArgs: Array<Any>? = null) {
        withContext(Dispatchers.IO) {
            val db = database.writableDb
            if (bindArgs != null) db.execSQL(sql, bindArgs) else db.execSQL(sql)
        }
    }

    protected suspend fun <T> transaction(block: suspend () -> T): T = withContext(Dispatchers.IO) {
        val db = database.writableDb
        db.beginTransaction()
        try {
            // setTransactionSuccessful runs only after block returns, so an exception skips it and
            // endTransaction rolls all changes back.
            block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }
}
