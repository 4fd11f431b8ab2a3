/*
 * Table and column names for the per-user chat count table used by DatabaseManager.
 */
package com.evvinor.kakao.Database;

public final class TABLE_CHATCOUNT {
	public static final String TABLE_NAME	= "chat_count";
	public static final String UID 			= "UID";
	public static final String USERNAME 	= "USERNAME";
	public static final String CHAT_COUNT	= "CHAT_COUNT";
}
