/*
 * Process-wide holder of the app's SQLite database, which ships as an asset and is copied into
 * files/databases. The copy runs when no usable file exists or when the stored version number
 * differs. Creating the singleton starts the copy task. getSqLiteDatabase waits on that task
 * before opening the file, and the task's onPostExecute opens the copied file again, replacing any
 * handle opened earlier. The last copied version is kept in the PREF shared preferences, which
 * lets later launches skip the copy.
 */
package com.zensavan;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class SQLHelper {
    private static String DATABASE_NAME = "ZensaVan.sqlite";
    /**
     * onPreExecute compares this value with the stored DATABASE_VERSION, so raising it makes the
     * next launch delete and recopy the database.
     */
    private static int DATABASE_VERSION = 2;

    private Context context;
    /**
     * Created lazily and holding the application context, so the shared instance retains no
     * activity.
     */
    private static SQLHelper sqlHelper;
    private SQLiteDatabase sqLiteDatabase;
    private AsyncTask<Void, Void, Void> copyTask;

    public static SQLHelper getInstance(Context context) {
        // The first call creates the instance and starts the copy. Because App calls this in
        // onCreate, the copy begins before any screen asks for the database.
        if (sqlHelper == null)
            sqlHelper = new SQLHelper(context.getApplicationContext());
        return sqlHelper;
    }




    /**
     * Reuses the open handle, or reopens the same file when it was closed, as setUpCategoryDetail
     * does after reading. Before opening, waits for the asset copy to finish.
     */
    public SQLiteDatabase getSqLiteDatabase() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            return sqLiteDatabase;
        } else {
            try {
                // Blocks the caller until doInBackground has finished; if it already has, get
                // returns at once. Interruption or failure is only logged, and the open still goes
                // ahead.
                copyTask.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            // openOrCreateDatabase creates an empty database if the copy produced no file.
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() +
                    "/databases/" + DATABASE_NAME, null);
            return sqLiteDatabase;
        }
    }

    private SQLHelper(Context context) {
        this.context = context;
        copyDataBase(context);

    }


    // Copies the bundled database from assets, replacing it when the stored version differs
    private void copyDataBase(final Context context) {
        copyTask = new AsyncTask<Void, Void, Void>() {
            boolean needOverrideDatabase = false;
            SharedPreferences sharedPreferences;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                // Runs on the main thread before the copy starts. With no stored value, the
                // default 0 differs from DATABASE_VERSION 2, so a fresh install also takes the
                // override path.
                if (DATABASE_VERSION != sharedPreferences.getInt("DATABASE_VERSION",0)) {
                    needOverrideDatabase = true;
                }

            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File file = new File(context.getFilesDir().getAbsolutePath() + "/databases/");

                    if (!file.exists()) {

                        file.mkdirs();
                    }

                    File newFile = new File(file.getAbsolutePath() + "/" + DATABASE_NAME);

                    // Three cases: a changed version deletes any old file and copies; the same
                    // version with a non-empty file returns early; the same version with a missing
                    // or zero-length file falls through and copies.
                    if (needOverrideDatabase) {
                        if (newFile.exists()){
                            newFile.delete();

                        }

                    } else if (newFile.exists() && newFile.length() > 0) {
                        Log.i("Database", "Database already exist in device");
                        return null;
                    }


                    if (!newFile.exists()) {
                        newFile.createNewFile();
                    }

                    OutputStream myOutput = new FileOutputStream(newFile);
                    Log.i("Database", "New database is being copied to device!");
                    byte[] buffer = new byte[1024];
                    int length;

                    InputStream myInput = context.getAssets().open(DATABASE_NAME);
                    // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                    // asset.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.close();
                    myOutput.flush();
                    myInput.close();

                    // The version is recorded only after a full copy. An IOException jumps past
                    // this line, so the next launch tries the copy again.
                    sharedPreferences.edit().putInt("DATABASE_VERSION", DATABASE_VERSION).commit();


                    Log.i("Database", "New database has been copied to device!");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                String fileName = context.getFilesDir().getAbsolutePath() + "/databases/" + DATABASE_NAME;
                // Opens the fresh copy and replaces any handle opened earlier, closing that one.
                if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                    sqLiteDatabase.close();
                }
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(fileName, null);

            }
        }.execute();
    }

}
