/*
 * Exercises the table column service on a table code new to each test. A before-method writes
 * platform columns a, b and c, and the tests lay account columns, sub-account layouts and
 * templates over them, then read back the merged or current column list. visible reduces such a
 * list to the codes of its shown columns, so one string compares a whole layout. Form column
 * statistics go through their own service, and the last test runs the Excel servlet against the
 * same layout. The after-method removes the table's platform rows.
 */
package com.selbelor.tablecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.TableColumnMapper;
import com.selbelor.service.ElsFromColumnStaService;
import com.selbelor.service.TableColumnService;
import com.selbelor.vo.AccountColumnVO;
import com.selbelor.vo.ElsFromColumnStaVO;
import com.selbelor.vo.ElsFromStaVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountTableVO;
import com.selbelor.vo.SubaccountColumnVO;
import com.selbelor.vo.TableColumnVO;
import com.selbelor.vo.TableVO;
import com.selbelor.web.servlet.DownloadExcelServlet;

/** Platform, account and sub-account column layouts of a fresh table, form column statistics and the Excel export. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class TableColumnServiceTest {

	@Autowired
	private TableColumnService service;
	@Autowired
	private TableColumnMapper tableColumnMapper;
	@Autowired
	private ElsFromColumnStaService fromColumnService;
	@Autowired
	private ServletContext servletContext;
	@Autowired
	private DataSource dataSource;

	/**
	 * These are instance fields, so each test has its own account and table. For example, a
	 * nanoTime ending in 1234567 gives els 718734567, and the table is tc plus the full nanoTime.
	 */
	private final String els = "7187" + System.nanoTime() % 100000;
	private final String table = "tc" + System.nanoTime();

	@Before
	public void platformColumns() {
		for (String code : new String[] { "a", "b", "c" }) {
			TableColumnVO column = new TableColumnVO();
			column.setTableCode(table);
			column.setColumnCode(code);
			column.setColumnName(code.toUpperCase());
			// Sort numbers are 0, 1 and 2 by letter ('b' - 'a' is 1), so the platform order is a,
			// b, c; only a is a mobile column.
			column.setSortNo(code.charAt(0) - 'a');
			column.setIsHidden("N");
			column.setIsMobile("a".equals(code) ? "Y" : "N");
			tableColumnMapper.syncTableColumn(column);
		}
	}

	private static <T> List<T> list(T item) {
		return new ArrayList<T>(Arrays.asList(item));
	}

	/**
	 * Joins the codes of columns not hidden with Y, in list order: a, hidden b and c give "ac".
	 */
	private static String visible(List<TableColumnVO> columns) {
		StringBuilder codes = new StringBuilder();
		for (TableColumnVO column : columns) {
			codes.append("Y".equals(column.getIsHidden()) ? "" : column.getColumnCode());
		}
		return codes.toString();
	}

	/**
	 * Builds a sub-account 1001 layout of the table that hides one column. With a null template
	 * code the tests expect the saved layout to show at once as the current one.
	 */
	private SubaccountColumnVO layout(String templateCode, String hiddenColumn) {
		SubaccountColumnVO column = new SubaccountColumnVO();
		column.setColumnCode(hiddenColumn);
		column.setIsHidden("Y");
		SubaccountColumnVO vo = new SubaccountColumnVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount("1001");
		vo.setTableCode(table);
		vo.setTemplateCode(templateCode);
		vo.setColumns(list(column));
		return vo;
	}

	@After
	public void dropPlatformColumns() {
		// Deletes only the platform rows of this test's table.
		new JdbcTemplate(dataSource).update("delete from els_table_column_sta where tableCode = ?", table);
	}

	@Test
	public void platformColumnsAreUpdatedSyncedAndUncached() {
		TableColumnVO renamed = new TableColumnVO();
		renamed.setColumnCode("b");
		renamed.setColumnName("B2");
		TableVO update = new TableVO();
		update.setTableCode(table);
		update.setColumns(list(renamed));
		service.updateTableColumn(update);
		// Index 1 is b, as columns come back in sort order.
		assertEquals("B2", service.getTableColumn(table).get(1).getColumnName());

		// Syncing the isShow column of els_from_column_sta answers that table's columns. The loop
		// keeps the last one coded isShow, whose type must read CHAR.
		List<?> synced = (List<?>) service.syncTableColumn("els_from_column_sta", "isShow").getEntity();
		TableColumnVO isShow = null;
		for (Object column : synced) {
			isShow = "isShow".equals(((TableColumnVO) column).getColumnCode()) ? (TableColumnVO) column : isShow;
		}
		assertEquals("CHAR", isShow.getColumnType());
		service.clearTableColumnCache();
		// After the clear, the cache key table_column_sta# plus the table holds no list.
		assertNull(new RedisClusterDao().getObjectList("table_column_sta#" + table));
	}

	@Test
	public void accountColumnsOverrideAndExtendThePlatformColumns() {
		AccountColumnVO extra = new AccountColumnVO();
		extra.setColumnCode("x");
		extra.setColumnName("X");
		extra.setSortNo(9);
		TableVO add = new TableVO();
		add.setElsAccount(els);
		add.setTableCode(table);
		add.setAccountColumns(list(extra));
		service.addAccountColumn(add);
		// The update moves x to sort number -1 without adding a second account column. x therefore
		// comes before a (sort number 0) in the merged list, which holds the three platform
		// columns plus x, four in all.
		extra.setSortNo(-1);
		service.updateAccountColumn(add);
		assertEquals(1, service.getAccountColumnList(add).size());
		List<?> merged = (List<?>) service.getTableColumn2(els, "1001", table).getEntity();
		assertEquals("x", ((TableColumnVO) merged.get(0)).getColumnCode());
		assertEquals(4, merged.size());
	}

	@Test
	public void subAccountSavesPublishesSetsAndRecoversItsLayout() {
		service.updateSubAccountColumn(layout(null, "b"));
		// The default layout hides b.
		assertEquals("ac", visible(service.getCurrentColumn(els, "1001", null, table)));
		service.updateSubAccountColumn(layout("T1", "c"));
		// Template T1 hides c; making it the default changes the current view to ab, and
		// recoverDefault brings back all three columns.
		service.setDefault(els, "1001", table, "T1");
		assertEquals("ab", visible(service.getCurrentColumn(els, "1001", null, table)));
		service.recoverDefault(els, "1001", table, "T1");
		assertEquals("abc", visible(service.getCurrentColumn(els, "1001", null, table)));
		// Only a is a mobile column, so one column comes back.
		assertEquals(1, ((List<?>) service.getMobileColumn(layout(null, "b")).getEntity()).size());

		service.updateSubAccountColumn(layout("T1", "a"));
		// T1 now hides a; publishing it makes it what another sub-account, 1002, sees.
		service.publishTemplate(els, "1001", table, "T1");
		assertEquals("bc", visible(service.getCurrentColumn(els, "1002", null, table)));
		// Deleting the default template leaves T1 as the only and current template, with status 1.
		service.deleteTemplate(els, "1001", table, "default");
		SubAccountTableVO current = service.getCurrentTable(els, "1001", null, table, null);
		assertEquals("T1", current.getTemplateCode());
		assertEquals("1", current.getTemplates().get(0).getTemplateStatus());
		assertEquals(1, current.getTemplates().size());
	}

	@Test
	public void formColumnsAreSavedQueriedAndBatchUpdated() {
		// n1 is saved twice, yet the query counts two columns, so the repeated save does not add a
		// row.
		for (String code : new String[] { "n1", "n2", "n1" }) {
			ElsFromColumnStaVO column = new ElsFromColumnStaVO();
			column.setElsAccount(els);
			column.setFromCode("form");
			column.setColumnCode(code);
			column.setColumnName(code + "名");
			fromColumnService.saveElsFromColumnSta(column);
		}
		ElsFromColumnStaVO query = new ElsFromColumnStaVO();
		query.setElsAccount(els);
		query.setFromCode("form");
		assertEquals(2, ((PageListVO) fromColumnService.queryElsFromColumnSta(query).getEntity()).getTotal());

		ElsFromColumnStaVO change = new ElsFromColumnStaVO();
		change.setColumnCode("n2");
		change.setIsShow("N");
		ElsFromStaVO form = new ElsFromStaVO();
		form.setElsAccount(els);
		form.setFromCode("form");
		form.setColumns(list(change));
		// The batch update names only the column and isShow. Reading back shows isShow N and the
		// name kept from the save.
		fromColumnService.batchUpdateFromColumn(form);
		query.setColumnCode("n2");
		ElsFromColumnStaVO read = (ElsFromColumnStaVO) fromColumnService.readElsFromColumnSta(query).getEntity();
		assertEquals("N", read.getIsShow());
		assertEquals("n2名", read.getColumnName());

		form.setColumns(null);
		// With columns null, the delete removes every column of the form for the account, so the
		// count drops to zero.
		fromColumnService.delElsFromColumnSta(form);
		query.setColumnCode(null);
		assertEquals(0, ((PageListVO) fromColumnService.queryElsFromColumnSta(query).getEntity()).getTotal());
	}

	@Test
	public void theExportHasExactlyTheVisibleColumnsOfTheCurrentLayout() throws Exception {
		service.updateSubAccountColumn(layout(null, "b"));
		DownloadExcelServlet servlet = new DownloadExcelServlet();
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/servlet/downloadExcelServlet");
		request.addParameter("fileName", "rows");
		request.addParameter("tableCode", table);
		request.addParameter("elsAccount", els);
		request.addParameter("elsSubAccount", "1001");
		// c is a JSON number, so its cell is numeric and reads 3.0, while b is left out of the
		// sheet.
		request.addParameter("data", "[{\"a\":\"1\",\"b\":\"2\",\"c\":3}]");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		Row head = workbook.getSheetAt(0).getRow(0);
		// getLastCellNum is one past the last cell index, so 2 means two header cells, A and C,
		// from the layout that hides b.
		assertEquals(2, head.getLastCellNum());
		assertEquals("A", head.getCell(0).getStringCellValue());
		assertEquals("C", head.getCell(1).getStringCellValue());
		assertEquals(3.0, workbook.getSheetAt(0).getRow(1).getCell(1).getNumericCellValue(), 0);
		workbook.close();
	}
}
