/*
 * Reads and writes translation resources and table-data translations. Resources are looked up by
 * key, by language or by account, and written singly, in batches, or removed by key. getKeys and
 * deleteKeys take a language with a key list, so existing keys can be checked or cleared before
 * insertBatch. The table-column calls keep update and insert apart, so a caller writing a
 * translation must choose between them itself.
 */
package com.selbelor.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.I18nTableColumnVO;
import com.selbelor.vo.I18nVO;

/**
 * Translation resources (table els_i18n_resource: platform rows have no elsAccount, an account's
 * own rows override them for that account) and the translations of table data rows
 * (els_i18n_table_column, els_i18n_table_column_trans).
 */
public interface I18nMapper {

	public List<I18nVO> findI18nKeyContent(I18nVO i18nVO);

	public List<I18nVO> getResourceByKey(Map<String, String> map);

	public int insertResource(I18nVO i18nVO);

	public int updateResource(I18nVO i18nVO);

	public List<I18nVO> findI18nKeyList(I18nVO i18nVO);

	public int findI18nKeyListCount(I18nVO i18nVO);

	public int deleteResourceByKey(Map<String, String> map);

	public List<I18nVO> getAllResourceByLanguage(I18nVO i18nVO);

	/**
	 * The keys list is bound under the name "keys" for the mapped SQL to iterate; the call answers
	 * the resources of that language that have those keys.
	 */
	public List<I18nVO> getKeys(@Param("language") String language, @Param("keys") List<String> keys);

	public int deleteKeys(@Param("language") String language, @Param("keys") List<String> keys);

	public int insertBatch(List<I18nVO> list);

	public List<I18nVO> getAllElsResource(String elsAccount);

	/**
	 * Takes no argument, so the rows it changes are chosen by its SQL alone, not by the caller.
	 */
	public int updateResourceTypeByKeyAll();

	public int updateResourceTypeByKey(I18nVO i18nVO);

	/**
	 * Also takes no argument: the rows returned are whatever the SQL treats as having an empty
	 * value.
	 */
	public List<I18nVO> getI18nByEmptyValue();

	public List<String> getI18nNumberByKey(int number);

	public List<I18nTableColumnVO> getI18nTableColumn(I18nTableColumnVO i18nTableColumnVO);

	public List<I18nTableColumnVO> getDataTranslate(I18nTableColumnVO i18nTableColumnVO);

	public int updateI18nTableColumn(I18nTableColumnVO i18nTableColumnVO);

	public int insertI18nTableColumn(I18nTableColumnVO i18nTableColumnVO);

	public int updateTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO);

	public int insertTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO);
}
