/*
 * Stores and reads four kinds of timer settings, one SQLite table each (minuteur, pyramide,
 * fractionne, custom), with insert, delete, update, count, list and title-check methods for every
 * table. Each public data method runs the same cycle: it gets a database from the shared helper,
 * runs one statement or query, closes any cursor, then calls close() before returning. The titre
 * column acts as the key: deletes, updates and title checks select rows by it, and updates never
 * change it. Rows read back become beans through private per-table mappers that look columns up by
 * name in the projection given by the matching column array.
 */
package com.jalnerel.chronosport.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerel.chronosport.custom.CustomBean;
import com.jalnerel.chronosport.fractionne.FractionneBean;
import com.jalnerel.chronosport.minuteur.MinuteurBean;
import com.jalnerel.chronosport.pyramide.PyramideBean;

import java.util.ArrayList;
import java.util.List;

public class SQLUtils {
	
	/**
	 * Projection for the minuteur list and count queries; cursorToMinuteurBean reads every one of
	 * these names, so a name dropped here leaves its getColumnIndex lookup returning -1.
	 */
	private final String[] allColumnsMinuteur = { 
			"titre",
			"time",
			"signal",
			"preparation",
			"repetition_bip",
			"warning",
			"color_action",
			"color_pause"};
	
	/**
	 * Projection for fractionne; its twelve names are exactly the ones insertEltFractionne writes
	 * and cursorToFractionneBean reads.
	 */
	private final String[] allColumnsFractionne = { 
			"titre",
			"time_action",
			"time_pause",
			"nb_exercice",
			"time_pause_circuit",
			"nb_circuit",
			"signal",
			"preparation",
			"repetition_bip",
			"warning",
			"color_action",
			"color_pause"};
		
		/**
		 * Projection for pyramide with sixteen columns, the same sixteen insertEltPyramide writes
		 * and cursorToPyramideBean reads; order here does not matter because the mapper finds
		 * columns by name.
		 */
		private final String[] allColumnsPyramide = { 
				"titre",
				"time_action",
				"time_pause",
				"time_pause_augment",
				"time_augment",
				"nb_etage",
				"signal",
				"preparation",
				"repetition_bip",
				"warning",
				"color_action",
				"color_pause",
				"inverse_action",
				"inverse_pause",	
				"time_pause_circuit",
				"nb_circuit",
				};
		
		/**
		 * Projection for custom; the column is spelled nb_excercice here and in the insert, update
		 * and mapper code, so all four places must change together.
		 */
		private final String[] allColumnsCustom = { 
				"titre",
				"one",
				"two",
				"three",
				"nb_excercice",
				"time_pause",
				"nb_circuit",
				"signal",
				"preparation",
				"repetition_bip",
				"warning",				
				"color_action",
				"color_pause"
				};

	/**
	 * Single helper shared by every method; each method obtains its database through it and ends
	 * by calling close(), which closes this same helper.
	 */
	private SQLHelper helper;
	
	/**
	 * The context is passed straight to the helper; this class keeps no other reference to it.
	 */
	public SQLUtils(Context ctx) {
		helper = new SQLHelper(ctx);
	}
	
	/**
	 * Every insert, delete and update calls this first and close() last; a caller using it
	 * directly should also call close() when done.
	 */
	public SQLiteDatabase openToWrite() throws SQLException {		
		return   helper.getWritableDatabase();
	}
	
	/**
	 * Read counterpart, used by the count, list and title-check methods.
	 */
	public SQLiteDatabase openToRead() throws SQLException {
		return helper.getReadableDatabase();
	}
	
	/**
	 * Calls close() on the shared helper; every data method ends with this call, including those
	 * that only read.
	 */
	public void close() {
		helper.close();
	}
	
	/*
	 * ======================================================================================
	 * Insertions
	 * ======================================================================================
	 */
	
	public long insertEltMinuteur(String title,int time,String signal,int preparation,int repetition,int warning,int color_action,int color_pause) {
		// Returns the row ID from SQLiteDatabase.insert, or -1 if the row could not be inserted.
		// No check for an existing row with the same titre is made here, so duplicate titles are
		// possible unless callers consult checkTitleMinuteurInBD first. A null title throws
		// NullPointerException from replace after the database has been opened and before close()
		// runs.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		// double quotes in the title are stored as two single quotes
		values.put("titre",title.replace("\"", "''"));
		values.put("time", time);
		values.put("signal", signal);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		
		// A null nullColumnHack is enough here because values is never empty.
		long insertId = database.insert("minuteur",null,values);	
		close();
		return insertId;
	}

	public long insertEltPyramide(
			String title, 
			int time_action, 
			int time_pause,
			int time_augment,
			int time_pause_augment,
			int nbEtage,
			String signal,
			int preparation,
			int repetition,
			int warning,
			int color_action,
			int color_pause,
			int inverse_action,
			int inverse_pause,
			int timePauseCircuit,
			int nbrCircuit) {
		// Parameter order: time_augment comes before time_pause_augment and then nbEtage, whereas
		// updateEltPyramide takes time_augment, nbEtage and puts time_pause_augment after
		// repetition; all are ints, so a swapped argument still compiles and lands in the wrong
		// column.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		// The delete, update and check methods bind the title unchanged, so a title holding a
		// double quote is found later only in its stored form, for example a"b must be passed as
		// a''b.
		values.put("titre",title.replace("\"", "''"));
		values.put("time_action", time_action);
		values.put("time_pause", time_pause);
		values.put("time_pause_augment", time_pause_augment);
		values.put("time_augment", time_augment);		
		values.put("nb_etage", nbEtage);
		values.put("signal", signal);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		values.put("inverse_action", inverse_action);
		values.put("inverse_pause", inverse_pause);
		values.put("time_pause_circuit", timePauseCircuit);
		values.put("nb_circuit", nbrCircuit);
		
		long insertId = database.insert("pyramide",null,values);	
		close();
		return insertId;
	}
	
	public long insertEltFractionne(
			String title, 
			int time_action, 
			int time_pause,
			int nb_exo,
			int time_pause_c,
			int nb_circuit,
			String signal,
			int preparation,
			int repetition,
			int warning,
			int color_action,
			int color_pause) {
		// Returns the new row ID or -1 like the other inserts; nb_exo is stored in nb_exercice and
		// time_pause_c in time_pause_circuit.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		values.put("titre",title.replace("\"", "''"));
		values.put("time_action", time_action);
		values.put("time_pause", time_pause);
		values.put("nb_exercice", nb_exo);
		values.put("time_pause_circuit", time_pause_c);
		values.put("nb_circuit", nb_circuit);
		values.put("signal", signal);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		long insertId = database.insert("fractionne",null,values);	
		close();
		return insertId;
	}
	
	public long insertEltCustom(String title, int one, int two, int three, int pause, int exercice, int circuit, String signal,
			int preparation , int repetition,int warning,int color_action ,int color_pause) {
		// Argument pause goes to time_pause and exercice to nb_excercice, so pause comes before
		// exercice in the call even though the column array lists nb_excercice first.
		SQLiteDatabase database = openToWrite(); 
		ContentValues values = new ContentValues();
		values.put("titre",title.replace("\"", "''"));
		values.put("one", one);
		values.put("two", two);
		values.put("three", three);	
		values.put("time_pause", pause);
		values.put("nb_excercice", exercice);
		values.put("nb_circuit", circuit);
		values.put("signal", signal);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		long insertId = database.insert("custom",null,values);	
		close();
		return insertId;
	}

	/*
	 * ======================================================================================
	 * Delete
	 * ======================================================================================
	 */
	
	public void deleteEltMinuteur(String title) {
		// Removes every row whose titre equals title, not just the first; the title is bound as a
		// ? argument, so it is matched literally, without the quote replacement the inserts apply.
		SQLiteDatabase database = openToWrite();
		database.delete("minuteur","titre = ?", new String[] {title});
		close();
	}
	
	public void deleteEltPyramide(String title) {
		// Same rule as deleteEltMinuteur, on the pyramide table.
		SQLiteDatabase database = openToWrite();
		database.delete("pyramide","titre = ?", new String[] {title});
		close();
	}
	
	public void deleteEltFractionne(String title) {
		SQLiteDatabase database = openToWrite();
		database.delete("fractionne","titre = ?", new String[] {title});
		close();
	}
	
	public void deleteEltCustom(String title) {
		// Same rule again, on the custom table; an unmatched title deletes nothing and raises no
		// error.
		SQLiteDatabase database = openToWrite();
		database.delete("custom","titre = ?", new String[] {title});
		close();
	}
	
	

/*
 * ================================================================================================
 * Update 
 * ================================================================================================
 */	
	public void updateEltMinuteur(String title,int time,String signal,int preparation,int repetition ,int warning,int color_action,int color_pause) {
		// Rewrites every column except titre in all rows whose titre equals title; if no row
		// matches, nothing is written and no error is raised, since the affected-row count
		// returned by update is discarded.
		SQLiteDatabase database = openToWrite();
		ContentValues newContentValue = new ContentValues();
		newContentValue.put("time",time);
		newContentValue.put("preparation", preparation);
		newContentValue.put("signal", signal);
		newContentValue.put("repetition_bip", repetition);
		newContentValue.put("warning",warning);
		newContentValue.put("color_action",color_action);
		newContentValue.put("color_pause", color_pause);
		database.update("minuteur", newContentValue,"titre = ?",new String[] {title});	
		close();
	}

	public void updateEltPyramide(
			String title, int time_action, int time_pause,int time_augment,int nbEtage,String signal,
			int preparation,	int repetition,int time_pause_augment,int warning,int color_action,int color_pause,int inverse_action,int inverse_pause,int timePauseCircuit,int nbrCircuit) {
		// The ints here come in a different order from insertEltPyramide (nbEtage before signal,
		// time_pause_augment after repetition), but each is put under its own column name, so
		// equal values give the same stored row.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		values.put("time_action", time_action);
		values.put("time_pause", time_pause);
		values.put("time_augment", time_augment);
		values.put("time_pause_augment", time_pause_augment);
		values.put("nb_etage", nbEtage);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("signal", signal);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		values.put("inverse_action", inverse_action);
		values.put("inverse_pause", inverse_pause);
		values.put("time_pause_circuit", timePauseCircuit);
		values.put("nb_circuit", nbrCircuit);
		database.update("pyramide", values,"titre = ?",new String[] {title});	
		close();
	}
	
	public void updateEltFractionne(
			String title, int time_action, int time_pause,
			int nb_exo,int time_pause_c,int nb_circuit,String signal,
			int preparation, int repetition,int warning,int color_action,int color_pause) {
		// Parameters follow insertEltFractionne exactly, title included, so the same argument list
		// works for both calls.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		values.put("time_action", time_action);
		values.put("time_pause", time_pause);
		values.put("nb_exercice", nb_exo);
		values.put("time_pause_circuit", time_pause_c);
		values.put("nb_circuit", nb_circuit);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("signal", signal);
		values.put("warning",warning);
		
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		database.update("fractionne", values,"titre = ?",new String[] {title});	
		close();
	}
	
	public void updateEltCustom(String title, int one, int two, int three,
			int pause, int exercice, int circuit, String signal,int preparation,int repetition,int warning,int color_action, int color_pause) {
		// Parameters also match insertEltCustom in order; titre is only used in the WHERE clause
		// and is never rewritten.
		SQLiteDatabase database = openToWrite();
		ContentValues values = new ContentValues();
		values.put("one", one);
		values.put("two", two);
		values.put("three", three);
		values.put("time_pause", pause);
		values.put("nb_excercice", exercice);
		values.put("nb_circuit", circuit);
		values.put("preparation",preparation);
		values.put("repetition_bip", repetition);
		values.put("signal", signal);
		values.put("warning",warning);
		values.put("color_action",color_action);
		values.put("color_pause", color_pause);
		database.update("custom", values,"titre = ?",new String[] {title});	
		close();
	}
	
	/*
	 * ================================================================================================
	 * getCount 
	 * ================================================================================================
	 */	
	
	public int getCountEltMinuteur() { 
		// Counts rows by running a full select and reading the cursor's row count; the projected
		// columns do not change the result, which is why the other count methods select only
		// titre.
		SQLiteDatabase database = openToRead();
		Cursor cursor = database.query("minuteur",allColumnsMinuteur, null, null, null, null, null);
		int n =	cursor.getCount();
		cursor.close();
		close();
		return n; 	
	}
	
	public int getCountEltPyramide() { 
		SQLiteDatabase database = openToRead();
		Cursor cursor = database.query("pyramide",new String[] {"titre"}, null, null, null, null, null);
		int n =	cursor.getCount();
		cursor.close();
		close();
		return n; 	
	}
	
	public int getCountEltFractionne() { 
		SQLiteDatabase database = openToRead();
		Cursor cursor = database.query("fractionne",new String[] {"titre"}, null, null, null, null, null);
		int n =	cursor.getCount();
		cursor.close();
		close();
		return n; 	
	}
	
	public int getCountEltCustom() { 
		SQLiteDatabase database = openToRead();
		Cursor cursor = database.query("custom",new String[] {"titre"}, null, null, null, null, null);
		int n =	cursor.getCount();
		cursor.close();
		close();
		return n; 	
	}
	

	public List<PyramideBean> getEltPyramide() {
		// Reads every row in whatever order SQLite returns, since no orderBy is given. On an empty
		// table moveToFirst finds no row and isAfterLast is already true, so the loop is skipped
		// and an empty list comes back, never null.
		SQLiteDatabase database	= openToRead();
		List<PyramideBean> list = new ArrayList<PyramideBean>();
		Cursor cursor = database.query("pyramide",allColumnsPyramide, null, null, null, null,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The mapper reads only the cursor's current row; moveToNext then advances, and the
			// loop stops once the cursor passes the last row.
			PyramideBean pb = cursorToPyramideBean(cursor);
			list.add(pb);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return list;	
	}
	
	public List<MinuteurBean> getEltMinuteur() {
		SQLiteDatabase database	= openToRead();
		List<MinuteurBean> list = new ArrayList<MinuteurBean>();
		// Same loop as getEltPyramide; each row becomes a new bean, so the list holds one object
		// per stored row.
		Cursor cursor = database.query("minuteur",allColumnsMinuteur, null, null, null, null,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MinuteurBean mb = cursorToMinuteurBean(cursor);
			list.add(mb);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return list;
	}

	public List<FractionneBean> getEltFractionne() {
		SQLiteDatabase database	= openToRead();
		List<FractionneBean> list = new ArrayList<FractionneBean>();
		// Must project allColumnsFractionne rather than only titre, because cursorToFractionneBean
		// reads all twelve columns by name.
		Cursor cursor = database.query("fractionne",allColumnsFractionne, null, null, null, null,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FractionneBean fb = cursorToFractionneBean(cursor);
			list.add(fb);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return list;
	}
	
	public List<CustomBean> getEltCustom() {
		SQLiteDatabase database	= openToRead();
		List<CustomBean> list = new ArrayList<CustomBean>();
		// Uses allColumnsCustom so that every name cursorToCustomBean looks up, including
		// nb_excercice, is present in the cursor.
		Cursor cursor = database.query("custom",allColumnsCustom, null, null, null, null,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CustomBean fb = cursorToCustomBean(cursor);
			list.add(fb);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return list;
	}
	
	/**
	 * Reads the current row by column name, so it depends on the query having projected every name
	 * used here; with allColumnsFractionne all twelve are present. Integer columns go through
	 * getInt, while titre and signal go through getString.
	 */
	private FractionneBean cursorToFractionneBean(Cursor cursor) {
		FractionneBean fractionneBean = new FractionneBean();
		fractionneBean.setTitre(cursor.getString(cursor.getColumnIndex("titre")));
		fractionneBean.setTimeAction(cursor.getInt(cursor.getColumnIndex("time_action")));
		fractionneBean.setTimePause(cursor.getInt(cursor.getColumnIndex("time_pause")));
		fractionneBean.setNbExercice(cursor.getInt(cursor.getColumnIndex("nb_exercice")));
		fractionneBean.setTimePauseCircuit(cursor.getInt(cursor.getColumnIndex("time_pause_circuit")));
		fractionneBean.setNbCircuit(cursor.getInt(cursor.getColumnIndex("nb_circuit")));
		fractionneBean.setPreparation(cursor.getInt(cursor.getColumnIndex("preparation")));
		fractionneBean.setSignal(cursor.getString(cursor.getColumnIndex("signal")));		
		fractionneBean.setRepetition(cursor.getInt(cursor.getColumnIndex("repetition_bip")));
		fractionneBean.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
		fractionneBean.setColorAction(cursor.getInt(cursor.getColumnIndex("color_action")));
		fractionneBean.setColorPause(cursor.getInt(cursor.getColumnIndex("color_pause")));
		return fractionneBean;
	}
	
	/**
	 * Column nb_excercice feeds setNbExercice and time_pause feeds setPause; these names must
	 * match allColumnsCustom character for character.
	 */
	private CustomBean cursorToCustomBean(Cursor cursor) {
		CustomBean customBean = new CustomBean();
		customBean.setTitre(cursor.getString(cursor.getColumnIndex("titre")));
		customBean.setOne(cursor.getInt(cursor.getColumnIndex("one")));
		customBean.setTwo(cursor.getInt(cursor.getColumnIndex("two")));
		customBean.setThree(cursor.getInt(cursor.getColumnIndex("three")));
		customBean.setNbExercice(cursor.getInt(cursor.getColumnIndex("nb_excercice")));
		customBean.setPause(cursor.getInt(cursor.getColumnIndex("time_pause")));
		customBean.setNbCircuit(cursor.getInt(cursor.getColumnIndex("nb_circuit")));
		customBean.setPreparation(cursor.getInt(cursor.getColumnIndex("preparation")));		
		customBean.setSignal(cursor.getString(cursor.getColumnIndex("signal")));		
		customBean.setRepetition(cursor.getInt(cursor.getColumnIndex("repetition_bip")));
		customBean.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
		customBean.setColorAction(cursor.getInt(cursor.getColumnIndex("color_action")));
		customBean.setColorPause(cursor.getInt(cursor.getColumnIndex("color_pause")));
		return customBean;
	}
	
	/**
	 * Maps all sixteen pyramide columns; nb_circuit goes to setNbrCircuit, unlike the setNbCircuit
	 * used for fractionne and custom beans.
	 */
	private PyramideBean cursorToPyramideBean(Cursor cursor) {
		PyramideBean pyramideBean = new PyramideBean();
		pyramideBean.setTitre(cursor.getString(cursor.getColumnIndex("titre")));
		pyramideBean.setTimeAction(cursor.getInt(cursor.getColumnIndex("time_action")));
		pyramideBean.setTimePause(cursor.getInt(cursor.getColumnIndex("time_pause")));
		pyramideBean.setTimeAugment(cursor.getInt(cursor.getColumnIndex("time_augment")));
		pyramideBean.setNbEtage(cursor.getInt(cursor.getColumnIndex("nb_etage")));
		pyramideBean.setPreparation(cursor.getInt(cursor.getColumnIndex("preparation")));
		pyramideBean.setSignal(cursor.getString(cursor.getColumnIndex("signal")));
		pyramideBean.setRepetition(cursor.getInt(cursor.getColumnIndex("repetition_bip")));
		pyramideBean.setTimePauseAugment(cursor.getInt(cursor.getColumnIndex("time_pause_augment")));
		pyramideBean.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
		pyramideBean.setColorAction(cursor.getInt(cursor.getColumnIndex("color_action")));
		pyramideBean.setColorPause(cursor.getInt(cursor.getColumnIndex("color_pause")));
		pyramideBean.setInverseAction(cursor.getInt(cursor.getColumnIndex("inverse_action")));
		pyramideBean.setInversePause(cursor.getInt(cursor.getColumnIndex("inverse_pause")));
		pyramideBean.setTimePauseCircuit(cursor.getInt(cursor.getColumnIndex("time_pause_circuit")));
		pyramideBean.setNbrCircuit(cursor.getInt(cursor.getColumnIndex("nb_circuit")));
		return pyramideBean;
	}
	
	/**
	 * Minuteur rows have a single time column instead of separate action and pause durations; the
	 * other seven columns share their names with the fractionne table.
	 */
	private MinuteurBean cursorToMinuteurBean(Cursor cursor) {
		MinuteurBean minuteurBean = new MinuteurBean();
		minuteurBean.setTitre(cursor.getString(cursor.getColumnIndex("titre")));
		minuteurBean.setTime(cursor.getInt(cursor.getColumnIndex("time")));
		minuteurBean.setPreparation(cursor.getInt(cursor.getColumnIndex("preparation")));
		minuteurBean.setSignal(cursor.getString(cursor.getColumnIndex("signal")));
		minuteurBean.setRepetition(cursor.getInt(cursor.getColumnIndex("repetition_bip")));
		minuteurBean.setWarning(cursor.getInt(cursor.getColumnIndex("warning")));
		minuteurBean.setColorAction(cursor.getInt(cursor.getColumnIndex("color_action")));
		minuteurBean.setColorPause(cursor.getInt(cursor.getColumnIndex("color_pause")));
		return minuteurBean;
	}
	
	
	
	/*
	 * ================================================================================================
	 * Check title 
	 * ================================================================================================
	 */	
	public boolean checkTitleMinuteurInBD(String title) {
		// Returns true only when exactly one row has this titre: zero rows gives false, and so do
		// duplicates, for example a count of 2 makes 2 == 1 false. The title is compared as
		// passed, so a title holding double quotes must be given in its stored form.
		SQLiteDatabase database	= openToRead();
		Cursor cursor = database.query("minuteur",new String[] {"titre"}, "titre = ? ", new String[] {title}, null, null, null);
		boolean enter = (cursor.getCount() == 1);
		cursor.close();
		close();
		return enter;
	}
	
	public boolean checkTitlePyramideInBD(String title) {
		SQLiteDatabase database	= openToRead();
		// Same exactly-one rule as checkTitleMinuteurInBD, applied to the pyramide table.
		Cursor cursor = database.query("pyramide",new String[] {"titre"}, "titre = ? ", new String[] {title}, null, null, null);
		boolean enter = (cursor.getCount() == 1);
		cursor.close();
		close();
		return enter;
	}
	
	public boolean checkTitleFractionneInBD(String title) {
		SQLiteDatabase database	= openToRead();
		// Same exactly-one rule, on the fractionne table.
		Cursor cursor = database.query("fractionne",new String[] {"titre"}, "titre = ? ", new String[] {title}, null, null, null);
		boolean enter = (cursor.getCount() == 1);
		cursor.close();
		close();
		return enter;
	}
	
	public boolean checkTitleCustomInBD(String title) {
		SQLiteDatabase database	= openToRead();
		// Same exactly-one rule, on the custom table; the cursor is closed before close() so
		// nothing still reads from the database when the helper is closed.
		Cursor cursor = database.query("custom",new String[] {"titre"}, "titre = ? ", new String[] {title}, null, null, null);
		boolean enter = (cursor.getCount() == 1);
		cursor.close();
		close();
		return enter;
	}
}
