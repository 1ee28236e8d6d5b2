/*
 * Stores one row per successful recognition in the table history and reads rows back by type. The
 * helper creates the table the first time the database file is opened.
 */
package com.taltarix.camera.model.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The recognition history, kept in SQLite.
 */
class ResultHistoryDao(context: Context?) : SQLiteOpenHelper(context, "result_history.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, localPath TEXT, title TEXT," +
                    " type INTEGER, result TEXT, time INTEGER)"
        )
    }

    /**
     * At version 1 there is no older schema, so nothing is migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertHistoryItem(bean: ResultHistoryTableBean) {
        val values = ContentValues()
        values.put("localPath", bean.localPath)
        values.put("title", bean.title)
        values.put("type", bean.type)
        values.put("result", bean.result)
        values.put("time", bean.time)
        // id is left out, so AUTOINCREMENT assigns it.
        writableDatabase.insert("history", null, values)
    }

    /**
     * The rows of one result type, newest first.
     */
    fun queryHistoryByType(type: Int): MutableList<ResultHistoryTableBean> {
        // Returns an empty list, not null, when the type has no rows.
        val datas = ArrayList<ResultHistoryTableBean>()
        // Rows saved in the same millisecond are ordered by id, so the later insert still comes
        // first.
        readableDatabase.query(
            "history", arrayOf("localPath", "title", "type", "result", "time"),
            "type = ?", arrayOf(type.toString()), null, null, "time DESC, id DESC"
        ).use {
            while (it.moveToNext()) {
                val bean = ResultHistoryTableBean()
                // Column indexes follow the projection order above, from 0 for localPath to 4 for
                // time.
                bean.localPath = it.getString(0)
                bean.title = it.getString(1)
                bean.type = it.getInt(2)
                bean.result = it.getString(3)
                bean.time = it.getLong(4)
                datas.add(bean)
            }
        }
        return datas
    }
}
