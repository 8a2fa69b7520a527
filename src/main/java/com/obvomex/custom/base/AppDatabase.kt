package com.obvomex.custom.base

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.PostDao
import entity.AttributeItem
import entity.PostItem

/**
 * Subclass of RoomDatabase; the database is obtained through DatabaseProvider rather than constructed
 * directly.
 */
@Database(entities = [PostItem::class, AttributeItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getDao(): PostDao

    companion object{
        var instance: AppDatabase? = null
        val provider = DatabaseProvider()
    }

    class DatabaseProvider {

        /**
         * Returns the cached instance when set; otherwise builds one from the application context
         * so no activity is retained.
         */
        fun getDatabase(context: Context): AppDatabase {
            instance?.let {
                return it
            }
            // The builder call runs under the provider lock, and only the first call that finds
            // instance null builds it.
            synchronized(this) {
                if (instance == null) instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "local-database"
                ).build()
            }
            return instance!!
        }
    }
}
