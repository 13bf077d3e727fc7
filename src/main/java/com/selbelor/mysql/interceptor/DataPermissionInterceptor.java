/*
 * Rewrites or reroutes MyBatis statements according to data permissions and account routing. For
 * each intercepted StatementHandler call it flattens the parameter object into a map and picks out
 * permission fields. On prepare it either builds an extra condition from the data rules for the
 * current account and sub-account and splices it into the SQL's top-level WHERE, or only swaps
 * project-specific table names. On update and query it derives the mapper interface and method
 * from the mapped statement id. When a service mapping or a target account yields a remote service
 * URL, it calls the same mapper method on a remote proxy and returns that result instead of
 * running locally.
 */
package com.selbelor.mysql.interceptor;

import com.selbelor.common.SysProperties;
import com.selbelor.service.AccountService;
import com.selbelor.service.BaseService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.DataRuleService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.web.filter.ContextFilter;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.ReflectorFactory;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.factory.ObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;
import org.apache.ibatis.session.ResultHandler;

@Intercepts({ @Signature(type = StatementHandler.class, method = "prepare", args = { Connection.class, Integer.class }) 
	, @Signature(type = StatementHandler.class, method = "update", args = { Statement.class })
	,@Signature(type = StatementHandler.class, method = "query", args = { Statement.class, ResultHandler.class }) })
public class DataPermissionInterceptor implements Interceptor {
    private final Log logger = LogFactory.getLog(DataPermissionInterceptor.class);
    // These factories let MetaObject read and write nested private properties by path, such as
    // delegate.boundSql.sql, which is how the rewritten SQL reaches the statement about to be
    // prepared.
    private final ObjectFactory DEFAULT_OBJECT_FACTORY = new DefaultObjectFactory();
    private final ObjectWrapperFactory DEFAULT_OBJECT_WRAPPER_FACTORY = new DefaultObjectWrapperFactory();
    private final ReflectorFactory DEFAULT_REFLECTOR_FACTORY = new DefaultReflectorFactory();
    
    // Read once when the interceptor is built; when blank, filterTable leaves table names
    // unchanged.
    private final String projectCode = SysProperties.INSTANCE.getSysProperties().getProperty("projectCode");
    

	@SuppressWarnings("unused")
	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		StatementHandler statementHandler = (StatementHandler)invocation.getTarget();
		BoundSql boundSql = statementHandler.getBoundSql();
		MetaObject metaStatementHandler = MetaObject.forObject(statementHandler, DEFAULT_OBJECT_FACTORY, DEFAULT_OBJECT_WRAPPER_FACTORY, DEFAULT_REFLECTOR_FACTORY);
		
		String elsAccount = "";
		String elsSubAccount = "";
		String toElsAccount = "";
		String createUser = "";
		String permissionObject = "";
		String permissionObjectAlia = "";
		String permissionConditions = "";
		
		// A Map parameter is used as is and must be a HashMap because of the cast in
		// transBean2Map; a bean becomes its readable properties, and null gives an empty map.
		Map<String,Object> parameterMap = transBean2Map(boundSql.getParameterObject());
		
		// Matched values are cast to String, so a non-String value under these keys throws.
		// elsAccount is taken only while still blank and businessElsAccount overwrites whenever
		// non-null, so a non-null businessElsAccount wins whatever order the entries come in.
		Iterator iter = parameterMap.entrySet().iterator(); 
		while(iter.hasNext()){  
		     Map.Entry<String,Object> entry = (Map.Entry<String,Object>) iter.next();  
		     Object key = entry.getKey();
		     
		     if("permissionObject".equals(key)){
		    	 permissionObject = (String)entry.getValue();
		     }else if("elsAccount".equals(entry.getKey()) && entry.getValue() != null && StringUtils.isBlank(elsAccount)
		    		 ){
		    	 elsAccount = (String)entry.getValue();
		     }else if("elsSubAccount".equals(entry.getKey())){
		    	 elsSubAccount = (String)entry.getValue();
		     }else if("permissionObjectAlia".equals(entry.getKey())){
		    	 permissionObjectAlia = (String)entry.getValue();
		     }else if("toElsAccount".equals(entry.getKey())){
		    	 toElsAccount = (String)entry.getValue();
		     }else if("businessElsAccount".equals(entry.getKey()) && entry.getValue() != null){
		    	 elsAccount = (String)entry.getValue();
		     }else if("createUser".equals(entry.getKey()) && entry.getValue() != null){
		    	 createUser = (String)entry.getValue();
		     }else if("permissionConditions".equals(entry.getKey()) && entry.getValue() != null){
		    	 permissionConditions = (String)entry.getValue();
		     }
		}
		
		
		String originalSql = (String)metaStatementHandler.getValue("delegate.boundSql.sql");
		
		 // Only prepare among the intercepted methods has a Connection as first argument, so SQL
		 // rewriting happens before the driver sees the text; update and query fall to the routing
		 // branch.
		 if(invocation.getArgs()[0] instanceof Connection) { //本地连接
			String appendSql = "";
			HttpServletRequest request = (HttpServletRequest)ContextFilter.context.get();

			String loginUser = "";
			if(request != null){
				HttpSession session  = request.getSession();
				if(session != null){
					// A missing request or session leaves loginUser empty, and a missing attribute
					// makes it the text null; either way rules apply only when elsAccount equals
					// it exactly.
					loginUser = String.valueOf(request.getSession().getAttribute("elsAccount"));
				}
			}
			
			if(StringUtils.isNotBlank(permissionObject) && StringUtils.isNotBlank(elsAccount) && StringUtils.isNotBlank(elsSubAccount)   && elsAccount.equals(loginUser)){
				DataRuleService dataRuleService = (DataRuleService)SpringContextHelper.getBean("dataRuleServiceImpl");
				List<DataRuleVO> lstRule = dataRuleService.getDataRule(elsAccount, elsSubAccount, permissionObject);
			
				String sql ="";
				// The object SQL is looked up only when rules exist. With no rules appendSql ends
				// up empty, yet packageSQL still adds where 1=1, so the query returns the same
				// rows.
				if(lstRule.size() >0){
					sql = dataRuleService.getObjectSql(permissionObject);
				}
				
				//没有对象sql时直接追加规则，否则将规则包在EXISTS子查询中
				if(StringUtils.isBlank(sql)){
					// Rules are joined as written and land straight after 1=1, so each rule's SQL
					// must begin with its own connective such as AND or OR.
					StringBuffer sb = new StringBuffer();
					for (DataRuleVO dataRuleVO : lstRule) {
						sb.append(" ").append(dataRuleVO.getRuleSql());
					}
					// One replaceAll pass turns each double space into one; three spaces still
					// leave two.
					appendSql = sb.toString().replaceAll("  ", " ");
				}else{
					StringBuffer sb = new StringBuffer();
					// With object SQL S, rules R1 and R2 and conditions C this gives " AND
					// EXISTS(S R1 R2C ) "; C is appended with no leading space, so it must carry
					// its own.
					sb.append(" AND EXISTS(").append(sql);
					
					for (DataRuleVO dataRuleVO : lstRule) {
						sb.append(" ").append(dataRuleVO.getRuleSql());
					}
					sb.append(permissionConditions);
					sb.append(" ) ");
					
					appendSql = sb.toString().replaceAll("  ", " ");
				}
				
				//表别名拼接具体字段
				if(StringUtils.isNotBlank(appendSql) && StringUtils.isNotBlank(permissionObjectAlia)){
					// Group 2 is the token after AND, OR or an opening parenthesis plus one space,
					// before a comparison operator. With alias t, " AND dept = 'x'" becomes " AND
					// t.dept = 'x'". A name already prefixed is not prefixed again, since the
					// pattern needs a space right before it. The matcher keeps scanning the
					// original text while appendSql is rebuilt.
					Pattern p = Pattern.compile("(AND|OR|\\()\\s([\\S]+)\\s(\\>=|=|\\<=|\\>|\\<|like)");
					Matcher m = p.matcher(appendSql);
					while(m.find()){
						appendSql = appendSql.replaceAll(" "+m.group(2)+" =", " "+permissionObjectAlia+"."+m.group(2)+" =")
								.replaceAll(" "+m.group(2)+" >=", " "+permissionObjectAlia+"."+m.group(2)+" >=")
								.replaceAll(" "+m.group(2)+" <=", " "+permissionObjectAlia+"."+m.group(2)+" <=")
								.replaceAll(" "+m.group(2)+" >", " "+permissionObjectAlia+"."+m.group(2)+" >")
								.replaceAll(" "+m.group(2)+" <", " "+permissionObjectAlia+"."+m.group(2)+" <")
								.replaceAll(" "+m.group(2)+" like", " "+permissionObjectAlia+"."+m.group(2)+" like");
					}
				}
				
				if(appendSql != null){
					// {currentUserAccount} becomes elsSubAccount and {currentUser} becomes
					// createUser, both escaped first; quoteReplacement keeps $ and backslashes in
					// a value from being read as group references.
					appendSql = appendSql.replaceAll("\\{currentUserAccount\\}",Matcher.quoteReplacement(escapeSqlValue(elsSubAccount))).replaceAll("\\{currentUser\\}",Matcher.quoteReplacement(escapeSqlValue(createUser)));
					metaStatementHandler.setValue("delegate.boundSql.sql", packageSQL(originalSql, appendSql.toString()));
				}
			}else{
				// Without applicable permission data the SQL gets only the project table renaming.
				metaStatementHandler.setValue("delegate.boundSql.sql", filterTable(originalSql));
			}
		
			return invocation.proceed();
		}
		else{ //jar隔离开发 服务间调用
			// An id such as a.b.OrderMapper.findList gives mapperClass a.b.OrderMapper, mapperName
			// orderMapper and method findList; an id without a dot throws here.
			String mapperId = (String)metaStatementHandler.getValue("delegate.mappedStatement.id");
			String mapperClass = mapperId.substring(0, mapperId.lastIndexOf("."));
			String mapperName = mapperClass.substring(mapperClass.lastIndexOf(".")+1);
			mapperName = mapperName.substring(0,1).toLowerCase()+mapperName.substring(1);
			String method = mapperId.substring(mapperId.lastIndexOf(".")+1);
			Object params = boundSql.getParameterObject();
			// When no account was found and the parameter is a HashMap with a non-null collection,
			// the first element's properties supply the accounts, businessElsAccount checked last
			// so it overrides elsAccount. The collection, which must be an ArrayList, becomes the
			// remote argument.
			if(StringUtils.isBlank(elsAccount) && boundSql.getParameterObject() instanceof HashMap ){
				Map<String,Object> map = (HashMap<String,Object>)boundSql.getParameterObject();
				if(map.containsKey("collection") && map.get("collection") != null){
					List<Object> objs = (ArrayList<Object>)map.get("collection");
					params = objs;
					if(objs.size()> 0){
						Map<String,Object> data = transBean2Map(objs.get(0));
						if(data.containsKey("elsAccount") && data.get("elsAccount") != null)
							elsAccount = data.get("elsAccount").toString();
						if(data.containsKey("toElsAccount") && data.get("toElsAccount") != null)
							toElsAccount = data.get("toElsAccount").toString();
						if(data.containsKey("businessElsAccount") && data.get("businessElsAccount") != null)
							elsAccount = data.get("businessElsAccount").toString();
					}
				}
			}
			
			// MyBatis names positional arguments param1, param2 and so on; up to eight are
			// collected in order for the remote method, and any beyond that are left out.
			List<Object> paramList = new ArrayList<Object>();
			if(params instanceof Map){
				Map<String,Object> map = (HashMap<String,Object>)params;
				if(map.containsKey("param1"))
					paramList.add(map.get("param1"));
				if(map.containsKey("param2"))
					paramList.add(map.get("param2"));
				if(map.containsKey("param3"))
					paramList.add(map.get("param3"));
				if(map.containsKey("param4"))
					paramList.add(map.get("param4"));
				if(map.containsKey("param5"))
					paramList.add(map.get("param5"));
				if(map.containsKey("param6"))
					paramList.add(map.get("param6"));
				if(map.containsKey("param7"))
					paramList.add(map.get("param7"));
				if(map.containsKey("param8"))
					paramList.add(map.get("param8"));
			}
			
			
			if(StringUtils.isNotBlank(elsAccount)){
				// A routing entry keyed elsAccount_mapperName, for example 100_orderMapper, is
				// removed as soon as it is read, so it redirects only one statement.
				if(SysProperties.serviceMapping.get() != null && ((Map<String,String>)SysProperties.serviceMapping.get()).containsKey(elsAccount+"_"+mapperName)){
					String initServiceUrl = ((Map<String,String>)SysProperties.serviceMapping.get()).get(elsAccount+"_"+mapperName);
					((Map<String,String>)SysProperties.serviceMapping.get()).remove(elsAccount+"_"+mapperName);
					
					AccountService accountService = (AccountService)SpringContextHelper.getBean("accountServiceImpl");
					EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
					// Only an enterprise whose fbk1 is purchase uses the mapped URL. The first
					// public mapper method with a matching name is invoked, so overloads cannot be
					// told apart. A select returns an ArrayList result as is and wraps any other
					// result in a one-element list; other statements return 1 without running
					// locally.
					if("purchase".equals(enterpriseVO.getFbk1())){
						DALClientService dalClientService = (DALClientService)SpringContextHelper.getBean("DALClientServiceImpl");
						Class<?> mapper = Class.forName(mapperClass);
						Object target = dalClientService.getRemoteMapper(initServiceUrl, mapper);
						for (Method m : mapper.getMethods()) {
					        if(m.getName().equals(method)){
					        	Object obj;
					        	if(paramList.size()>0){
					        		Object[] paramsArray = new Object[paramList.size()];
					        		for(int i = 0; i < paramList.size();i++){
					        			paramsArray[i] = paramList.get(i);
					        		}
					        		obj = m.invoke(target, paramsArray);
					        	}else{
					        		obj = m.invoke(target, params);
					        	}
					        	//增删改特殊处理
					    		if(originalSql.trim().toLowerCase().startsWith("select")){
					    			if(obj instanceof ArrayList){
					    				return obj;
					    			}else{
					    				List<Object> list = new ArrayList<Object>();
					    				list.add(obj);
					    				return list;
					    			}
					    		}else{
					    			return 1;
					    		}
					        }
					   }
						
					}else if(StringUtils.isNotBlank(toElsAccount)){
						// Reached only when a routing entry existed and the enterprise is not
						// purchase; the URL comes from toElsAccount, and unlike the branch above a
						// non-select statement still runs locally after the remote call.
						BaseService baseService = (BaseService)SpringContextHelper.getBean("baseServiceImpl");
						String serviceUrl = baseService.findServiceURL(toElsAccount);
						
						if(StringUtils.isNotBlank(serviceUrl)){
							DALClientService dalClientService = (DALClientService)SpringContextHelper.getBean("DALClientServiceImpl");
							Class<?> mapper = Class.forName(mapperClass);
							Object target = dalClientService.getRemoteMapper(serviceUrl, mapper);
							for (Method m : mapper.getMethods()) {
						        if(m.getName().equals(method)){
						        	Object obj;
						        	if(paramList.size()>0){
						        		Object[] paramsArray = new Object[paramList.size()];
						        		for(int i = 0; i < paramList.size();i++){
						        			paramsArray[i] = paramList.get(i);
						        		}
						        		obj = m.invoke(target, paramsArray);
						        	}else{
						        		obj = m.invoke(target, params);
						        	}
						        	
						        	//增删改特殊处理
						    		if(originalSql.trim().toLowerCase().startsWith("select")){
						    			if(obj instanceof ArrayList){
						    				return obj;
						    			}else{
						    				List<Object> list = new ArrayList<Object>();
						    				list.add(obj);
						    				return list;
						    			}
						    		}else{
						    			return invocation.proceed();
						    		}
						        }
						   }
						}
					}
				}
			}
			// Local execution is the fallback when no route applies, no URL is found or no mapper
			// method has the statement's name.
			return invocation.proceed();
		}
		
	}
	
	public static void main(String[] args) {
	}
	
	
	// Backslashes are doubled first, then single quotes, so a'b becomes a''b and a\b becomes a\\b;
	// null gives an empty string.
	private String escapeSqlValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Tables are renamed before the WHERE search, so appendWhere works on the final text.
	private  String packageSQL(String originalSql, String appendSQL) {
		return appendWhere(filterTable(originalSql), appendSQL);
	}
	
	/** puts the rules into the query's own WHERE, or adds one before GROUP, HAVING, ORDER, LIMIT or UNION */
	public static String appendWhere(String originalSql, String appendSQL) {
		// Only the first top-level where counts. With " AND b=2", select * from t where a=1 order
		// by x becomes select * from t where 1=1  AND b=2 and  a=1 order by x, so the rules
		// precede the original condition.
		int index = topLevelIndexOf(originalSql, "where");

		if(index != -1)	originalSql = originalSql.substring(0, index) + "where 1=1 "+appendSQL + " and " +originalSql.substring(index + 5);
		else {
			// With no WHERE the clause goes before the earliest top-level group, having, order,
			// limit or union, else at the end: select * from t order by x becomes select * from t
			// where 1=1  AND b=2 order by x.
			int end = originalSql.length();
			for (String kw : new String[]{"group", "having", "order", "limit", "union"}) {
				int i = topLevelIndexOf(originalSql, kw);
				if (i != -1 && i < end) end = i;
			}
			originalSql = originalSql.substring(0, end) + " where 1=1 " + appendSQL + " " + originalSql.substring(end);
		}
		return originalSql;
	}
	
	// Returns the first case-insensitive position of keyword at parenthesis depth zero and bounded
	// by whitespace or the ends of the text, else -1. A keyword inside a subquery or touching a
	// parenthesis is not matched, and parentheses inside string literals also change the depth.
	private static int topLevelIndexOf(String sql, String keyword) {
		String lower = sql.toLowerCase();
		int depth = 0;
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (c == '(') depth++;
			else if (c == ')') depth--;
			else if (depth == 0 && lower.startsWith(keyword, i)
					&& (i == 0 || Character.isWhitespace(lower.charAt(i - 1)))
					&& (i + keyword.length() == lower.length() || Character.isWhitespace(lower.charAt(i + keyword.length())))) return i;
		}
		return -1;
	}
	
	// Each table name ending in _sta is replaced everywhere by the same name ending in
	// projectCode, so with p1 els_table_sta becomes els_table_p1; a name at position zero fails
	// the indexOf check and is left alone.
	private String filterTable(String originalSql){
		if(StringUtils.isNotBlank(projectCode)){
			if(originalSql.indexOf("els_table_column_sta") > 0) originalSql = originalSql.replaceAll("els_table_column_sta", "els_table_column_"+projectCode);
			if(originalSql.indexOf("els_account_column_sta") > 0) originalSql = originalSql.replaceAll("els_account_column_sta", "els_account_column_"+projectCode);
			if(originalSql.indexOf("els_table_sta") > 0) originalSql = originalSql.replaceAll("els_table_sta","els_table_" + projectCode);
			if(originalSql.indexOf("els_subaccount_column_sta") > 0) originalSql = originalSql.replaceAll("els_subaccount_column_sta", "els_subaccount_column_"+projectCode);
			if(originalSql.indexOf("els_subaccount_table_sta") > 0) originalSql = originalSql.replaceAll("els_subaccount_table_sta", "els_subaccount_table_"+projectCode);
		}
		return originalSql;
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets whose types appear in @Intercepts, here
		// StatementHandler, and returns other targets unchanged.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
		// Configured plugin properties are not read.
		System.out.println("");
	}


	/**
	 * 把传入的参数转换为Map类型
	 *
	 * @param obj
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> transBean2Map(Object obj) {
		if (obj instanceof Map) {
			return (HashMap<String, Object>)obj;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo
					.getPropertyDescriptors();

			// The class property from getClass is skipped; a property without a getter or whose
			// getter throws is silently left out, and an introspection failure is logged and
			// yields the empty map.
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor property = propertyDescriptors[i];
				String key = property.getName();
				if (!key.equals("class")) {
					try{
						Method getter = property.getReadMethod();
						Object value = getter.invoke(obj);
						map.put(key, value);
					}catch(Exception e){
					}
				}
			}
			return map;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return map;
	}
	
	private String removeSelectColumn(String sql,String column){
	    int whereIndex = sql.indexOf("where ");
	    int index = sql.indexOf("WHERE ");
	    
	    if(whereIndex > index) index = whereIndex;
	    
	    int secretIndex = sql.indexOf(column);
	    if(secretIndex >0 && secretIndex < index){
	      String org1 = sql.substring(0, secretIndex).trim();
	      String org2 = sql.substring(secretIndex + column.length()).trim();
	      
	      if(org1.lastIndexOf(",") != -1){
	        org1 = org1.substring(0,org1.lastIndexOf(","));
	      }else if(org1.endsWith(".")){
	        org1 = org1.substring(0,org1.lastIndexOf(" "));
	        if(org2.startsWith(",")){
	          org2 = org2.substring(1);
	        }
	      }
	      sql = org1 + " " + org2;
	    }
	    return sql;
	  }

}
