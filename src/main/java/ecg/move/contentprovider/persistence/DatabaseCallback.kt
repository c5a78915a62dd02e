package ecg.move.contentprovider.persistence

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/** Keeps the one row of `versions` at the schema version of the opened file; the provider answers it on `version`. */
class DatabaseCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        db.execSQL("DELETE FROM `versions`")
        db.execSQL("INSERT INTO `versions` (`version`) VALUES (?)", arrayOf(db.version))
    }
}
