/*
 * Creates and migrates the SQLite database holding a single camera table. onCreate builds the full
 * current schema at version 26, plus an index on resourceid and channelno. onUpgrade brings an
 * older file to the same column set by adding, with ALTER TABLE, only the columns introduced after
 * that file's version. Each upgrade step is a separate threshold check, and the checks run from
 * the newest threshold down to the oldest.
 */
package com.privarex.devicecomponents.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower
 * than 26, so the columns that onCreate makes and the columns a full upgrade adds must stay the
 * same set.
 */
class DeviceDBHelper extends SQLiteOpenHelper {

    /**
     * DeviceDBProvider sends every query, insert, update and delete to this one table.
     */
    static final String tableCamera = "camera";

    public DeviceDBHelper(Context context) {
        // The version 26 is compared with the version stored in the file, and raising it is what
        // triggers onUpgrade. A column added to the create script also needs a guarded ALTER in
        // onUpgrade, or upgraded files will lack it.
        super(context, "device.cb", null, 26);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is a plain INTEGER column and not a primary key, so the id that insert returns is
        // SQLite's own rowid. No column has a constraint or a default, so any column left out of
        // an insert is NULL and duplicate rows are allowed.
        final String createScriptCamera = "CREATE TABLE " + tableCamera + " (_id INTEGER,email TEXT,name TEXT,"
                + "resourceid TEXT,"
                + "deviceid TEXT,"
                + "online TEXT,"
                + "livepreviewurl TEXT,"
                + "thumbnailurl TEXT,"
                + "latestdvrcheckedtime TEXT,"
                + "feature INTEGER,"
                + "serviceid INTEGER,"
                + "timezone TEXT,"
                + "dvrdays INTEGER,"
                + "dvrstatus INTEGER,"
                + "dvrservicename TEXT,"
                + "sortindex INTEGER,"
                + "channelno INTEGER,"
                + "timestamp TEXT,"
                + "hdvideo TEXT,"
                + "storeId INTEGER,"
                + "storeName TEXT,"
                + "cityName TEXT,"
                + "provinceName TEXT,"
                + "followType INTEGER,"
                + "friendlyId TEXT,"
                + "provinceId INTEGER,"
                + "cityId INTEGER,"
                + "countryId INTEGER,"
                + "companyId INTEGER,"
                + "sharestatus INTEGER,"
                + "shareid TEXT,"
                + "hemu_smb_store_token TEXT,"
                + "supportLiveCtrl INTEGER,"
                + "supportViewTimeline INTEGER,"
                + "parent_mac TEXT,"
                + "model TEXT,"
                + "device_tag TEXT,"
                + "sort_id TEXT,"
                + "g4_support INTEGER,"
                + "device_model_type TEXT,"
                + "device_model TEXT,"
                + "is_dirmant INTEGER,"
                + "device_type TEXT,"
                + "support_pre_point INTEGER,"
                + "pre_point_count INTEGER,"
                + "directional_domain INTEGER,"
                + "privPTZ INTEGER,"
                + "privView INTEGER,"
                + "serviceStatusNew INTEGER,"
                + "sharePrivileges INTEGER,"
                + "dvcSdevent INTEGER,"
                + "supportFullDuplexTalk INTEGER,"
                + "dvcInterAccord INTEGER,"
                + "dvcAutoCruise INTEGER,"
                + "dvbSdCardSupportRelay INTEGER,"
                + "dvbHWSP INTEGER,"
                + "dvcSds INTEGER,"
            + "ntf_wx_4 INTEGER,"
            + "ntf_wx_88 INTEGER,"
            + "ntf_wx_87 INTEGER,"
                + "key_issupportdvccolor INTEGER,"
                + "key_dvccolor INTEGER,"
                + "key_issupportdvcfwdtc INTEGER,"
                + "key_dvcfwdtc INTEGER,"

                + "key_issupportdvctempdtc INTEGER,"
                + "key_dvctempdtc INTEGER,"

                + "key_issupportdvcflatfcrec INTEGER,"
                + "key_dvcflatfcrec INTEGER,"

                + "key_issupportdvcremotectl INTEGER,"
                + "key_dvcremotectl INTEGER,"

                + "key_issupportdvcsiren INTEGER,"
                + "key_dvcsiren INTEGER,"
                + "key_dvcSim1 INTEGER,"
                + "key_dvcSim2 INTEGER,"
                + "sdCardStatus INTEGER,"
                + "supportNewP2P INTEGER,"

                + "settingProfile INTEGER,"


                + "key_isSupportDvcCgsound INTEGER,"
                + "key_isSupportDvcDbvr INTEGER"
                + ");";

        db.execSQL(createScriptCamera);
        // Serves lookups that filter on resourceid, or on resourceid and channelno together. It is
        // built only here, and onUpgrade does not create it.
        String indexEmail =
                "create index if not exists email_index on " + DeviceDBHelper.tableCamera + "(resourceid,channelno);";
        db.execSQL(indexEmail);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns without any change when there is nothing to upgrade.
        if (oldVersion >= newVersion) {
            return;
        }
        // The checks are separate ifs, not else-ifs, so a file passes through every block whose
        // threshold is above its version. For example, going from 20 to 26 runs the blocks for 26,
        // 25, 24, 23, 22 and 21 and skips all the rest.
        if (oldVersion < 26) {
            // The blocks for versions below 9 and below 8 add these same three columns. Where a
            // column already exists, ALTER throws, the catch logs the error, and the rest of this
            // try is skipped. From version 20, the first statement fails and the other two never
            // run, which is fine because all three are already present. From version 7, all three
            // succeed here.
            try {

                String alter_table_sql1 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "directional_domain");
                db.execSQL(alter_table_sql1);

                String alter_table_sql2 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "support_pre_point");
                db.execSQL(alter_table_sql2);

                String alter_table_sql3 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "pre_point_count");
                db.execSQL(alter_table_sql3);

            } catch (Exception e) {
                Log.e("DeviceDBOpenHelper", "has add 1>> " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Unlike the first block, this block and the ones after it are not caught. An error leaves
        // onUpgrade with the exception, the helper's surrounding transaction is not committed, and
        // the stored version stays old, so the upgrade is tried again on the next open.
        if (oldVersion < 25) {
            String alter_table_sql2 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_isSupportDvcCgsound");
            db.execSQL(alter_table_sql2);

            String alter_table_sql3 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_isSupportDvcDbvr");
            db.execSQL(alter_table_sql3);
        }
        if (oldVersion < 24) {
            // ALTER TABLE ADD appends each new column at the end, so an upgraded table orders its
            // columns differently from a freshly created one. Reads that name their columns see no
            // difference.
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "settingProfile");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 23) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "supportNewP2P");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "sdCardStatus");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 22) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcSim1");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcSim2");
            db.execSQL(alter_table_sql);

        }

        // This is the largest step, adding ten INTEGER columns in five pairs that match the five
        // pairs in onCreate.
        if (oldVersion < 21) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvccolor");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvccolor");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvcfwdtc");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcfwdtc");
            db.execSQL(alter_table_sql);


            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvctempdtc");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvctempdtc");
            db.execSQL(alter_table_sql);


            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvcflatfcrec");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcflatfcrec");
            db.execSQL(alter_table_sql);


            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvcremotectl");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcremotectl");
            db.execSQL(alter_table_sql);


            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_issupportdvcsiren");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "key_dvcsiren");
            db.execSQL(alter_table_sql);


        }


        // Adds three INTEGER columns at once. Files from version 20 on skip this block.
        if (oldVersion < 20) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "ntf_wx_4");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "ntf_wx_88");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "ntf_wx_87");
            db.execSQL(alter_table_sql);

        }



        if (oldVersion < 19) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvcSds");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 18) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvbHWSP");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 17) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvbSdCardSupportRelay");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 16) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvcAutoCruise");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 15) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvcInterAccord");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 14) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "supportFullDuplexTalk");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 13) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "dvcSdevent");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 12) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "sharePrivileges");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 11) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "serviceStatusNew");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 10) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "privPTZ");
            db.execSQL(alter_table_sql);

            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "privView");
            db.execSQL(alter_table_sql);
        }

        // For any file older than 9, the first block has already added directional_domain. This
        // ALTER then fails, and the catch lets the upgrade carry on.
        if (oldVersion < 9) {
            try {
                String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "directional_domain");
                db.execSQL(alter_table_sql);
            } catch (Exception e) {
                Log.e("DeviceDBOpenHelper", "has add 2>> " + e.getMessage());
                e.printStackTrace();
            }
        }
        // For files older than 8, the first block has already added both columns. The first ALTER
        // here then throws, and the second is skipped.
        if (oldVersion < 8) {
            try {
                String alter_table_sql2 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "support_pre_point");
                db.execSQL(alter_table_sql2);

                String alter_table_sql3 = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "pre_point_count");
                db.execSQL(alter_table_sql3);

            } catch (Exception e) {
                Log.e("DeviceDBOpenHelper", "has add 3>> " + e.getMessage());
                e.printStackTrace();
            }
        }

        // channelno is one of the two columns covered by the index in onCreate.
        if (oldVersion < 6) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "channelno");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 5) {
            // These columns are TEXT here, the same type the create script gives them; the types
            // in the ALTERs have to match that script.
            String alter_table_sql7 = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "device_type");
            db.execSQL(alter_table_sql7);
        }

        if (oldVersion < 4) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "device_model_type");
            db.execSQL(alter_table_sql);
            alter_table_sql = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "device_model");
            db.execSQL(alter_table_sql);
            alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "is_dirmant");
            db.execSQL(alter_table_sql);
        }

        if (oldVersion < 3) {
            String alter_table_sql = String.format("ALTER TABLE %s ADD  %s INTEGER;", DeviceDBHelper.tableCamera, "g4_support");
            db.execSQL(alter_table_sql);
        }

        // This is the oldest step. A file at version 1 passes through every block above and ends
        // here with four more TEXT columns.
        if (oldVersion < 2) {
            String alter_table_sql6 = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "parent_mac");
            db.execSQL(alter_table_sql6);
            alter_table_sql6 = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "model");
            db.execSQL(alter_table_sql6);
            alter_table_sql6 = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "device_tag");
            db.execSQL(alter_table_sql6);
            alter_table_sql6 = String.format("ALTER TABLE %s ADD  %s TEXT;", DeviceDBHelper.tableCamera, "sort_id");
            db.execSQL(alter_table_sql6);
        }
    }

}
