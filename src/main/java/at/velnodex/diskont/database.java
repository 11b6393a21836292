/*
 * Stores fuel log entries in one SQLite table, where each row holds a date, km, litres, l/100km
 * and a percentage, all kept as text. insert adds rows and update rewrites the rows matching a
 * date and km. Count and getContent read rows back, either the whole table or rows equal to all
 * five given values. getContent() turns every row into display maps, newest first. getPercentage
 * compares a new consumption with the l/100km value of the last row and keeps the parsed value in
 * lastConsumption.
 */
package at.velnodex.diskont;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class database extends SQLiteOpenHelper {
	
	/**
	 * Set only by getPercentage; if both parse attempts there fail, the earlier value stays,
	 * starting at 0.0.
	 */
	double lastConsumption;
	private static final String DATABASE_NAME = "JADB.Gasoline";
	private static final String DATABASE_TABLE = "Gasoline";
  /**
   * Every column is text, so numbers are stored and matched as strings; with no key, identical
   * rows can coexist.
   */
  private static final String DATABASE_CREATE =
      "create table " + DATABASE_TABLE + " (datum text not null," + "km text not null, " +
              " liter text not null," + "lKm text not null, " + "percentage text not null);";
  
  



  /**
   * Version 1 here; raising it makes onUpgrade drop and recreate the table.
   */
  public database(Context context) {
      super(context, DATABASE_NAME, null, 1);
	  
  }

  @Override
  public void onCreate(SQLiteDatabase myDB) {
  // Any exception from the CREATE statement is caught and ignored, so onCreate returns normally
  // either way.
  try {
      myDB.execSQL(DATABASE_CREATE);
  }
  catch(Exception e){};

  }

  @Override
  public void onUpgrade(SQLiteDatabase myDB, int oldVersion, int newVersion) {
      // Dropping first discards every stored entry; nothing is carried into the new table.
      myDB.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
      onCreate(myDB);
  }

  //---update a row---
  public void update(String datum, String km,String lKm,String liter,String percentage) {
      SQLiteDatabase myDB = this.getReadableDatabase();
      
   // datum and km are written with the same values the where clause matches on, so they stay as
   // they were.
   ContentValues newRow = new ContentValues();
   	newRow.put("datum", datum);
   	newRow.put("km", km);
   	newRow.put("liter", liter);
   	newRow.put("lKm", lKm);
   	newRow.put("percentage", percentage);
    // Takes lKm before liter, unlike insert. The entry of that date and km takes the new litres,
    // l/100km and percentage.
    myDB.update(DATABASE_TABLE, newRow,"datum=? and km=?", new String[] {datum,km});
}
  //---insert a row---
  public void insert(String datum, String km, String liter, String lKm, String percentage) {
      SQLiteDatabase myDB = this.getReadableDatabase();
    
      
   ContentValues newRow = new ContentValues();
   newRow.put("datum", datum);
   newRow.put("km", km);
   newRow.put("liter", liter);
   newRow.put("lKm", lKm);
   newRow.put("percentage", percentage);
    // Each call adds a row even when an identical one exists; the five-argument Count can detect
    // such duplicates.
    myDB.insert(DATABASE_TABLE, null, newRow);
    myDB.close();
}
  public int Count() {
      
      // The row total comes from the cursor's count after querying the whole table.
      SQLiteDatabase myDB = this.getReadableDatabase();
      String[] resultColumns = new
          String[] {"datum","km","liter","lKm","percentage"};

      Cursor allRows = myDB.query(DATABASE_TABLE, resultColumns, null,
          null, null, null, null, null);
      int c = allRows.getCount();
      allRows.close();
      myDB.close();
      return c;
}
  
  public int Count(
          String datum,
          String km,
          String liter,
          String lKm,
          String percentage) {
          
          SQLiteDatabase myDB = this.getReadableDatabase();
          String[] resultColumns = new
              String[] {"datum","km","liter","lKm","percentage"};

          // Text equality means "5.5" and "5,5" do not match, so differently formatted values
          // count as 0.
          String where ="datum=? And km=? And liter=? And lKm=? AND percentage=?";
          String whereArgs[] = {datum,km,liter,lKm,percentage};

          Cursor allRows = myDB.query(DATABASE_TABLE, resultColumns, where,
              whereArgs, null, null, null, null);
          int c = allRows.getCount();
          allRows.close();
          myDB.close();
          return c;
}
  
  public String[] getContent(String datum,String km,String liter,String lKm,String percentage) {
      SQLiteDatabase myDB = this.getReadableDatabase();
      String[] resultColumns = new
          String[] {"datum","km","liter","lKm","percentage"};

      String where ="datum=? And km=? And liter=? And lKm=? And percentage=?";
      String whereArgs[] = {datum,km,liter,lKm,percentage};

      Cursor allRows = myDB.query(DATABASE_TABLE, resultColumns, where,
          whereArgs, null, null, null, null);
     // Each matching row overwrites res, so the last match wins; with no match all five elements
     // stay null.
     String res[] = new String[5];
      if (allRows.moveToFirst()) {
       do{
           res[0] = allRows.getString(0);
           res[1] = allRows.getString(1);
           res[2] = allRows.getString(2);
           res[3] = allRows.getString(3);
           res[4] = allRows.getString(4);
          } while(allRows.moveToNext()); 
      }
      if (allRows != null && !allRows.isClosed()) {
          allRows.close();
      }
      return res;

}
  
 public ArrayList<HashMap<String, String>> getContent() {
	 SQLiteDatabase myDB = this.getReadableDatabase();
	 ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
	      String[] resultColumns = new
	          String[] {"datum","km","liter","lKm","percentage"};

	     Cursor allRows = myDB.query(DATABASE_TABLE, resultColumns, null,
	          null, null, null, null, null);
	     
	      // Walking from the last row back to the first yields the list in reverse query order.
	      if (allRows.moveToLast()) {
	       do{
	    	   HashMap<String, String> map = new HashMap<String, String>();
	    	   map.put("1",allRows.getString(0));
	    	   map.put("2",allRows.getString(1)+"km");
	    	   map.put("3",allRows.getString(2)+"l");
	    	   // A stored "5.4" is shown as "5,4l/100km"; the other values only get a unit
	    	   // appended.
	    	   map.put("4",allRows.getString(3).replace(".", ",")+"l/100km");
	    	   map.put("5",allRows.getString(4)+"%");
	    	   
	    	   contactList.add(map);
	          } while(allRows.moveToPrevious()); // moves to previous entry
	      }
	      if (allRows != null && !allRows.isClosed()) {
	          allRows.close();
	      }
	      return contactList;

}
 
 

 public double getPercentage( double newConsumption){
	 SQLiteDatabase myDB = this.getReadableDatabase();
     String[] resultColumns = new
         String[] {"datum","km","liter","lKm","percentage"};

    Cursor allRows = myDB.query(DATABASE_TABLE, resultColumns, null,
         null, null, null, null, null);
    // Needs at least one row: on an empty table moveToLast returns false and getString(3) fails.
    allRows.moveToLast();
    String current = allRows.getString(3);
    Log.d("Prevous value is:", ""+current);
    allRows.close();
    try{
    	lastConsumption = Double.valueOf(current);
    }
    catch(Exception e){
    	try{
    	// Retries with a decimal comma turned into a dot, e.g. "6,2" becomes 6.2.
    	lastConsumption = Double.valueOf(current.replace(",","."));
    	}
    	catch(Exception f){
    		
    	}
    }
	 
	  // Percent change against the last value: new 5.5 over last 5.0 gives 110, minus 100 gives
	  // 10.
	  double r = 100*newConsumption/lastConsumption;
	  r= r-100;
	 return r;
 }
 public void deleteRow(){
	 SQLiteDatabase readableDatabase=getReadableDatabase();
	 try{
	 // A null where clause removes every row in the table, not a single entry.
	 readableDatabase.delete("Gasoline",
			  null,
			  null);
	 }
	 catch(Exception e){
		 Log.d("no data in db", "not deleted");
	 }
 }

 static String defualt = "";
 

}
