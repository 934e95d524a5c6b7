<%@ page import="java.util.*,com.lanbevo.jsp.utils.*" %>
<%@ taglib uri="http://www.lanbevo.com/taglibs" prefix="lb" %>
<%
  HandlerErrors errors = new HandlerErrors();
  List beans = JspUtils.createDataBean(request, "order", "com.lanbevo.jsp.utils.OrderBean", errors, Locale.US);
  request.setAttribute("errors", errors);
  for (int i = 0; i < beans.size(); i++) {
    OrderBean bean = (OrderBean) beans.get(i);
%>
bean<%= i %>:<%= bean %>|quantity:<lb:errors property="order.quantity" handlerErrors="<%= bean.getHandlerErrors() %>"/>|ordered:<lb:errors property="order.ordered" handlerErrors="<%= bean.getHandlerErrors() %>"/>
<% } %>
all:<lb:errors property="createDataBean"/>
parameters:<%= JspUtils.listParameters(request) %>
attributes:<%= JspUtils.listAttributes(pageContext, PageContext.REQUEST_SCOPE) %>
