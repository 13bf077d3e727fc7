/*
 * Receives a request carrying up to three JSON payload strings plus class and method names, checks
 * it, turns the payloads into typed objects and calls the named method by reflection. The method's
 * JAX-RS Response is then turned into a status/message result. interfaceCallsrm is the entry
 * point: it rejects a null request, logs the input, hands off to callCheckReturn, adds account and
 * business type to the result and logs the output. callCheckReturn runs ordered checks, loads
 * classes only after isAllowedClassName or a package-prefix test passes, picks the method
 * signature from which payloads are present, and invokes it on a fresh instance.
 */
package com.selbelor.openapi.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.BaseVO;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.openapi.service.SrmOpenInterfaceService;
import com.selbelor.openapi.vo.ReturnCustomerBaseVO;
import com.selbelor.openapi.vo.ReturnSRMBaseVO;
import com.selbelor.service.DALClientService;
import com.selbelor.service.impl.BaseServiceImpl;

import java.lang.reflect.Method;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SrmOpenInterfaceServiceImpl extends BaseServiceImpl implements SrmOpenInterfaceService {

	/**
	 * The logger is looked up by the name "inteface" rather than by class, so its output goes
	 * wherever logging configuration sends that name.
	 */
	protected Logger intefaceLogger = LoggerFactory.getLogger("inteface");
	
	@Autowired
	private DALClientService dalClientService;
	
	@Override
	public ReturnCustomerBaseVO interfaceCallsrm(String elsAccount, String accessToken, ReturnSRMBaseVO returnSRMBaseVO) {
		ReturnCustomerBaseVO returnCustomerBaseVO = new ReturnCustomerBaseVO();
		if(returnSRMBaseVO == null){
			returnCustomerBaseVO.setStatus("E");
			returnCustomerBaseVO.setMessage("入参不能为空");
			return returnCustomerBaseVO;
		}
		// 请求入参数
	 	intefaceLogger.info(new StringBuilder().append("SrmOpenForInterfaceServiceImpl.interfaceCallsrm---input---").append(elsAccount).append("--").append("******").append("--").append(JSONObject.toJSONString(returnSRMBaseVO)).toString());
	 	// callCheckReturn returns a new object on every path, so account and business type are
	 	// added to whatever result it built, validation failures included. The elsAccount
	 	// parameter overwrites any account in that result.
	 	returnCustomerBaseVO = callCheckReturn(returnSRMBaseVO);
	 	returnCustomerBaseVO.setElsAccount(elsAccount);
	 	returnCustomerBaseVO.setBusinessType(returnSRMBaseVO.getBusinessType());
	 	// 请求返回数据
	 	intefaceLogger.info(new StringBuilder().append("SrmOpenForInterfaceServiceImpl.interfaceCallsrm---output---").append(elsAccount).append("--")
	 			.append("******").append("--").append(JSONObject.toJSONString(returnCustomerBaseVO)).toString());
		return returnCustomerBaseVO;
	}

	@SuppressWarnings("rawtypes")
	private ReturnCustomerBaseVO callCheckReturn(ReturnSRMBaseVO returnSRMBaseVO) {
		ReturnCustomerBaseVO returnCustomerBaseVO = new ReturnCustomerBaseVO();
		returnCustomerBaseVO.setStatus("S");
		String toElsAccount = returnSRMBaseVO.getElsAccount();
		String businessType = returnSRMBaseVO.getBusinessType();
		String otherData = returnSRMBaseVO.getOtherData();
		String headerData = returnSRMBaseVO.getHeaderData();
		String itemDatas = returnSRMBaseVO.getItemDatas();
		String headerDataClassName = returnSRMBaseVO.getHeaderDataClassName();
		String itemDataClassName = returnSRMBaseVO.getItemDataClassName();
		String otherDataClassName = returnSRMBaseVO.getOtherDataClassName();
		String implementationClassName = returnSRMBaseVO.getImplementationClassName();
		String implementationMethodName = returnSRMBaseVO.getImplementationMethodName();
		//校验入参
		if(StringUtils.isBlank(otherData) && StringUtils.isBlank(headerData) && StringUtils.isBlank(itemDatas)){
			returnCustomerBaseVO.setStatus("E");
			returnCustomerBaseVO.setMessage("业务数据入参不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isBlank(businessType)){
			returnCustomerBaseVO.setStatus("E");
			returnCustomerBaseVO.setMessage("接口标识不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isBlank(toElsAccount)){
			returnCustomerBaseVO.setStatus("E");
			returnCustomerBaseVO.setMessage("大B帐号不能为空");
			return returnCustomerBaseVO;
		}
		// A class name is required only for a payload that is present; an absent payload needs no
		// class.
		if(StringUtils.isNotBlank(headerData) && StringUtils.isBlank(headerDataClassName)){
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("数据头VO类名不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isNotBlank(otherData) && StringUtils.isBlank(otherDataClassName)){
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("其他数据VO类名不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isNotBlank(itemDatas) && StringUtils.isBlank(itemDataClassName)){
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("数据行VO类名不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isBlank(implementationClassName)){
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("返回值的实现类不能为空");
			return returnCustomerBaseVO;
		}
		if(StringUtils.isBlank(implementationMethodName)){
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("返回值的实现方法不能为空");
			return returnCustomerBaseVO;
		}
		//类校验
		Class HeaderDataClass = null;
		Class ItemDataClass = null;
		Class OtherDataClass = null;
		if (StringUtils.isNoneBlank(headerDataClassName)) {
			try {
				// The prefix check runs before Class.forName, so names outside the accepted
				// prefixes are never loaded.
				if(!isAllowedClassName(headerDataClassName)){
					returnCustomerBaseVO.setStatus("O");
					returnCustomerBaseVO.setMessage("数据头VO类:"+ headerDataClassName +"不允许");
					return returnCustomerBaseVO;
				}
				HeaderDataClass = Class.forName(headerDataClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage("数据头VO类:"+ headerDataClassName +"不存在");
				return returnCustomerBaseVO;
			}
		}
		if (StringUtils.isNoneBlank(itemDataClassName)) {
			try {
				// The row class names the element type, not the container. The match is by
				// substring, so any name containing "List", such as a com.selbelor class ending in
				// ListVO, is also rejected.
				if(itemDataClassName.contains("JSONArray") || itemDataClassName.contains("List")){
					returnCustomerBaseVO.setStatus("O");
					returnCustomerBaseVO.setMessage("数据行VO类:"+ itemDataClassName +"不允许为数组或者集合");
					return returnCustomerBaseVO;
				}
				if(!isAllowedClassName(itemDataClassName)){
					returnCustomerBaseVO.setStatus("O");
					returnCustomerBaseVO.setMessage("数据行VO类:"+ itemDataClassName +"不允许");
					return returnCustomerBaseVO;
				}
				ItemDataClass = Class.forName(itemDataClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage("数据行VO类:"+ itemDataClassName +"不存在");
				return returnCustomerBaseVO;
			}
		}
		if (StringUtils.isNoneBlank(otherDataClassName)) {
			try {
				if(!isAllowedClassName(otherDataClassName)){
					returnCustomerBaseVO.setStatus("O");
					returnCustomerBaseVO.setMessage("其他数据VO类:"+ otherDataClassName +"不允许");
					return returnCustomerBaseVO;
				}
				OtherDataClass = Class.forName(otherDataClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage("其他数据VO类:"+ otherDataClassName +"不存在");
				return returnCustomerBaseVO;
			}
		}
		try {
			Class itemDatasClassA = null;
			// The implementation class must sit under com.selbelor.; the java.lang and JSONObject
			// forms that isAllowedClassName accepts do not pass here.
			if(!implementationClassName.startsWith("com.selbelor.")){
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage("返回值的实现类:"+ implementationClassName +"不允许");
				return returnCustomerBaseVO;
			}
			Class implementationClass = Class.forName(implementationClassName);
			Method setMethod = null;
			// Picks the declared type of the rows parameter. A JSONObject row class means the
			// target takes a JSONArray; any other row class means it takes a List. With no row
			// class itemDatas is also blank, so the type goes unused.
			if(StringUtils.isNoneBlank(itemDataClassName) && !itemDataClassName.contains("JSONObject")){
				itemDatasClassA = List.class;
			}else{
				itemDatasClassA = JSONArray.class;
			}
			// getDeclaredMethod finds only methods declared on that class itself, and parameter
			// types must match exactly in the order header, rows, other. Example: with header and
			// other present, it looks up (HeaderDataClass, OtherDataClass).
			try {
				// 动态获取方法
				if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(itemDatas) && StringUtils.isNoneBlank(otherData)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, HeaderDataClass, itemDatasClassA , OtherDataClass);
				}else if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(itemDatas)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, HeaderDataClass, itemDatasClassA);
				}else if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(otherData)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, HeaderDataClass , OtherDataClass);
				}else if(StringUtils.isNoneBlank(itemDatas) && StringUtils.isNoneBlank(otherData)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, itemDatasClassA , OtherDataClass);
				}else if(StringUtils.isNoneBlank(headerData)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, HeaderDataClass);
				}else if(StringUtils.isNoneBlank(itemDatas)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, itemDatasClassA);
				}else if(StringUtils.isNoneBlank(otherData)){
					setMethod = implementationClass.getDeclaredMethod(implementationMethodName, OtherDataClass);
				} 
			} catch (Exception e) {
				e.printStackTrace();
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage("没有找到类名："+implementationClassName+"下的方法名："+implementationMethodName+"," + e.toString());
				return returnCustomerBaseVO;
			}
			Response returnStr = null;
			Object headerDataObj = null;
			Object itemDataObj = null;
			Object otherDataObj = null;
		    // 转变数据类型
		    if(StringUtils.isNotBlank(headerData)){
		    	headerDataObj = JSONObject.parseObject(headerData, HeaderDataClass);
		    }
		    if(StringUtils.isNotBlank(itemDatas)){
		    	// A JSONObject row class yields an untyped JSONArray of JSONObjects. Otherwise
		    	// each element is bound to ItemDataClass, producing a List that fits the List
		    	// parameter chosen above.
		    	if(StringUtils.isNoneBlank(itemDataClassName) && itemDataClassName.contains("JSONObject")){
		    		itemDataObj = JSONArray.parseArray(itemDatas);
		    	}else{
		    		itemDataObj = JSONArray.parseArray(itemDatas, ItemDataClass);
		    	}
		    }
		    if(StringUtils.isNotBlank(otherData)){
		    	otherDataObj = JSONObject.parseObject(otherData, OtherDataClass);
		    }
		    // This chain repeats the lookup chain's presence tests so the argument count matches
		    // the chosen signature; the two chains must change together.
		    try{
		    	// 动态执行方法
		    	if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(itemDatas) && StringUtils.isNoneBlank(otherData)){
		    		// Each call creates a new instance through the no-arg constructor, not through
		    		// Spring, so the target's @Autowired fields are not injected. A return value
		    		// that is not a Response fails the cast and lands in the catch below.
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), headerDataObj, itemDataObj, otherDataObj);
		    	}else if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(itemDatas)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), headerDataObj, itemDataObj);
		    	}else if(StringUtils.isNoneBlank(headerData) && StringUtils.isNoneBlank(otherData)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), headerDataObj, otherDataObj);
		    	}else if(StringUtils.isNoneBlank(itemDatas) && StringUtils.isNoneBlank(otherData)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), itemDataObj, otherDataObj);
		    	}else if(StringUtils.isNoneBlank(headerData)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), headerDataObj);
		    	}else if(StringUtils.isNoneBlank(itemDatas)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), itemDataObj);
		    	}else if(StringUtils.isNoneBlank(otherData)){
		    		returnStr = (Response) setMethod.invoke(implementationClass.newInstance(), otherDataObj);
		    	}
		    	// 验证返回值
		    	if(returnStr == null){
		    		returnCustomerBaseVO.setStatus("E");
		    		returnCustomerBaseVO.setMessage("返回数据库为空");
		    	}else{
		    		// The entity must be a BaseVO. Status becomes "S" only when statusCode equals
		    		// the SUCCESS value, and only then is extendFields copied into data. The
		    		// message is copied whether or not it succeeded.
		    		Object obj = returnStr.getEntity();
		    		if(obj instanceof BaseVO){
		    			BaseVO baseVO = (BaseVO) obj;
		    			if(baseVO == null){
		    				returnCustomerBaseVO.setStatus("S");
		    				returnCustomerBaseVO.setMessage("返回数据库为空");
		    			}else{
		    				String statusCode = baseVO.getStatusCode();
		    				String message = baseVO.getMessage();
		    				String extendFields = baseVO.getExtendFields();
		    				if(ResponseCodeEnum.SUCCESS.getValue().equals(statusCode)){
		    					returnCustomerBaseVO.setStatus("S");
		    					returnCustomerBaseVO.setData(extendFields);
		    				}else{
		    					returnCustomerBaseVO.setStatus("E");
		    				}
		    				returnCustomerBaseVO.setMessage(message);
		    			}
		    		}else{
		    			returnCustomerBaseVO.setStatus("O");
		    			returnCustomerBaseVO.setMessage("返回数据类型错误,要返回BaseVO");
		    		}
		    	}
		    }catch (Exception e) {
				e.printStackTrace();
				returnCustomerBaseVO.setStatus("O");
				returnCustomerBaseVO.setMessage(e.toString());
				return returnCustomerBaseVO;
			}
		}catch (Exception e) {
			e.printStackTrace();
			returnCustomerBaseVO.setStatus("O");
			returnCustomerBaseVO.setMessage("返回值的实现类:"+ implementationClassName +"不存在");
			return returnCustomerBaseVO;
		}
		// Reached only after the Response was handled; status and message were set there.
		return returnCustomerBaseVO;
	}
	
	private static boolean isAllowedClassName(String className) {
		// Accepts a name by prefix (com.selbelor. or java.lang.) or exactly fastjson's JSONObject.
		// Any other JSON class, such as JSONArray, is refused.
		return className.startsWith("com.selbelor.") || className.startsWith("java.lang.") || "com.alibaba.fastjson.JSONObject".equals(className);
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	private Response commonOperateTest(JSONObject header,JSONArray items,JSONObject others){
		BaseVO baseVo = new BaseVO();
		baseVo.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		JSONObject json = new JSONObject();
		json.put("elsAccount", "100000");
		baseVo.setExtendFields(json.toString());
		// items is null-checked here because the array may not have been supplied.
		if(items != null) System.out.println(new StringBuilder().append("items.size").append(items.size()).toString());
		return getOkResponse(baseVo);
	}
	
	@SuppressWarnings("unused")
	private void getTest(JSONArray items){
		System.out.println(items.size());
	}
	
	@SuppressWarnings("rawtypes")
	public static void main(String[] args) {
		String str = "[{\"keyWord\":\"\"}]";
		BaseVO baseVo = new BaseVO();
		JSONArray list = JSONArray.parseArray(str);
		try {
			Class implementationClass = Class.forName("com.selbelor.openapi.service.impl.SrmOpenInterfaceServiceImpl");
			Method setMethod = null;
			try {
			setMethod = implementationClass.getDeclaredMethod("getTest", JSONArray.class);
			setMethod.invoke(implementationClass.newInstance(), list);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
}
