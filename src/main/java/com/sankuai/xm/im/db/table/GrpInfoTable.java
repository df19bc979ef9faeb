/*
 * Reads and writes ginfo rows through the SQLiteDatabase given to the constructor. getGInfo maps
 * the row for a gid into a DBGInfo. addGInfo first queries for the gid, then inserts a full row
 * when none exists or updates only the columns whose bits are set in info.flag. Every method is
 * synchronized on the instance, so calls through one GrpInfoTable never overlap. A null database,
 * a missing row or an exception is logged and gives a null result or no write.
 */
package com.sankuai.xm.im.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.xm.im.db.DBGInfo;
import com.sankuai.xm.im.util.IMLog;

public class GrpInfoTable {
	
	private SQLiteDatabase mDB = null;
	
	public GrpInfoTable(SQLiteDatabase db) {
		mDB = db;
	}
	
	public synchronized void clear() {
	}
	
	public synchronized void loadGrpInfo() {
	}
	
	/**
	 * Returns null when mDB is null, when the cursor is null, when no row matches or when a read
	 * throws. Only eight columns are copied; status, queryTs and jsonExt are not read.
	 */
	public synchronized DBGInfo getGInfo(long gid) {
		if (mDB == null) {
			IMLog.error("GrpInfoTable.getGInfo, mDB is null");
			
			return null;
		}
		
		try {
			Cursor cursor = mDB.query("ginfo", null, "gid=?", 
					new String[] {Long.toString(gid)}, null, null, null);
			
			if (cursor == null) {
				IMLog.error("GrpInfoTable.getGInfo, cursor == null for table msg_info");
				
				return null;
			}
			
			if (cursor.getCount() <= 0) {
				cursor.close();
				
				return null;
			}
			
			DBGInfo info = null;
			// ginfo_gid_index is unique, so the first row is the only row for this gid.
			cursor.moveToFirst();
			
			int id = cursor.getColumnIndex("gid");
			int type = cursor.getColumnIndex("type");
			int cts = cursor.getColumnIndex("cts");
			int uts = cursor.getColumnIndex("uts");
			int name = cursor.getColumnIndex("name");
			int avatar_local = cursor.getColumnIndex("avatar");
			int avatar_url = cursor.getColumnIndex("avatarUrl");
			// The value of the info column goes into DBGInfo.info.
			int barcodeCard = cursor.getColumnIndex("info");
			
			info = new DBGInfo();
			info.gid = cursor.getLong(id);
			info.type = cursor.getInt(type);
			info.cts = cursor.getLong(cts);
			info.uts = cursor.getLong(uts);
			info.name = cursor.getString(name);
			info.avatar_local = cursor.getString(avatar_local);
			info.avatar_url = cursor.getString(avatar_url);
			info.info = cursor.getString(barcodeCard);
			
			if (cursor != null) {
				cursor.close();
			}
			
			return info;
		} catch (Exception ex) {
			IMLog.log("GrpInfoTable.getGInfo, ex=" + ex.getMessage());
		}
		
		return null;
	}
	
	public synchronized void addGInfo(DBGInfo info) {
		if (mDB == null) {
			IMLog.error("GrpInfoTable.addGInfo, mDB is null");
			
			return ;
		}
		
		try {
			// This lookup decides whether the write is an insert or a partial update.
			Cursor cursor = mDB.query("ginfo", null, "gid=?", 
					new String[] {Long.toString(info.gid)}, null, null, null);
			
			if (cursor == null) {
				IMLog.error("GrpInfoTable.addGInfo, cursor == null for table msg_info");
				
				return ;
			}
			
			try {
				if (cursor.getCount() <= 0) {
					// For a gid not yet stored, all eight fields are written whatever flag holds.
					ContentValues values = new ContentValues();
				
					values.put("gid", info.gid);
					values.put("type", info.type);
					values.put("cts", info.cts);
					values.put("uts", info.uts);
					values.put("name", info.name);
					values.put("info", info.info);
					values.put("avatar", info.avatar_local);
					values.put("avatarUrl", info.avatar_url);
				
					mDB.insert("ginfo", null, values);
				} else {
					// Each bit of flag selects one column: 1 gid, 2 cts, 4 uts, 8 type, 0x10 name,
					// 0x20 info, 0x40 avatar, 0x80 avatarUrl. Example: flag 0x50 (0x10 plus 0x40)
					// updates only name and avatar.
					ContentValues values = new ContentValues();
				
					if ((info.flag & 1) != 0) {
						values.put("gid", info.gid);
					}
				
					if ((info.flag & 8) != 0) {
						values.put("type", info.type);
					}
				
					if ((info.flag & 2) != 0) {
						values.put("cts", info.cts);
					}
				
					if ((info.flag & 4) != 0) {
						values.put("uts", info.uts);
					}
				
					if ((info.flag & 0x10) != 0) {
						values.put("name", info.name);
					}
				
					if ((info.flag & 0x20) != 0) {
						values.put("info", info.info);
					}
				
					if ((info.flag & 0x40) != 0) {
						values.put("avatar", info.avatar_local);
					}
				
					if ((info.flag & 0x80) != 0) {
						values.put("avatarUrl", info.avatar_url);
					}
				
					// If flag sets none of these bits, values is empty; SQLiteDatabase.update
					// throws IllegalArgumentException on empty values, and the outer catch logs
					// it.
					mDB.update("ginfo", values, "gid=?",
							new String[] {Long.toString(info.gid)});
				}
			
			} finally {
				// Closes the cursor whether the insert or update succeeds or throws.
				cursor.close();
			}
		} catch (Exception ex) {
			IMLog.log("GrpInfoTable.addGInfo, ex=" + ex.getMessage());
		}
	}
}
