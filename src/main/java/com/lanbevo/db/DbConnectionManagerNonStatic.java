/*
 * Provides the same three connection modes as DbConnectionManager, but keeps the state in instance
 * fields, so several managers with different settings can exist at once. Each initialize call
 * resets this instance's previous mode, then records the new settings and sets isInitialized.
 * Connections are handed out by getRawDbConnection or getDbConnection and, in direct-pooling mode,
 * returned through releaseDbConnection. On reset the settings go back to null rather than to
 * defaults. Reset, handing out and releasing are synchronized on the instance.
 */
package com.lanbevo.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DbConnectionManagerNonStatic {
	
	protected static final boolean DEFAULT_IS_POOLED = false;
	protected static final boolean DEFAULT_IS_DIRECT_POOLING = false;	

	/**
	 * Settings start as null and go back to null on every reset.
	 */
	protected String dbUrl = null;
	protected String user = null;
	protected String passwd = null;
	protected String databaseDriver = null;
	protected String jndiResource = null;
	
	protected DataSource dataSource = null;
	
	/**
	 * Mode selector: false/false is the single connection, true/false is the JNDI DataSource and
	 * true/true is the direct pool.
	 */
	protected boolean isPooled = false;
	protected boolean isDirectPooling = false;
			
	/**
	 * True only between a successful initialize call and the next reset. getRawDbConnection
	 * refuses to hand out connections while it is false.
	 */
	protected boolean isInitialized = false;
	
	// Caching (maxConnection: 1): Instance variable. 
	private DbConnection singleConnectionCache = null;		
	
	// Direct connection pooling (maxConnection> 1): database connection pooling specific variables.
	private int directConnectionIncrementSize;
	private int directConnectionMaxConnections;
	/**
	 * Handed-out connections. A connection must be here for releaseDbConnection to accept it.
	 */
	private LinkedList directConnectionsInUse = null;
	/**
	 * Idle connections; the head is taken first and receives released connections, so the newest
	 * is reused first.
	 */
	private LinkedList directConnectionsFree = null;	
	private boolean debugMode = false;
		
	/**
	 * Opens and caches one connection. Every getRawDbConnection on this instance then returns that
	 * same Connection object.
	 */
	public void initializeForIndividualConnection(String theDatabaseDriver, String theDbUrl,
														 String theUser, String thePasswd) throws DbException {
		reset();
			
		isPooled = false;
		isDirectPooling = false;
		
		user = theUser;
		passwd = thePasswd;
		jndiResource = null;	

		databaseDriver = theDatabaseDriver;
		dbUrl = theDbUrl;
		try {
			// Loads the driver class so that an older driver can register with DriverManager
			// before the connection is opened.
			Class.forName(databaseDriver);
			singleConnectionCache = new DbConnection(DriverManager.getConnection(dbUrl, user, passwd), false, false);
		} catch (ClassNotFoundException ex) {
			throw new DbException("Error loading the database driver. The driver class: " + databaseDriver +
								  " could not be loaded. Ensure that this class is in the classpath. Details: " + ex);
		} catch(SQLException  ex) {
			throw new DbException("Error connecting to database. Ensure that the logon details are correct. Details: " + ex);				
		}						
		isInitialized = true;			
	}

	/**
	 * Start-up example that sets up the static DbConnectionManager, not an instance of this class.
	 */
	public static void main(String[] args) throws Exception
	{		
		DbConnectionManager.initializeForIndividualConnection(
			"com.sybase.jdbc2.jdbc.SybDriver",
			"jdbc:sybase:Tds:192.168.0.12:4100/ipay",
			"ipay",
			"??????");
	}
	
	/**
	 * Looks up a DataSource under the JNDI name and keeps it for later requests; the driver and
	 * the URL stay null in this mode.
	 */
	public void initializeForContainerConnectionPooling(String theJndiResource, String theUser,
																  String thePasswd) throws DbException {
		reset();
			
		isPooled = true;
		isDirectPooling = false;
		
		user = theUser;
		passwd = thePasswd;
		jndiResource = theJndiResource;		
		
		databaseDriver = null;
		dbUrl = null;			
		
		try {
			Context context = new InitialContext();
			if (context == null ) {
				throw new DbException("Default context for datasource JNDI: " + theJndiResource + 
										  ", lookup not available");
			
			} else {	
				// A naming failure becomes a DbException, and a bound object that is not a
				// DataSource makes the cast throw.
				dataSource = (DataSource)context.lookup(jndiResource);				
			}
		} catch (NamingException nExcept) {
			throw new DbException("Default context for datasource JNDI: " + theJndiResource + 
								  ", lookup not available. Details: " + nExcept);
		}						
		isInitialized = true;			
	}
	
	
	/**
	 * Starts a pool of incrementSize connections that grows by that step. For example, with
	 * incrementSize 2 and maxConnections 6, two connections open now, the pool grows to four and
	 * then six as requests arrive while none are free, and a seventh concurrent request throws.
	 */
	public void initializeForDirectConnectionPooling(int incrementSize, int maxConnections, String theDatabaseDriver,
													  String theDbUrl, String theUser, String thePasswd) throws DbException {
		reset();
			
		isPooled = true;
		isDirectPooling = true;
		
		user = theUser;
		passwd = thePasswd;
		jndiResource = null;		
		
		databaseDriver = theDatabaseDriver;
		dbUrl = theDbUrl;			
		
		if (maxConnections < incrementSize) {
			throw new DbException ("The maximum size of the db connection pool cannot be smaller than the increment size. " +
								   "(maxConnections: " + maxConnections + " incrementSize: "+incrementSize+")");
		}
		
		// The pool grows only when the free list is empty, so its size then equals the in-use
		// count. A whole multiple keeps the last step from passing the cap. With 6 and 4, 6 % 4 =
		// 2, so the call is rejected.
		if (maxConnections % incrementSize != 0) {
			throw new DbException ("The maximum size of the db connection pool must be wholly divisable by the increment size. " +
								   "(maxConnections: " + maxConnections + " incrementSize: "+incrementSize+")");
		}
		
		directConnectionIncrementSize = incrementSize;
		directConnectionMaxConnections = maxConnections;
		// Reset sets both lists back to null, and the count getters then report zero.
		directConnectionsFree = new LinkedList();
		directConnectionsInUse = new LinkedList();						
		
		// Pre-flight loading of database driver class so that we can fail now not later.		
		try {
			Class.forName(databaseDriver);
		} catch (ClassNotFoundException ex) {
			throw new DbException("Error loading the database driver. The driver class: " + databaseDriver +
								  " could not be loaded. Ensure that this class is in the classpath. Details: " + ex);
		}		
				
		try {
			addConnectionsToPool(dbUrl, user, passwd);
		} catch (DbException ex) {
			// let reset close the connections opened before the failure
			isInitialized = true;
			reset();
			// Rethrown after reset has closed the partial pool and put the settings back to null.
			throw ex;
		}
		isInitialized = true;			
	}		
	
	/**
	 * Ends the current mode and, in the finally block, clears the settings even if closing fails.
	 * It returns at once when not initialized, so each initialize method can call it first.
	 */
	public synchronized void reset() throws DbException {
		
		if (!isInitialized) {
			return;
		}
		
		try {
			if (isPooled) {
				if (isDirectPooling) {
					endDirectConnectionPooling();
				} else {
					endContainerConnectionPooling();
				}
			} else {
				endIndividualConnections();
			}
		} catch (SQLException  se) {
			throw new DbException("Could not close currently managed connections", se);
			
		} finally {
			generalClose();
		}
	}
	
	/**
	 * Closes connections still held by callers as well as idle ones. A failing close stops the
	 * loop and propagates to reset.
	 */
	protected void endDirectConnectionPooling() throws SQLException, DbException {		
		
		Iterator it = directConnectionsInUse.iterator();
		Connection connection = null;
		while (it.hasNext()) {
			connection = (Connection)it.next();
			connection.close();
		}
		
		directConnectionsInUse = null;

		it = directConnectionsFree.iterator();
		while (it.hasNext()) {			
			connection = (Connection)it.next();
			connection.close();			
		}	
		
		directConnectionsFree = null;		
	}
	
	/**
	 * Only forgets the data source; connections already obtained from it are not touched.
	 */
	protected void endContainerConnectionPooling() throws DbException {
		dataSource = null;
	}
	
	protected void endIndividualConnections() throws SQLException, DbException {
		// Closes the cached connection; the wrapper's close also clears its field.
		singleConnectionCache.close();
	}

	/**
	 * Clears flags, sizes and settings; the lists, the data source and the cached connection are
	 * handled by the end methods.
	 */
	protected void generalClose() {
		isPooled = false;
		isDirectPooling = false;
		
		directConnectionIncrementSize = 0;
		directConnectionMaxConnections = 0;		
		
		user = null;
		passwd = null;
		jndiResource = null;		
		
		databaseDriver = null;
		dbUrl = null;			
		
		isInitialized = false;		
	}
	
	/**
	 * Adds one increment of new connections to the free list. After a failure, earlier connections
	 * from this call remain in the list, and conNum names the failed connection's zero-based
	 * position.
	 */
	private void addConnectionsToPool(String dbUrl, String user, String passwd) throws DbException {
		int conNum = 0;
		try {			
			
			for (conNum = 0; conNum < directConnectionIncrementSize; conNum++) {
				directConnectionsFree.addFirst(DriverManager.getConnection(dbUrl, user, passwd));				
			}				
			
			if (debugMode) {
				System.out.println("Adding database connection to the pool. Pool Size is: " + directConnectionsFree.size() + " and connections used is: " + directConnectionsInUse.size());
			}
		} catch (SQLException  ex) {
			throw new DbException("Error connecting to database while establishing pooled connection number: " + conNum + 
								  ". Ensure that the logon details are correct. Details: " + ex);				
		}				
	}
	
	public String getDbUrl () {
		return(dbUrl);
	}
	
	public String getUser() {
		return(user);
	}
	
	public String getDatabaseDriver()  {
		return(databaseDriver);
	}
	
	public boolean isPooled()  {
		return(isPooled);
	}
	
	public boolean isDirectPooling()  {
		return(isDirectPooling);
	}	
	
	public boolean isInitialized() {
		return(isInitialized);
	}
	
	public boolean isInDebugMode() {
		return(debugMode);
	}		
	
	public void setDebugMode(boolean theDebugMode) {
		debugMode = theDebugMode;
	}		

	public String getJndiResource() {
		return(jndiResource);
	}	

	/**
	 * No lock is taken; a null list after reset reports zero.
	 */
	public int getDirectlyPooledConnectionInUse() {
		if (null != directConnectionsInUse) {
			return(directConnectionsInUse.size());
		}
		return(0);
	}

	public int getDirectlyPooledConnectionFree() {
		if (null != directConnectionsFree) {
			return(directConnectionsFree.size());
		}
		return(0);
	}	
	
	/**
	 * The wrapper's own release and grab go to the static DbConnectionManager, not to this
	 * instance; return direct-pooled connections through this instance's releaseDbConnection.
	 */
	public DbConnection getDbConnection() throws SQLException, DbException {
		return (new DbConnection(getRawDbConnection(), isPooled, isDirectPooling));
	}
	
	/**
	 * Synchronized so that growth and the move from the free list to the in-use list cannot
	 * interleave between callers. Throws when not initialized.
	 */
	public synchronized Connection getRawDbConnection() throws SQLException, DbException {
		
		Connection con = null;
		
		if (!isInitialized) {
			throw new DbException("DbConnectionManager is not initlialised.");
		}		
		
		if (isPooled) {
			if (!isDirectPooling) {
				return (dataSource.getConnection());
			}
			else {
				// When nothing is free, the pool adds a whole increment if the in-use count is
				// under the cap; otherwise the request fails.
				if (directConnectionsFree.size() < 1) {
					if (directConnectionsInUse.size() < directConnectionMaxConnections) {
						addConnectionsToPool(dbUrl, user, passwd);
					}  else {
						throw new DbException("The connection pool is empty and cannot be expanded - it's limit is: " + directConnectionMaxConnections + " connections");
					}
				}
	
				// Recording the connection as in use is what makes a later releaseDbConnection
				// succeed.
				con = (Connection)directConnectionsFree.removeFirst();
				directConnectionsInUse.addFirst(con);
						
				if (debugMode) {
					System.out.println("Grabbing a database connection from the pool. Pool Size is: " + directConnectionsFree.size() + " and connections used is: " + directConnectionsInUse.size());
				}
				
				return(con);
			}
		}else {		
			// Every caller shares the one cached connection.
			return (singleConnectionCache.getConnection());
		}
	}
	
	/**
	 * Puts an in-use connection back at the head of the free list, and throws if it is not in use.
	 * In the other modes it does nothing.
	 */
	public synchronized void releaseDbConnection(DbConnection dbConnection) throws SQLException, DbException {		
		if (isPooled && isDirectPooling) {
			if (directConnectionsInUse.remove(dbConnection.getConnection()) == false) {
				throw new DbException("Connection cannot be released - it is not currently in use.");
			}
			directConnectionsFree.addFirst(dbConnection.getConnection());
			
			if (debugMode) {
				System.out.println("Releasing a database connection back into the pool. Pool Size is: " + directConnectionsFree.size() + " and connections used is: " + directConnectionsInUse.size());
			}			
		}
	}	
}
