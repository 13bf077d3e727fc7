package com.selbelor.util;

import com.selbelor.common.SysProperties;
import com.selbelor.web.servlet.UploadServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(UploadServlet.class);
    protected static Logger fileLogger = LoggerFactory.getLogger("file");

    /**
     * Name of the JVM default charset; createFolder uses it to turn folder names into bytes.
     */
    private static String ENCODEING = System.getProperty("file.encoding");
    /**
     * ISO-8859-1 maps each byte to exactly one char, so re-reading GBK or UTF-8 bytes with it
     * passes the raw bytes through FTPClient's String-based API.
     */
    private static String SERVER_CHARSET = "ISO-8859-1";
    private static String LOCAL_CHARSET = "GBK";

    private static String enc = "utf-8"; // 按GBK文件名取不到文件时，按utf-8文件名再取一次

    protected static Properties properties = SysProperties.INSTANCE.getSysProperties();
    protected static final String MAIN_ELS = properties.getProperty("enterpriseEls");
    private static final String ip = properties.getProperty("ftp.ip");
    private static final String user = properties.getProperty("ftp.username");
    private static final String password = properties.getProperty("ftp.password");
    /**
     * Parsed during class initialisation; a missing or non-numeric property makes class loading
     * fail with ExceptionInInitializerError.
     */
    private static final int port = Integer.parseInt(properties.getProperty("ftp.port"));
    private static final String rootPath = properties.getProperty("ftp.path");

    /**
     * 上传文件到FTP
     *
     * @param filePath 路径
     * @param fileName 名称
     */
    public static String uploadFileToFtp(String filePath, String fileName) throws Exception {
        // An empty businessType leaves the business segment out of the upload folder.
        return uploadFileToFtp(filePath, fileName, "");
    }

    /**
     * 上传文件到FTP
     *
     * @param filePath 路径
     * @param fileName 名称
     */
    public static String uploadFileToFtp(String filePath, String fileName, String businessType) throws Exception {
        FTPClient ftpClient = null;
        FileInputStream in = null;
        try {
            // Connected first so that the finally block can disconnect whatever fails later.
            ftpClient = connectServer();

            // Strips whitespace and single quotes, e.g. "my file's.xls" becomes "myfiles.xls".
            Pattern p = Pattern.compile("\\s|\\'");
            Matcher m = p.matcher(fileName);
            fileName = m.replaceAll("");
            in = new FileInputStream(new File(filePath));
            String path = null;
            // createFolder leaves the working directory at the new folder, so storeFile writes
            // there.
            path = createFolder(ftpClient, rootPath, businessType);
            if (path == null) {
                throw new Exception("切换到根目录失败！");
            }
            // 设置上传目录

            ftpClient.enterLocalPassiveMode();//设置被动模式

            // The stored name is URL-encoded in UTF-8. The returned URL carries the unencoded
            // name, and getFileStream applies the same encoding to the URL's last segment.
            boolean result = ftpClient.storeFile(URLEncoder.encode(fileName, "utf-8"), in);
            if (!result) {
                fileLogger.debug("file save fail! fileName:" + path);
                throw new Exception("保存文件失败！");
            }

            // Points at rootPath-relative "SRM/[businessType/]<yyyyMMdd>/<millis>/<name>" on the
            // configured host.
            String upFieldPath = "ftp://" + ip + "/" + path + "/" + fileName;
            return upFieldPath;
        } catch (Exception e) {
            fileLogger.error("文件上传失败！", e);
            throw e;
        } finally {
            try {
                if (ftpClient != null) {
                    //只是关闭连接，不退出登录
                    ftpClient.disconnect();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                fileLogger.error("FTP connect close fail.", e);
            }
        }
    }


    /**
     * 连接FTP服务器
     *
     * @throws Exception
     */
    private static FTPClient connectServer() throws Exception {
        FTPClient ftpClient = null;
        ftpClient = new FTPClient();
        ftpClient.connect(ip, port);
        ftpClient.login(user, password);
        // Binary type makes transfers copy bytes unchanged, with no line-ending conversion.
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        return ftpClient;
    }

    /**
     * 读完数据流并结束当前传输，返回内存中的数据流
     */
    private static InputStream bufferAndComplete(FTPClient ftpClient, InputStream in) throws IOException {
        // Null passes straight through so callers can treat it as "not found".
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            // The whole remote file is read into memory.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Commons Net requires completePendingCommand after retrieveFileStream, once the data
        // stream is closed, to read the server's transfer-complete reply.
        ftpClient.completePendingCommand();
        // The returned stream no longer depends on the connection, so callers may disconnect right
        // away.
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * 在FTP服务器上创建上传目录
     *
     * @param ftpClient
     * @param rootPath    根位置
     * @param businessType 业务类型
     * @return
     * @throws Exception
     */
    private static String createFolder(FTPClient ftpClient, String rootPath, String businessType) throws Exception {
        String upFolderPath = "";
        // 目前以时间为文件夹的关键字
        long timeStr = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(new Date());

        if (StringUtils.isNotBlank(businessType)) {
            // E.g. businessType "PO" gives "SRM/PO/<yyyyMMdd>/<millis>"; the millisecond segment
            // separates uploads made in different milliseconds.
            upFolderPath = "SRM/" + businessType + "/" + dateStr + "/" + timeStr;
        } else {
            upFolderPath = "SRM/" + dateStr + "/" + timeStr;
        }


        String[] arrFolderPath = upFolderPath.split("/");
        String subDir = "";
        // Folders are always built starting from rootPath; on failure null is returned and the
        // caller throws.
        Boolean changeRoot = ftpClient.changeWorkingDirectory(rootPath);
        if (!changeRoot) {
            LOGGER.error("切换到根目录失败！！");
            return null;
        }
        LOGGER.debug("当前切换的目录为：changeRoot:" + ftpClient.printWorkingDirectory());

        // For each segment the folder is created, or creation simply returns false if it already
        // exists, and then entered, ending in the deepest folder.
        for (int i = 0; i < arrFolderPath.length; i++) {
            subDir = arrFolderPath[i];
            // Bytes in the JVM default charset are re-read as ISO-8859-1 so that the raw bytes
            // reach the server.
            String strSubDir = new String(subDir.getBytes(ENCODEING), "iso-8859-1");
            ftpClient.makeDirectory(strSubDir);
            ftpClient.changeWorkingDirectory(strSubDir);
        }

        // Returns the path relative to rootPath, not an absolute server path.
        return upFolderPath;
    }

    /**
     * 从ftp服务器上取得文件
     *
     * @param filePath：远程文件path
     * @return
     */
    public static InputStream readFileToFtp(String filePath) throws Exception {
        FTPClient ftpClient = null;
        InputStream in = null;
        try {
            ftpClient = connectServer();
            ftpClient.enterLocalPassiveMode();
            // A failed change is only logged, and the lookup below continues from the current
            // directory.
            Boolean changeRoot = ftpClient.changeWorkingDirectory(rootPath);
            if (!changeRoot) {
                LOGGER.error("切换到根目录失败！！");
            }
            //判断文件路径中是否含有[/SRM]字符串--解码文件名后再拼装，并去掉末尾的（；）
            int firstIndex = filePath.indexOf("/SRM");
            int lastIndex = filePath.lastIndexOf("/");
            if (firstIndex >= 0) {
                String filePathPrefix = filePath.substring(firstIndex + 1, lastIndex + 1);
                String filePathSuffix = filePath.substring(lastIndex + 1);
                filePathSuffix = URLDecoder.decode(filePathSuffix, "utf-8");
                filePath = filePathPrefix + filePathSuffix;
                filePath = StringUtils.removeEnd(filePath, ";");
            }

            // listFiles is the existence check; an empty result leaves in as null.
            FTPFile[] files = ftpClient.listFiles(filePath);
            if (files.length > 0) { //判断文件是否存在
                in = bufferAndComplete(ftpClient, ftpClient.retrieveFileStream(filePath));
            } else {
                if (in != null) in.close();
                fileLogger.error("远程文件不存在!---->" + filePath);
            }
            // Null means the remote file was not found.
            return in;
        } catch (Exception e) {
            e.printStackTrace();
            fileLogger.error("InputStream close fail.", e);
            // Exceptions are swallowed and turned into null, which makeLocalFiles handles like a
            // missing file.
            return null;
        } finally {
            try {
                if (ftpClient != null) {
                    // The result is already in memory, so logging out here does not affect it.
                    ftpClient.logout();
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                fileLogger.error("FTP connect close fail.!", e);
            }
        }
    }

    /**
     * 获取文件流inStream
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    public static InputStream getFileStream(String filePath) throws Exception {
        int resultStrIndex = filePath.lastIndexOf("/");

        // Encodes the last segment the way uploadFileToFtp stored it, e.g. a space becomes "+".
        String newUploadName = URLEncoder.encode(filePath.substring(resultStrIndex + 1, filePath.length()), "utf-8");

        filePath = filePath.substring(0, resultStrIndex + 1) + newUploadName;
        FTPClient ftpClient = null;
        InputStream inStream = null;
        try {
            ftpClient = connectServer();
            ftpClient.setControlEncoding(LOCAL_CHARSET);
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);// 设置传输二进制文件
            ftpClient.enterLocalPassiveMode();// 设置被动模式
            // 7*24*60*60*1000 = 604,800,000 ms, i.e. seven days, which fits within an int.
            ftpClient.setConnectTimeout(7 * 24 * 60 * 60 * 1000); // 连接ftp超时

            URL url = new URL(filePath);

            // The URL's path, e.g. "/SRM/<yyyyMMdd>/<millis>/x+y.xls", is appended to rootPath.
            String path = rootPath + url.getPath();
            path = new String(path.getBytes(LOCAL_CHARSET), SERVER_CHARSET);
            if (StringUtils.isNotBlank(path) && path.indexOf("/") >= 0) {
                // Changes into the directory part, everything before the last "/".
                ftpClient.changeWorkingDirectory(path.substring(0, path.lastIndexOf("/")));
            } else {
                ftpClient.changeWorkingDirectory(rootPath);
            }

            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // Two byte forms of the same name are prepared; GBK is tried first and UTF-8 (enc)
            // second.
            String fileNameUtf8 = new String(fileName.getBytes(enc), SERVER_CHARSET);
            String fileNameGbk = new String(fileName.getBytes(LOCAL_CHARSET), SERVER_CHARSET);
            // 先按GBK编码取
            inStream = ftpClient.retrieveFileStream(fileNameGbk);
            // retrieveFileStream returns null when the server refuses the transfer.
            if (inStream == null) {  // 取不到文件按utf-8取
                inStream = ftpClient.retrieveFileStream(fileNameUtf8);
            }
            // A null stream stays null; otherwise the data is copied into memory before the
            // connection is closed.
            inStream = bufferAndComplete(ftpClient, inStream);
        } catch (Exception e) {
            // Logged only, not rethrown despite the throws clause.
            LOGGER.error("获取文件流！", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.logout();
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                LOGGER.error("FTP connect close fail.", e);
            }
        }
        return inStream;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        String filePath = "ftp://203.0.113.10/SRM/20181120/1542705972523/%25E4%25BA%2594%25E9%2587%2591%25E7%25BB%25A9%25E6%2595%2588%25E4%25BA%25A4%25E6%259C%259F1542705972425.xls";
        InputStream in = null;
        try {
            System.out.println("ftp文件路径" + filePath);
            in = readFileToFtp(filePath);
            if (in != null) {
                System.out.println("读取到文件！");
            }
            // For the in-memory stream, available() is the number of unread bytes, here the whole
            // file size.
            System.out.println("读取文件大小" + (in != null ? in.available() : 0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();//操作完后，关闭文件流一定是最后一步
                }
            } catch (IOException e) {
                fileLogger.error("FTP connect close fail.", e);
            }
        }


    }

}
