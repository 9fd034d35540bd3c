/*
 * Defines the VEHICLEINFO schema and opens its SQLite file through SQLiteOpenHelper, which calls
 * onCreate when the file is new and onUpgrade when DB_VERSION is raised. The column constants are
 * used by DBManager, HistoryActivity and the CREATE_TABLE text alike. Changing a column value
 * therefore also requires a higher DB_VERSION, or queries on devices with an existing file will
 * name columns that are not there. Two query helpers read rows directly through this class.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Table Name
    public static final String TABLE_NAME = "VEHICLEINFO";

    /*
      Table Column*/

    public static final String _ID = "_id"; //ID of record in table

    public static final String DATE = "date"; //Date of record

    public static final String PLATENUMBER = "platenumber"; //Users Plate number

    public static final String CHASSISNO = "chassisno"; //Users Chassis number

    public static final String ENGINNO = "enginno"; //Users engin number

    public static final String OWNERNAME = "ownername"; //Owner name

    public static final String VEHICLECLASS = "vehiclecalss"; //Vehicle class

    public static final String FUELTYPE = "fueltype"; //Fuel type of the vehicle

    public static final String MAKER = "maker"; //Maker of the vehicle

    public static final String FITNESS = "fitness"; //Fitness of the vehicle

    public static final String INSURANCE = "insurance"; //insurance of the vehicle


    // Database Information
    static final String DB_NAME = "VEHICLEINFO.DB";

    // database version
    static final int DB_VERSION = 1;

    // Creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME
            + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DATE + " DATE NOT NULL, "
            + PLATENUMBER + " TEXT NOT NULL, "
            + CHASSISNO + " TEXT NOT NULL, "
            + ENGINNO + " TEXT NOT NULL, "
            + OWNERNAME + " TEXT NOT NULL, "
            + VEHICLECLASS + " TEXT NOT NULL, "
            + FUELTYPE + " TEXT NOT NULL, "
            + MAKER + " TEXT NOT NULL, "
            + FITNESS + " DATE NOT NULL, "
            + INSURANCE + " DATE)";


    /**
     * A null CursorFactory means queries return the platform's default cursor type.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the table: _id autoincrements, and insurance is the only data column that may be
        // null. Columns declared DATE get numeric affinity in SQLite, so text that does not look
        // like a number is stored as the same text.
        db.execSQL(CREATE_TABLE);
    }

    public Cursor getRecordById(long id) {
        // The id is bound as a parameter, so the cursor holds one row or none; the caller must
        // close it.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE _id=?", new String[]{Long.toString(id)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump erases every saved search, and onCreate then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public Cursor getAllData() {
        SQLiteDatabase database = this.getWritableDatabase();
        // Returns at most one row, the one with the highest _id, which with AUTOINCREMENT is the
        // latest insert.
        return database.rawQuery("select * from " + TABLE_NAME + " order by " + DatabaseHelper._ID + " DESC limit 1", null);
    }
}
