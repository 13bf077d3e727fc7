/*
 * Streams a file from the configured FTP server to the browser. The filePath parameter is a URL
 * whose path, added to ftp.path, gives the remote directory and file. Each request opens its own
 * FTP connection and tries several encodings of the file name until one returns a stream. Errors
 * are logged rather than thrown, and the streams and the connection are closed in the finally
 * block.
 */
package com.selbelor.web.servlet;

import com.selbelor.common.SysProperties;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebServlet("/servlet/downloadFtpServlet")
public class DownloadFtpServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(UploadServlet.class);
	/**
	 * Connection settings are read once when the class loads; a missing or non-numeric ftp.port
	 * makes class loading fail.
	 */
	protected static Properties properties = SysProperties.INSTANCE
			.getSysProperties();
	private static final String ip = properties.getProperty("ftp.ip");
	private static final String user = properties.getProperty("ftp.username");
	private static final String password = properties
			.getProperty("ftp.password");
	private static final int port = Integer.parseInt(properties
			.getProperty("ftp.port"));
	private static final String rootPath = properties.getProperty("ftp.path");
	/**
	 * Turning a string into GBK bytes and reading them back as ISO-8859-1 gives one char per byte.
	 */
	private static String LOCAL_CHARSET = "GBK";
	private static String SERVER_CHARSET = "ISO-8859-1";
	// 设置接收的编码格式   
	private String enc = "utf-8"; 
	@Override
	public void init(ServletConfig config) throws ServletException {
		
			}

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String filePath = request.getParameter("filePath");
		response.reset();
		ServletContext servletContext = request.getServletContext();
		FTPClient ftpClient = null;
		InputStream inStream = null;
		ServletOutputStream outStream = null;
		try {  

			ftpClient = connectServer();
			ftpClient.setControlEncoding(LOCAL_CHARSET);
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);  
            ftpClient.enterLocalPassiveMode();  
            ftpClient.setConnectTimeout(1000*60*60*24*7);
            URL url = new URL(filePath); 
            // A path with a ".." segment is turned down before it is joined to rootPath.
            if (hasParentSegment(url.getPath())) {
            	throw new IllegalArgumentException("Invalid file path: " + filePath);
            }
            String path = rootPath + url.getPath();
            //支持中文路径
            path = new String(path.getBytes(LOCAL_CHARSET), SERVER_CHARSET);
            if(StringUtils.isNotBlank(path) && path.indexOf("/") >= 0){
				ftpClient.changeWorkingDirectory(path.substring(0,path.lastIndexOf("/")));
			}else{
				ftpClient.changeWorkingDirectory(rootPath);
			}
             
            // The name is cut from the raw parameter, not from url.getPath(), so it is checked
            // again on its own.
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            if (hasParentSegment(fileName)) {
            	throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
            String FileNameUTF8  = new String(fileName.getBytes(enc), SERVER_CHARSET);
            
            String newFileNameGBK  = new String(fileName.getBytes(LOCAL_CHARSET), SERVER_CHARSET);
            response.setContentType(servletContext.getMimeType(fileName));
            response.addHeader("Content-Disposition", "attachment; filename=" + FileNameUTF8);
            //返回流
            inStream = ftpClient.retrieveFileStream(newFileNameGBK);
            if(inStream == null){
            	// 尝试UTF-8 ，一般情况下，上传文件名不存在特殊编码
            	inStream = ftpClient.retrieveFileStream(FileNameUTF8);
            }
            if(inStream == null){
            	// 原生
            	inStream = ftpClient.retrieveFileStream(fileName);
            }
            if(inStream == null){
            	// FtpUtil.uploadFileToFtp 按URL编码的文件名保存
            	inStream = ftpClient.retrieveFileStream(URLEncoder.encode(fileName, enc));
            }
            byte[] buf = new byte[4096];
            outStream = response.getOutputStream();
            int readLength;
            while (((readLength = inStream.read(buf)) != -1)) {
                outStream.write(buf, 0, readLength);
            }
            outStream.flush();
		} catch (Exception e) {
			LOGGER.error("获取FTP服务失败！", e);
		} finally {
			if (inStream != null) {
				inStream.close();
			}
			if (outStream != null) {
				outStream.close();
			}
			try {
				if (ftpClient != null) {
					ftpClient.disconnect();
				}
			} catch (IOException e) {
				LOGGER.error("FTP connect close fail.", e);
			}
		}
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
	
	/**
	 * Splits on '/' or '\' and trims each segment, e.g. "a/ .. /b" returns true; null returns
	 * false.
	 */
	private static boolean hasParentSegment(String p) {
		if (p == null) {
			return false;
		}
		for (String segment : p.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 连接服务器
	 */
	private static FTPClient connectServer() throws Exception {
		// Each call makes, connects and logs in a new client in binary mode; the caller must
		// disconnect it.
		FTPClient ftpClient = null;
		ftpClient = new FTPClient();
		ftpClient.connect(ip, port);
		ftpClient.login(user, password);
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);  
		return ftpClient;
	}
	
}
