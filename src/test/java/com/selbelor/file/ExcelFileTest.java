/*
 * Checks that FileUtil.createExcelFile writes the header row followed by the data rows. It also
 * checks that a file name climbing out of the store with .. fails, with the name appended to the
 * error message.
 */
package com.selbelor.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.selbelor.util.FileUtil;

/** FileUtil.createExcelFile writes a sheet through POIExcelUtil under fileSystemPath. */
public class ExcelFileTest {

	@Test
	public void excelFileHasHeadersAndRowsAndStaysInTheFileStore() throws Exception {
		List<String[]> rows = Arrays.asList(new String[] { "10000000", "规格书" }, new String[] { "10000001", "图纸" });
		String path = FileUtil.createExcelFile("files-" + System.nanoTime() + ".xls", rows, new String[] { "编号", "名称" });
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(path))) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("名称", sheet.getRow(0).getCell(1).getStringCellValue());
			// Row 0 holds the headers, so the second data row sits at row 2.
			assertEquals("图纸", sheet.getRow(2).getCell(1).getStringCellValue());
		}
		try {
			FileUtil.createExcelFile("../outside.xls", rows, null);
			fail();
		} catch (Exception e) {
			assertEquals("文件名不合法!../outside.xls", e.getMessage());
		}
	}
}
