package com.sellevex.customscalculator.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class for database access.
 *
 */
public class Database extends SQLiteOpenHelper {

	// Custom made variables
	private boolean isEmpty = false; // boolean to keep track if database is empty or not.

	/**
	 * Database name, version, table name and columns
	 */
	private static final String DB_NAME = "importkalkulator";	// Database name
	/**
	 * Raising this number makes onUpgrade drop and recreate the currencies table, so every stored
	 * row and favourite flag is lost.
	 */
	private static final int DB_VERSION = 3;					// Database version
	public static final String TABLE_CURRENCIES = "currencies";	// Table name
	
	// Column names
	public static final String COL_ID = "_id";
	public static final String COL_SHORT_TEXT = "short_text";
	public static final String COL_LONG_TEXT = "long_text";
	public static final String COL_FROM_DATE = "from_date";
	public static final String COL_TO_DATE = "to_date";
	public static final String COL_RATE = "rate";
	public static final String COL_FACTOR = "factor";
	public static final String COL_FAVOURITE = "favourite";
	public static final String COL_FUTURE = "future";
	
	// Database SQL statement for creating Currency table.
	private static final String CREATE_TABLE_CURRENCIES = "CREATE TABLE " + TABLE_CURRENCIES + " (" + COL_ID + " INTEGER PRIMARY KEY, " + COL_SHORT_TEXT + " TEXT NOT NULL, " +
															COL_LONG_TEXT + " TEXT NOT NULL, " + COL_FROM_DATE + " TEXT NOT NULL, " + COL_TO_DATE + " TEXT NOT NULL, " +
															COL_RATE + " REAL NOT NULL, " + COL_FACTOR + " INTEGER NOT NULL, " + COL_FAVOURITE + " INTEGER DEFAULT 0, " +
															COL_FUTURE + " INTEGER DEFAULT 0);";
	
	// Instance variable for implementing singleton pattern.
	private static Database mInstance = null;
	
	
	/**
	 * Constructor.
	 * 
	 * @param context The context.
	 */
	private Database(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// This runs once per process, because getInstance keeps a single instance. Later inserts
		// are only reflected through setNotEmpty.
		isEmpty = checkIfEmpty();
	}
	
	
	/**
	 * Get the database instance (implementing the singleton pattern).
	 * 
	 * @param context The context.
	 * @return The database instance.
	 */
	public static final Database getInstance(Context context) {
	    // The singleton keeps the context passed on the first call, and a later call with another
	    // context reuses that first one.
	    if (mInstance == null) {
	    	mInstance = new Database(context);
	    }
	    return mInstance;
	}
	
	
	/**
	 * Checks if the database is empty.
	 * 
	 * @return Boolean flag.
	 */
	private boolean checkIfEmpty() {
		boolean flag = false;  // boolean value to return.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CURRENCIES, new String[] {COL_ID}, null, null, null, null, null);
		// Any row at all counts as not empty, and a null cursor is treated as empty.
		if (cursor != null && cursor.getCount() > 0) {
			flag = false;
			// The database is closed on both branches here, so the first query after this reopens
			// it through getReadableDatabase.
			db.close();
		} else {
			flag = true;
			db.close();
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}
	
	
	/**
	 * Returns if the database is empty or not without checking the database.
	 * 
	 * @return Boolean flag.
	 */
	public boolean isEmpty() {
		// This returns the value cached at construction or set by setNotEmpty, not a fresh count.
		return this.isEmpty;
	}
	
	
	/**
	 * Sets the database to not empty.
	 */
	public void setNotEmpty() {
		// Callers use this after filling the table so that isEmpty stops reporting true without
		// another query.
		this.isEmpty = false;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Setup database
		db.execSQL(CREATE_TABLE_CURRENCIES);
	}

	/**
	 * Every version change is handled the same way: the table is dropped and rebuilt empty, with
	 * no migration of existing rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Log upgrade attempt:
		Log.w(DB_NAME, "Upgrading database. Existing contents will be lost. ["
		                + oldVersion + "]->[" + newVersion + "]");
		// Delete current version and contents:
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENCIES);
		
		// And recreate database:
		onCreate(db);
	}
	

	/** 
	 * Get all currencies from database.
	 * 
	 * @return Cursor.
	 */
	public Cursor fetchAllCurrencies() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Rows flagged as future are left out. Favourites sort first, then the rest in
		// alphabetical order of short_text. The caller owns the returned cursor and must close it.
		Cursor mCursor = db.query(TABLE_CURRENCIES, new String[] {COL_ID, COL_SHORT_TEXT, COL_LONG_TEXT, COL_FAVOURITE, COL_RATE, COL_FACTOR, COL_FUTURE}, 
								  COL_FUTURE + "=?", new String[] {"0"}, null, null, COL_FAVOURITE + " DESC, " + COL_SHORT_TEXT + " ASC");
		
		return mCursor;
	
	}
	
	
	/**
	 * Get a single currency from database.
	 * 
	 * @param id The currency id.
	 * @return Cursor.
	 */
	public Cursor getCurrency(long id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The column order is _id, rate, factor, future. The fragment reads index 1 as rate and
		// index 2 as factor, so reordering these columns breaks its conversion.
		Cursor mCursor = db.query(TABLE_CURRENCIES, new String[] {COL_ID, COL_RATE, COL_FACTOR, COL_FUTURE}, 
								  COL_ID + "=?", new String[] {Long.toString(id)}, null, null, null);
		
		return mCursor;
		
	}
	
	
	/**
	 * Returns the Importkalkulator validity.
	 * 
	 * @return The validity.
	 */
	public String getValidity() {
		// The validity date is read from the row with _id 1 only, on the assumption that every row
		// shares the same to_date. If that row is missing, getString fails because the cursor is
		// empty.
		Cursor mCursor = getReadableDatabase().query(TABLE_CURRENCIES, new String[] {COL_TO_DATE}, COL_ID + "=?",
					new String[] {"1"}, null, null, null);
		mCursor.moveToFirst();
		String validity = mCursor.getString(0);
		mCursor.close();
		return validity;
	}
	
	
	/**
	 * Update the favourite flag in database.
	 * 
	 * @param id The currency id.
	 * @param isFavourite A new favourite flag.
	 */
	public void updateFavourite(long id, boolean isFavourite) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues newValues = new ContentValues();
		// The favourite flag is stored as 1 or 0, which is what the DESC sort in
		// fetchAllCurrencies relies on.
		newValues.put(COL_FAVOURITE, isFavourite == true ? 1 : 0);
		db.update(TABLE_CURRENCIES, newValues, COL_ID + "=?", new String[] {Long.toString(id)});
	}
	

}
