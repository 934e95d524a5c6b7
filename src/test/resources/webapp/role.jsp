<%@ taglib uri="http://www.lanbevo.com/taglibs" prefix="lb" %>
<% request.login(request.getParameter("user"), "secret"); %>
role:[<lb:ifUserInRole role="manager">manager</lb:ifUserInRole>]
