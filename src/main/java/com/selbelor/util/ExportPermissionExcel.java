/*
 * Writes a list of beans to an .xls workbook in memory and then to the caller's stream. The sheet
 * title, headers, field paths and grant flag are fixed when the exporter is constructed, so one
 * exporter can serve many calls. Row 0 holds the headers; the bean at index r goes to row r + 1.
 */
package com.selbelor.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Writes permission rows as an .xls sheet: a header row, then per row the values of the fields read
 * through the getters. With lastFieldIsGrant the last field tells whether the permission is granted
 * (a value: 是, none: 否).
 */
public class ExportPermissionExcel<T> {

	private final String title;
	private final String[] headers;
	private final String[] fields;
	private final boolean lastFieldIsGrant;

	public ExportPermissionExcel(String title, String[] headers, String[] fields, boolean lastFieldIsGrant) {
		this.title = title;
		this.headers = headers;
		this.fields = fields;
		this.lastFieldIsGrant = lastFieldIsGrant;
	}

	public void exportExcel(List<T> rows, OutputStream out) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		try {
			HSSFSheet sheet = workbook.createSheet(title);
			HSSFRow head = sheet.createRow(0);
			for (int i = 0; i < headers.length; i++) {
				head.createCell(i).setCellValue(headers[i]);
			}
			for (int r = 0; r < rows.size(); r++) {
				BeanWrapperImpl bean = new BeanWrapperImpl(rows.get(r));
				HSSFRow row = sheet.createRow(r + 1);
				for (int i = 0; i < fields.length; i++) {
					// Spring's bean wrapper reads the property through its getter and also accepts
					// nested paths such as a.b.
					Object value = bean.getPropertyValue(fields[i]);
					// A null or whitespace-only value counts as empty and leaves no cell, except
					// in the grant column, which always gets one of its two markers.
					boolean empty = value == null || value.toString().trim().isEmpty();
					if (lastFieldIsGrant && i == fields.length - 1) {
						row.createCell(i).setCellValue(empty ? "否" : "是");
					} else if (!empty) {
						row.createCell(i).setCellValue(value.toString());
					}
				}
			}
			workbook.write(out);
		} finally {
			workbook.close();
		}
	}
}
