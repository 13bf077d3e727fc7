package com.selbelor.util.excel;

/**
 * The sheet writer under the name the export servlet uses: the same as com.selbelor.util.ExportExcel
 * (one header row, then one row per JSON object with the values of the given fields).
 */
public class ExportExcel<T> extends com.selbelor.util.ExportExcel<T> {
}
