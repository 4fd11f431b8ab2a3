/*
 * Table and column names for the per-user message time table in DatabaseManager.
 */
package com.evvinor.kakao.Database;

public final class TABLE_CHATTIME {
	public static final String TABLE_NAME	= "chattime";
	public static final String UID 			= "UID";
	public static final String USERNAME 	= "USERNAME";
	public static final String REGDATE		= "REGDATE";
}
