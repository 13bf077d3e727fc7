/*
 * Serves localized text rows, each identified by a key and a language, from the table behind
 * I18nMapper, through three cache layers: per-language in-memory maps in mutiLanguageCacheMap,
 * per-account maps in elsCacheMap, and one Redis map per language under I18NRESOURCE_KEY. Reads
 * try memory first and then the mapper, while most writes change the table and then drop the
 * matching memory entry and Redis map. setLanguage records the choice in the HTTP session and
 * starts a background load of the whole language, whose end is marked by a load-tag entry. When
 * i18nInit.properties enables it, i18nTranslate runs one background pass that builds keys from
 * Chinese text, fills or removes empty rows, translates zh_cn text into every
 * TranslateUtilBD.Country and zh_tw in worker threads, and then empties all caches. Excel import
 * and export, a scan of page files for i18n tags, and per-table column translation values use the
 * same mapper.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountColumnMapper;
import com.selbelor.dao.AppMapper;
import com.selbelor.dao.I18nMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.TableColumnMapper;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.enumerate.LanguageMapEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.I18nService;
import com.selbelor.util.ExportExcel;
import com.selbelor.util.HanyuPinyinHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.util.TranslateUtilBD;
import com.selbelor.vo.AppVO;
import com.selbelor.vo.I18nTableColumnVO;
import com.selbelor.vo.I18nVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.TableColumnVO;
import com.selbelor.vo.TableVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class I18nServiceImpl implements I18nService {

	/**
	 * Set once by the static block below; if loading throws, this and the four settings derived
	 * from it stay null, and i18nInitCheck then returns false.
	 */
	private static Properties I18NCONFIG;// 国际化判断配置
	private static String enviroment;// 运行环境，"dev"时才创建国际化资源
	private static String i18nInit;// 国际化创建"true" 国际化创建"false"
	private static String i18nIgnore;// "true"一直不启动国际化
	/**
	 * clearI18nRedis splits this on commas and compares each part exactly with the login account,
	 * so spaces around a comma become part of an account name.
	 */
	private static String clearI18nCache_elsAccounts;// 逗号分隔的企业账户才可以清理国际化缓存

	public static Properties getI18NCONFIG() {
		return I18NCONFIG;
	}

	public static void setI18NCONFIG(Properties i18nConfig) {
		I18NCONFIG = i18nConfig;
	}

	public static String getEnviroment() {
		return enviroment;
	}

	/**
	 * These static setters change the settings for every instance at once, and i18nInitCheck reads
	 * them on each call, so a change takes effect on the next check.
	 */
	public static void setEnviroment(String enviroment) {
		I18nServiceImpl.enviroment = enviroment;
	}

	public static String getI18nInit() {
		return i18nInit;
	}

	public static void setI18nInit(String i18nInit) {
		I18nServiceImpl.i18nInit = i18nInit;
	}

	public static String getI18nIgnore() {
		return i18nIgnore;
	}

	public static void setI18nIgnore(String i18nIgnore) {
		I18nServiceImpl.i18nIgnore = i18nIgnore;
	}

	static {
		// Runs once at class load; any exception, including a missing file, is only printed, so
		// the service still starts with null settings.
		try {
			I18NCONFIG = SysProperties.INSTANCE.getProperties("i18nInit.properties");
			// 运行环境
			enviroment = I18NCONFIG.getProperty("run_environment");
			// 是否自动找寻实体字段进行国际化创建 "true"表示开启
			i18nInit = I18NCONFIG.getProperty("i18nInit");
			// "true"一直不启动国际化 ,默认false，需要手动改或者增加属性为true
			i18nIgnore = I18NCONFIG.getProperty("i18nIgnore");
			// 清空缓存的企业账号
			clearI18nCache_elsAccounts = I18NCONFIG.getProperty("clearI18nCache_elsAccounts");
		} catch (Exception e) {
			System.out.println("resource下缺少i18nInit.properties配置文件，如果无需用到国际化可忽略");
		}
	}

	@Override
	public void setLanguage(String language) {
		// Takes the request from ContextFilter.context, so this overload needs a thread that has a
		// current request.
		setLanguage(language, ContextFilter.context.get());
	}

	@Override
	public void setLanguage(String language, HttpServletRequest request) {
		HttpSession session = request.getSession();
		Locale locale = LanguageMapEnum.FRONTTOLOCALEMAP.getLanguage(language);
		LanguageEnum languageEnum = LanguageMapEnum.FRONTTOSYSTEMMAP.getLanguage(language);
		// "language" and "languageName" both receive the system value; other methods read
		// "language" to pick the resource language.
		session.setAttribute("language", languageEnum.getValue());
		session.setAttribute("languageName", languageEnum.getValue());
		session.setAttribute("Locale", locale);
		try {
			// Starts a reload when this language has no map yet, or when its map lacks the load
			// tag, which putMutiLanguageCacheMap writes only after a complete fill. Any failure
			// here is ignored because the session attributes are already set.
			Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);
			if (cacheMap == null) {
				new Thread(new I18nCacheLoad(language)).start();
			} else {
				Response response = cacheMap
						.get(createMutiLanguageLoadTag(language));
				if (response == null) {
					new Thread(new I18nCacheLoad(language)).start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads every row of one language, since only the language is set on the filter, and hands the
	 * rows to putMutiLanguageCacheMap. Each start is a plain new Thread, so several loads of the
	 * same language can run at once; the synchronized install keeps them from interleaving.
	 */
	class I18nCacheLoad implements Runnable {

		private String language;

		@Override
		public void run() {
			I18nVO i18nVO = new I18nVO();
			i18nVO.setLanguage(language);
			List<I18nVO> i18nVOS = i18nMapper.findI18nKeyContent(i18nVO);
			putMutiLanguageCacheMap(i18nVOS, language);
		}

		public I18nCacheLoad(String language) {
			this.language = language;
		}

	}

	/**
	 * Synchronized on the service, so only one install runs at a time. An empty or null result
	 * leaves the cache as it is and writes no load tag, so the next setLanguage starts another
	 * load.
	 */
	private synchronized void putMutiLanguageCacheMap(List<I18nVO> i18nVOS, String language) {
		if (i18nVOS == null || i18nVOS.size() < 1) {
			return;
		}
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);
		if (cacheMap == null) {
			cacheMap = new ConcurrentHashMap<String, Response>();
		} else {
			// An existing map is emptied in place, so readers holding that same map see it without
			// entries or load tag until the loop refills it.
			cacheMap.clear();
		}
		String cachekey = null;
		for (I18nVO i18nVO : i18nVOS) {
			cachekey = createCacheMapKey(i18nVO.getKey(), language);
			cacheMap.put(cachekey, getOkResponse(i18nVO));
		}
		// 这里就是标识了多语言这边有缓存了
		cacheMap.put(createMutiLanguageLoadTag(language), getOkResponse(new BaseVO()));
		mutiLanguageCacheMap.put(language, cacheMap);
	}

	/**
	 * Example: language "en" gives "eni18nMutilanguageLoad", which cannot clash with data keys
	 * because those always start with "i18nkey_".
	 */
	private String createMutiLanguageLoadTag(String language) {
		return 	language + "i18nMutilanguageLoad";
	}

	/**
	 * Example: key "btn_ok" in language "en" gives "i18nkey_enbtn_ok"; language and key are joined
	 * with no separator.
	 */
	private String createCacheMapKey(String key, String language) {
		return "i18nkey_" + language + key;
	}

	/**
	 * Returns null when setLanguage has not run in this session.
	 */
	public String getLanguage() {
		return (String) ContextFilter.context.get().getSession().getAttribute("language");
	}

	/**
	 * Gives "" when getResourceByKey returns its error entity, which is a BaseVO rather than an
	 * I18nVO.
	 */
	public String getResource(String key, String language) {
		Object obj = getResourceByKey(key, language).getEntity();
		if (obj instanceof I18nVO) {
			return ((I18nVO) obj).getValue();
		} else {
			return "";
		}
	}

	/**
	 * Looks in the language's memory map first, then asks the mapper and keeps its first row. A
	 * database hit is cached only if the map for that language already exists, and misses are
	 * never cached, so every miss repeats the query.
	 */
	public Response getResourceByKey(String key, String language) {
		String cachekey = createCacheMapKey(key, language);
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);
		if (cacheMap != null) {
			if (cacheMap.get(cachekey) != null) {
				return cacheMap.get(cachekey);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("language", language);
		List<I18nVO> list = i18nMapper.getResourceByKey(map);
		if (list != null && list.size() > 0) {
			Response response = getOkResponse(list.get(0));
			if (cacheMap != null) {
				cacheMap.put(cachekey, response);
			}
			return response;
		} else {
			// The failure still goes out as HTTP 200; callers tell it apart by the FAIL status
			// code in the body or by the entity type.
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "No In18 Resource found");
		}
	}

	@Override
	public Response getResourceByKey(String key) {
		HttpServletRequest request = ContextFilter.context.get();
		Object obj = request.getSession().getAttribute("language");
		// Falls back to LanguageEnum.CN when the session has no language.
		String language = LanguageEnum.CN.getValue();
		if (obj != null) {
			language = (String) obj;
		}
		return getResourceByKey(key, language);
	}

	/**
	 * Writes the rows that match the filters to an .xls file in the web root and returns a handler
	 * over that file. A value of "-" for key or language means no filter; both arguments are
	 * trimmed, so neither may be null. The file name is fixed, so each export replaces the file
	 * left by the one before it.
	 */
	public DataHandler downloadTemplate(String elsAccount, String key,
			String language) {
		DataHandler fileDataHandler = null;
		ExportExcel<I18nVO> ex = new ExportExcel<I18nVO>();
		// 条件查询
		key = key.trim();
		if (key.equals("-")) {
			key = "";
		}
		language = language.trim();
		if (language.equals("-")) {
			language = "";
		}
		I18nVO i18vo = new I18nVO();
		i18vo.setElsAccount(elsAccount);
		i18vo.setKey(key);
		i18vo.setLanguage(language);

		List<I18nVO> list = i18nMapper.findI18nKeyContent(i18vo);
		String[] headers = { "语言", "资源key", "资源key值", "资源type" };
		// headers and fieldNames pair up by position: the first header titles the language column,
		// and so on.
		String[] fieldNames = { "language", "key", "value", "resourceType" };
		try {
			String path = ContextFilter.context.get().getRealPath("/");
			String fileName = "multilingual.xls";
			File temp = new File(path, fileName);
			OutputStream out = new FileOutputStream(temp);
			ex.exportExcel("多语言模板", headers, fieldNames, list, out);
			out.close();
			FileDataSource dataSource = new FileDataSource(temp);
			fileDataHandler = new DataHandler(dataSource);
		} catch (Exception e) {
			logger.error(e.getMessage());
			// Any export failure reaches the caller as a RuntimeException; the detail goes only to
			// the log.
			throw new RuntimeException("多语言模板");
		}
		return fileDataHandler;
	}

	/**
	 * Drops only the Redis map: the memory maps never cache a miss, so a new key is found by the
	 * database fallback in getResourceByKey.
	 */
	public Response saveResource(I18nVO i18nVO) {
		i18nMapper.insertResource(i18nVO);
		redisDao.del(I18NRESOURCE_KEY + i18nVO.getLanguage());
		return getOkResponse(i18nVO);
	}

	/**
	 * The memory entry is removed before the update and the Redis map after it, so the next read
	 * of either goes to the database.
	 */
	public Response updateResource(I18nVO i18nVO) {
		String cachekey = createCacheMapKey(i18nVO.getKey(),
				i18nVO.getLanguage());
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(i18nVO.getLanguage());
		if (cacheMap != null) {
			cacheMap.remove(cachekey);
		}
		i18nMapper.updateResource(i18nVO);
		redisDao.del(I18NRESOURCE_KEY + i18nVO.getLanguage());
		return getOkResponse(i18nVO);
	}

	/**
	 * Also drops the memory entry for the key and language in the filter. Rows and total come from
	 * two separate queries, and the page is returned without a status code because getOkResponse
	 * is not used.
	 */
	public Response findI18nKeyContent(I18nVO i18nVO) {
		String cachekey = createCacheMapKey(i18nVO.getKey(),
				i18nVO.getLanguage());
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(i18nVO.getLanguage());
		if (cacheMap != null) {
			cacheMap.remove(cachekey);
		}
		List<I18nVO> list = i18nMapper.findI18nKeyList(i18nVO);
		int count = i18nMapper.findI18nKeyListCount(i18nVO);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(list);
		pageListVO.setTotal(count);
		return Response.ok(pageListVO).build();
	}

	/**
	 * Every exception in the loop is rethrown as a RuntimeException, which matches rollbackFor, so
	 * one failed insert rolls back the whole list. An item is skipped when findI18nKeyContent
	 * finds any row for its fields. No cache is touched.
	 */
	@Transactional(rollbackFor = RuntimeException.class)
	public Response saveI18nList(List<I18nVO> list) {
		try {
			for (I18nVO i18n : list) {
				List<I18nVO> findList = i18nMapper.findI18nKeyContent(i18n);
				if (findList != null && findList.size() > 0) {
					continue;
					// 判重
				} else {
					i18nMapper.insertResource(i18n);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.error(e.getMessage());
			throw new RuntimeException(
					"Save I18nList Exception.Details: " + e.getMessage());
		}
		return getOkResponse(new BaseVO());
	}

	/**
	 * Removes the row, its memory entry and the Redis map for that language.
	 */
	public void deleteResourceByKey(String key, String language) {
		String cachekey = createCacheMapKey(key, language);
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);
		if (cacheMap != null) {
			cacheMap.remove(cachekey);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("language", language);
		i18nMapper.deleteResourceByKey(map);
		redisDao.del(I18NRESOURCE_KEY + language);
	}

	/**
	 * Takes the language from the session when the request gives none. The Redis map is rebuilt
	 * from the database when it is absent or empty; rows with an empty key are skipped, and a
	 * later row with the same key overwrites an earlier one.
	 */
	public Response getAllResource(I18nVO i18nVO) {
		Map<String, String> i18nMap;
		/**
		 * 增加国际化的redis结存
		 */
		if (i18nVO.getLanguage() == null || "".equals(i18nVO.getLanguage())) {
			HttpServletRequest request = ContextFilter.context.get();
			String language = (String) request.getSession().getAttribute(
					"language");
			i18nVO.setLanguage(language);
		}
		try {
			i18nMap = redisDao.get(I18NRESOURCE_KEY + i18nVO.getLanguage(),
					Map.class);
			if (i18nMap == null || i18nMap.isEmpty()) {
				List<I18nVO> i18nVOs = i18nMapper.getAllResourceByLanguage(i18nVO);
				i18nMap = new HashMap<String, String>();
				for (I18nVO vo : i18nVOs) {
					if(vo.getKey() != null && !"".equals(vo.getKey())){
						i18nMap.put(vo.getKey(), vo.getValue());
					}
				}
				redisDao.set(I18NRESOURCE_KEY + i18nVO.getLanguage(), i18nMap);
			}
		} catch (Exception e) {
			logger.error("read i18n info from redis exception:", e);
			List<I18nVO> i18nVOs = i18nMapper.getAllResourceByLanguage(i18nVO);
			i18nMap = new HashMap<String, String>();
			for (I18nVO vo : i18nVOs) {
				if(vo.getKey() != null && !"".equals(vo.getKey())){
					i18nMap.put(vo.getKey(), vo.getValue());
				}
			}
		}
		return Response.ok(i18nMap).build();
	}

	/**
	 * 获取成功响应数据，并将响应码设为：ResponseCodeEnum.SUCCESS
	 * 
	 * @param entity
	 * @return
	 */
	private Response getOkResponse(BaseVO entity) {
		// Changes the given entity in place, so a cached I18nVO carries the success code from then
		// on.
		entity.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		entity.setMessage(ResponseCodeEnum.SUCCESS.getDesc());
		return Response.ok(entity).build();
	}

	/**
	 * 获取异常响应数据，异常码和异常信息自定义
	 * 
	 * @param errorCode
	 * @param errorMsg
	 * @return
	 */
	private Response getErrorResponse(String errorCode, String errorMsg) {
		// The HTTP status is always 200; only the code and message in the BaseVO signal the
		// failure.
		return Response.ok().entity(new BaseVO(errorCode, errorMsg)).build();
	}

	/**
	 * Reads an uploaded sheet whose path is relative to fileSystemPath, then replaces each listed
	 * key and language with the sheet's value. The path check returns before the try, so a
	 * rejected file is not deleted; every later path ends in the finally block, which deletes it.
	 */
	public Response i18nExcelImport(String elsAccount, String filePath) {
		Response commonResVO = null;
		Workbook wb = null;
		File temp = null;
		List<I18nVO> I18nVOs = new ArrayList<I18nVO>();
		Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
		String fileSystemPath = sysProperties.getProperty("fileSystemPath");
		temp = new File(fileSystemPath + "/" + filePath);
		if (!isWithinBase(fileSystemPath + "/", temp.getPath())) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "request failed!");
		}
		try (InputStream is = new FileInputStream(temp)) {
			// Only the ".xls" suffix selects the older format; any other name is opened as .xlsx.
			if (temp.getName().endsWith(".xls")) {
				wb = new HSSFWorkbook(is);
			} else {
				wb = new XSSFWorkbook(is);
			}
			Sheet sheet = wb.getSheetAt(0);
			int rowNum = sheet.getLastRowNum();
			// getLastRowNum is 0 when the sheet holds only the header row or nothing at all, and
			// both cases are refused.
			if (rowNum <= 0) {
				commonResVO = getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "请检查文件内容是否为空！");
				return commonResVO;
			}
			// 写入多语言数据库中
			try {
				Row row;
				/** 循环获取各行数据 */
				for (int j = 1; j <= rowNum; j++) {
					row = sheet.getRow(j);
					String language = getCellFormatValue(row.getCell(0));
					String resourceKey = getCellFormatValue(row.getCell(1));
					String resourceValue = getCellFormatValue(row.getCell(2));
					I18nVO i18nVO = new I18nVO();
					i18nVO.setLanguage(language);
					i18nVO.setKey(resourceKey);
					i18nVO.setValue(resourceValue);
					I18nVOs.add(i18nVO);
				}
				String cachekey = null;
				Map<String, Response> cacheMap = null;
				for (int i = 0; i < I18nVOs.size(); i++) {
					// 删除掉缓存的值
					String language = I18nVOs.get(i).getLanguage();
					cachekey = createCacheMapKey(I18nVOs.get(i).getKey(), language);
					cacheMap = mutiLanguageCacheMap.get(language);
					if (cacheMap != null) {
						cacheMap.remove(cachekey);
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", I18nVOs.get(i).getKey());
					map.put("language", I18nVOs.get(i).getLanguage());
					// Delete then insert replaces the row. With no transaction on this method,
					// rows written before a failing row stay written.
					i18nMapper.deleteResourceByKey(map);
					i18nMapper.insertResource(I18nVOs.get(i));
					redisDao.del(I18NRESOURCE_KEY + I18nVOs.get(i).getLanguage());
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				commonResVO = getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "request failed!");
				return commonResVO;
			}
			commonResVO = Response.ok(I18nVOs).build();
		} catch (Exception e) {
			commonResVO = getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "request failed!");
		} finally {
			boolean flag = temp.delete();
			if (!flag) {
				logger.error("delete file failed!");
			}
			if (wb != null) {
				try {
					wb.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		return commonResVO;
	}

	/**
	 * 获得Cell内容
	 * 
	 * @param cell
	 * @return
	 */
	private String getCellFormatValue(Cell cell) {
		String cellvalue = "";
		if (cell != null) {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_NUMERIC:
			case Cell.CELL_TYPE_FORMULA: {
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					Date date = cell.getDateCellValue();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					cellvalue = sdf.format(date);
				} else {
					long changeValue = (long) cell.getNumericCellValue();
					cellvalue = String.valueOf(changeValue);
				}
				break;
			}
			case Cell.CELL_TYPE_STRING:
				cellvalue = cell.getRichStringCellValue().getString();
				break;
			default:
				cellvalue = " ";
			}
		} else {
			cellvalue = "";
		}
		return cellvalue;
	}

	/**
	 * Reads a page file below the web root and collects each distinct non-blank key of its
	 * i18n:I18n tags with the first default value found. It returns the stored rows for those keys
	 * in the requested language, each with that default in fbk1, plus empty-valued rows for keys
	 * the database lacks.
	 */
	public Response getI18nPage(I18nVO i18nVO) {
		List<I18nVO> lstVO = null;
		HttpServletRequest request = ContextFilter.context.get();
		String basePath = request.getRealPath("/");
		String filename = basePath + i18nVO.getUrlStr();
		// A path outside the web root returns a page whose rows are null.
		if (!isWithinBase(basePath, filename)) {
			logger.error("page path is outside the web root");
			PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(lstVO);
			return Response.ok(pageListVO).build();
		}
		try (FileInputStream fis = new FileInputStream(filename);
				InputStreamReader Inputreader = new InputStreamReader(fis,
						"utf-8");
				BufferedReader br = new BufferedReader(Inputreader)) {
			String temp = br.readLine();
			StringBuffer data = new StringBuffer();
			while (temp != null) {
				// Lines are joined without line breaks, so a tag split over two lines still
				// matches.
				data.append(temp);
				temp = br.readLine();
			}
			String content = data.toString();
			List<String> keys = new ArrayList<String>();
			// key must come before defaultValue, and either quote style works; the lazy groups
			// stop at the first closing quote. Example: key="a" defaultValue="New" yields key a
			// and default New.
			String pattern = "<i18n:I18n\\s*key=\\s*[\"'](.*?)[\"']\\s*defaultValue=\\s*[\"'](.*?)[\"']";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(content);
			Map<String, String> defaultMap = new HashMap<String, String>();
			while (m.find()) {
				String key = m.group(1);
				if(key.contains("arrayVal[0]")){
					System.out.println(key);
				}
				if (StringUtils.isNotBlank(key) && !keys.contains(key)) {
					keys.add(key);
					defaultMap.put(key, m.group(2));
				}
			}
			if (keys.size() > 0) {
				lstVO = i18nMapper.getKeys(i18nVO.getLanguage(), keys);
			} else {
				lstVO = new ArrayList<I18nVO>();
			}
			// 对于数据库里没有的key进行文字补充
			List<String> lstKeys = new ArrayList<String>();
			for (I18nVO vo : lstVO) {
				lstKeys.add(vo.getKey());
				// 默认回写
				vo.setFbk1(defaultMap.get(vo.getKey()));
			}
			// 如果数据库里没有，组件默认输出
			if (keys.size() > lstVO.size()) {
				for (String key : keys) {
					if (!lstKeys.contains(key)) {
						I18nVO vo = new I18nVO();
						vo.setLanguage(i18nVO.getLanguage());
						vo.setKey(key);
						vo.setValue("");
						vo.setFbk1(defaultMap.get(vo.getKey()));
						lstVO.add(vo);
					}
				}
			}

		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(lstVO);
		return Response.ok(pageListVO).build();
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The separator is appended to the
	 * base so that /data2 does not pass for /data; /data/../etc/x resolves to /etc/x and is
	 * refused. An IOException counts as outside.
	 */
	private boolean isWithinBase(String basePath, String filePath) {
		if (basePath == null || filePath == null) {
			return false;
		}
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Applies the page-scan pattern to a sample string and prints each key followed by its default
	 * value; this sample yields hello and then i18n_button_create.
	 */
	public static void main(String[] args) {
		String str = "<i18n:I18n  key='hello' defaultValue=\"供应商ElS账号\"/><i18n:I18n key=\"i18n_button_create\" defaultValue=\"新建\" />";
		String pattern = "<i18n:I18n\\s*key=\\s*[\"'](.*?)[\"']\\s*defaultValue=\\s*[\"'](.*?)[\"']";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(str);
		while (m.find()) {
			System.out.println(m.group(1));
			System.out.println(m.group(2));
		}
	}

	/**
	 * The first item's language is used to delete all listed keys, so the list must not be empty.
	 * An item in another language is inserted without its old row being deleted. The delete and
	 * the insert share one transaction, and no cache is touched.
	 */
	@Transactional
	public Response saveI18n(List<I18nVO> list) {
		String language = list.get(0).getLanguage();
		List<String> keys = new ArrayList<String>();
		for (I18nVO i18nVO : list) {
			keys.add(i18nVO.getKey());
		}
		i18nMapper.deleteKeys(language, keys);
		i18nMapper.insertBatch(list);
		return Response.ok().build();
	}

	private static final Logger logger = LoggerFactory.getLogger(I18nServiceImpl.class);

	@Autowired
	private I18nMapper i18nMapper;
	@Autowired
	private TableColumnMapper tableColumnMapper;
	@Autowired
	private AccountColumnMapper accountColumnMapper;
	@Autowired
	private AppMapper appMapper;

	// redis缓存key前缀
	private static final String I18NRESOURCE_KEY = "i18n_resource_key#";
	/**
	 * Created directly with new, so it is one instance per service object, not an injected bean.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();
	/**
	 * Language, then cache key from createCacheMapKey, then the OK Response holding the I18nVO.
	 */
	private Map<String, Map<String, Response>> mutiLanguageCacheMap = new ConcurrentHashMap<String, Map<String, Response>>();
	/**
	 * Enterprise account, then cache key, then Response; each account is loaded once and is only
	 * emptied by clearI18nRedis or clearTranslatedCaches.
	 */
	private Map<String, Map<String, Response>> elsCacheMap = new ConcurrentHashMap<String, Map<String, Response>>();

	@Override
	public String getValue(String elsAccount, String key, String language) {
		String cachekey = createCacheMapKey(key, language);
		if (!elsCacheMap.containsKey(elsAccount)) {
			// 加载该企业账户的全部国际化数据
			List<I18nVO> lstData = i18nMapper.getAllElsResource(elsAccount);
			Map<String, Response> elsMap = new ConcurrentHashMap<String, Response>();
			for (I18nVO i18nVO : lstData) {
				String elscachekey = createCacheMapKey(i18nVO.getKey(), i18nVO.getLanguage());
				elsMap.put(elscachekey, getOkResponse(i18nVO));
			}
			elsCacheMap.put(elsAccount, elsMap);
		}

		// 企业缓存Map
		Map<String, Response> elsMap = elsCacheMap.get(elsAccount);
		// 多语言缓存Map
		Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);

		// 直接访问企业缓存Map
		if (elsMap.containsKey(cachekey)) {
			Object obj = elsMap.get(cachekey).getEntity();
			return ((I18nVO) obj).getValue();
		}

		// 直接访问多语言缓存Map
		if (cacheMap != null) {
			if (cacheMap.get(cachekey) != null) {
				Object obj = cacheMap.get(cachekey).getEntity();
				return ((I18nVO) obj).getValue();
			}
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("language", language);
		List<I18nVO> list = i18nMapper.getResourceByKey(map);
		if (list != null && list.size() > 0) {
			Response response = getOkResponse(list.get(0));
			if (cacheMap != null) {
				cacheMap.put(cachekey, response);
			}
			return list.get(0).getValue();
		}
		return "";
	}

	/**
	 * The synchronized part covers only the check and the thread start; the steps themselves run
	 * later in the new thread, in this order. Each step's exceptions are swallowed so the later
	 * steps still run.
	 */
	public synchronized Response i18nTranslate() {
		if (i18nInitCheck()) {
			// 获取当前用户
			getLoginElsAccount();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 初始化appname
						elsAppNameInit();
					} catch (Exception e) {
					}

					try {
						// 初始化表格字段
						tableColumnKeyInit();
					} catch (Exception e) {
					}

					// 检查数据库所有国际化数据，如果存在值为空
					try {
						i18nTranslateValueIsEmpty();
					} catch (Exception e) {
					}

					try {
						// 多线程翻译
						translateMutiThread();
					} catch (Exception e) {
					}
					// 更新国际化资源类型
					try {
						i18nMapper.updateResourceTypeByKeyAll();
					} catch (Exception e) {
					}
					// 清理缓存
					clearTranslatedCaches();
				}
			}).start();
		}
		return getOkResponse(new BaseVO());
	}

	/**
	 * appname 初始化start
	 */
	private void elsAppNameInit() {
		try {
			List<AppVO> appVOS = appMapper.queryAppNoI18n();
			if (appVOS == null || appVOS.size() < 1) {
				return;
			}
			for (AppVO appVO : appVOS) {
				if (StringUtils.isBlank(appVO.getAppName())) {
					continue;
				}
				String i18nKey = createI18nKey(appVO.getAppName());
				if (StringUtils.isBlank(i18nKey)) {
					continue;
				}

				appVO.setAppName(i18nKey + ":" + appVO.getAppName());
				try {
					appMapper.updateApp(appVO);
				} catch (Exception e) {
					logger.error("els_app_list表更新失败:" + e.getMessage());
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * 表格字段初始化start
	 */
	private void tableColumnKeyInit() { 
		try {
			List<TableColumnVO> tableColumnVOS = tableColumnMapper.findTableColumns();
			if (tableColumnVOS == null || tableColumnVOS.size() < 1) {
				return;
			}
			for (TableColumnVO tableColumnVO : tableColumnVOS) {
				if (StringUtils.isBlank(tableColumnVO.getColumnName())) {
					continue;
				}
				String i18nKey = createI18nKey(tableColumnVO.getColumnName());
				if (StringUtils.isBlank(i18nKey)) {
					continue;
				}

				tableColumnVO.setColumnKey(i18nKey);
				try {
					tableColumnMapper.updateColumnKey(tableColumnVO);
				} catch (Exception e) {
					logger.error("els_table_column_sta表更新失败:" + e.getMessage());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the NO_LOGIN code value instead of an account when the session has none, so callers
	 * get a string in either case.
	 */
	public String getLoginElsAccount() {
		HttpServletRequest request = ContextFilter.context.get();
		Object obj = request.getSession().getAttribute("elsAccount");
		if (obj == null) {
			return ResponseCodeEnum.NO_LOGIN.getValue();
		}
		return (String) obj;
	}

	/**
	 * Allowed only for accounts listed in clearI18nCache_elsAccounts. It empties every account
	 * map, but only the memory map and Redis map of the session's language, then reloads that
	 * language in the background. Until the reload installs its load tag, setLanguage may start
	 * further loads.
	 */
	public Response clearI18nRedis() {
		String[] enableClearElsAccounts = clearI18nCache_elsAccounts.split(",");
		boolean enableTag = false;
		String elsaccount = getLoginElsAccount();
		for (String enableElsAccount : enableClearElsAccounts) {
			if (enableElsAccount.equals(elsaccount)) {
				enableTag = true;
				break;
			}
		}

		if (enableTag) {
			String language = ContextFilter.context.get().getSession().getAttribute("language").toString();
			elsCacheMap.clear();
			Map<String, Response> cacheMap = mutiLanguageCacheMap.get(language);
			if (cacheMap != null) {
				cacheMap.clear();
			}
			redisDao.del(I18NRESOURCE_KEY + language);
			new Thread(new I18nCacheLoad(language)).start();
			return getOkResponse(new BaseVO("200", "缓存清理成功"));
		}
		return getErrorResponse("100", "您无权清理缓存，请联系管理员");
	}

	/**
	 * The caches dropped by the translation threads, which have no request: the in-memory maps and
	 * the Redis maps of every language they may write (stored codes and translation targets).
	 */
	private void clearTranslatedCaches() {
		// Both enums are walked because the stored codes and the translation target names are
		// separate lists of language strings.
		elsCacheMap.clear();
		mutiLanguageCacheMap.clear();
		for (LanguageEnum language : LanguageEnum.values()) {
			redisDao.del(I18NRESOURCE_KEY + language.getValue());
		}
		for (TranslateUtilBD.Country country : TranslateUtilBD.Country.values()) {
			redisDao.del(I18NRESOURCE_KEY + country.getName());
		}
	}

	@Override
	public I18nVO i18nChinessRecordInit(String key, String value) {
		// A null resourceType means a row that already exists is returned without its type being
		// changed.
		return i18nChinessRecordInit(key, value, null);
	}

	/**
	 * The Chinese text of key changed: the zh_cn row takes it and every other language the key has
	 * is translated from it again. A language whose translation fails keeps its old text.
	 */
	@Override
	public void translateAndUpdate(String key, String chinessValue) {
		I18nVO selectI18nVO = new I18nVO();
		selectI18nVO.setKey(key);
		List<I18nVO> singleKeyAllList = i18nMapper.findI18nKeyContent(selectI18nVO);
		// The zh_cn row is inserted only when the key has none; the list was read before this, so
		// the loop below does not visit the new row.
		if (findChinessVo(singleKeyAllList) == null) {
			I18nVO chinessI18nVO = new I18nVO();
			chinessI18nVO.setKey(key);
			chinessI18nVO.setValue(chinessValue);
			chinessI18nVO.setLanguage(CHINESSSIMPLEQQT);
			chinessI18nVO.setCreateUser(CREATEUSER);
			chinessI18nVO.setCreateDate(new Date());
			i18nMapper.insertResource(chinessI18nVO);
			redisDao.del(I18NRESOURCE_KEY + CHINESSSIMPLEQQT);
		}
		for (I18nVO i18nVO : singleKeyAllList) {
			try {
				if (CHINESSSIMPLEQQT.equals(i18nVO.getLanguage())) {
					i18nVO.setValue(chinessValue);
					updateResource(i18nVO);
				} else if (CHINESSCOMPLEXQQT.equals(i18nVO.getLanguage())) {
					// zh_tw rows are stored under zh_tw but translated to the ZHHANT target name.
					updateResource(i18nVOGet(key, chinessValue, CHINESSCOMPLEXQQT, TranslateUtilBD.Country.ZHHANT.getName(), CREATEUSER));
				} else {
					// Every other row uses its own stored code as the translation target.
					updateResource(i18nVOGet(key, chinessValue, i18nVO.getLanguage(), CREATEUSER));
				}
			} catch (Exception e) {
				logger.error("translate " + key + " to " + i18nVO.getLanguage() + " failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Registers a zh_cn row for key only when i18nInitCheck passes. The key is refused when null,
	 * "test", a single space or containing "xxx"; the value is refused when null, empty, "test",
	 * containing any space or containing "xxx", so "a b" is refused. Any exception gives null.
	 */
	public I18nVO i18nChinessRecordInit(String key, String value, String resourceType) {
		try {
			if (i18nInitCheck() == false) {
				return null;
			}
			if(key == null || "test".equals(key) || " ".equals(key) || key.contains("xxx")){
				return null;
			}
			if(value == null || value.equals("") || value.equals("test") || value.contains(" ") || value.contains("xxx")){
				return null;
			}
			if (!org.apache.commons.lang.StringUtils.isNotBlank(key) || !org.apache.commons.lang.StringUtils.isNotBlank(value)) {
				return null;
			}
			List<I18nVO> chinessList = new ArrayList<I18nVO>();
			I18nVO i18nVO = new I18nVO();
			i18nVO.setKey(key);
			i18nVO.setValue(value);
			i18nVO.setLanguage(CHINESSSIMPLEQQT);
			i18nVO.setResourceType(resourceType);
			i18nVO.setCreateDate(new Date());
			i18nVO.setCreateUser(CREATEUSER);// 用户
			chinessList.add(i18nVO);
			List<I18nVO> i18nVOList = i18nMapper.findI18nKeyContent(i18nVO);
			// When a row exists and the type is non-blank: a matching stored type returns the
			// stored row, and another type is written over it. With no type, the new object is
			// returned and the stored row is left as it is.
			if (i18nVOList != null && i18nVOList.size() > 0) {
				//查询出来直接返回
				if (StringUtils.isNotBlank(resourceType)) {
					if (resourceType.equals(i18nVOList.get(0).getResourceType())) {
						return i18nVOList.get(0);
					} else {
						i18nMapper.updateResourceTypeByKey(i18nVO);
						return i18nVO;
					}
				}else {
					return i18nVO;
				}
			} else {
				i18nMapper.insertResource(i18nVO);
				return i18nVO;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * True only when enviroment is "dev", i18nInit is "true" and i18nIgnore is not "true"; null
	 * settings give false.
	 */
	private boolean i18nInitCheck() {
		if ("dev".equals(enviroment) && "true".equals(i18nInit) && !"true".equals(i18nIgnore)) {
			return true;
		}
		return false;
	}

	private static final String CREATEUSER = "SampleUser";
	private static final String CHINESSSIMPLEQQT = "zh_cn";
	private static final String CHINESSCOMPLEXQQT = "zh_tw";

	/**
	 * 国际化value为空的进行翻译
	 * 
	 * @return
	 */
	private synchronized Response i18nTranslateValueIsEmpty() {
		List<I18nVO> list = i18nMapper.getI18nByEmptyValue();
		if (list == null || list.size() < 1) {
			return getOkResponse(new BaseVO());
		}
		for (I18nVO i18nVO : list) {
			try {
				// 中文直接删除数据
				if (CHINESSSIMPLEQQT.equals(i18nVO.getLanguage())) {
					Map<String, String> keyMap = new HashMap<String, String>();
					keyMap.put("resourceKey", i18nVO.getKey());
					i18nMapper.deleteResourceByKey(keyMap);
					continue;
				}
				I18nVO findI18nVo = new I18nVO();
				findI18nVo.setLanguage(CHINESSSIMPLEQQT);
				findI18nVo.setKey(i18nVO.getKey());
				// 获取中文资源
				List<I18nVO> chinessList = i18nMapper.findI18nKeyContent(findI18nVo);
				// 如果存在中文资源,翻译仅仅翻译，不需要更新
				if (chinessList != null && chinessList.size() >= 1 && !StringUtils.isBlank(chinessList.get(0).getValue())) {
					I18nVO insertI18VO = i18nVOGet(findI18nVo.getKey(), chinessList.get(0).getValue(), i18nVO.getLanguage(), CREATEUSER);
					i18nMapper.insertResource(insertI18VO);
					continue;
				}
				Map<String, String> keyMap = new HashMap<String, String>();
				keyMap.put("resourceKey", i18nVO.getKey());
				i18nMapper.deleteResourceByKey(keyMap);
			} catch (Exception e) {}
		}
		return getOkResponse(new BaseVO());
	}

	/**
	 * Gives the first zh_cn row, or null for a null list or a list without one.
	 */
	private I18nVO findChinessVo(List<I18nVO> list) {
		if (list == null) {
			return null;
		}
		for (I18nVO i18nVO : list) {
			if (CHINESSSIMPLEQQT.equals(i18nVO.getLanguage())) {
				return i18nVO;
			}
		}
		return null;
	}
	
	/**
	 * Translates one batch of keys: for each key it queues every Country and zh_tw missing from
	 * its rows, then inserts the whole queue once at the end and clears all caches.
	 */
	class I18nTranslateThread implements Runnable {

		private List<String> list;

		@Override
		public void run() {
			translateMutile();
		}

		public I18nTranslateThread() {
		}

		public I18nTranslateThread(List<String> list) {
			this.list = list;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public Response translateMutile() {
			List<String> list = this.list;
			TranslateUtilBD.Country[] countries = TranslateUtilBD.Country.values();
			// One filter object is reused, with only its key changed for each key.
			I18nVO selectI18nVO = new I18nVO();
			List<I18nVO> singleKeyAllList = null;
			List<I18nVO> insertList = new ArrayList<I18nVO>();
			for (String resourceKey : list) {
				try {
					selectI18nVO.setKey(resourceKey);
					// 获取所有key对应的数据库中多语言数据
					singleKeyAllList = i18nMapper.findI18nKeyContent(selectI18nVO);
					// 获取中文资源
					I18nVO chinessI18nVO = findChinessVo(singleKeyAllList);
					// 没有中文资源则删除该key并跳过
					if (chinessI18nVO == null) {
						Map<String, String> keyMap = new HashMap<String, String>();
						keyMap.put("key", resourceKey);
						i18nMapper.deleteResourceByKey(keyMap);
						continue;
					}

					boolean languageEqualsTag = false;
					/**
					 * 初始化所有支持的语言翻译
					 */
					for (TranslateUtilBD.Country country : countries) {
						String countryName = country.getName();
						languageEqualsTag = false;
						for (I18nVO i18nVO : singleKeyAllList) {
							if (countryName.equals(i18nVO.getLanguage())) {
								languageEqualsTag = true;
								break;
							}
						}
						if (!languageEqualsTag) {
							insertList.add(i18nVOGet(resourceKey, chinessI18nVO.getValue(), countryName, CREATEUSER));
						}
					}

					// 初始化繁体中文
					languageEqualsTag = false;
					for (I18nVO i18nVO : singleKeyAllList) {
						if (CHINESSCOMPLEXQQT.equals(i18nVO.getLanguage())) {
							languageEqualsTag = true;
							break;
						}
					}
					if (!languageEqualsTag) {
						insertList.add(i18nVOGet(resourceKey, chinessI18nVO.getValue(), CHINESSCOMPLEXQQT, TranslateUtilBD.Country.ZHHANT.getName(), CREATEUSER));
					}
				} catch (Exception e) {
					continue;
				}
			}
			try {
				if (insertList.size() > 0) {
					i18nMapper.insertBatch(insertList);
				}
			} catch (Exception e) {
				for (I18nVO i18nVO : insertList) {
					try {
						i18nMapper.insertResource(i18nVO);
					} catch (Exception e1) {
						continue;
					}
				}
			}
			clearTranslatedCaches();

			return getOkResponse(new BaseVO());
		}

	}

	private synchronized void translateMutiThread() {
		// Passes the number of Country values plus two to the mapper. qy is the batch size: 3 for
		// up to 30 keys, otherwise the key count divided by 30.
		List<String> list = i18nMapper.getI18nNumberByKey(TranslateUtilBD.Country.values().length+2);
		List<String> list1 = new ArrayList<>();
		int listCount = list.size();
		int qy = 3;
		if (listCount > 30 ) {
			qy = listCount / 30;
		}
		for(int i=0;i<listCount;i++) {
			list1.add(list.get(i));
			// Batches are sent at each index above 0 that is a multiple of qy, so the first batch
			// holds qy+1 keys. Example: 10 keys with qy 3 give batches 0-3, 4-6 and 7-9, three
			// threads. With 45 keys, qy is 1 and 44 threads start.
			if(i != 0)
			if(i % qy == 0) {
				new Thread(new I18nTranslateThread(list1)).start();
				list1 = new ArrayList<>();
			}
			// 最后一批剩余的key
			if(i == listCount - 1) {
				if(!list1.isEmpty())
				new Thread(new I18nTranslateThread(list1)).start();
			}
			
		}
	}

	/**
	 * Stores the row under QQTlanguage but translates to toLanguage, always from the CHINESS
	 * source, and escapes the result. The CREATEUSER parameter hides the constant of the same
	 * name.
	 */
	private I18nVO i18nVOGet(String key, String value, String QQTlanguage, String toLanguage, String CREATEUSER) {
		I18nVO i18nVO = new I18nVO();
		i18nVO.setCreateUser(CREATEUSER);
		i18nVO.setCreateDate(new Date());
		i18nVO.setLanguage(QQTlanguage);
		i18nVO.setKey(key);
		String languageStr = TranslateUtilBD.baiduFY(value, TranslateUtilBD.Country.CHINESS.getName(), toLanguage);
		i18nVO.setValue(languageStrFilter(languageStr));
		return i18nVO;
	}

	/**
	 * Here the stored code and the translation target are the same string.
	 */
	private I18nVO i18nVOGet(String key, String value, String toLanguage, String CREATEUSER) {
		I18nVO i18nVO = new I18nVO();
		i18nVO.setCreateUser(CREATEUSER);
		i18nVO.setCreateDate(new Date());
		i18nVO.setLanguage(toLanguage);
		i18nVO.setKey(key);
		String languageStr = TranslateUtilBD.baiduFY(value, TranslateUtilBD.Country.CHINESS.getName(), toLanguage);
		i18nVO.setValue(languageStrFilter(languageStr));
		return i18nVO;
	}

	/**
	 * Escapes characters that would break HTML or attribute markup. Example: a&"b becomes
	 * a&amp;&quot;b, and an apostrophe becomes &acute;.
	 */
	private String languageStrFilter(String languageStr) {
		char[] languageStrChars = languageStr.toCharArray();
		StringBuffer stringBuffer = new StringBuffer();
		for (char c : languageStrChars) {
			if ('"' == c)
				stringBuffer.append("&quot;");
			else if ('&' == c)
				stringBuffer.append("&amp;");
			else if ('<' == c)
				stringBuffer.append("&lt;");
			else if ('>' == c)
				stringBuffer.append("&gt;");
			else if ('\'' == c)
				stringBuffer.append("&acute;");
			else
				stringBuffer.append(c);
		}
		return stringBuffer.toString();
	}


	/**
	 * For blank input it returns a message string, not a key. Otherwise the key is "i18n_", the
	 * toned pinyin and the text's hashCode, which can be negative and add a "-". Over 60
	 * characters, first letters replace the full pinyin; still over 60, the hash of those letters
	 * replaces them. String.hashCode is fixed by the language, so the same text always gives the
	 * same key.
	 */
	public String createI18nKey(String chinessStr) {
		if (StringUtils.isBlank(chinessStr)) {
			return "value 不能为空";
		}
		int keyHashCode = chinessStr.hashCode();
		String key_temp = "i18n_" + HanyuPinyinHelper.getPinYinLowHasTone(chinessStr) + keyHashCode;
		if (key_temp.length() > 60) {
			key_temp = "i18n_" + HanyuPinyinHelper.getFirstLettersLowHasTone(chinessStr) + keyHashCode;
		}
		if (key_temp.length() > 60) {
			key_temp = "i18n_" + HanyuPinyinHelper.getFirstLettersLowHasTone(chinessStr).hashCode() + keyHashCode;
		}
		return key_temp;
	}

	/**
	 * Reads key and defaultValue from JSON. If no CN row of type frontJs exists for the key, it
	 * registers one; if one exists, it returns the filter object, which carries no value.
	 */
	public Response initI18nRecord(String requestParams) {
		if (i18nInitCheck()==false) {
			return getErrorResponse("100", "您没有配置国际化（配置文件:i18nInit.properties）");
		}
		if (StringUtils.isNotBlank(requestParams)) {
			JSONObject requestPramJson = JSONObject.parseObject(requestParams);
			String key = requestPramJson.getString("key");
			String defaultValue = requestPramJson.getString("defaultValue");
			// 标志为前端js类型的资源
			String resourceType = "frontJs";
			if (StringUtils.isBlank(key) || StringUtils.isBlank(defaultValue)) {
				return getErrorResponse("100", "参数不能为空");
			}
			I18nVO i18nVO = new I18nVO();
			i18nVO.setKey(key);
			i18nVO.setLanguage(LanguageEnum.CN.getValue());
			i18nVO.setResourceType(resourceType);
			int i18nCount = i18nMapper.findI18nKeyListCount(i18nVO);
			if (i18nCount < 1) {
				I18nVO savedVO = i18nChinessRecordInit(key, defaultValue,resourceType);
				if (savedVO == null) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "request failed!");
				}
				return getOkResponse(savedVO);
			} else {
				return getOkResponse(i18nVO);
			}
		}
		return getErrorResponse("100", "参数不能为空");
	}

	/**
	 * Unless fbk1 is "2", the first row's columnName and needKeyName are translated piece by piece
	 * through getI18nName.
	 */
	public Response getI18nTableColumn(I18nTableColumnVO i18nTableColumnVO) {
		List<I18nTableColumnVO> list = i18nMapper.getI18nTableColumn(i18nTableColumnVO);
		if (list.size() < 1) {
			list = new ArrayList<I18nTableColumnVO>();
		}
		// 表头抬头字段
		if (list.size()>0&&!"2".equals(i18nTableColumnVO.getFbk1())) {
			list.get(0).setColumnName(this.getI18nName(list.get(0).getColumnName()));
			list.get(0).setNeedKeyName(this.getI18nName(list.get(0).getNeedKeyName()));
		}
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(list);
		return Response.ok(pageListVO).build();
	}
	
	/**
	 * Example: "a--b" gives getI18n("a"), "--", getI18n("b"); a piece with no stored text becomes
	 * "".
	 */
	private String getI18nName(String s) {
		String[] names = s.split("--");
		String finalname = "";
		for(String string : names) {
			finalname = finalname + this.getI18n(string,"")+"--";
		}
		return finalname.substring(0,finalname.length()-2);
	}

	/**
	 * Returns the stored text when SystemUtil.isNotEmpty accepts it, and defaultValue otherwise. A
	 * miss also tries to register the key with defaultValue, which does something only when
	 * i18nInitCheck passes.
	 */
	public String getI18n(String key, String defaultValue, Object... args) {
		String value = defaultValue;
		Response response = getResourceByKey(key);
		if (response.getEntity() instanceof I18nVO) {
			I18nVO i18nVO = (I18nVO) response.getEntity();
			if (SystemUtil.isNotEmpty(i18nVO.getValue())) {
				value = i18nVO.getValue();
			} else {
				// 没有定义相关国际化标签则自动注册
				i18nChinessRecordInit(key, defaultValue);
				value = defaultValue;
			}
		} else {
			// 没有定义相关国际化标签则自动注册
			i18nChinessRecordInit(key, defaultValue);
		}
		return value;
	}

	/**
	 * Groups rows by dataKey. Example: rows (d1, name, "A") and (d1, addr, "B") give d1 mapped to
	 * the needKey name with value d1, plus nameTrans "A" and addrTrans "B".
	 */
	public Map<String, Map<String, String>> getDataTranslate(I18nTableColumnVO i18nTableColumnVO) {
		List<I18nTableColumnVO> list = i18nMapper.getDataTranslate(i18nTableColumnVO);
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		for (I18nTableColumnVO i18nTableColumnVO2 : list) {
			Map<String, String> tempList = map.get(i18nTableColumnVO2.getDataKey());
			if (tempList == null) {
				tempList=new HashMap<String, String>();
				tempList.put(i18nTableColumnVO.getNeedKey(), i18nTableColumnVO2.getDataKey());
				tempList.put(i18nTableColumnVO2.getColumnCode()+"Trans", i18nTableColumnVO2.getTransValues());
				map.put(i18nTableColumnVO2.getDataKey(), tempList);
			} else {
				tempList.put(i18nTableColumnVO2.getColumnCode()+"Trans", i18nTableColumnVO2.getTransValues());
			}
		}
		return map;
	}

	/**
	 * First updates the table's isStarted flag, then upserts one value for each dataKey and each
	 * "--"-separated column code: update, and insert when no row changed. itcVO is reused and its
	 * fields are overwritten on each pass.
	 */
	public Response saveI18nTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO) {
		I18nTableColumnVO itcVO = new I18nTableColumnVO();
		itcVO.setElsAccount(i18nTableColumnVO.getElsAccount());
		itcVO.setTableCode(i18nTableColumnVO.getTableCode());
		itcVO.setIsStarted(i18nTableColumnVO.getIsStarted());
		i18nMapper.updateI18nTableColumn(itcVO);
		// 进行遍历插入
		itcVO.setSelectLanguage(i18nTableColumnVO.getSelectLanguage());
		Map<String, Map<String, String>> transmap = i18nTableColumnVO.getTransMap();
		for (Map.Entry<String, Map<String, String>> entry : transmap.entrySet()) {
			itcVO.setDataKey(entry.getKey());
			Map<String, String> datamap = entry.getValue();
			for(String columncode : i18nTableColumnVO.getColumnCode().split("--")) {
				itcVO.setColumnCode(columncode);
				itcVO.setTransValues(datamap.get(columncode));
				if (i18nMapper.updateTableColumnTransValue(itcVO) == 0) {
					i18nMapper.insertTableColumnTransValue(itcVO);
				}
			}
		}
		return Response.ok().build();
	}

	/**
	 * Fills each empty "Trans" entry whose source value is not empty by translating from "auto".
	 * The target is "zh" for zh_cn, "cht" for zh_tw, and otherwise the selected language as given.
	 * The caller's inner maps are changed in place, and the returned map shares them.
	 */
	public Map<String, Map<String, String>> transI18nTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO) {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		I18nTableColumnVO itcVO = new I18nTableColumnVO();
		itcVO.setElsAccount(i18nTableColumnVO.getElsAccount());
		itcVO.setTableCode(i18nTableColumnVO.getTableCode());
		itcVO.setSelectLanguage(i18nTableColumnVO.getSelectLanguage());
		Map<String, Map<String, String>> transmap = i18nTableColumnVO.getTransMap();
		for (Map.Entry<String, Map<String, String>> entry : transmap.entrySet()) {
			itcVO.setDataKey(entry.getKey());
			Map<String, String> datamap = entry.getValue();
			for(String columncode : i18nTableColumnVO.getColumnCode().split("--")) {
				try {
					if (!("").equals(datamap.get(columncode))&&"".equals(datamap.get(columncode+"Trans"))) {
						// The continue still runs the finally block, so a null source stores its
						// current Trans value too.
						if(datamap.get(columncode)==null)continue;
						datamap.put(columncode+"Trans", TranslateUtilBD.baiduFY(datamap.get(columncode), "auto", "zh_cn".equals(i18nTableColumnVO.getSelectLanguage())?"zh":"zh_tw".equals(i18nTableColumnVO.getSelectLanguage())?"cht":i18nTableColumnVO.getSelectLanguage()));
					}
				} catch (Exception e) {
					System.out.println(entry.getKey()+":"+columncode+"Trans"+":"+datamap.get(columncode));
				}finally {
					itcVO.setColumnCode(columncode);
					itcVO.setTransValues(datamap.get(columncode+"Trans"));
					if (i18nMapper.updateTableColumnTransValue(itcVO) == 0) {
						i18nMapper.insertTableColumnTransValue(itcVO);
					}
				}
			}
		}
		map.putAll(transmap);
		return map;
	}

	/**
	 * Upsert: inserts only when the update changed no row.
	 */
	public Response updateI18nTableColumn(I18nTableColumnVO i18nTableColumnVO) {
		if (i18nMapper.updateI18nTableColumn(i18nTableColumnVO) == 0) {
			i18nMapper.insertI18nTableColumn(i18nTableColumnVO);
		}
		return Response.ok().build();
	}

	/**
	 * Returns "exsit" when getTableList returns a row with the same table code, or otherwise when
	 * the table already has translation columns; else "notexsit".
	 */
	public String checkTableExsit(I18nTableColumnVO i18nTableColumnVO) {
		String text = "notexsit";
		// 获取tablevo
		TableVO tableVO = new TableVO();
		tableVO.setTableCode(i18nTableColumnVO.getTableCode());
		List<TableVO> list = accountColumnMapper.getTableList(tableVO);
		for (TableVO tableVO2 : list) {
			if (tableVO2.getTableCode().equals(i18nTableColumnVO.getTableCode())) {
				text = "exsit";
				return text;
			}
		}
		// 表不存在时再查看国际化表里有没有
		if (text.equals("notexsit") && i18nMapper.getI18nTableColumn(i18nTableColumnVO).size() > 0) {
			text = "exsit";
		}
		return text;
	}

}
