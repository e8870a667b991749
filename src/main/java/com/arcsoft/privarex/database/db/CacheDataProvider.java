/*
 * Serves insert, update, delete, query and batch calls for content URIs under AUTHORITY. For each
 * call it asks DBAdapterFactory for a table adapter that matches the URI and passes the call on to
 * it. onCreate must run first, because it builds the database helper and the factory that every
 * other method dereferences. Writes and batches hold one ReentrantLock, and a batch also wraps its
 * operations in a single database transaction. A URI the factory does not recognise ends any call
 * with IllegalArgumentException.
 */
package com.arcsoft.privarex.database.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.database.SQLiteDatabase;

public class CacheDataProvider extends ContentProvider {

    public static final String SCHEME = "content://";
    /**
     * The factory's UriMatcher registers its paths under this same authority, so a URI must carry
     * it to reach any adapter.
     */
    public static final String AUTHORITY = "com.cloud365.aws.provider.cache";

    private CipherManagerXDBHelper mOpenHelper;
    private DBAdapterFactory mDBAdapterFactory;

    /**
     * Reentrant, so the insert, update or delete calls that run inside applyBatch on the same
     * thread can take the lock again instead of blocking on it.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Returns the adapter's count of deleted rows; the public delete already holds the lock when
     * this runs.
     */
    private int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        IDBAdapter adapter = mDBAdapterFactory.getAdapter(mOpenHelper, uri);
        if (adapter == null) {
            throw new IllegalArgumentException("invalide delete data");
        }
        return adapter.delete(selection, selectionArgs);
    }

    private Uri insertInternal(Uri uri, ContentValues values) {
        IDBAdapter adapter = mDBAdapterFactory.getAdapter(mOpenHelper, uri);
        if (adapter == null) {
            throw new IllegalArgumentException("invalide insert data");
        }
        return adapter.insert(values);
    }

    private int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        IDBAdapter adapter = mDBAdapterFactory.getAdapter(mOpenHelper, uri);
        if (adapter == null) {
            throw new IllegalArgumentException("invalide update data");
        }
        return adapter.update(values, selection, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        lock.lock();
        try {
            return applyBatchInternal(operations);
        } finally {
            lock.unlock();
        }
    }

    /**
     * super.applyBatch applies each operation through this provider's own insert, update and
     * delete. If any operation throws, setTransactionSuccessful is skipped and endTransaction
     * rolls the transaction back, so results are returned only when every operation completed.
     * This method is public but takes no lock itself; applyBatch is the locked entry.
     */
    public ContentProviderResult[] applyBatchInternal(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentProviderResult[] mResults = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return mResults;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        lock.lock();
        try {
            return deleteInternal(uri, selection, selectionArgs);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        lock.lock();
        try {
            return insertInternal(uri, values);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new CipherManagerXDBHelper(getContext());
        mDBAdapterFactory = new DBAdapterFactory();
        return true;
    }

    /**
     * Reads do not take the lock; they resolve the adapter the same way the writes do.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        IDBAdapter adapter = mDBAdapterFactory.getAdapter(mOpenHelper, uri);
        if (adapter == null) {
            throw new IllegalArgumentException("invalide query data");
        }
        return adapter.query(projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        lock.lock();
        try {
            return updateInternal(uri, values, selection, selectionArgs);
        } finally {
            lock.unlock();
        }
    }

}
