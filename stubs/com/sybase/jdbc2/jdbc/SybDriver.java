/*
 * Stand-in for the Sybase jConnect driver (com.sybase.jdbc2.jdbc.SybDriver) and its server.
 * Neither can be had: this driver accepts jdbc:sybase: URLs and hands each connection on to the
 * JDBC URL in the system property sybase.url (for example jdbc:h2:mem:ipay), with the user and password.
 */
package com.sybase.jdbc2.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SybDriver implements Driver {

  public static final String URL_PROPERTY = "sybase.url";

  static {
    try {
      DriverManager.registerDriver(new SybDriver());
    } catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    // Unlike jConnect, which reaches the Sybase server in the URL, this opens sybase.url.
    String targetUrl = System.getProperty(URL_PROPERTY);
    if (targetUrl == null) {
      throw new SQLException("The system property " + URL_PROPERTY + " is not set: there is no database to hand " + url + " on to");
    }
    return DriverManager.getConnection(targetUrl, info);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:sybase:");
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
