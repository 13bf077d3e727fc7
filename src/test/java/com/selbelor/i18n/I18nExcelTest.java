/*
 * Round-trips the i18n template for one key. The test downloads the template as .xls, changes the
 * English text, adds a jp row, writes the workbook into fileSystemPath and imports it by file
 * name. The import removes the uploaded file and stores every row. Afterwards the session lookup
 * (language jp) returns the new text, the en map shows the changed text and zh_cn keeps its own.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.selbelor.common.SysProperties;

public class I18nExcelTest extends I18nTestBase {

	@Test
	public void templateIsDownloadedFilledAndImported() throws Exception {
		// A fixed folder under the system temp directory serves as the session's web root.
		File webRoot = new File(System.getProperty("java.io.tmpdir"), "t8webroot");
		webRoot.mkdirs();
		session(webRoot.getPath(), "t8acct", "jp");
		save(key, "zh_cn", "模板");
		save(key, "en", "Template");

		// The template holds a header and one row per saved language, so with zh_cn and en saved
		// the last row index is 2.
		DataHandler template = i18nService.downloadTemplate("t8acct", key, "-");
		HSSFWorkbook workbook = new HSSFWorkbook(template.getInputStream());
		Sheet sheet = workbook.getSheetAt(0);
		assertEquals(2, sheet.getLastRowNum());
		for (Row row : sheet) {
			// Column 0 holds the language, column 1 the key and column 2 the text, as the loop and
			// the added row use them.
			if ("en".equals(row.getCell(0).getStringCellValue())) {
				row.getCell(2).setCellValue("Template (imported)");
			}
		}
		Row added = sheet.createRow(3);
		added.createCell(0).setCellValue("jp");
		added.createCell(1).setCellValue(key);
		added.createCell(2).setCellValue("テンプレート");
		File upload = new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), key + ".xls");
		upload.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(upload)) {
			workbook.write(out);
		}

		i18nService.i18nExcelImport("t8acct", upload.getName());
		// The import removes the uploaded workbook from the file store.
		assertFalse(upload.exists());
		assertEquals("テンプレート", lookup(key));
		assertEquals("Template (imported)", languageMap("en").get(key));
		assertEquals("模板", languageMap("zh_cn").get(key));
	}
}
