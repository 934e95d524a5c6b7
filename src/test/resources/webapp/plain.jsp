<%@ page import="java.util.*,com.lanbevo.jsp.utils.*" %>
<%
  try {
    List beans = JspUtils.createDataBean(request, "order", request.getParameter("bean"), null, Locale.US);
%>beans:<%= beans.size() %>
<%
  } catch (BrowseException except) {
%>refused:<%= except.getMessage() %>
<%
  }
%>
