/*
 * Wraps the VEHICLEINFO table with insert, fetch, delete and date-range queries. Each method calls
 * open() itself, which builds a new DatabaseHelper and gets a writable database, so callers never
 * open anything first. insert, delete and fetch call close() on the helper before returning. fetch
 * yields the newest 20 rows by _id and retrieve the newest 10 whose date lies in a range. Callers
 * such as HistoryActivity walk the returned Cursor and close it.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    /**
     * Null until open() runs; every open() replaces it along with dbHelper.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    private Context context;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * The first getWritableDatabase call on a device with no database file runs
     * DatabaseHelper.onCreate, so the table exists before any query here.
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Every column except insurance is NOT NULL, so a null in any other argument makes
     * SQLiteDatabase.insert return -1 and add no row, with no exception reaching the caller.
     */
    public void insert(String plateno, String date, String chassisno, String enginno,
                       String ownername, String vehiclecalss, String fueltype, String ex_maker,
                       String fitness, String inshurance) {

        open();

        ContentValues contentValue = new ContentValues();

        contentValue.put(DatabaseHelper.PLATENUMBER, plateno);
        contentValue.put(DatabaseHelper.DATE, date);
        contentValue.put(DatabaseHelper.CHASSISNO, chassisno);
        contentValue.put(DatabaseHelper.ENGINNO, enginno);
        contentValue.put(DatabaseHelper.OWNERNAME, ownername);
        contentValue.put(DatabaseHelper.VEHICLECLASS, vehiclecalss);
        contentValue.put(DatabaseHelper.FUELTYPE, fueltype);
        contentValue.put(DatabaseHelper.MAKER, ex_maker);
        contentValue.put(DatabaseHelper.FITNESS, fitness);
        contentValue.put(DatabaseHelper.INSURANCE, inshurance);

        database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);

        close();
    }

    public Cursor fetch() {
        open();
        String[] columns = new String[]{
                DatabaseHelper._ID,
                DatabaseHelper.PLATENUMBER,
                DatabaseHelper.DATE,
                DatabaseHelper.CHASSISNO,
                DatabaseHelper.ENGINNO,
                DatabaseHelper.OWNERNAME,
                DatabaseHelper.VEHICLECLASS,
                DatabaseHelper.FUELTYPE,
                DatabaseHelper.MAKER,
                DatabaseHelper.FITNESS,
                DatabaseHelper.INSURANCE

        };

        // Null selection matches every row, "_ID DESC" puts the highest id (latest insert) first
        // because SQLite column names ignore case, and "20" caps the result.
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, null, null, null, null, "_ID DESC", "20");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();
        return cursor;
    }

    public void delete(long _id) {
        open();
        // Matches at most one row because _id is the primary key; an unknown id deletes nothing.
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper._ID + "=" + _id, null);
        close();
    }

    public Cursor retrieve(String date1, String date2) {

        open();

        // A null or empty date1 skips the query and returns null, so callers must check for null.
        // BETWEEN includes both bounds and compares the stored values as written, so a range only
        // follows calendar order when dates are stored in a sortable form such as yyyy-MM-dd.
        if (date1 != null && date1.length() > 0) {
            return database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NAME + " WHERE " + DatabaseHelper.DATE + " BETWEEN ? AND ? order by " + DatabaseHelper._ID + " DESC limit 10", new String[]{date1, String.valueOf(date2)});
        }
        close();
        return null;

    }
}
