/*
 * Maps content URIs to table adapters. A static UriMatcher registers one path per adapter under
 * the provider's authority. getAdapter then builds a fresh adapter over the helper's writable
 * database for the matched code, or returns null for anything else.
 */
package com.arcsoft.privarex.database.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.arcsoft.privarex.database.AdsInfoAdapter;
import com.arcsoft.privarex.database.CameraAPCacheDbAdapter;
import com.arcsoft.privarex.database.PtzFavoriteInfoAdapter;

import net.sqlcipher.database.SQLiteDatabase;

public class DBAdapterFactory {

    private static final int PTZFAVORITE = 1;
    private static final int CAMERA_AP = 2;
    private static final int ADS = 3;

    private static final UriMatcher sUriMatcher;

    static {
        // With NO_MATCH as the root code, an unregistered URI matches as -1 and falls through to
        // the default case.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(CacheDataProvider.AUTHORITY, PtzFavoriteInfoAdapter.CONTENT_URI_MATCHER.toString(), PTZFAVORITE);
        sUriMatcher.addURI(CacheDataProvider.AUTHORITY, CameraAPCacheDbAdapter.CONTENT_URI_MATCHER.toString(), CAMERA_AP);
        sUriMatcher.addURI(CacheDataProvider.AUTHORITY, AdsInfoAdapter.CONTENT_URI_MATCHER.toString(), ADS);
    }

    /**
     * A new adapter is created on every call, queries included. The null return is what the
     * provider turns into IllegalArgumentException.
     */
    public IDBAdapter getAdapter(CipherManagerXDBHelper helper, Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case PTZFAVORITE:
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                return new PtzFavoriteInfoAdapter(sqLiteDatabase);

            case CAMERA_AP:
                SQLiteDatabase sqLiteDatabaseCameraAP = helper.getWritableDatabase();
                return new CameraAPCacheDbAdapter(sqLiteDatabaseCameraAP);

            case ADS:
                SQLiteDatabase sqLiteDatabaseAds = helper.getWritableDatabase();
                return new AdsInfoAdapter(sqLiteDatabaseAds);

            default:
                return null;
        }
    }

}
