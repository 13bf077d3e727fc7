/*
 * Sends a request object to a configured remote HTTP endpoint in two steps, reading endpoint URLs
 * and credentials from the classpath file sysconfig.properties. preCallStatus first fetches an
 * access token with a GET through Get, then POSTs the request as JSON through postClient, carrying
 * the token and account as headers. The order is fixed because the POST needs the token.
 * srmCallInterface just delegates to preCallStatus. POST failures come back inside the returned
 * object with status "E" and a message, while Get signals its caught failures by returning null.
 */
package com.selbelor.openapi.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.openapi.vo.ReturnSRMBaseVO;
import com.selbelor.openapi.vo.SRMRequestBaseVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class SRMCallInterfaceOpenServiceImpl {
	
	public ReturnSRMBaseVO srmCallInterface(SRMRequestBaseVO baseVO){
		ReturnSRMBaseVO returnSRMBaseVO = this.preCallStatus(baseVO);
		return returnSRMBaseVO;
	}

	/**
	 * Configuration is reloaded from the properties file on every call, so edits take effect on
	 * the next request; nothing is cached between calls.
	 */
	public ReturnSRMBaseVO preCallStatus(SRMRequestBaseVO SRMRequestBaseVO){
		ReturnSRMBaseVO returnSRMBaseVO;
		InputStream inputStream =
				this.getClass().getClassLoader().getResourceAsStream("sysconfig.properties");
		Properties p=new Properties();
		try {
			// On IOException the stack trace is printed and execution continues with whatever was
			// loaded, possibly nothing, so missing keys yield null below.
			p.load(inputStream);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		String postURL = p.getProperty("interfacePostURL");
		String elsAccount = p.getProperty("interfaceElsAccount");
		String appId = p.getProperty("appId");
		String appSecret = p.getProperty("appSecret");
		String tokenUrl = p.getProperty("tokenUrl");
		// The token is fetched before the POST, and whatever Get returns, including null, is
		// passed on unchanged to postClient.
		String accessToken = SRMCallInterfaceOpenServiceImpl.Get(tokenUrl, elsAccount , appId, appSecret);
		returnSRMBaseVO = SRMCallInterfaceOpenServiceImpl.postClient(postURL, elsAccount, accessToken, SRMRequestBaseVO);
		return returnSRMBaseVO;
	}
	
	/**
	 * A fresh result object serves the error paths, filled with status "E" plus the status line or
	 * exception message. On a 200 response it is replaced by a new object parsed from the body, so
	 * its fields come only from the response.
	 */
	public static ReturnSRMBaseVO postClient(String postURL,String elsAccount , String accessToken , SRMRequestBaseVO SRMRequestBaseVO) {
		ReturnSRMBaseVO returnSRMBaseVO = new ReturnSRMBaseVO();
	     try {
	    	 HttpClient client = HttpClients.createDefault();
	    	 HttpPost request = new HttpPost(postURL);
	    	    request.setHeader("accessToken", accessToken);
				request.setHeader("elsAccount", elsAccount);
				request.setHeader("Content-Type", "application/json");
	     	    
	     	    // The request bean is converted to a fastjson JSONObject by its properties and
	     	    // serialized as UTF-8 JSON, matching the Content-Type header.
	     	    JSONObject jsonStu = (JSONObject) JSONObject.toJSON(SRMRequestBaseVO); 
	     	    StringEntity formEntity = new StringEntity(jsonStu.toString(), "utf-8" );
	     	    formEntity.setContentEncoding("UTF-8");
	     	    formEntity.setContentType("application/json");  
	  
	     	    request.setEntity(formEntity);
	     	    HttpResponse response = client.execute(request);
	     	    
	     	   StatusLine StatusLine = response.getStatusLine();
	     	  int StatusCode=StatusLine.getStatusCode();
	     	    System.out.println("StatusCode:"+StatusCode);
	     	    System.out.println("StatusLine:"+StatusLine + "\n");
	     	       
	     	    // Only exactly 200 counts as success: a 204, for example, takes the error branch,
	     	    // with the status line text (e.g. "HTTP/1.1 204 No Content") as the message.
	     	    if(StatusCode==200){
	     	    	HttpEntity entity = response.getEntity();
		    	    String content = EntityUtils.toString(entity , "utf-8");
		            returnSRMBaseVO = JSONObject.parseObject(content, ReturnSRMBaseVO.class);
	     	    }else{
					returnSRMBaseVO.setStatus("E");
					returnSRMBaseVO.setMessage(StatusLine.toString());
	     	    }
	     
	    } catch (IOException e) {
	     e.printStackTrace();
	     returnSRMBaseVO.setStatus("E");
	     returnSRMBaseVO.setMessage(e.getMessage());
	    }
	     return returnSRMBaseVO;
		    
	 }
	
	/**
	 * 向指定URL发送GET方法的请求，获取accessToken
	 * 
	 * @param tokenUrl
	 *            获取token的URL前缀
	 * @param elsAccount
	 *            els账号
	 * @param appId
	 *            应用ID
	 * @param appSecret
	 *            应用密钥
	 * @return 响应中的accessToken，失败时返回null
	 */
	public static String Get(String tokenUrl , String elsAccount , String appId, String appSecret) {
		try {
			// Plain concatenation with no encoding: prefix "a/" with account "x", id "y" gives
			// "a/x/y", so the prefix must end with its separator; the secret goes in a header.
			String realUrl = tokenUrl + elsAccount + "/" + appId;
			
			URL url = new URL(realUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("appSecret", appSecret);
			// Only the connect timeout is set (10 seconds); the read timeout stays at its default.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.connect();
			// The body is decoded with the platform default charset, since none is given, and
			// lines are joined without newlines, which does not affect JSON parsing.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String result = "";
	           String line;
	           while((line = reader.readLine())!=null) {
	               result += line;
	           }
	           reader.close();
	           conn.disconnect();
	           JSONObject jsonObject = JSONObject.parseObject(result);
	           // Yields null when the response JSON has no accessToken key.
	           return jsonObject.getString("accessToken");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a caught URL, timeout or I/O exception, whose stack trace has already
		// been printed.
		return null;
	}
}
