/*
 * Builds an .xls workbook in memory and writes it to the caller's stream. The object-collection
 * overload works out field names when none are given, turns the rows into fastjson objects and
 * hands them to the JSON overload. That overload writes the headers at row 0 and the object at
 * index r at row r + 1. Header and field arrays are walked separately, so their lengths need not
 * match.
 */
package com.selbelor.util;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Writes rows of JSON objects as an .xls sheet: one header row, then one row per object with the
 * values of the given fields.
 */
public class ExportExcel<T> {

	/** The same for value objects: each field is read through the object's getter; with no fields given, the fields the
	 * row type declares, in that order. */
	public void exportExcel(String title, String[] headers, String[] fields, Collection<T> data, OutputStream out)
			throws IOException {
		if (fields.length == 0 && data != null && !data.isEmpty()) {
			// no field names given: the row type's own fields, in the order it declares them
			List<String> names = new ArrayList<String>();
			// Only the first element's class is read, and only the fields it declares itself, not
			// inherited ones; a private field without a getter yields no JSON key and so an empty
			// column.
			for (Field field : data.iterator().next().getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					names.add(field.getName());
				}
			}
			fields = names.toArray(new String[0]);
		}
		exportExcel(title, headers, fields, (JSONArray) JSON.toJSON(data), out);
	}

	public void exportExcel(String title, String[] headers, String[] fields, JSONArray data, OutputStream out)
			throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		try {
			HSSFSheet sheet = workbook.createSheet(title);
			HSSFRow head = sheet.createRow(0);
			for (int i = 0; i < headers.length; i++) {
				head.createCell(i).setCellValue(headers[i]);
			}
			for (int r = 0; r < data.size(); r++) {
				JSONObject json = data.getJSONObject(r);
				HSSFRow row = sheet.createRow(r + 1);
				for (int i = 0; i < fields.length; i++) {
					Object value = json.get(fields[i]);
					HSSFCell cell = row.createCell(i);
					// Longs that a double cannot hold exactly are written as text:
					// 9007199254740993 would become the double 9007199254740992, so it goes in as
					// a string, while 42 stays numeric.
					if (value instanceof Long && ((Long) value).longValue() != (long) ((Long) value).doubleValue()) {
						cell.setCellValue(value.toString());
					} else if (value instanceof Number) {
						cell.setCellValue(((Number) value).doubleValue());
					} else if (value != null) {
						cell.setCellValue(value.toString());
					}
				}
			}
			workbook.write(out);
		} finally {
			// The workbook is closed even when writing fails; the output stream is left open for
			// the caller to close.
			workbook.close();
		}
	}
}
