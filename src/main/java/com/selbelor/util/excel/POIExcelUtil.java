/*
 * Writes a header row and string rows to a new file, choosing the workbook format from the path's
 * extension regardless of case.
 */
package com.selbelor.util.excel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Writes Excel files with Apache POI. */
public class POIExcelUtil {

	/** Writes one sheet to path (.xlsx by that extension, else .xls): the headers, then a row per array. */
	public static void writeExcelPOI(String path, String[] headers, List<String[]> rows) throws IOException {
		Workbook workbook = path.toLowerCase().endsWith(".xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
		OutputStream out = new FileOutputStream(path);
		try {
			Sheet sheet = workbook.createSheet();
			// r counts the next free row, so without headers the data starts at row 0, and
			// otherwise at row 1.
			int r = 0;
			if (headers != null) {
				writeRow(sheet.createRow(r++), headers);
			}
			for (String[] values : rows) {
				writeRow(sheet.createRow(r++), values);
			}
			workbook.write(out);
		} finally {
			// The file stream is closed before the workbook, on success and on failure, after the
			// workbook has written into it.
			out.close();
			workbook.close();
		}
	}

	private static void writeRow(Row row, String[] values) {
		for (int i = 0; i < values.length; i++) {
			row.createCell(i).setCellValue(values[i]);
		}
	}
}
