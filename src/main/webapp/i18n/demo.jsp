<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="i18n" uri="/i18n-tags" %>
<%-- Shows the i18n tag. The tag reads elsAccount and language from the session: log in first
     (AccountService/login); I18nService/setLanguage/{language} switches the language. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><i18n:I18n key="i18n_demo_title" defaultValue="多语言示例"/></title></head>
<body>
<h1><i18n:I18n key="i18n_demo_title" defaultValue="多语言示例"/></h1>
<p>language: <%= session.getAttribute("language") %></p>
<ul>
  <li id="welcome"><i18n:I18n key="i18n_demo_welcome" defaultValue="欢迎"/></li>
  <li id="create"><i18n:I18n key="i18n_button_create" defaultValue="新建"/></li>
  <li id="save"><i18n:I18n key="i18n_button_save" defaultValue="保存"/></li>
  <li id="untranslated"><i18n:I18n key="i18n_demo_untranslated" defaultValue="尚未翻译"/></li>
</ul>
</body>
</html>
