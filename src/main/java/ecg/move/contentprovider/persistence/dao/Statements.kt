package ecg.move.contentprovider.persistence.dao

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/** [sql] compiled, with [args] bound to its parameters in order. */
internal fun RoomDatabase.statement(sql: String, vararg args: Any?): SupportSQLiteStatement =
    compileStatement(sql).also { SimpleSQLiteQuery.bind(it, args) }
