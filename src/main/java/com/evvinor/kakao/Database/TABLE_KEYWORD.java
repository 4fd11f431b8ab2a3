/*
 * Table and column names for the keyword table, whose rows DatabaseManager keys by keyword and
 * user.
 */
package com.evvinor.kakao.Database;

public final class TABLE_KEYWORD {
	public static final String TABLE_NAME	= "keyword";
	public static final String UID 			= "UID";
	public static final String KEYWORD		= "KEYWORD";
	public static final String USERNAME 	= "USERNAME";
	public static final String COUNT_WORD	= "COUNT_WORD";
}
