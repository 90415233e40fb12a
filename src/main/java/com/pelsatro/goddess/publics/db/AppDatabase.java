package com.pelsatro.goddess.publics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * The app's local database ({@code app.db}), opened once for the process. It holds no tables of
 * its own yet; the live channel manager keeps it open.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "app.db";
    private static final int VERSION = 1;
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase(TVApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
