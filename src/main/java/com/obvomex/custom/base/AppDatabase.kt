package com.obvomex.custom.base

import android.content.Context
import dao.PostDao
import t4.t
import t4.u_2

/**
 * Subclass of u_2; the database is obtained through DatabaseProvider rather than constructed
 * directly.
 */
abstract class AppDatabase : u_2() {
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
            // The builder call runs under the provider lock, and every call that finds instance
            // null rebuilds it.
            synchronized(this) {
                instance = t.a(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "local-database"
                ).b()
            }
            return instance!!
        }
    }
}
