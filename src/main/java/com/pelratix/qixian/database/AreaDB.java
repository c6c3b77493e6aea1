/*
 * Wraps one SQLite database file that holds an area table of regions and a history_area table of
 * places the user has saved. The area table is only read here: lookups map a name to an id and
 * back, list the children of a parent id, or match a typed prefix against names and pinyin. The
 * history methods insert or update saved places keyed by their longitude and latitude, list them
 * newest first, and clear them. Every method uses the single handle opened in the constructor. The
 * find methods turn any failure into a null result, while the getAreaId and getArea lookups let
 * SQL errors reach the caller.
 */
package com.pelratix.qixian.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelratix.qixian.bean.AreaBean;
import com.pelratix.qixian.bean.CityBean;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class AreaDB {
    /**
     * Opened once in the constructor and never reopened, so once close() has run, later calls fail
     * on a closed database.
     */
    private SQLiteDatabase db;
    public static final String AREA_DB_NAME = "area.db";

    public static final String AREA_TABLE_NAME = "area";
    public static final String HISTORY_AREA_TABLE_NAME = "history_area";

    /**
     * Opens the file in app-private storage and creates an empty database if it is absent. The
     * getAreaId call throws away its result; it queries the area table at once, so a file without
     * that table throws here rather than on first use.
     */
    public AreaDB(Context context, String dbFileName) {
        db = context.openOrCreateDatabase(dbFileName, Context.MODE_PRIVATE, null);
        getAreaId("北京市");
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    /**
     * A failure while closing is only printed, and db keeps the handle.
     */
    public void close() {
        if (db != null && db.isOpen()) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    判断该城市是否被使用过
     */
    private boolean isHave(SQLiteDatabase db, String id) {
        // Counts history rows with this id and returns true only for a count above zero. Any
        // error, including a failing query, is printed and reported as false.
        try {
            String sql = "SELECT count(*) FROM " + HISTORY_AREA_TABLE_NAME
                    + " WHERE id=?";
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            if (cursor != null) {
                // count(*) always yields exactly one row, so moveToFirst succeeds even when
                // nothing matches, and num is then 0.
                cursor.moveToFirst();
                long num = cursor.getLong(0);
                cursor.close();
                if (num>0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*获取 地区码
    *
    * */
    public String getAreaId(String areaname, String parentid) {
        String codeId = "";
        // Returns the id of the first row whose name and parent id both match. An empty name
        // returns "" without running a query, and SQL errors are not caught here.
        if (Tools.isEmpty(areaname)) return "";
        Cursor c = db.rawQuery("select * from " + AREA_TABLE_NAME + " where areaname=? and parentid =?", new String[]{areaname, parentid});
        if (c.moveToFirst()) {
            codeId = c.getString(c.getColumnIndex("id"));
        }
        c.close();
        // getString gives null for a NULL id, so this turns it into "" and callers never receive
        // null.
        if (Tools.isEmpty(codeId)) {
            codeId = "";
        }
        return codeId;
    }

    /*获取 地区码
     *
     * */
    public String getAreaId(String areaname) {
        String codeId = "";
        if (Tools.isEmpty(areaname)) return "";
        // Matches on the name alone. If two rows share a name under different parents, the first
        // row the query yields wins, so use the two-argument form when the parent is known.
        Cursor c = db.rawQuery("SELECT * from " + AREA_TABLE_NAME + " where areaname=?", new String[]{areaname});
        if (c.moveToFirst()) {
            codeId = c.getString(c.getColumnIndex("id"));
        }
        c.close();
        if (Tools.isEmpty(codeId)) {
            codeId = "";
        }
        return codeId;
    }

    /*根据地区码 获取 地区名
     *
     * */
    public String getArea(String id) {
        String areaName = "";
        if (TextUtils.isEmpty(id)) return areaName;
        // Reverse lookup that returns "" for an empty id or no match. There is no step that turns
        // null into "", so a NULL areaname comes back as null.
        Cursor c = db.rawQuery("SELECT * from " + AREA_TABLE_NAME + " where id=?", new String[]{id});
        if (c.moveToFirst()) {
            areaName = c.getString(c.getColumnIndex("areaname"));
        }
        c.close();
        return areaName;
    }

    /*
   查询所有 省市
    */
    public List<AreaBean> findArea(String cityId) {
        try {
            // Holds the direct children of cityId. An empty list means nothing matched, and null
            // is returned only after an exception.
            List<AreaBean> list = new ArrayList<>();
            String sql = "SELECT id,areaname,parentid FROM "
                    + AREA_TABLE_NAME + " WHERE parentid=?";
            Cursor cursor = null;
            String[] selectionArgs = {cityId};
            // The transaction covers only the rawQuery call, and rows are read from the cursor
            // after endTransaction.
            db.beginTransaction();
            try {
                // If rawQuery throws, the error is printed, cursor stays null and the method
                // returns null.
                cursor = db.rawQuery(sql, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            if (cursor != null) {
                cursor.moveToFirst();
                // moveToNext past the last row leaves the position equal to the count. For an
                // empty cursor, moveToFirst already puts it there (0 == 0), so the loop runs zero
                // times.
                while (cursor.getPosition() != cursor.getCount()) {
                    AreaBean model = new AreaBean();
                    model.setProvincesId(cursor.getString(0));
                    model.setProvincesName(cursor.getString(1));
                    model.setParentid(cursor.getString(2));
                    list.add(model);
                    cursor.moveToNext();
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
* 根据 id 查询 市
*/
    public CityBean findCityId(String id) {
        try {

            String sql = "SELECT id,areaname,pinying,lng,lat,position FROM "
                    + AREA_TABLE_NAME + " WHERE id=?";
            Cursor cursor = null;
            String[] selectionArgs = {id};
            db.beginTransaction();
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            // One bean is filled from every matching row in turn, so with duplicate ids the last
            // row's values win. With no match the bean is returned with its fields unset rather
            // than null. The pinyin column goes into sortKey.
            CityBean model = new CityBean();
            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.getPosition() != cursor.getCount()) {
                    model.setId(cursor.getString(0));
                    model.setAreaname(cursor.getString(1));
                    model.setSortKey(cursor.getString(2));
                    model.setLng(cursor.getString(3));
                    model.setLat(cursor.getString(4));
                    model.setPosition(cursor.getString(5));
                    cursor.moveToNext();
                }

                cursor.close();
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    查询所有 市
     */
    public List<CityBean> findCity(int parentid, String cityAreaName) {
        try {
            List<CityBean> list = new ArrayList<>();
            // Selects rows whose parentid equals parentid, or whose own name equals cityAreaName,
            // sorted by pinyin ascending. The CASE yields a NULL areaname for rows without a
            // parent, so a top-level row matched by name comes back with a null name. Alias b adds
            // no selected column.
            String sql = "SELECT a.id, CASE WHEN a.parentid IS NOT NULL   THEN   a.areaname END areaname" +
                    ",a.pinying,a.lng,a.lat,a.position " +
                    "FROM " + AREA_TABLE_NAME + " a " +
                    "LEFT JOIN " + AREA_TABLE_NAME + " b " +
                    "ON a.parentid=b.id where a.parentid =? or a.areaname=? order by a.pinying asc";
            Cursor cursor = null;
            // The int is bound as its decimal text, for example 12 becomes "12", to compare with
            // the stored parentid.
            String[] selectionArgs = {String.valueOf(parentid), cityAreaName};
            db.beginTransaction();
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.getPosition() != cursor.getCount()) {
                    CityBean model = new CityBean();
                    model.setId(cursor.getString(0));
                    model.setAreaname(cursor.getString(1));
                    model.setSortKey(cursor.getString(2));
                    model.setLng(cursor.getString(3));
                    model.setLat(cursor.getString(4));
                    model.setPosition(cursor.getString(5));

                    list.add(model);
                    cursor.moveToNext();
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    按输入的文字查询 地区
     */
    public List<CityBean> onTxtChangefindCity(String keyword,String regionMark, String cityName) {
        try {
            List<CityBean> list = new ArrayList<>();
            // AND binds tighter than OR. A row therefore matches when its name equals cityName, or
            // when its level is below '4', its parent id is '140600' and its name or pinyin starts
            // with the keyword. Level-3 rows with a parent show as "name-parent shortname"; for
            // example, A under a parent with shortname B becomes "A-B".
            String sql = "SELECT a.id, CASE WHEN a.parentid IS NOT NULL AND a.`level` = '3' THEN " +
                    "a.areaname||'-'||b.shortname ELSE a.areaname END areaname" +
                    ",a.pinying,a.lng,a.lat,a.position " +
                    "FROM " + AREA_TABLE_NAME + " a " +
                    "LEFT JOIN " + AREA_TABLE_NAME + " b " +
                    "ON a.parentid=b.id" +
                    " where a.areaname =?"
                    + " or  a.level<'4'  and a.parentid = '140600'"
                    + " and (a.areaname like ? or a.pinying like ?)";

            Cursor cursor = null;
            db.beginTransaction();
            // Appending "%" makes a prefix match: "xi" matches pinyin "xian" but not "anxi". An
            // empty keyword becomes "%", which matches every row in the second branch.
            String[] selectionArgs = {cityName, keyword + "%", keyword + "%"};
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.getPosition() != cursor.getCount()) {
                    CityBean model = new CityBean();
                    model.setId(cursor.getString(0));
                    model.setAreaname(cursor.getString(1));
                    model.setSortKey(cursor.getString(2));
                    model.setLng(cursor.getString(3));
                    model.setLat(cursor.getString(4));
                    model.setPosition(cursor.getString(5));

                    list.add(model);
                    cursor.moveToNext();
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    判断该城市是否被使用过
     */
    private boolean isHave(SQLiteDatabase db, String lon,String lat) {
        // onSaveHistory uses this to choose between INSERT and UPDATE. Any error yields false,
        // which sends the save down the INSERT path.
        try {
            String sql = "SELECT count(*) FROM " + HISTORY_AREA_TABLE_NAME
                    + " WHERE lon=? and lat=?";
            Cursor cursor = db.rawQuery(sql, new String[]{lon,lat});
            if (cursor != null) {
                cursor.moveToFirst();
                long num = cursor.getLong(0);
                cursor.close();
                if (num>0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     *  保存 地区
     */
    public void onSaveHistory(HotCityBean hotCity) {
        try {
            try {
                // The existence check and the write run in one transaction on the same handle, so
                // the check sees the state the write is applied to.
                db.beginTransaction();
                // Nothing is written unless both lon and lat are non-empty. The transaction is
                // still marked successful and commits no change.
                if (!TextUtils.isEmpty(hotCity.getLon())) {
                    if (!TextUtils.isEmpty(hotCity.getLat())) {
                        if (!isHave(db, hotCity.getLon(),hotCity.getLat())) {
                            String sql = "INSERT INTO " + HISTORY_AREA_TABLE_NAME
                                    + "(id,name,lon,lat,province,city,county,time) VALUES (?,?,?,?,?,?,?,?)";
                            // A new row records the id, name, coordinates, province, city and
                            // county, plus the Tools.getDate() value that findHishoryCity sorts
                            // on.
                            Object[] bindArgs = {hotCity.getId(), hotCity.getName()
                                    , hotCity.getLon(), hotCity.getLat(), hotCity.getProvince(),
                                    hotCity.getCity(),hotCity.getCounty(), Tools.getDate()};
                            db.execSQL(sql, bindArgs);
                        } else {
                            // An existing place has only its name and time refreshed. Its id,
                            // province, city and county keep the values from the first save, and
                            // the new time moves it to the front of findHishoryCity.
                            String sql = "UPDATE " + HISTORY_AREA_TABLE_NAME + " SET name=?,time=? WHERE "
                                    + "lon=? and lat=?";
                            Object[] bindArgs = {hotCity.getName(), Tools.getDate(), hotCity.getLon(), hotCity.getLat()};
                            db.execSQL(sql, bindArgs);
                        }
                    }
                }
                db.setTransactionSuccessful();

            } catch (Exception e) {
                // A null hotCity or a failed statement lands here. setTransactionSuccessful was
                // skipped, so endTransaction rolls back any write.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除搜索历史
     */
    public void delelteHistoryCity() {
        try {
            // Removes every history row in one statement. On failure the error is printed and the
            // transaction rolls back, leaving the table as it was.
            String sql = "DELETE FROM " + HISTORY_AREA_TABLE_NAME;
            db.beginTransaction();
            try {
                db.execSQL(sql, new Object[]{});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
   查询所有历史 市
    */
    public List<HotCityBean> findHishoryCity() {
        try {
            List<HotCityBean> list = new ArrayList<>();
            // Ordered by the time column that onSaveHistory sets on each insert and update,
            // descending. An empty list means no history, and null means an error.
            String sql = "select id,name,lon,lat,province,city,county from "+HISTORY_AREA_TABLE_NAME
                    + " order by time desc";
            Cursor cursor = null;
            db.beginTransaction();
            try {
                cursor = db.rawQuery(sql, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.getPosition() != cursor.getCount()) {
                    HotCityBean model = new HotCityBean();
                    // The getString indexes follow the select order 0 to 6, so changing the column
                    // list means changing these indexes too.
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    model.setLon(cursor.getString(2));
                    model.setLat(cursor.getString(3));
                    model.setProvince(cursor.getString(4));
                    model.setCity(cursor.getString(5));
                    model.setCounty(cursor.getString(6));

                    list.add(model);
                    cursor.moveToNext();
                }

                cursor.close();
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
