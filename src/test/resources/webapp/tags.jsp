<%@ page import="java.util.*,com.lanbevo.general.stateholder.*" %>
<%@ taglib uri="http://www.lanbevo.com/taglibs" prefix="lb" %>
<%
  List fruits = Arrays.asList(new String[] {"apple", "pear"});
  List[] columns = new List[] {Arrays.asList(new String[] {"a1", "a2"}), Arrays.asList(new String[] {"b1"})};
  List pairs = Arrays.asList(new NameIdPair[] {new NameIdPairImpl(new Long(1), "one"), new NameIdPairImpl(new Long(2), "two")});
%>
list:<lb:listIterator list="<%= fruits %>">[<%= listObject %>]</lb:listIterator>
named:<lb:listIterator list="<%= fruits %>" variableName="fruit">[<%= fruit %>]</lb:listIterator>
arr:<lb:listArrIterator listArr="<%= columns %>">[<%= listIteratorPos %>:<%= listArrElements.get(0) %>,<%= listArrElements.get(1) %>]</lb:listArrIterator>
arrNoFirst:<lb:listArrIterator listArr="<%= new List[] {null, fruits} %>">[<%= listArrElements.get(0) %>,<%= listArrElements.get(1) %>]</lb:listArrIterator>
checkbox:<lb:checkbox value="<%= Boolean.TRUE %>">[<%= ischecked %>]</lb:checkbox><lb:checkbox value="<%= Boolean.FALSE %>">[<%= ischecked %>]</lb:checkbox>
pairs:<lb:nameIdListIterator list="<%= pairs %>" selected="<%= new Long(2) %>">[<%= id %>=<%= name %><%= isSelected %>]</lb:nameIdListIterator>
selected:[<lb:selected s1="x" s2="x"/>][<lb:selected s1="x" s2="y"/>]
ejb:<lb:lookupRemoteEjb contextName='<%= request.getParameter("ejb") %>' className="com.lanbevo.ejb.utils.Greeter">[<%= ((com.lanbevo.ejb.utils.Greeter) remoteObject).greet("bob") %>]</lb:lookupRemoteEjb>
