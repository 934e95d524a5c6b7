/*
 * Checked exception for the connection managers' failures, optionally carrying the SQLException
 * that caused it; the cause-only constructor uses a fixed message.
 */
package com.lanbevo.db;

import java.sql.SQLException;

public class DbException extends Exception {

	public DbException() {
	}

	public DbException(String msg) {
		super(msg);
	}

	public DbException(SQLException exception) {
		super("A database error occured", exception);
	}	

	public DbException(String message, SQLException exception) {
		super(message, exception);
	}	

}
