<%@ page contentType="text/plain;charset=UTF-8" pageEncoding="UTF-8" %><%-- A page behind LHDZLoginFilter: who is logged in, as the filter filled the session. --%><%
for (String name : new String[] { "elsAccount", "elsSubAccount", "username", "userID", "role", "telphone", "fax",
		"companyShortName", "language", "languageName", "params" }) {
	out.println(name + "=" + session.getAttribute(name));
}
%>
