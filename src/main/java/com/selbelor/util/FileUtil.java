/*
 * Reads, writes and deletes files under a local root directory, the fileSystemPath property, and
 * before touching a file under that root it checks with isWithin that the canonical path stays
 * inside it. makeLocalFiles copies remote files through FtpUtil.readFileToFtp into a subfolder of
 * the root; if a step fails it removes the copies it made with deleteFiles, then the folder with
 * deleteFileByPath. readFile, deleteFile and deleteFileByPath use the root cached at class load,
 * and makeLocalFiles reads it again from the shared properties. delFile and createExcelFile reload
 * sysconfig.properties from the classpath on every call.
 */
package com.selbelor.util;

import com.selbelor.common.SysProperties;
import com.selbelor.util.excel.POIExcelUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
    private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Loaded once at class initialisation from the SysProperties singleton; the static
     * fileSystemPath below is read from it.
     */
    protected static Properties properties = SysProperties.INSTANCE.getSysProperties();

    private static String fileSystemPath = properties.getProperty("fileSystemPath");

    /**
     * 删除文件
     *
     * @param filePath
     */
    public void delFile(String filePath) {
        InputStream propertyIn;
        try {
            propertyIn = FileUtil.class.getClassLoader().getResourceAsStream("sysconfig.properties");
            Properties pro = new Properties();
            pro.load(propertyIn);
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // The relative path is joined to the root with the platform separator. isWithin then
            // rejects escapes, e.g. root /data and filePath "../etc/x" give canonical /etc/x,
            // which does not start with "/data/", so nothing is deleted.
            File destFile = new File(fileSystemPath + File.separator + filePath);
            // The path is re-read from sysconfig.properties on every call. The file is removed
            // immediately.
            if (destFile.exists() && isWithin(new File(fileSystemPath), destFile)) {
                // File.delete removes a directory only when it is empty, and its boolean result is
                // ignored here.
                destFile.delete();
            }
        } catch (IOException e) {
            // The error is logged and swallowed, so the caller gets no signal that the delete
            // failed.
            logger.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将文件转换成byte[]
     */
    public byte[] getBytes(String filePath) {
        // Stays null if the file is missing or unreadable, so callers must check for null.
        byte[] buffer = null;
        FileInputStream fis = null;
        try {  
            File file = new File(filePath);  
            fis = new FileInputStream(file);  
            // Copies in 1024-byte chunks into a growing in-memory buffer, so the whole file is
            // held in memory.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);  
            }
            fis.close();  
            bos.close();
            // toByteArray still works after close because closing a ByteArrayOutputStream has no
            // effect.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
              logger.error("getBytes error!", e);
        } catch (IOException e) {  
              logger.error("getBytes error!", e);
        }finally{
            if (fis != null) {
                try {  
                    fis.close(); 
                } catch (IOException e) {  
                    logger.error("fis close error!", e);
                }      
            }
        }  
          return buffer;  
     }  


    /**
     * 写文件
     */
    public static void getFile(byte[] fileBytes, String filePath, String fileName) {
        // Unlike the other methods there is no root check here: filePath is used as given,
        // absolute or relative to the working directory.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                // mkdirs creates every missing parent level, not just the last one.
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            // FileOutputStream truncates an existing file with the same name.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // A null fileBytes throws here and is only printed by the catch, so no exception
            // reaches the caller.
            bos.write(fileBytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it and closes fos as well, so the
                    // fos.close() below runs on a closed stream.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件
     * 
     * @return File
     */
    public static File readFile(String filePath) {
        // Uses "/" rather than File.separator. Null is returned for directories, for missing paths
        // and for paths resolving outside the root.
        File file = new File(fileSystemPath + "/" + filePath);
        if (file.exists() && file.isFile() && isWithin(new File(fileSystemPath), file)) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 删除文件、空目录
     * 
     * @param destFile
     */
    public static void deleteFile(File destFile) {
        try {
            // Regular files are deleted directly; directories are handled only in the branch
            // below.
            if (destFile.exists() && destFile.isFile() && isWithin(new File(fileSystemPath), destFile)) {
                logger.info("正在删除：" + destFile.getPath());
                destFile.delete();
            } else if (destFile.exists() && destFile.isDirectory()
                    && isWithin(new File(fileSystemPath), destFile)) {
                File[] listFile = destFile.listFiles();
                // A directory is removed only when it has no entries, so deleting a tree needs its
                // files removed first.
                if (listFile.length <= 0) {
                    logger.info("删除空目录：" + destFile.getPath());
                    FileUtils.deleteDirectory(destFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     * 
     * @param filePath =[/systemfiles/sg/sg.ext]
     */
    public static void deleteFileByPath(String filePath) {
        // Normalises to a leading slash, e.g. "sg/a.txt" becomes "/sg/a.txt".
        if (filePath.indexOf("/") != 0) {
            filePath = "/" + filePath;
        }
        if (filePath.lastIndexOf("/") == (filePath.length() - 1)) {
            StringUtils.removeEnd(filePath, "/");
        }
        File destFile;
        // Prefixes the root only when the path does not already start with it, e.g. root "/data":
        // "/sg/a.txt" becomes "/data/sg/a.txt", while "/data/sg/a.txt" is kept.
        if (filePath.indexOf(fileSystemPath) != 0) {
            destFile = new File(fileSystemPath + filePath);
        } else {
            destFile = new File(filePath);
        }
        // deleteFile still applies the root check, so paths outside the root are left alone.
        deleteFile(destFile);
    }

    /**
     * 
     * 批量删除文件
     * 
     * @param fileInfo
     */
    public static void deleteFiles(Map<String, String> fileInfo) {
        File destFile = null;
        for (Map.Entry<String, String> files : fileInfo.entrySet()) {
            // Values are taken as complete paths, with no root prefix, and keys are ignored;
            // makeLocalFiles stores full local paths as values.
            destFile = new File(files.getValue());
            // Each entry still passes deleteFile's root check.
            deleteFile(destFile);
        }
    }

    /**
     * 批量删除文件
     * 
     * @param filePath
     */
    public static void deleteFiles(String[] filePath) {
        for (String path : filePath) {
            // Each entry may be relative or already root-prefixed; deleteFileByPath handles both.
            deleteFileByPath(path);
        }
    }

    /**
     * 通过远程路径获取本地文件
     * 
     * @param fileInfo
     * @param filePath
     * @return Map<String,String>
     */
    public static Map<String, String> makeLocalFiles(Map<String, String> fileInfo, String filePath) {
        // Passing true means remote files that cannot be found are skipped rather than failing the
        // whole batch.
        return makeLocalFiles(fileInfo, filePath, true);
    }

    /**
     * 通过远程路径获取本地文件
     * 
     * @param fileInfo
     * @param filePath
     * @param exception
     *            找不到文件时错误处理
     */
    public static Map<String, String> makeLocalFiles(Map<String, String> fileInfo, String filePath, boolean exception) {
        // Held outside the loop so the finally block can close the current entry's streams if
        // copying throws midway.
        InputStream in = null;
        OutputStream out = null;
        // LinkedHashMap keeps fileInfo's iteration order; it maps each local file name (key) to
        // its local path.
        Map<String, String> newFiles = new LinkedHashMap<String, String>();
        if (filePath.indexOf("/") != 0) {
            filePath = "/" + filePath;
        }
        StringUtils.removeEnd(filePath, "/");
        try {
            String fileSystemPath = properties.getProperty("fileSystemPath");
            File tempDir = new File(fileSystemPath + filePath);
            // The folder is validated before anything is created, so a rejected path leaves no
            // trace.
            if (!isWithin(new File(fileSystemPath), tempDir)) {
                throw new Exception("文件路径不合法!" + filePath);
            }
            if (!tempDir.exists()) {
                // mkdir creates only the last level; if a parent is missing, createNewFile below
                // throws and the IOException branch cleans up.
                tempDir.mkdir();
            }
            for (Map.Entry<String, String> files : fileInfo.entrySet()) {
                // The key is the local file name and the value the remote path; the isWithin check
                // rejects keys such as "../x" that leave tempDir.
                File temp = new File(fileSystemPath + filePath + "/" + files.getKey());
                if (!isWithin(tempDir, temp)) {
                    throw new Exception("文件名不合法!" + files.getKey());
                }
                in = FtpUtil.readFileToFtp(files.getValue());
                if (in == null) {
                    // exception 为 true 时跳过找不到的文件，否则报错
                    if (exception) {
                        continue;
                    }
                    // Lands in the generic catch, which deletes the files already copied and
                    // returns null.
                    throw new Exception("找不到文件!" + files.getValue());
                }
                if (!temp.exists()) {
                    temp.createNewFile();
                }
                // An existing local file with the same name is overwritten.
                out = new FileOutputStream(temp);
                byte[] bytes = new byte[1024];
                int n;
                while ((n = in.read(bytes)) != -1) {
                    out.write(bytes, 0, n);
                    out.flush();
                }
                in.close();
                out.close();
                // Only completed copies are recorded, so cleanup deletes exactly these.
                newFiles.put(files.getKey(), temp.getPath());
            }
            // Can hold fewer entries than fileInfo when files were skipped, and is empty if all
            // were skipped.
            return newFiles;
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("File build failed.", e);
            // Files are removed before the folder because deleteFile only removes empty
            // directories.
            deleteFiles(newFiles);
            // filePath is the normalised relative form, so deleteFileByPath prefixes the root
            // again.
            deleteFileByPath(filePath);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFiles(newFiles);
            deleteFileByPath(filePath);
            return null;
        } finally {
            try {
                // Closes the last entry's streams; any already closed in the loop are closed again
                // without effect.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成EXCEL文件
     *
     * @param fileName   文件名
     * @param exportList 导出内容
     * @param headers    表头
     */
    public static String createExcelFile(String fileName, List<String[]> exportList, String[] headers) throws Exception {
        InputStream propertyIn = null;
        try {
            propertyIn = FileUtil.class.getClassLoader().getResourceAsStream("sysconfig.properties");
            Properties pro = new Properties();
            pro.load(propertyIn);
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // fileName may contain subfolders; the isWithin check below still keeps the result
            // inside the root.
            String filePath = fileSystemPath + File.separator + fileName;
            if (!isWithin(new File(fileSystemPath), new File(filePath))) {
                throw new Exception("文件名不合法!" + fileName);
            }
            POIExcelUtil.writeExcelPOI(filePath, headers, exportList);
            // Returns the full local path, root included.
            return filePath;
        } catch (Throwable e) {
            logger.error("生成EXCEL失败！", e);
            // Logged and rethrown, so the caller receives the original exception.
            throw e;
        } finally {
            if (propertyIn != null) {
                try {
                    propertyIn.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }

    private static boolean isWithin(File base, File file) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links before comparing.
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "/data2/x" from matching base
            // "/data".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the base.
            return false;
        }
    }
}
