<%@ page import="java.sql.*,com.lanbevo.db.*" %>
<%
  DbConnectionManager.initializeForContainerConnectionPooling("java:comp/env/jdbc/ipay", "sa", "");
  DbConnection dbConnection = DbConnectionManager.getDbConnection();
  ResultSet resultSet = dbConnection.getConnection().createStatement().executeQuery("SELECT 6 * 7");
  resultSet.next();
%>
answer:<%= resultSet.getInt(1) %>
<% dbConnection.release(); %>
released:<%= dbConnection.getConnection() == null %>
