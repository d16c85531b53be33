/*
 * Wraps one Android SQLite database, by default a copy of the bundled shequ.db asset kept under
 * Constants.SD_DBROOT. The first constructor copies the asset on first use and then opens the
 * file, while the second opens a given path. Statements and queries share that handle until Close
 * releases it.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteDriver
{
	private static String mstrDatabaseName = "shequ.db";
	Context mContext;
	SQLiteDatabase mDb;
	
	public static void CopyDataBase(Context context, String strDest)
	{
		InputStream is = null;
		OutputStream os = null;
		try 
		{
			File dest = new File(strDest);
			// Missing parent directories are created first because FileOutputStream cannot create
			// them.
			File destdir = dest.getParentFile();
			if (destdir != null)
			{
				if (!destdir.exists())
					destdir.mkdirs();
			}
			dest.createNewFile();
			is = context.getAssets().open(mstrDatabaseName);
			os = new FileOutputStream(strDest);
			byte[] buffer = new byte[1024];
			int iLen = 0;
			// read returns -1 at the end of the asset, which ends the loop.
			while((iLen=is.read(buffer))>0)
			{
				os.write(buffer,0,iLen);
			}
			os.flush();
			is.close();
			os.close();
		}
		catch (Exception e)
		{
			// Copy failures are logged and the partial file is removed, so the copy is retried later.
			e.printStackTrace();	
			new File(strDest).delete();
		}	
		finally
		{
			// Closes any stream left open when an exception skipped the normal close, ignoring
			// close errors.
			try { if (is != null) is.close(); } catch (Exception e) { }
			try { if (os != null) os.close(); } catch (Exception e) { }
		}
	}
	
	public SqliteDriver(Context context)
	{
		// Builds the absolute path /<SD_DBROOT>/shequ.db.
		String strDatabaseFile = String.format("/%s/%s", Constants.SD_DBROOT, mstrDatabaseName);
		File file = new File(strDatabaseFile);
		if (!file.exists())
		{
			CopyDataBase(context, strDatabaseFile); 
		}
		mContext = context;
		// The file is checked again because a failed copy deletes it; the driver then uses an
		// empty in-memory database instead.
		if (!file.exists())
			mDb = SQLiteDatabase.create(null);
		else
			mDb = mContext.openOrCreateDatabase(strDatabaseFile, Context.MODE_PRIVATE, null);
	}
	
	public SqliteDriver(Context context, String strPathName)
	{
		mContext = context;
		mDb = mContext.openOrCreateDatabase(strPathName, Context.MODE_PRIVATE, null);
	}
	
	public boolean ExecuteSQL(String strSQL)
	{
		if(!(mDb instanceof SQLiteDatabase)){
			mDb.execSQL(strSQL);
		}else{
			NBSSQLiteInstrumentation.execSQL(mDb, strSQL);
		}
		// Errors surface as exceptions, so this never returns false.
		return true;
	}
	
	public Cursor QuerySQL(String strSQL)
	{
		Cursor cursor = null;
		if(!(mDb instanceof SQLiteDatabase)){
			cursor = mDb.rawQuery(strSQL, null);
		}else{
			cursor = NBSSQLiteInstrumentation.rawQuery(mDb, strSQL, null);
		}
		// The caller owns the returned cursor and must close it.
		return cursor;
	}
	
	public void DropDatabase(String strPathName)
	{
		mContext.deleteDatabase(strPathName);
	}
	
	public void Close() 
	{
		// No further statements or queries can run through this driver after this.
		mDb.close();
	}
}
