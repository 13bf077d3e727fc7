<%@ page contentType="text/plain;charset=UTF-8" pageEncoding="UTF-8" %><%-- A page behind SSOFilter: who is logged in, as the filter filled the session. --%><%
for (String name : new String[] { "elsAccount", "elsSubAccount", "username", "role", "userRole", "companyShortName", "fullName",
		"language", "purchaseOrganization", "purchaseOrganizationName", "exemptLogin" }) {
	out.println(name + "=" + session.getAttribute(name));
}
%>
