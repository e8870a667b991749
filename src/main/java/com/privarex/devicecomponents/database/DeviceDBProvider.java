/*
 * Exposes the camera table through a ContentProvider. Every call ignores its Uri and works on that
 * one table, and the methods are synchronized, so calls on one provider instance run one at a
 * time. Batches run inside a single database transaction.
 */
package com.privarex.devicecomponents.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.provider.CameraContract;

import java.util.ArrayList;

public class DeviceDBProvider extends ContentProvider {

    private SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;

    /**
     * super.applyBatch calls back into this provider's insert, update and delete on the same
     * thread, which can take the monitor it already holds, so those calls all run inside this
     * transaction.
     */
    public synchronized ContentProviderResult[] applyBatchInTransaction(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        database.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return result;
        }
        finally {
            database.endTransaction(); //commits, or rolls back all operations if the transaction was not marked as successful
        }
    }

    @Override
    public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return applyBatchInTransaction(operations); // any failing operation will cause all operations to be rolled back.
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // A null selection deletes every row; the number of rows removed is returned.
        return database.delete(DeviceDBHelper.tableCamera, selection, selectionArgs);
    }

    @Nullable
    @Override
    public synchronized String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public synchronized Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        // insert returns -1 on failure, so a failed insert gives back null instead of a Uri.
        long id = database.insert(DeviceDBHelper.tableCamera, null, values);
        if (id>0){
            return ContentUris.withAppendedId(CameraContract.cameraIdUri, id);
        }
        return null;
    }

    @Override
    public synchronized boolean onCreate() {
        openHelper = new DeviceDBHelper(getContext());
        // Opening the database here runs the helper's onCreate or onUpgrade when the provider
        // starts.
        database = openHelper.getWritableDatabase();
        return true;
    }

    @Nullable
    @Override
    public synchronized Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // A null projection selects all the contract's columns by name.
        String[] columns = projection == null? CameraContract.columnNames:projection;
        return database.query(DeviceDBHelper.tableCamera, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        return database.update(DeviceDBHelper.tableCamera, values, selection, selectionArgs);
    }
}
