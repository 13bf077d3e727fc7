/*
 * Sends random bytes through the upload servlet, either into the local file store or to FTP. It
 * reads them back through the FTP download servlet and FileUtil.makeLocalFiles, comparing byte for
 * byte. It also checks that stored names lose parent segments and spaces, and that a download path
 * climbing out of the FTP root returns no bytes.
 */
package com.selbelor.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.util.FileUtil;
import com.selbelor.web.servlet.DownloadFtpServlet;
import com.selbelor.web.servlet.UploadServlet;

/** Upload to the file store or the FTP server (scripts/services.sh starts it), and download from FTP. */
public class FileTransferTest {

	/**
	 * Holds 6000 random bytes, filled anew for each test instance by the initializer below.
	 */
	private final byte[] bytes = new byte[6000];

	{
		new Random().nextBytes(bytes);
	}

	private String upload(String name, String storeType) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/servlet/uploadServlet");
		request.addPart(new MockPart("file", name, bytes));
		request.setParameter("storeType", storeType);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new UploadServlet().service(request, response);
		// The servlet answers JSON; once parsed into BaseVO, urlStr carries the stored path or FTP
		// url.
		BaseVO answer = new ObjectMapper().readValue(response.getContentAsString(), BaseVO.class);
		assertEquals("200", answer.getStatusCode());
		return answer.getUrlStr();
	}

	private byte[] download(String filePath) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/servlet/downloadFtpServlet");
		request.setParameter("filePath", filePath);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new DownloadFtpServlet().service(request, response);
		return response.getContentAsByteArray();
	}

	@Test
	public void uploadStoresUnderTheFileSystemPath() throws Exception {
		// A null storeType stores the upload locally. The leading ../ is dropped, giving a path of
		// the form upload/<digits>/spec.bin relative to fileSystemPath.
		String path = upload("../spec.bin", null);
		assertTrue(path, path.matches("upload/\\d+/spec\\.bin"));
		File stored = new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), path);
		assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
	}

	@Test
	public void ftpUploadDownloadsByteForByteAndRefusesParentPaths() throws Exception {
		String url = upload("规格 书.bin", "ftp");
		// The FTP url has an eight-digit folder and then a numeric folder, and the space in the
		// file name is removed.
		assertTrue(url, url.matches("ftp://127\\.0\\.0\\.1/SRM/\\d{8}/\\d+/规格书\\.bin"));
		assertArrayEquals(bytes, download(url));
		// Inserting ../../ after /SRM/ yields an empty body instead of a file.
		assertEquals(0, download(url.replace("/SRM/", "/SRM/../../")).length);

		String ascii = upload("spec.bin", "ftp");
		// makeLocalFiles takes a map from local name to FTP url and answers a map from local name
		// to the downloaded file's path, placed under the given folder name.
		Map<String, String> local = FileUtil.makeLocalFiles(Collections.singletonMap("copy.bin", ascii), "ftp-" + System.nanoTime());
		assertArrayEquals(bytes, Files.readAllBytes(new File(local.get("copy.bin")).toPath()));
	}
}
