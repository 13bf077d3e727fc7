/*
 * Receives a multipart upload and stores it: the part is always copied to local disk first and,
 * only when storeType is ftp, handed to FtpUtil, after which the local copy is removed. Any
 * exception along the way becomes a FAIL answer carrying the exception's message, so the response
 * body is JSON in both cases.
 */
package com.selbelor.web.servlet;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.util.FtpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload of a file (multipart part "file"): stored under fileSystemPath as upload/&lt;millis&gt;/&lt;name&gt;, or with
 * storeType=ftp moved to the FTP server (FtpUtil.uploadFileToFtp, folder businessType). Answers a BaseVO whose
 * urlStr is the stored path (relative to fileSystemPath, or the ftp:// URL).
 */
@WebServlet("/servlet/uploadServlet")
@MultipartConfig
public class UploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(UploadServlet.class);

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		BaseVO result;
		try {
			Part part = request.getPart("file");
			// getName keeps only the last segment of the submitted name, so a name such as
			// a/b/c.txt is stored as c.txt inside the new folder.
			String fileName = new File(part.getSubmittedFileName()).getName();
			// The millisecond folder separates uploads with the same name. Two uploads in the same
			// millisecond map to one path, and because Files.copy is given no REPLACE_EXISTING it
			// then throws, and the catch answers FAIL.
			String stored = "upload/" + System.currentTimeMillis() + "/" + fileName;
			File file = new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), stored);
			// Creates upload/<millis> under fileSystemPath. Its result is not checked, so a
			// failure surfaces as the exception from the copy.
			file.getParentFile().mkdirs();
			try (InputStream in = part.getInputStream()) {
				Files.copy(in, file.toPath());
			}
			// Only the exact value ftp selects the FTP branch; any other value, or none, keeps the
			// local file.
			if ("ftp".equals(request.getParameter("storeType"))) {
				stored = FtpUtil.uploadFileToFtp(file.getPath(), fileName, request.getParameter("businessType"));
				// The folder holds only this file, so deleting the file first leaves it empty and
				// lets the folder delete succeed.
				file.delete();
				file.getParentFile().delete();
			}
			result = new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
			result.setUrlStr(stored);
		} catch (Exception e) {
			LOGGER.error("上传文件失败！", e);
			result = new BaseVO(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(result.toJson());
	}
}
