/*
 * Drives the static DbConnectionManager against an in-memory H2 database in both of its modes: a
 * pool that grows in fixed steps up to a maximum, and a single individual connection. It also
 * checks that a DbConnectionManagerNonStatic instance keeps a pool apart from the static one.
 * Because the static manager's state is shared across tests, the @After method resets it after
 * each one.
 */
package com.lanbevo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

public class DbConnectionManagerTest {

	private static final String DRIVER = "org.h2.Driver";
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * every connection opened by the tests sees the same database.
	 */
	private static final String URL = "jdbc:h2:mem:ipay;DB_CLOSE_DELAY=-1";

	@After
	public void reset() throws Exception {
		DbConnectionManager.reset();
	}

	/**
	 * Expects getDbConnection to fail with a message starting with the given text; the actual
	 * message doubles as the assertion's failure text.
	 */
	private static void assertRefused(String message) {
		try {
			DbConnectionManager.getDbConnection();
			fail();
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith(message));
		}
	}

	@Test
	public void directPoolGrowsByTheIncrementUpToItsMaximumAndReusesWhatIsReleased() throws Exception {
		// Increment 2 and maximum 4: the pool starts with 2 free connections, the third request
		// adds another 2, and that leaves 1 free after three have been taken.
		DbConnectionManager.initializeForDirectConnectionPooling(2, 4, DRIVER, URL, "sa", "");
		assertEquals(2, DbConnectionManager.getDirectlyPooledConnectionFree());

		DbConnection first = DbConnectionManager.getDbConnection();
		DbConnectionManager.getDbConnection();
		DbConnectionManager.getDbConnection();
		assertEquals(1, DbConnectionManager.getDirectlyPooledConnectionFree());
		DbConnectionManager.getDbConnection();
		assertEquals(4, DbConnectionManager.getDirectlyPooledConnectionInUse());
		// All 4 connections are in use and 4 is the maximum, so a fifth request is refused with an
		// exception.
		assertRefused("The connection pool is empty and cannot be expanded");

		Connection released = first.getConnection();
		first.release();
		// The released connection is handed out again; no new one is opened.
		assertSame(released, DbConnectionManager.getDbConnection().getConnection());

		// reset closes the pooled connections and returns the manager to its uninitialised state,
		// so later requests are refused.
		DbConnectionManager.reset();
		assertTrue(released.isClosed());
		assertRefused("DbConnectionManager is not initlialised.");
	}

	@Test
	public void directPoolMaximumMustBeAWholeMultipleOfTheIncrement() throws Exception {
		try {
			// A maximum of 2 is smaller than the increment of 3 and is rejected.
			DbConnectionManager.initializeForDirectConnectionPooling(3, 2, DRIVER, URL, "sa", "");
			fail();
		} catch (DbException expected) {
			assertTrue(expected.getMessage().startsWith("The maximum size of the db connection pool cannot be smaller"));
		}
		try {
			// A maximum of 5 is not a whole multiple of the increment 2 and is rejected.
			DbConnectionManager.initializeForDirectConnectionPooling(2, 5, DRIVER, URL, "sa", "");
			fail();
		} catch (DbException expected) {
			assertTrue(expected.getMessage().startsWith("The maximum size of the db connection pool must be wholly divisable"));
		}
	}

	@Test
	public void individualConnectionAnswersQueries() throws Exception {
		DbConnectionManager.initializeForIndividualConnection(DRIVER, URL, "sa", "");

		// SELECT 6 * 7 needs no table, so it shows the connection really reaches the database.
		ResultSet resultSet = DbConnectionManager.getDbConnection().getConnection().createStatement().executeQuery("SELECT 6 * 7");
		resultSet.next();
		assertEquals(42, resultSet.getInt(1));
	}

	@Test
	public void unknownDriverIsReported() {
		try {
			// An unknown driver class is reported as a DbException whose message names the class.
			DbConnectionManager.initializeForIndividualConnection("com.example.NoDriver", URL, "sa", "");
			fail();
		} catch (DbException expected) {
			assertTrue(expected.getMessage().startsWith("Error loading the database driver. The driver class: com.example.NoDriver"));
		}
	}

	@Test
	public void nonStaticManagerKeepsItsOwnPool() throws Exception {
		DbConnectionManagerNonStatic manager = new DbConnectionManagerNonStatic();
		manager.initializeForDirectConnectionPooling(1, 2, DRIVER, URL, "sa", "");

		DbConnection first = manager.getDbConnection();
		manager.getDbConnection();
		assertEquals(2, manager.getDirectlyPooledConnectionInUse());
		// The static manager reports none of the instance's connections as in use.
		assertEquals(0, DbConnectionManager.getDirectlyPooledConnectionInUse());
		try {
			manager.getDbConnection();
			fail();
		} catch (DbException expected) {
			assertTrue(expected.getMessage().startsWith("The connection pool is empty and cannot be expanded"));
		}

		manager.releaseDbConnection(first);
		assertSame(first.getConnection(), manager.getDbConnection().getConnection());
		// The @After method resets only the static manager, so the instance is reset here to
		// release its own pool.
		manager.reset();
	}
}
