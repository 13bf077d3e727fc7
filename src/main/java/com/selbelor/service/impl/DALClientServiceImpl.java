/*
 * Routes mapper access for an ELS account either to a local Spring bean or to a remote HTTP
 * invoker endpoint, and runs mapper methods remotely by rendering their MyBatis SQL locally and
 * sending it through FacadeDataAccessMapper. getMapper and callMapperMethod look up a service URL,
 * and getRemoteMapper builds the endpoint, adding the thread's logical transaction id when one is
 * open for that URL. startTransaction, commitTransaction and rollbackTransaction keep per-thread
 * maps keyed by "threadId$serviceUrl" holding the remote transaction id and nesting counters, so
 * begin and commit must be paired on the same thread. queryBySql gates ad hoc SELECT queries
 * behind a session code sent by getVerifyCode, and exportExcel writes that query's JSON result to
 * an .xls file.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.async.SmsAsynTask;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.FacadeDataAccessMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.mysql.interceptor.DataPermissionInterceptor;
import com.selbelor.remote.client.util.HttpInvokerClientServiceFactory;
import com.selbelor.service.DALClientService;
import com.selbelor.service.DataRuleService;
import com.selbelor.service.ElsTransationService;
import com.selbelor.util.ExportExcel;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SqlHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.EnterpriseQueryVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.beans.Introspector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

/**
 * DALClient远程访问实现
 */
@Service
public class DALClientServiceImpl extends BaseServiceImpl implements DALClientService{
	private static final Logger logger = LoggerFactory.getLogger(DALClientServiceImpl.class);
	private static final String INIT_JSON = "initJson";
	private static final String ELSNOTNULL = "ELS账号不能为空!";
	/**
	 * Session attribute key holding either the pending verification code or the string "true" once
	 * the session has passed verification.
	 */
	private static final String SQLVERIFY = "sqlVerify";
	private static final String FAILED = "失败，异常信息：";

	/**
	 * 逻辑事务上下文
	 */
	public static final ThreadLocal<Map<String,String>> transactionMapping = new ThreadLocal<Map<String,String>>();
	/**
	 * startTime counts nested startTransaction calls per "threadId$serviceUrl" key and commitTime
	 * counts the commits seen so far; comparing the two decides when the real remote commit is
	 * sent.
	 */
	public static final ThreadLocal<Map<String,Integer>> startTime = new ThreadLocal<Map<String,Integer>>();
	public static final ThreadLocal<Map<String,Integer>> commitTime = new ThreadLocal<Map<String,Integer>>();


	/**
	 * Used by SqlHelper in callMapperMethod to render a local mapper's SQL before it is run
	 * remotely.
	 */
	@Autowired
	private SqlSessionFactory sqlSessionFactory;

	@Autowired
	private AccountMapper accountMapper;

	/**
	 * 获取mapper
	 * @param mapperClass  mapper接口类定义
	 * @return mapper实例对象
	 * @throws Exception 异常
	 */
	@Override
	public <T> T getMapper(String elsAccount,Class<T> mapperClass) throws Exception {
		// The account is only checked for null here; in enterprise mode the URL lookup uses the
		// configured enterprise account, not this argument.
		if(elsAccount == null)
			throw new RuntimeException(ELSNOTNULL);
		if (isEnterpriseEdition()) {
			String serviceUrl = findServiceURL(getEnterpriseEls());
			// With a configured URL every mapper is remote; otherwise, or outside enterprise mode,
			// the local bean is returned.
			if (SystemUtil.isNotEmpty(serviceUrl)) {
				return this.getRemoteMapper(serviceUrl, mapperClass);
			}
		}
		//本地访问mapper接口
		String mapperName = mapperClass.getSimpleName();
		// Bean name is the simple class name with its first letter lowercased, e.g. AccountMapper
		// gives accountMapper.
		mapperName = mapperName.substring(0, 1).toLowerCase() + mapperName.substring(1);
		return (T) SpringContextHelper.getBean(mapperName);
	}

	private boolean isEnterpriseEdition() {
		// Enterprise mode only means an enterpriseEls entry exists in the system properties; its
		// value is not checked.
		if(SysProperties.INSTANCE.getSysProperties().get("enterpriseEls")!=null){
			return true;
		}
		return false;
	}

	/**
	 * 获取部署的企业版账号
	 * @return
	 */
	private String getEnterpriseEls(){
		// Callers check isEnterpriseEdition first, since a missing property would make toString
		// throw a NullPointerException.
		return SysProperties.INSTANCE.getSysProperties().get("enterpriseEls").toString();
	}

	/**
	 * 获取mapper
	 * @param mapperClass  mapper接口类定义
	 * @return mapper实例对象
	 * @throws Exception 异常
	 */
	public <T> T getMapper(String elsAccount,Class<T> mapperClass, BaseVO baseVO, String operateType) throws Exception{
		// baseVO and operateType are ignored; the result is the same as the two-argument overload.
		return getMapper(elsAccount,mapperClass);
	}

	public <T> T getMapper(String elsAccount,Class<T> mapperClass,BaseVO baseVO) throws Exception{
		return getMapper(elsAccount,mapperClass);
	}

	public static void main(String[] args){
		String role = "result.age";
		String[] params = role.split("\\.");
		System.out.println(params[0]);
		String str = ClassUtils.getShortName(DALClientServiceImpl.class.getName());
		String name = Introspector.decapitalize(str);
		System.out.println(name);
	}

	/**
	 * 根据mapper接口返回远程访问对象
	 * @param mapperClass
	 * @param <T>
	 * @return
	 * @throws Exception
	 */
	@Override
	public <T> T getRemoteMapper(String serviceUrl,Class<T> mapperClass) throws Exception{
		try {
			String serviceName = mapperClass.getSimpleName();

			// Only names ending in "Mapper" get the transaction id, so ElsTransationService
			// lookups used to start, commit or roll back are made without one.
			if(transactionMapping.get() !=null && serviceName.endsWith("Mapper")){
				String threadId = String.valueOf(Thread.currentThread().getId());
				// Key format matches startTransaction, e.g. thread 42 and "host:8080" give
				// "42$host:8080"; the lookup uses the URL before the scheme is added.
				String transactionId = transactionMapping.get().get(threadId + "$" +serviceUrl);
				if(StringUtils.isNotBlank(transactionId)){
					serviceName += "?transactionId="+ transactionId;
				}
			}
			// Adds a scheme only when missing; a URL already starting with https also passes this
			// check unchanged.
			if(!serviceUrl.startsWith("http")){
				serviceUrl = "http://" + serviceUrl;
			}
			if(serviceUrl.indexOf("ELSDatalayer")>0){
				return (T)HttpInvokerClientServiceFactory.getService(serviceUrl + "/remoteService/"+serviceName, mapperClass);
			}else{
				return (T)HttpInvokerClientServiceFactory.getService(serviceUrl + "/ELSDatalayer/remoteService/"+serviceName, mapperClass);
			}
		} catch (Exception e) {
			String msg="远程访问"+serviceUrl+"异常:"+e.getMessage();
			logger.info(msg);
			throw new RuntimeException(msg);
		}
    }

	@Override
	public <T> T getMapper(Class<T> mapperClass) throws Exception{
		// Needs a request bound to this thread by ContextFilter; the account comes from its
		// session.
		HttpServletRequest request= (HttpServletRequest) ContextFilter.context.get();
		String elsAccount = (String) request.getSession().getAttribute("elsAccount");
		return getMapper(elsAccount,mapperClass);
	}

	/**
	 * 获取通用更新查询访问的Mapper
	 */
	public FacadeDataAccessMapper getFacadeDataAccessMapper(final String elsAccount) throws Exception{
		if(elsAccount == null)
			throw new RuntimeException(ELSNOTNULL);
		//根据elsAccount查找配置的远程服务访问地址
		String serviceUrl = findServiceURL(elsAccount);
		if(serviceUrl==null){
			throw new Exception("账号："+elsAccount+"没有配置远程访问企业服务器.");
		}
		return getRemoteMapper(serviceUrl, FacadeDataAccessMapper.class);
	}

	public void removeServiceUrl(String elsAccount){
		this.removeServiceURL(elsAccount);
	}


	public Response queryBySql(EnterpriseQueryVO enterpriseQueryVO) {
		HttpServletRequest request= (HttpServletRequest) ContextFilter.context.get();
		// No attribute yet tells the client to request a code; a stored code must match verifyCode
		// once, after which the session is marked "true" and later queries skip the check.
		if(request.getSession().getAttribute(SQLVERIFY) == null){
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(),"getVerify");
		}
		String sqlVerify = request.getSession().getAttribute(SQLVERIFY).toString();
		if(!"true".equals(sqlVerify)){
			String verifyCode = enterpriseQueryVO.getVerifyCode();
			if(!sqlVerify.equals(verifyCode)){
				// Removing the code on a mismatch forces a fresh getVerifyCode call before the
				// next attempt.
				request.getSession().removeAttribute(SQLVERIFY);
				return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(),"verifyFail");
			}else{
				request.getSession().setAttribute(SQLVERIFY,"true");
			}
		}

		// The lowercased, trimmed copy serves only the prefix check; the original querySql text is
		// what runs remotely.
		String sql = (enterpriseQueryVO.getQuerySql()).toLowerCase().trim();
		if(!sql.startsWith("select")) {
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(),"selectOnly");
		}else{
			try {
				// The remote side returns rows as a JSON string, which becomes the response body
				// unchanged.
				final String json = this.getFacadeDataAccessMapper(enterpriseQueryVO.getElsAccount()).bindDataToJson(enterpriseQueryVO.getQuerySql());
				return Response.ok(json).build();
			}catch (Exception e){
				return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(),e.getMessage());
			}
		}
	}

	public Response getVerifyCode() {
		// nextInt(999999) yields 0 to 999998 with no zero padding, so the code can be shorter than
		// six digits, e.g. 4217.
		String verifyCode= String.valueOf(new SecureRandom().nextInt(999999));
		HttpServletRequest request= (HttpServletRequest) ContextFilter.context.get();
		// Stored in the session so queryBySql can compare it against the value the user types.
		request.getSession().setAttribute(SQLVERIFY,verifyCode);
		SmsAsynTask smsAsyncTask = (SmsAsynTask) SpringContextHelper.getBean(SmsAsynTask.class);

		SubAccountVO subAccountVO = new SubAccountVO();
		// Recipients are the sub accounts returned for these fixed account values; each one with a
		// non-blank telphone1 is sent the code.
		subAccountVO.setElsAccount("100000");
		subAccountVO.setElsSubAccount("1001");
		List<SubAccountVO> lstData = accountMapper.findSubAccountByNumber(subAccountVO);
		Map<String,String> codeList = new HashMap<>();
		codeList.put("code",verifyCode);
		for(SubAccountVO subAccount:lstData){
			if(StringUtils.isNotBlank(subAccount.getTelphone1())){
				sendAliyun(subAccount.getTelphone1(), "SMS_106015021",codeList);
			}
		}

		// The code is not in the response; the user only receives it by SMS.
		return Response.ok().build();
	}


	/**
	 * 方法描述：导出数据并返回下载路径
	 */
	public Response exportExcel(EnterpriseQueryVO enterpriseQueryVO) {
		Response res = this.queryBySql(enterpriseQueryVO);
		// A BaseVO entity is passed back unchanged, while the successful query path puts a plain
		// JSON string in the entity, which is parsed below.
		if(res.getEntity() instanceof BaseVO){
			return res;
		}
		String result = res.getEntity().toString();
		com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(result);
		if (jsonArray.size() > 0) {
			List<String> headers = new ArrayList<String>();
			// Column headers come only from the first row's keys and serve as both titles and
			// field names for ExportExcel.
			JSONObject json = jsonArray.getJSONObject(0);
			for (String key : json.keySet()) {
				headers.add(key);
			}
			String[] excelHead = headers.toArray(new String[headers.size()]);
			Properties pro = SysProperties.INSTANCE.getSysProperties();
			String fileSystemPath = pro.getProperty("fileSystemPath");

			// mkdir creates only the last level, so fileSystemPath itself must already exist.
			File tempDir = new File(fileSystemPath + "/temp");
			if(!tempDir.exists()){
				tempDir.mkdir();
			}

			// The file is named from the current millisecond count, and the returned urlStr is the
			// path relative to fileSystemPath, "temp/" plus that name.
			String fileName = String.valueOf(System.currentTimeMillis()) + ".xls";
			File temp = new File(fileSystemPath + "/temp/" + fileName);
			try (OutputStream out = new FileOutputStream(temp)) {
				if (!temp.exists()) {
					boolean flag = temp.createNewFile();
					if (!flag) {
						logger.error("create new file failed");
					}
				}

				ExportExcel ex = new ExportExcel();
				ex.exportExcel("导出数据", excelHead, excelHead, jsonArray, out);
				BaseVO baseVO = new BaseVO();
				baseVO.setUrlStr("temp/" + fileName);
				out.close();
				return getOkResponse(baseVO);
			} catch (IOException e) {
				logger.error("导出查询结果失败：" + e.getMessage());
				return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "导出查询结果失败：" + e.getMessage());
			}
		}
		// Reached when the query returned an empty array.
		return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_query_result_empty", "查询结果为空"));
	}

	/**
	 *
	 * @param elsAccount
	 * @param mapperClass mapper接口
	 * @param methodName
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Object callMapperMethod(String elsAccount,Class<?> mapperClass,String methodName,Object... args) throws Exception{
		// A null URL means the local mapper is invoked by reflection; otherwise its SQL is
		// rendered locally and run through the remote FacadeDataAccessMapper, with the JSON result
		// converted back to the method's return type.
		if(elsAccount == null)
			throw new BusinessException(ELSNOTNULL);
		//根据elsAccount查找配置的远程服务访问地址
		String serviceUrl = findServiceURL(elsAccount);
		String mapperName = mapperClass.getSimpleName();
		mapperName = mapperName.substring(0, 1).toLowerCase() + mapperName.substring(1);
		// The local bean is fetched even for remote calls, since its SQL mapping and parameter
		// types are needed to build the remote SQL.
		Object t = SpringContextHelper.getBean(mapperName);

		// 如果本地有配置的mapper，则直接调用本地方法
		if(serviceUrl==null){
			try{
				// Parameter types come from the first public method with this name, so an
				// overloaded mapper method resolves to whichever one getMethods lists first.
				Method m = t.getClass().getMethod(methodName, getMethodParamTypes(t, methodName)); //反解
				return m.invoke(t, args );
			}catch (Exception e){
				// Method.invoke wraps the mapper's own exception in InvocationTargetException, so
				// the message is taken from the cause.
				logger.error(elsAccount+"调用本地mapper["+mapperClass.getSimpleName()+"]方法"+methodName+"失败，异常信息："+e.getCause().getMessage());
				throw new Exception(elsAccount+"调用本地mapper["+mapperClass.getSimpleName()+"]方法"+methodName+"失败，异常信息："+e.getCause().getMessage());
			}
		}
		// 远程AccessMapper并且执行SQL
		try{
			// The method is read from the interface so its generic return type, e.g. List<SomeVO>,
			// is available.
			Method m = mapperClass.getMethod(methodName, getMethodParamTypes(t, methodName)); //反解

			Type returnType = m.getGenericReturnType();
			// Type.toString gives "class com.x.Foo" for a plain class, "java.util.List<com.x.Foo>"
			// for a parameterized type and "int" or "void" for primitives; the 6-character "class
			// " prefix is stripped.
			String typeName = returnType.toString();
			if(typeName.startsWith("class")){
				typeName = typeName.substring(6);
			}

			FacadeDataAccessMapper remoteMapper = getRemoteMapper(serviceUrl, FacadeDataAccessMapper.class);

			String sql = SqlHelper.getMapperSql(sqlSessionFactory, t, methodName, args);
			 // Data-permission rules are only added when there is exactly one argument, whose bean
			 // properties supply the account and permission fields.
			 if(args!=null && args.length==1){
			 	sql = addPermission(sql,args[0]);
			 }
			logger.debug("远程执行SQL："+sql);

			// Void methods are treated as updates: the SQL is executed and null returned.
			if("void".equals(typeName)){
				remoteMapper.executeSQL(sql);
				logger.debug("远程执行SQL更新成功");
				return null;
			}else{
				boolean isList = false;
				if(typeName.indexOf("java.util.List")==0){//判断返回类型是否list
					// e.g. "java.util.List<com.selbelor.vo.DataRuleVO>" becomes
					// "com.selbelor.vo.DataRuleVO" with isList set.
					typeName = typeName.substring(typeName.indexOf("<")+1, typeName.lastIndexOf(">"));
					isList = true;
				}
				//对基本数据类型特殊处理
				if("int".equals(typeName)){
					typeName = Integer.class.getName();
				}else if("long".equals(typeName)){
					typeName = Long.class.getName();
				}else if("float".equals(typeName)){
					typeName = Float.class.getName();
				}
				String resultJson = remoteMapper.bindDataToJson(sql);
				logger.debug("远程执行SQL查询成功，返回："+resultJson);
				// A blank reply parses as an empty array, giving an empty list or null.
				if(StringUtils.isBlank(resultJson)){
					resultJson = "[]";
				}
				Class T = Class.forName(typeName);
				// BaseVO types bind whole rows; a non-list return yields the first row or null.
				if(BaseVO.class.isAssignableFrom(T)){
					List list = JSONArray.parseArray(resultJson, T);
					if(isList)//返回类型是集合
						return list;
					else{ //返回类型非集合
						if(list.size()>0)
							return list.get(0);
						else
							return null;
					}
				}else{
					// Other types take each row's first column, e.g. [{"cnt":5}] gives 5; list
					// elements are converted to T, a single value is returned as parsed.
					JSONArray list = JSONArray.parseArray(resultJson);
					if(isList){
						List<Object> values = new ArrayList<>();
						for(int k = 0; k < list.size(); k++){
							JSONObject row = list.getJSONObject(k);
							// An empty row adds null so the list size still equals the row count.
							values.add(row.isEmpty() ? null : row.getObject(row.keySet().iterator().next(), T));
						}
						return values;
					}
					if(list.size()<= 0)
						return null;
					JSONObject obj = list.getJSONObject(0);
					Set<String> keys = obj.keySet();
					return obj.get(keys.iterator().next());
				}
			}

		}catch (Exception e){
			logger.error(elsAccount+"调用远程mapper["+mapperClass.getSimpleName()+"]方法"+methodName+"失败，异常信息："+e.getMessage());
			throw new Exception(elsAccount+"调用远程mapper["+mapperClass.getSimpleName()+"]方法"+methodName+"失败，异常信息："+e.getMessage());
		}
	}


	/**
	 * Only when permissionObject, elsAccount and elsSubAccount are all non-blank are the data
	 * rules fetched, their ruleSql joined with spaces, optionally alias-qualified, and appended to
	 * the WHERE clause via DataPermissionInterceptor.
	 */
	private String addPermission(String sql,Object object){
		Map<String,Object> parameterMap = SystemUtil.transBean2Map(object);
		Iterator<Map.Entry<String, Object>> iter = parameterMap.entrySet().iterator();
		String elsAccount="";
		String elsSubAccount="";
		String permissionObject="";
		String permissionObjectAlia="";
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			Object key = entry.getKey();

			if("permissionObject".equals(key)){
				// Values are cast to String, so these bean properties must be String or null.
				permissionObject = (String)entry.getValue();
			}else if("elsAccount".equals(entry.getKey())){
				elsAccount = (String)entry.getValue();
			}else if("elsSubAccount".equals(entry.getKey())){
				elsSubAccount = (String)entry.getValue();
			}else if("permissionObjectAlia".equals(entry.getKey())){
				permissionObjectAlia = (String)entry.getValue();
			}
		}
		String appendSql="";
		if(StringUtils.isNotBlank(permissionObject) && StringUtils.isNotBlank(elsAccount) && StringUtils.isNotBlank(elsSubAccount)){
			DataRuleService dataRuleService = (DataRuleService) SpringContextHelper.getBean("dataRuleServiceImpl");
			List<DataRuleVO> lstRule = dataRuleService.getDataRule(elsAccount, elsSubAccount, permissionObject);
			StringBuffer sb = new StringBuffer();
			for(DataRuleVO dataRuleVO:lstRule){
				sb.append(" ").append(dataRuleVO.getRuleSql());
			}
			// Turns each pair of spaces into one, helping the single-space patterns below match.
			appendSql = sb.toString().replaceAll("  "," ");
			if(StringUtils.isNotBlank(appendSql) && StringUtils.isNotBlank(permissionObjectAlia)){
				// Group 2 is the column after AND, OR or "(", e.g. alias "t" turns " AND status =
				// 1" into " AND t.status = 1"; the matcher scans the text as it was before the
				// loop.
				Pattern p = Pattern.compile("(AND|OR|\\()\\s([\\S]+)\\s(\\>=|=|\\<=|\\>|\\<|like)");
				Matcher m = p.matcher(appendSql);
				while (m.find()) {
					appendSql = appendSql.replaceAll(" "+m.group(2)+" =", " "+permissionObjectAlia+"."+m.group(2)+" =")
							.replaceAll(" "+m.group(2)+" >=", " "+permissionObjectAlia+"."+m.group(2)+" >=")
							.replaceAll(" "+m.group(2)+" <=", " "+permissionObjectAlia+"."+m.group(2)+" <=")
							.replaceAll(" "+m.group(2)+" >", " "+permissionObjectAlia+"."+m.group(2)+" >")
							.replaceAll(" "+m.group(2)+" <", " "+permissionObjectAlia+"."+m.group(2)+" <")
							.replaceAll(" "+m.group(2)+" like", " "+permissionObjectAlia+"."+m.group(2)+" like")
							.replaceAll("\\{elsSubAccount\\}",elsSubAccount);
				}
			}
		}

		if(StringUtils.isNotBlank(appendSql)) {
			sql = this.packageSQL(sql, appendSql);
		}

		return sql;

	}

	private String packageSQL(String originalSql,String appendSQL){
		return DataPermissionInterceptor.appendWhere(originalSql, appendSQL);
	}
	private String removeSelectColumn(String sql,String column){
		int whereIndex = sql.indexOf("where ");
		int index = sql.indexOf("WHERE ");
		if(whereIndex<=index){
			whereIndex=index;
		}

		int secretIndex = sql.indexOf(column);
		if(secretIndex>0 && secretIndex < whereIndex){
			String org1 = sql.substring(0,secretIndex).trim();
			String org2 = sql.substring(secretIndex + column.length()).trim();
			if(org1.lastIndexOf(",")!=-1){
				org1 = org1.substring(0,org1.lastIndexOf(","));
			}else if(org1.endsWith(".")){
				org1 = org1.substring(0,org1.lastIndexOf(" "));
				if(org2.startsWith(",")){
					org2 = org2.substring(1);
				}
			}
			sql = org1 + " " + org2 ;
		}
		return sql;
	}

	/**
	 * 反解，根据方法名找出其所有参数的class
	 *
	 * @param classInstance
	 * @param methodName
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Class[] getMethodParamTypes(Object classInstance, String methodName)
			throws ClassNotFoundException {
		// Returns the parameter types of the first public method with this name, or null if none
		// exists; Class.getMethod treats a null array as no parameters.
		Class[] paramTypes = null;
		Method[] methods = classInstance.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methodName.equals(methods[i].getName())) {
				Class[] params = methods[i].getParameterTypes();
				paramTypes = new Class[params.length];
				for (int j = 0; j < params.length; j++) {
					paramTypes[j] = params[j];
				}
				return paramTypes;
			}
		}
		return paramTypes;
	}

	public <T> T getRemoteService(String serviceUrl, String serviceName, Class<T> serviceClass) throws Exception {
		try {
			if(transactionMapping.get() !=null && serviceName.endsWith("Mapper")){
				String threadId = String.valueOf(Thread.currentThread().getId());
				String transactionId = transactionMapping.get().get(threadId + "$" + serviceUrl);
				if(StringUtils.isNotBlank(transactionId)){
					serviceName += "?transactionId="+ transactionId;
				}
			}
			return (T)HttpInvokerClientServiceFactory.getService("http://" + serviceUrl + "/ELSDatalayer/remoteService/"+serviceName, serviceClass);
		} catch (Exception e) {
			String msg="远程访问"+serviceUrl+"异常:"+e.getMessage();
			logger.info(msg);
			throw new RuntimeException(msg);
		}
	}

	/**
	 * The first call for a thread and URL gets a remote transaction id and sets start to 1 and
	 * commit to 0; each nested call only raises start, e.g. three nested calls leave start at 3.
	 */
	public void startTransaction(String elsAccount) throws Exception{
		String serviceUrl = findServiceURL(elsAccount);
		//elsAccount在配置的远程服务器范围内，并且启用远程数据源访问
		if(StringUtils.isNotBlank(serviceUrl) && isEnterpriseEdition()) {
			String threadId = String.valueOf(Thread.currentThread().getId());
			// The three maps are created together on the thread's first use, so later code can
			// assume all exist once transactionMapping does.
			if(transactionMapping.get() == null ){
				transactionMapping.set(new HashMap<String, String>());
				startTime.set(new HashMap<String, Integer>());
				commitTime.set(new HashMap<String, Integer>());
				commitTime.get().put(threadId + "$" + serviceUrl,0);
			}
			String transactionId = transactionMapping.get().get(threadId + "$" + serviceUrl);
			if(StringUtils.isBlank(transactionId)){
				//获取对应远程逻辑事务id
				transactionId = getRemoteMapper(serviceUrl,ElsTransationService.class).startTransation();
				transactionMapping.get().put(threadId + "$" + serviceUrl, transactionId);
				startTime.get().put(threadId + "$" + serviceUrl,1);
				commitTime.get().put(threadId + "$" + serviceUrl,0);
			}else{
				startTime.get().put(threadId+"$"+serviceUrl,startTime.get().get(threadId+"$"+serviceUrl) + 1);
			}
		}
	}

	public void commitTransaction(String elsAccount) throws Exception{
		String serviceUrl = findServiceURL(elsAccount);
		//elsAccount在配置的远程服务器范围内，并且启用远程数据源访问
		if(StringUtils.isNotBlank(serviceUrl) && isEnterpriseEdition()) {
			String threadId = String.valueOf(Thread.currentThread().getId());
			// Assumes startTransaction already ran on this thread; otherwise
			// transactionMapping.get() is null.
			String transactionId = transactionMapping.get().get(threadId + "$" + serviceUrl);
			if(StringUtils.isNotBlank(transactionId)){
				Integer start = startTime.get().get(threadId+"$"+serviceUrl);
				// A single start commits at once; otherwise each commit raises the counter and
				// only the one that makes it equal start commits remotely, e.g. start 3 stores 1
				// and 2, then commits on the third call.
				if(start == 1){
					getRemoteMapper(serviceUrl,ElsTransationService.class).commitTransation(transactionId);

					// Clearing the key lets the next startTransaction open a new remote
					// transaction.
					transactionMapping.get().remove(threadId + "$" + serviceUrl);
					startTime.get().remove(threadId + "$" + serviceUrl);
					commitTime.get().remove(threadId + "$" + serviceUrl);

				}else{
					Integer commit = commitTime.get().get(threadId+"$"+serviceUrl) + 1;
					if(start.equals(commit)){
						getRemoteMapper(serviceUrl,ElsTransationService.class).commitTransation(transactionId);
						transactionMapping.get().remove(threadId + "$" + serviceUrl);
						startTime.get().remove(threadId + "$" + serviceUrl);
						commitTime.get().remove(threadId + "$" + serviceUrl);
					}else{
						commitTime.get().put(threadId + "$" + serviceUrl,commit);
					}
				}
			}
		}
	}

	public void rollbackTransaction(String elsAccount) {
		// Any rollback ends the whole logical transaction, ignoring nesting counts; a remote
		// failure is only logged and the thread's entries are still cleared.
		String serviceUrl = findServiceURL(elsAccount);
		if(StringUtils.isNotBlank(serviceUrl) && isEnterpriseEdition()) {
			// Creates the maps when absent so a rollback without a prior start does not fail.
			if(transactionMapping.get() == null ){
				transactionMapping.set(new HashMap<String, String>());
				startTime.set(new HashMap<String, Integer>());
				commitTime.set(new HashMap<String, Integer>());
			}
			String threadId = String.valueOf(Thread.currentThread().getId());
			String transactionId = transactionMapping.get().get(threadId + "$" + serviceUrl);
			if(StringUtils.isNotBlank(transactionId)){
				try {
					getRemoteMapper(serviceUrl,ElsTransationService.class).rollbackTransation(transactionId);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
				transactionMapping.get().remove(threadId + "$" + serviceUrl);
				startTime.get().remove(threadId + "$" + serviceUrl);
				commitTime.get().remove(threadId + "$" + serviceUrl);
			}
		}
	}


	/**
	 * Always returns the local Spring bean, without account or URL lookup, using the same naming
	 * rule as getMapper.
	 */
	public <T> T getLocalMapper(Class<T> mapperClass) {
		//本地访问mapper接口
		String mapperName = mapperClass.getSimpleName();
		mapperName = mapperName.substring(0, 1).toLowerCase() + mapperName.substring(1);
		return (T) SpringContextHelper.getBean(mapperName);
	}
}
