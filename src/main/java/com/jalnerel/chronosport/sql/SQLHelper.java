/*
 * Creates and migrates the app's SQLite database of four saved-workout tables, each keyed by its
 * title, taking table and column names from the four name interfaces. SQLiteOpenHelper calls
 * onCreate when no database file exists, which builds every table at the current schema. It calls
 * onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade runs its steps in
 * ascending order, each guarded by the old version, so a database of any older version passes
 * through every later step.
 */
package com.jalnerel.chronosport.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "chronosport.db";
	
    /**
     * Must be raised together with each new step in onUpgrade, since SQLiteOpenHelper calls
     * onUpgrade only when the stored version is lower; a database from a higher version makes the
     * default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 6;
    
    /**
     * Every column is not null with no default, so each insert must supply all of them, and with
     * title as primary key a second row with the same title fails.
     */
    private static final String DATABASE_MINUTEUR_CREATE =
            "create table " + MinuteurTable.MINUTEUR + "(" +
            		MinuteurTable.TITLE + " text primary key not null, " +
                    MinuteurTable.TIME + " integer not null, " +
                    MinuteurTable.SIGNAL + " text not null, " +
                    MinuteurTable.PREPARATION + " integer not null, " +
                    MinuteurTable.REPETITION_BIP + " integer not null, " +
                    MinuteurTable.WARNING + " integer not null, " +
                    MinuteurTable.COLOR_ACTION + " integer not null, " +
                    MinuteurTable.COLOR_PAUSE + " integer not null " +
                    ");";
    
    /**
     * Any column appended here must also be added by an upgrade step, or databases upgraded from
     * older versions will lack it.
     */
    private static final String DATABASE_FRACTIONNE_CREATE =
        "create table " + FractionneTable.FRACTIONNE + "(" +
                FractionneTable.TITLE + " text primary key not null, " +
                FractionneTable.TIME_ACTION + " integer not null, " +
                FractionneTable.TIME_PAUSE + " integer not null, " +
                FractionneTable.NB_EXERCICE + " integer not null, " +
                FractionneTable.TIME_PAUSE_CIRCUIT + " integer not null, " +
                FractionneTable.NB_CIRCUIT + " integer not null, " +
                FractionneTable.SIGNAL + " text not null, " +
                FractionneTable.PREPARATION + " integer not null, " +
                FractionneTable.REPETITION_BIP + " integer not null, " +
                FractionneTable.WARNING + " integer not null, " +
                FractionneTable.COLOR_ACTION + " integer not null, " +
                FractionneTable.COLOR_PAUSE + " integer not null " +
                ");";
    
    /**
     * The last four columns are the ones onUpgrade's version 5 and 6 steps add, so both fresh and
     * upgraded tables get them.
     */
    private static final String DATABASE_PYRAMIDE_CREATE =
            "create table " + PyramideTable.PYRAMIDE + "(" +
            		PyramideTable.TITLE + " text primary key not null, " +
            		PyramideTable.TIME_ACTION + " integer not null, " +
            		PyramideTable.TIME_PAUSE + " integer not null, " +
            		PyramideTable.TIME_AUGMENT + " integer not null, " +
            		PyramideTable.TIME_PAUSE_AUGMENT + " integer not null, " +
            		PyramideTable.NB_ETAGE + " integer not null, " +
            		PyramideTable.SIGNAL + " text not null, " +
            		PyramideTable.PREPARATION + " integer not null, " +
            		PyramideTable.REPETITION_BIP + " integer not null, " +
            		PyramideTable.WARNING + " integer not null, " +
    				PyramideTable.COLOR_ACTION + " integer not null, " +
    				PyramideTable.COLOR_PAUSE + " integer not null, " +
    				PyramideTable.INVERSE_ACTION + " integer not null, " +
    				PyramideTable.INVERSE_PAUSE + " integer not null, " +
    				PyramideTable.TIME_PAUSE_CIRCUIT + " integer not null, " +
    				PyramideTable.NB_CIRCUIT + " integer not null " +
                    ");";
    
    /**
     * Also executed by onUpgrade for databases older than version 3, so it must stay valid as a
     * create statement on that path too.
     */
    private static final String DATABASE_CUSTOM_CREATE =
            "create table " + CustomTable.CUSTOM + "(" +
            		CustomTable.TITLE + " text primary key not null, " +
            		CustomTable.ONE + " integer not null, " +
                    CustomTable.TWO + " integer not null, " +
                    CustomTable.THREE + " integer not null, " +
                    CustomTable.NB_EXERCICE + " integer not null, " +
                    CustomTable.TIME_PAUSE + " integer not null, " +
                    CustomTable.NB_CIRCUIT + " integer not null, " +
                    CustomTable.SIGNAL + " text not null, " +
                    CustomTable.PREPARATION + " integer not null, " +
                    CustomTable.REPETITION_BIP + " integer not null, " +
                    CustomTable.WARNING + " integer not null, " +
                    CustomTable.COLOR_ACTION + " integer not null, " +
                    CustomTable.COLOR_PAUSE + " integer not null " +
                    ");";

    public SQLHelper(Context context) {
        // The null factory selects the default cursor factory; the file is opened only when a
        // readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so tables are made directly at the
        // current schema and onUpgrade is not called for them.
        db.execSQL(DATABASE_MINUTEUR_CREATE);
        db.execSQL(DATABASE_FRACTIONNE_CREATE);
        db.execSQL(DATABASE_PYRAMIDE_CREATE);
        db.execSQL(DATABASE_CUSTOM_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Steps are separate ifs, not else-ifs, so they run cumulatively: a version 1 database
    	// runs all five, while a version 4 database runs only the steps for versions 5 and 6.
    	// SQLiteOpenHelper wraps the call in a transaction, so a failing statement rolls back the
    	// whole upgrade and keeps the old version.
    	if(oldVersion<2)
    	{
    		// Columns are added without not null because SQLite rejects adding a not null column
    		// that has no non-null default; the UPDATE that follows fills the existing rows
    		// instead.
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.SIGNAL + " text");
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.PREPARATION + " integer");
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.REPETITION_BIP + " integer");
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.WARNING + " integer");
    		// Sets the same fixed values on every existing row; rows inserted later supply their
    		// own.
    		db.execSQL("UPDATE " + MinuteurTable.MINUTEUR +" SET "+ MinuteurTable.PREPARATION + "=0," + MinuteurTable.SIGNAL + "=\"2\","+ MinuteurTable.REPETITION_BIP + "=0," + MinuteurTable.WARNING+"=0");
    		
    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.SIGNAL + " text");
    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.PREPARATION + " integer");
    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.REPETITION_BIP + " integer");
    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.WARNING + " integer");
    		db.execSQL("UPDATE " + FractionneTable.FRACTIONNE +" SET "+ FractionneTable.PREPARATION + "=0," + FractionneTable.SIGNAL + "=\"2\","+ FractionneTable.REPETITION_BIP + "=0," + FractionneTable.WARNING+"=0");
    		
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.SIGNAL + " text");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.PREPARATION + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.REPETITION_BIP + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.TIME_PAUSE_AUGMENT + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.WARNING + " integer");
    		db.execSQL("UPDATE " + PyramideTable.PYRAMIDE +" SET "+ PyramideTable.PREPARATION + "=0," + PyramideTable.SIGNAL + "=\"2\","+ PyramideTable.REPETITION_BIP + "=0," + PyramideTable.TIME_PAUSE_AUGMENT + "=0," + PyramideTable.WARNING+"=0");
    	}
    	// Databases before version 3 have no custom table, so it is created here from the same
    	// statement onCreate uses.
    	if(oldVersion<3)
    		db.execSQL(DATABASE_CUSTOM_CREATE);
    	if(oldVersion<4)
    	{
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.COLOR_ACTION + " integer");
    		db.execSQL("ALTER TABLE " + MinuteurTable.MINUTEUR + " ADD COLUMN " + MinuteurTable.COLOR_PAUSE + " integer");
    		db.execSQL("UPDATE " + MinuteurTable.MINUTEUR + " SET " + MinuteurTable.COLOR_ACTION + "=6," + MinuteurTable.COLOR_PAUSE + "=6");

    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.COLOR_ACTION + " integer");
    		db.execSQL("ALTER TABLE " + FractionneTable.FRACTIONNE + " ADD COLUMN " + FractionneTable.COLOR_PAUSE + " integer");
    		db.execSQL("UPDATE " + FractionneTable.FRACTIONNE + " SET " + FractionneTable.COLOR_ACTION + "=6," + FractionneTable.COLOR_PAUSE + "=6");
    		
    		// A custom table created by the step above already has the colour columns.
    		if(oldVersion==3) {
    		// ALTER TABLE ADD COLUMN fails when the column already exists, so running these on a
    		// table built by the step above would abort the whole upgrade.
    		db.execSQL("ALTER TABLE " + CustomTable.CUSTOM + " ADD COLUMN " + CustomTable.COLOR_ACTION + " integer");
    		db.execSQL("ALTER TABLE " + CustomTable.CUSTOM + " ADD COLUMN " + CustomTable.COLOR_PAUSE + " integer");
    		db.execSQL("UPDATE " + CustomTable.CUSTOM + " SET " + CustomTable.COLOR_ACTION + "=6," + CustomTable.COLOR_PAUSE + "=6");
    		}
    		
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.COLOR_ACTION + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.COLOR_PAUSE + " integer");
    		db.execSQL("UPDATE " + PyramideTable.PYRAMIDE + " SET " + PyramideTable.COLOR_ACTION + "=6," + PyramideTable.COLOR_PAUSE + "=6");
    		}
    	if(oldVersion<5)
    	{
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.INVERSE_ACTION + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.INVERSE_PAUSE + " integer");
    		db.execSQL("UPDATE " + PyramideTable.PYRAMIDE + " SET " + PyramideTable.INVERSE_ACTION + "=0," + PyramideTable.INVERSE_PAUSE + "=0");
    	}
    	if(oldVersion<6)
    	{
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.TIME_PAUSE_CIRCUIT + " integer");
    		db.execSQL("ALTER TABLE " + PyramideTable.PYRAMIDE + " ADD COLUMN " + PyramideTable.NB_CIRCUIT + " integer");
    		// Only existing pyramide rows get these fixed values; in upgraded databases the two
    		// columns stay nullable, while fresh ones declare them not null.
    		db.execSQL("UPDATE " + PyramideTable.PYRAMIDE + " SET " + PyramideTable.NB_CIRCUIT + "=1," + PyramideTable.TIME_PAUSE_CIRCUIT + "=60");
    	}
    }
}
