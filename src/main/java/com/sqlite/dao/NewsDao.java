/*
 * Stores the IDs of news items that have been opened in the news table of news.db. The home screen
 * adds an ID when an item is tapped, and findNewsList returns every stored ID.
 */
package com.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读新闻的 ID
 */
public class NewsDao extends SQLiteOpenHelper {

	public NewsDao(Context context) {
		// The schema is version 1. onUpgrade is empty, so raising the version would change nothing
		// in the table.
		super(context, "news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key keeps each ID unique.
		db.execSQL("CREATE TABLE news (id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<String> findNewsList() {
		List<String> list = new ArrayList<String>();
		// Reads every row with no filter or order, so the list order is not defined.
		Cursor cursor = getReadableDatabase().query("news", new String[] { "id" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	// 标记为已读
	public void addNews(String id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// CONFLICT_IGNORE turns re-adding an existing ID into a no-op instead of an error.
		getWritableDatabase().insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
