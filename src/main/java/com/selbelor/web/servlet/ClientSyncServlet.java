/*
 * Answers a client's request to sync data-layer classes. It first checks the username and pwd
 * parameters against the configured serviceUrl credentials. It then collects every class-path file
 * under the mapping, vo and dao packages and the uflo model package. With type=getMd5 it returns
 * one fingerprint of those files as JSON. With type=getZip it writes the files to a zip under
 * fileSystemPath/temp and streams it back, named by the same fingerprint. Both types build the
 * fingerprint from the same file list, in the order getFiles returns it.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.remote.client.util.HttpInvokerClientServiceFactory;
import com.selbelor.vo.AccountVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;

@WebServlet("/servlet/ClientSyncServlet")	
public class ClientSyncServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String username = request.getParameter("username");
		String pwd = request.getParameter("pwd");
		String localUser = SysProperties.INSTANCE.getSysProperties().getProperty("serviceUrl_username");
		String localPwd = SysProperties.INSTANCE.getSysProperties().getProperty("serviceUrl_password");
		// Both values must match the configured ones; a missing parameter is null, which never
		// equals a configured string, so it fails the check.
		if(!localUser.equals(username) || !localPwd.equals(pwd)){
			JSONObject result = new JSONObject();
			result.put("msg", "企业端校验失败");
			response.setContentType("text/json; charset=utf-8");
	        PrintWriter out = response.getWriter();
	        out.println(result);
			return ;
		}
		
		// The millisecond timestamp gives each getZip request its own zip file name.
		String zipPath = SysProperties.INSTANCE.getSysProperties()
				.get("fileSystemPath").toString() + "/temp/datalayer" + new Date().getTime() + ".zip";
		List<String> s = new ArrayList<String>();
		// Patterns are applied with matches(), so each must cover the whole file path, which is
		// why they start and end with ".*".
		s.add(".*com/selbelor.*/mapping/.*");
		s.add(".*com/selbelor.*/vo/.*");
		s.add(".*com/selbelor.*/dao/.*");
		s.add(".*com/selbelor/uflo/model/.*");
		// The search root is the top of the class path resource tree.
		List<File> files = getFiles(this.getClass().getResource("/").getPath(),
				s);
		StringBuilder md5s = new StringBuilder("");
		String type = request.getParameter("type");
		if("getMd5".equals(type)){
			String md5 = "";
			for (File f : files) {
				try (InputStream fin = new FileInputStream(f)) {
					md5 = DigestUtils.md5Hex(fin);
				}
				md5s.append(md5);
			}
			// The fingerprint is the MD5 of the per-file hex digests joined in order, e.g. two
			// files with digests A and B give md5Hex(A + B).
			md5 = DigestUtils.md5Hex(md5s.toString());
			JSONObject result = new JSONObject();
			result.put("md5", md5);
			response.setContentType("text/json; charset=utf-8");
	        PrintWriter out = response.getWriter();
	        out.println(result);
			return ;
		}else if ("getZip".equals(type)){
			// The zip is written to disk first so its full length is known for Content-Length.
			ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(
					zipPath));
			for (File f : files) {
				String md5;
				try (InputStream fin = new FileInputStream(f)) {
					md5 = DigestUtils.md5Hex(fin);
				}
				md5s.append(md5);
				copySinleFile(zipStream, f);
			}
			zipStream.close();
			// This value equals what getMd5 returns for the same files, so a client can compare
			// the downloaded name with a digest it fetched earlier.
			String md5 = DigestUtils.md5Hex(md5s.toString());
			InputStream inStream = null;
			ServletOutputStream outStream = null;
			// Clears any headers and buffered output before the download headers are set.
			response.reset();
			File zip = new File(zipPath);
			String fileName = md5 + ".zip" ;
			
            ServletContext servletContext = request.getServletContext();
            response.setContentType(servletContext.getMimeType(fileName));
            response.addHeader("Content-Disposition", "attachment; filename=" + fileName);
            int fileLength = (int) zip.length();
            response.setContentLength(fileLength);
            try {
                inStream = new FileInputStream(zipPath);
                byte[] buf = new byte[4096];
                outStream = response.getOutputStream();
                int readLength;
                while (((readLength = inStream.read(buf)) != -1)) {
                    outStream.write(buf, 0, readLength);
                }
            } finally {
                inStream.close();
                outStream.flush();
                outStream.close();
            }
		}
	}
	
	/**
	 * The entry name starts at the first "com" in the absolute path, e.g.
	 * ".../classes/com/selbelor/dao/X.class" becomes "com/selbelor/dao/X.class".
	 */
	private void copySinleFile(ZipOutputStream zipStream, File src)
			throws IOException {
		// Backslashes become '/' so entry names are the same on every platform.
		String path = src.getAbsolutePath().replaceAll("\\\\", "/");
		String desc = path.substring(path.indexOf("com"));
		zipStream.putNextEntry(new ZipEntry(desc));
		FileInputStream fis = new FileInputStream(src);
		byte[] buf = new byte[1024];
		int i = 0;

		while ((i = fis.read(buf)) != -1) {
			zipStream.write(buf, 0, i);
		}
		zipStream.closeEntry();
		fis.close();
		System.out.println("add File: " + desc);
	}

	/**
	 * Compiles the patterns once, then walks the tree from dir and prints each match.
	 */
	public ArrayList<File> getFiles(String dir, List<String> slist) {
		File file = new File(dir);
		List<Pattern> plist = new ArrayList<Pattern>();
		for (String s : slist) {
			Pattern p = Pattern.compile(s);
			plist.add(p);
		}
		ArrayList<File> list = filePattern(file, plist);
		for (File f : list) {
			System.out.println(f.getPath());
		}
		return list;
	}
	
	/**
	 * A matching file gives a one-item list, and a directory gives the matches of all its children
	 * joined together. A non-matching file, an empty directory or an unreadable directory gives an
	 * empty list; only a null input gives null.
	 */
	private ArrayList<File> filePattern(File file, List<Pattern> plist) {
		if (file == null) {
			return null;
		} else {
			if (file.isFile()) {
				Matcher fMatcher;
				for (Pattern p : plist) {
					fMatcher = p.matcher(file.getPath());
					if (fMatcher.matches()) {
						ArrayList<File> list = new ArrayList<File>();
						list.add(file);
						return list;
					}
				}
			} else if (file.isDirectory()) {
				// listFiles returns null when the directory cannot be read.
				File files[] = file.listFiles();
				if (files != null && files.length > 0) {
					ArrayList<File> list = new ArrayList<File>();
					ArrayList<File> rlist;
					for (int i = 0; i < files.length; i++) {
						rlist = filePattern(files[i], plist);
						if (rlist != null) {
							list.addAll(rlist);
						}
					}
					return list;
				}
			}
			return new ArrayList<File>();
		}
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
	
	/**
	 * Standalone entry point that fetches one account through the HTTP invoker proxy and prints
	 * its ElsAccount.
	 */
	public static void main(String[] args) throws IOException {
		
    	AccountVO vo = HttpInvokerClientServiceFactory.getService("http://127.0.0.1:8081/ELSDatalayer/remoteService/AccountMapper",AccountMapper.class).findAccountByNumber("250042");
		System.out.print(vo.getElsAccount());
	}
}
