/*
 * Pairs one JDBC connection with the pooling mode it came from, so that release() can return it
 * the right way. A direct-pooled connection goes back to the free list of DbConnectionManager, and
 * other pooled connections are closed. An unpooled connection is left open, because it is the
 * manager's single shared connection. After a release, grab() fetches a new connection from the
 * manager and refreshes both mode flags.
 */
package com.lanbevo.db;

import java.sql.Connection;
import java.sql.SQLException;

public class DbConnection {

	protected Connection connection = null;
	protected boolean isPooledConnection = false;
	protected boolean isDirectPooling = false;

	public boolean isPooledConnection() {
		return (this.isPooledConnection);
	}

	public boolean isDirectPooling() {
		return (this.isDirectPooling);
	}
	
	public Connection getConnection() {
		return (this.connection);
	}	
	
	/**
	 * In unpooled mode this does nothing, which keeps the manager's shared connection open for its
	 * other users.
	 */
	public void release() throws SQLException, DbException {
		if (isPooledConnection) {
			if (isDirectPooling) {
				DbConnectionManager.releaseDbConnection(this);
				
			} else	{
				connection.close();
			}
			// Clearing the field makes a later grab() fetch a fresh connection instead of handing
			// back the released one.
			connection = null;
		}
	}

	public void close() throws SQLException {	
			connection.close();
			connection = null;
	}	

	public Connection grab() throws SQLException, DbException {	

		if (connection == null) {
			connection = DbConnectionManager.getRawDbConnection();
			isPooledConnection = DbConnectionManager.isPooled();
			isDirectPooling = DbConnectionManager.isDirectPooling();			
		}
		return (connection);
	}	

	public DbConnection(Connection connection, boolean isPooledConnection, boolean isDirectPooling) {
		this.connection = connection;
		this.isPooledConnection = isPooledConnection;
		this.isDirectPooling = isDirectPooling;
	}

}
