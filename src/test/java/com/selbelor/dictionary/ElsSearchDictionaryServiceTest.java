/*
 * Exercises the search-dictionary service inside the real Spring context. It covers field values
 * stored per account and table, lookups that fall back to account 100000 when the account has no
 * rows, and code-to-text lookups, updates and deletes. It also covers config types whose codes and
 * names must stay unique, Excel import from the file-system path, and table and column listing
 * cached in Redis. Each test instance takes its account and table name from System.nanoTime, so
 * runs don't share rows. The helpers field and values build the query object and unwrap the paged
 * rows from the entity each call answers.
 */
package com.selbelor.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.service.ElsSearchDictionaryService;
import com.selbelor.vo.ElsSearchDictionaryVO;
import com.selbelor.vo.PageListVO;

/** Search-field values of an account with the platform account's as fallback, their upkeep and the database's tables. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ElsSearchDictionaryServiceTest {

	@Autowired
	private ElsSearchDictionaryService service;

	/**
	 * The account is 7189 followed by the clock modulo 100000, which is at most five digits. For
	 * example, a remainder of 42317 gives 718942317 and a remainder of 5 gives 71895.
	 */
	private final String els = "7189" + System.nanoTime() % 100000;
	/**
	 * JUnit 4 builds a new instance for every test method, so each test writes into a table name
	 * of its own.
	 */
	private final String table = "t_dict_" + System.nanoTime();

	/**
	 * Builds a field of the instance's table, reading the varargs as value/text pairs. The loop
	 * stops once i + 1 reaches the length, so an odd trailing element is dropped: ("NB", "x",
	 * "FO") yields only the value NB.
	 */
	private ElsSearchDictionaryVO field(String account, String fieldName, String... valueAndText) {
		ElsSearchDictionaryVO vo = new ElsSearchDictionaryVO();
		vo.setElsAccount(account);
		vo.setTableName(table);
		vo.setFieldName(fieldName);
		List<ElsSearchDictionaryVO> values = new ArrayList<ElsSearchDictionaryVO>();
		for (int i = 0; i + 1 < valueAndText.length; i += 2) {
			ElsSearchDictionaryVO value = new ElsSearchDictionaryVO();
			value.setFieldValue(valueAndText[i]);
			value.setFieldValueText(valueAndText[i + 1]);
			values.add(value);
		}
		vo.setDictionaryVOs(values);
		return vo;
	}

	/**
	 * Lists the values of a field as the test account sees them through findValueList, which falls
	 * back to the platform account when the account has none.
	 */
	private List<?> values(String fieldName) {
		return ((PageListVO) service.findValueList(field(els, fieldName)).getEntity()).getRows();
	}

	@Test
	public void valuesAreFoundForTheAccountElseForThePlatform() {
		// The test account gets orderType, while only the platform account 100000 gets payType.
		service.addField(field(els, "orderType", "NB", "标准", "FO", "框架"));
		service.addField(field("100000", "payType", "T30", "30天"));
		assertEquals(2, values("orderType").size());
		// The test account stored no payType, so this row can only come from account 100000, which
		// proves the fallback.
		ElsSearchDictionaryVO fallback = (ElsSearchDictionaryVO) values("payType").get(0);
		assertEquals("100000", fallback.getElsAccount());
		ElsSearchDictionaryVO code = field(els, "orderType");
		code.setFieldValue("FO");
		assertEquals("框架", ((ElsSearchDictionaryVO) service.selectByCodeForFieldValueText(code).getEntity()).getFieldValueText());
		ElsSearchDictionaryVO split = field(els, "payType");
		// getFields is given the value and its text joined by an underscore in fieldValue, and a
		// total of 1 shows it matches the single stored pair.
		split.setFieldValue("T30_30天");
		assertEquals(1, ((PageListVO) service.getFields(split).getEntity()).getTotal());
		// Removes the rows written under the shared platform account.
		service.deleteField(field("100000", "payType"));
	}

	@Test
	public void valuesAreUpdatedDeletedAndADuplicateConfigTypeIsRefused() {
		service.addField(field(els, "orderType", "NB", "标准", "FO", "框架"));
		// The update picks the stored value by fieldValue FO and takes its new text from the one
		// pair in the list.
		ElsSearchDictionaryVO update = field(els, "orderType", "FO", "框架协议");
		update.setFieldValue("FO");
		service.updateField(update);
		ElsSearchDictionaryVO delete = field(els, "orderType");
		delete.setFieldValue("NB");
		// A delete that carries a fieldValue removes only that value, so FO survives with its
		// updated text.
		service.deleteField(delete);
		List<?> left = values("orderType");
		assertEquals(1, left.size());
		assertEquals("框架协议", ((ElsSearchDictionaryVO) left.get(0)).getFieldValueText());

		ElsSearchDictionaryVO type = field(els, "cfg");
		type.setFieldValue("C01");
		type.setFieldValueText("配置一");
		service.addConfigType(type);
		ElsSearchDictionaryVO sameCode = field(els, "cfg");
		sameCode.setFieldValue("C01");
		sameCode.setFieldValueText("另一个");
		try {
			// A second config type with the existing code C01 must throw BusinessException. The
			// count check below proves the first type was neither replaced nor doubled.
			service.addConfigType(sameCode);
			fail("a duplicate code must be refused");
		} catch (BusinessException expected) {
		}
		assertEquals(1, values("cfg").size());

		// a rename to another type's name is refused and not stored
		ElsSearchDictionaryVO second = field(els, "cfg");
		second.setFieldValue("C02");
		second.setFieldValueText("配置二");
		service.addConfigType(second);
		second.setFieldValueText("配置一");
		// A name clash on updConfigType is not thrown like the duplicate code above. It is
		// answered in the returned BaseVO with status -100 and a message.
		BaseVO refused = (BaseVO) service.updConfigType(second).getEntity();
		assertEquals("-100 类型名称已经存在！", refused.getStatusCode() + " " + refused.getMessage());
		// Index 1 relies on the rows coming back in insert order, C01 then C02.
		assertEquals("配置二", ((ElsSearchDictionaryVO) values("cfg").get(1)).getFieldValueText());
	}

	@Test
	public void excelFilesUnderTheFileSystemPathAreImported() throws Exception {
		// The import reads files from the fileSystemPath property, so the workbook is written
		// there and only its bare name is passed in fbk20.
		String dir = SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath");
		// The same data goes through both the .xls format (HSSF) and the .xlsx format (XSSF).
		for (Workbook workbook : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			String name = "dict_" + System.nanoTime() + (workbook instanceof HSSFWorkbook ? ".xls" : ".xlsx");
			// Row 0 is a header. Each import answers exactly one row, which shows the header is
			// not imported.
			workbook.createSheet().createRow(0).createCell(0).setCellValue("tableName");
			Row row = workbook.getSheetAt(0).createRow(1);
			// Row 1 is the data row: it starts with the instance's table and names the field unit
			// in its second cell.
			String[] cells = { table, "unit", "单位", "select", "", "KG", "千克", "zh", "", "", "", "", "" };
			for (int i = 0; i < cells.length; i++) {
				row.createCell(i).setCellValue(cells[i]);
			}
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			workbook.write(out);
			out.close();
			ElsSearchDictionaryVO file = new ElsSearchDictionaryVO();
			file.setElsAccount(els);
			file.setFbk20(name);
			assertEquals(1, ((List<?>) service.importExcel(file).getEntity()).size());
		}
		// Both files carry the same value KG yet two values result, so an import adds rows rather
		// than merging with earlier ones.
		assertEquals(2, values("unit").size());
	}

	@Test
	public void tablesAndColumnsComeFromTheDatabaseAndAreCached() {
		RedisClusterDao redis = new RedisClusterDao();
		// Dropping both cache keys forces the reads below to go to the database, so the final
		// assertion proves the column list is written back to the cache.
		redis.del("search_dictionary_tableName#");
		redis.del("search_dictionary_tableName#els_history_record");
		assertTrue(((List<?>) service.getAllTable(new ElsSearchDictionaryVO()).getEntity()).contains("els_search_dictionary"));
		ElsSearchDictionaryVO query = new ElsSearchDictionaryVO();
		query.setTableName("els_history_record");
		List<ElsSearchDictionaryVO> columns = ((ElsSearchDictionaryVO) service.getFieldPropertyByTableName(query).getEntity()).getDictionaryVOs();
		// Index 2 depends on the column order of the table els_history_record.
		assertEquals("businessType", columns.get(2).getFieldName());
		assertNotNull(redis.getObjectList("search_dictionary_tableName#els_history_record"));
	}
}
