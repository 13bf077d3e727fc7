/*
 * Builds the column list a table shows for an account and sub-account, and saves changes to each
 * layer. A read copies the platform columns, lays the account's rows over them, then lays the
 * chosen template's rows over that, and sorts by sortNo. Only each layer's raw rows are cached, so
 * the merge is redone on every read. Each write goes to the database first, then clears the Redis
 * keys of the layer it changed, then reads the result back so the response shows the new layout.
 */
package com.selbelor.service.impl;

import com.alibaba.druid.pool.DruidDataSource;
import com.selbelor.dao.AccountColumnMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.SubAccountTableMapper;
import com.selbelor.dao.SubaccountColumnMapper;
import com.selbelor.dao.TableColumnMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.TableColumnService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.AccountColumnVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountTableVO;
import com.selbelor.vo.SubaccountColumnVO;
import com.selbelor.vo.TableColumnVO;
import com.selbelor.vo.TableVO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Table and column layouts in three layers: the platform's columns of a table (els_table_column_sta),
 * an account's settings and own columns (els_account_column_sta) and the layout templates of a
 * sub-account (els_subaccount_table_sta, els_subaccount_column_sta). A lower layer overrides the
 * settings it gives. The sub-account's current layout is its template marked default, else its
 * template "default", else the account's columns. Each layer is cached in Redis; the keys of a layer
 * are listed under an index key so that clearing the cache removes them all.
 */
@Service
public class TableColumnServiceImpl extends BaseServiceImpl implements TableColumnService {
	private final static Logger logger = LoggerFactory.getLogger(TableColumnServiceImpl.class);

	/** The template a sub-account's layout is saved to when it names none and has no default. */
	private static final String DEFAULT_TEMPLATE = "default";
	/**
	 * Key prefixes of the three cache layers. Account and sub-account keys append their codes and
	 * "#" to form a per-owner prefix, and every prefix plus INDEX_SUFFIX names the Redis list of
	 * keys written under it.
	 */
	private static final String TABLE_COLUMN_KEY = "table_column_sta#";
	private static final String ACCOUNT_COLUMN_KEY = "account_column_sta#";
	private static final String SUBACCOUNT_COLUMN_KEY = "subaccount_column_sta#";
	private static final String INDEX_SUFFIX = "keys";

	@Autowired
	private TableColumnMapper tableColumnMapper;
	@Autowired
	private AccountColumnMapper accountColumnMapper;
	@Autowired
	private SubAccountTableMapper subAccountTableMapper;
	@Autowired
	private SubaccountColumnMapper subaccountColumnMapper;

	/**
	 * Created here rather than injected, and shared by every call on this service.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();

	// ---- cache ----

	private <T extends Serializable> List<T> cached(String key) {
		// A failed read returns null, so callers treat it as a miss and go to the database.
		try {
			return redisDao.getObjectList(key);
		} catch (Exception e) {
			logger.error("read cache " + key + " failed", e);
			return null;
		}
	}

	private <T extends Serializable> void cache(String prefix, String key, List<T> value) {
		try {
			redisDao.setObjectList(key, value);
			// Each write pushes its key onto the prefix's index list, so a key written twice is
			// listed twice; clearCache deletes each listed key, and deleting a key already gone
			// does nothing.
			redisDao.lpush(prefix + INDEX_SUFFIX, key);
		} catch (Exception e) {
			// A failed write is only logged; the caller still returns the data read from the
			// database.
			logger.error("write cache " + key + " failed", e);
		}
	}

	private void clearCache(String prefix) {
		// The range 0 to -1 reads the whole index list. Example: prefix "account_column_sta#A1#"
		// reads "account_column_sta#A1#keys", deletes each listed key such as
		// "account_column_sta#A1#T1", then deletes the index itself.
		List<String> keys = redisDao.lrange(prefix + INDEX_SUFFIX, 0, -1);
		if (keys != null) {
			for (String key : keys) {
				redisDao.del(key);
			}
		}
		redisDao.del(prefix + INDEX_SUFFIX);
	}

	private static boolean blank(String value) {
		// Besides empty or whitespace text, the literal strings "null" and "undefined" also count
		// as no template named.
		return StringUtils.isBlank(value) || "null".equals(value) || "undefined".equals(value);
	}

	// ---- the three layers ----

	@Override
	public List<TableColumnVO> getTableColumn(String tableCode) {
		String key = TABLE_COLUMN_KEY + tableCode;
		List<TableColumnVO> columns = cached(key);
		if (columns == null) {
			columns = tableColumnMapper.getTableColumn(tableCode);
			// Only a non-empty platform list is cached, so a table with no columns yet is read
			// from the database each time and shows its columns once they are synced.
			if (!columns.isEmpty()) {
				cache(TABLE_COLUMN_KEY, key, columns);
			}
		}
		return columns;
	}

	@Override
	public List<AccountColumnVO> getAccountColumn(String elsAccount, String subTableCode) {
		String prefix = ACCOUNT_COLUMN_KEY + elsAccount + "#";
		String key = prefix + subTableCode;
		List<AccountColumnVO> columns = cached(key);
		if (columns == null) {
			columns = accountColumnMapper.getAccountColumn(elsAccount, subTableCode);
			// Unlike the platform layer, an empty account list is cached too; saveAccountColumns
			// and publishTemplate clear the account's prefix so that new rows are seen.
			cache(prefix, key, columns);
		}
		return columns;
	}

	private List<SubaccountColumnVO> getSubAccountColumn(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		String prefix = SUBACCOUNT_COLUMN_KEY + elsAccount + "#" + elsSubAccount + "#";
		// Example: account A1, sub-account S1, table T and template default give
		// "subaccount_column_sta#A1#S1#T#default", listed under
		// "subaccount_column_sta#A1#S1#keys".
		String key = prefix + tableCode + "#" + templateCode;
		List<SubaccountColumnVO> columns = cached(key);
		if (columns == null) {
			columns = subaccountColumnMapper.getColumns(elsAccount, elsSubAccount, tableCode, templateCode);
			cache(prefix, key, columns);
		}
		return columns;
	}

	/** The platform's columns of the table with the account's settings and own columns. */
	private List<TableColumnVO> getAccountTableColumn(String elsAccount, String tableCode) {
		Map<String, TableColumnVO> merged = new LinkedHashMap<String, TableColumnVO>();
		for (TableColumnVO column : getTableColumn(tableCode)) {
			// The copies keep the overrides below from changing the list objects that
			// getTableColumn returned. The LinkedHashMap keeps platform order, and a later column
			// with the same code replaces an earlier one.
			TableColumnVO copy = new TableColumnVO();
			BeanUtils.copyProperties(column, copy);
			merged.put(copy.getColumnCode(), copy);
		}
		// With a blank account, only the platform columns are returned, sorted.
		if (StringUtils.isNotBlank(elsAccount)) {
			for (AccountColumnVO accountColumn : getAccountColumn(elsAccount, tableCode)) {
				TableColumnVO column = merged.get(accountColumn.getColumnCode());
				// An account column the platform lacks is added with only its table and column
				// code, so its other fields come from the account row alone.
				if (column == null) {
					column = new TableColumnVO();
					column.setTableCode(tableCode);
					column.setColumnCode(accountColumn.getColumnCode());
					merged.put(column.getColumnCode(), column);
				}
				override(column, accountColumn.getColumnName(), accountColumn.getColumnWidth(), accountColumn.getSortNo(),
						accountColumn.getIsHidden(), accountColumn.getIsMobile());
			}
		}
		return sorted(new ArrayList<TableColumnVO>(merged.values()));
	}

	private void override(TableColumnVO column, String columnName, Integer columnWidth, Integer sortNo, String isHidden, String isMobile) {
		// Only given values replace: a blank name, hidden or mobile flag, or a null width or sort
		// number, keeps the value already on the column.
		if (StringUtils.isNotBlank(columnName)) {
			column.setColumnName(columnName);
		}
		if (columnWidth != null) {
			column.setColumnWidth(columnWidth);
		}
		if (sortNo != null) {
			column.setSortNo(sortNo);
		}
		if (StringUtils.isNotBlank(isHidden)) {
			column.setIsHidden(isHidden);
		}
		if (StringUtils.isNotBlank(isMobile)) {
			column.setIsMobile(isMobile);
		}
	}

	private List<TableColumnVO> sorted(List<TableColumnVO> columns) {
		Collections.sort(columns, new Comparator<TableColumnVO>() {
			@Override
			public int compare(TableColumnVO a, TableColumnVO b) {
				// A missing sort number counts as Integer.MAX_VALUE, so such columns go last.
				// Collections.sort is stable, so equal numbers keep their merged order. Example:
				// sort numbers 3, null, 1 give 1, 3, null.
				int x = a.getSortNo() == null ? Integer.MAX_VALUE : a.getSortNo();
				int y = b.getSortNo() == null ? Integer.MAX_VALUE : b.getSortNo();
				return x < y ? -1 : (x == y ? 0 : 1);
			}
		});
		return columns;
	}

	/** The code of the template named, or of the sub-account's current one when none is named. */
	private String templateCodeOf(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		if (!blank(templateCode)) {
			return templateCode;
		}
		// The sub-account's templates are read from the database here, not from the Redis layers.
		return currentTemplateCode(subAccountTableMapper.findTemplates(elsAccount, elsSubAccount, tableCode));
	}

	/** The code of the template marked default, else "default". */
	private static String currentTemplateCode(List<SubAccountTableVO> templates) {
		for (SubAccountTableVO template : templates) {
			// If several templates are marked "Y", the first one wins. With none marked, or an
			// empty list, "default" is used even when no such template row exists.
			if ("Y".equals(template.getIsDefault())) {
				return template.getTemplateCode();
			}
		}
		return DEFAULT_TEMPLATE;
	}

	@Override
	public List<TableColumnVO> getTableColumnList(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode, String templateCode) {
		List<TableColumnVO> columns = getAccountTableColumn(elsAccount, tableCode);
		String code = templateCodeOf(elsAccount, elsSubAccount, tableCode, templateCode);
		Map<String, TableColumnVO> byCode = new LinkedHashMap<String, TableColumnVO>();
		for (TableColumnVO column : columns) {
			byCode.put(column.getColumnCode(), column);
		}
		// Sub-account rows whose column code is not in the account's merged list are ignored, so a
		// template cannot add columns.
		for (SubaccountColumnVO subColumn : getSubAccountColumn(elsAccount, elsSubAccount, tableCode, code)) {
			TableColumnVO column = byCode.get(subColumn.getColumnCode());
			if (column != null) {
				override(column, subColumn.getColumnName(), subColumn.getColumnWidth(), subColumn.getSortNo(), subColumn.getIsHidden(),
						subColumn.getIsMobile());
			}
		}
		return sorted(columns);
	}

	@Override
	public List<TableColumnVO> getCurrentColumn(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode) {
		// Passing null makes templateCodeOf fall back to the current template.
		return getTableColumnList(elsAccount, elsSubAccount, toElsAccount, tableCode, null);
	}

	@Override
	public SubAccountTableVO getCurrentTable(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode, String templateCode) {
		List<SubAccountTableVO> templates = subAccountTableMapper.findTemplates(elsAccount, elsSubAccount, tableCode);
		// The code is resolved once from the same template list attached below, then passed to
		// getTableColumnList as a named code, so the columns and the table use the same template.
		String code = blank(templateCode) ? currentTemplateCode(templates) : templateCode;
		SubAccountTableVO table = subAccountTableMapper.getTemplate(elsAccount, elsSubAccount, tableCode, code);
		// A template with no row yet is returned as an unsaved shell with the resolved code, still
		// carrying the merged columns.
		if (table == null) {
			table = new SubAccountTableVO();
			table.setElsAccount(elsAccount);
			table.setElsSubAccount(elsSubAccount);
			table.setTableCode(tableCode);
			table.setTemplateCode(code);
		}
		table.setToElsAccount(toElsAccount);
		table.setColumns(getTableColumnList(elsAccount, elsSubAccount, toElsAccount, tableCode, code));
		table.setTemplates(templates);
		return table;
	}

	// ---- sub-account layouts and templates ----

	@Override
	public Response getMobileColumn(SubaccountColumnVO vo) {
		List<TableColumnVO> columns = new ArrayList<TableColumnVO>();
		for (TableColumnVO column : getTableColumnList(vo.getElsAccount(), vo.getElsSubAccount(), vo.getToElsAccount(), vo.getTableCode(),
				vo.getTemplateCode())) {
			// Only columns marked "Y" for mobile and not marked "Y" for hidden are kept; null
			// flags count as not "Y".
			if ("Y".equals(column.getIsMobile()) && !"Y".equals(column.getIsHidden())) {
				columns.add(column);
			}
		}
		return getOkResponse(columns);
	}

	@Override
	public Response getSubAccountTable(String elsAccount, String elsSubAccount, String tableCode, String toElsAccount) {
		return getOkResponse(getCurrentTable(elsAccount, elsSubAccount, toElsAccount, tableCode, null));
	}

	@Override
	public Response getCurrentSubAccountColumn(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode, String templateCode) {
		return getOkResponse(getTableColumnList(elsAccount, elsSubAccount, toElsAccount, tableCode, templateCode));
	}

	/** Saves vo.columns as the columns of the template named (the current one when none is named). */
	@Override
	@Transactional
	public Response updateSubAccountColumn(SubaccountColumnVO vo) {
		String elsAccount = vo.getElsAccount();
		String elsSubAccount = vo.getElsSubAccount();
		// With no code named, this saves over the current template, or creates "default" when none
		// is marked.
		String code = templateCodeOf(elsAccount, elsSubAccount, vo.getTableCode(), vo.getTemplateCode());
		SubAccountTableVO template = new SubAccountTableVO();
		template.setElsAccount(elsAccount);
		template.setElsSubAccount(elsSubAccount);
		template.setTableCode(vo.getTableCode());
		template.setTemplateCode(code);
		template.setTemplateName(vo.getTemplateName());
		template.setToElsAccount(vo.getToElsAccount());
		template.setCreateUser(getCreateUser());
		template.setCreateDate(getCreateDate());
		// The template row is saved before its columns are replaced. Deleting and then inserting
		// lets the new list fully replace the old one, with no merging of rows.
		subAccountTableMapper.saveTemplate(template);
		subaccountColumnMapper.deleteColumns(elsAccount, elsSubAccount, vo.getTableCode(), code);
		// A null or empty list leaves the template with no columns of its own, so it shows the
		// account's layout.
		List<SubaccountColumnVO> columns = vo.getColumns() == null ? new ArrayList<SubaccountColumnVO>() : vo.getColumns();
		Date now = getCreateDate();
		for (SubaccountColumnVO column : columns) {
			column.setElsAccount(elsAccount);
			column.setElsSubAccount(elsSubAccount);
			column.setTableCode(vo.getTableCode());
			column.setTemplateCode(code);
			column.setCreateUser(getCreateUser());
			column.setCreateDate(now);
			column.setLastUpdateUser(getCreateUser());
			column.setLastUpdateDate(now);
		}
		if (!columns.isEmpty()) {
			subaccountColumnMapper.insertBatch(columns);
		}
		// Clearing every cached template of the sub-account before the read-back makes
		// getCurrentTable load the rows just written.
		clearSubAccountColumnCache(elsAccount, elsSubAccount);
		return getOkResponse(getCurrentTable(elsAccount, elsSubAccount, vo.getToElsAccount(), vo.getTableCode(), code));
	}

	@Override
	@Transactional
	public Response setDefault(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		// The template must exist; otherwise nothing changes and an error response is returned.
		if (subAccountTableMapper.getTemplate(elsAccount, elsSubAccount, tableCode, templateCode) == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_templateNotExist", "模板不存在"));
		}
		subAccountTableMapper.setDefault(elsAccount, elsSubAccount, tableCode, templateCode);
		return getOkResponse(getCurrentTable(elsAccount, elsSubAccount, null, tableCode, templateCode));
	}

	/** Drops the template's own column settings, so that it shows the account's columns again. */
	@Override
	@Transactional
	public Response recoverDefault(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		String code = templateCodeOf(elsAccount, elsSubAccount, tableCode, templateCode);
		// Only the column rows are removed; the template row and its default mark stay.
		subaccountColumnMapper.deleteColumns(elsAccount, elsSubAccount, tableCode, code);
		clearSubAccountColumnCache(elsAccount, elsSubAccount);
		return getOkResponse(getCurrentTable(elsAccount, elsSubAccount, null, tableCode, code));
	}

	@Override
	@Transactional
	public Response deleteTemplate(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		// Columns go before the template row. Unlike setDefault and publishTemplate, there is no
		// existence check here.
		subaccountColumnMapper.deleteColumns(elsAccount, elsSubAccount, tableCode, templateCode);
		subAccountTableMapper.deleteTemplate(elsAccount, elsSubAccount, tableCode, templateCode);
		clearSubAccountColumnCache(elsAccount, elsSubAccount);
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	/** Publishes the template to the account: its columns become the account's column settings. */
	@Override
	@Transactional
	public Response publishTemplate(String elsAccount, String elsSubAccount, String tableCode, String templateCode) {
		if (subAccountTableMapper.getTemplate(elsAccount, elsSubAccount, tableCode, templateCode) == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_templateNotExist", "模板不存在"));
		}
		Date now = getCreateDate();
		// The merged layout (platform, then account, then template) is written back, so every
		// shown column, including ones that had no account row before, becomes an account row
		// through replaceAccountColumn.
		for (TableColumnVO column : getTableColumnList(elsAccount, elsSubAccount, null, tableCode, templateCode)) {
			AccountColumnVO accountColumn = new AccountColumnVO();
			accountColumn.setElsAccount(elsAccount);
			accountColumn.setTableCode(tableCode);
			accountColumn.setColumnCode(column.getColumnCode());
			accountColumn.setColumnName(column.getColumnName());
			accountColumn.setColumnWidth(column.getColumnWidth());
			accountColumn.setSortNo(column.getSortNo());
			accountColumn.setIsHidden(column.getIsHidden());
			accountColumn.setIsMobile(column.getIsMobile());
			accountColumn.setCreateUser(getCreateUser());
			accountColumn.setCreateDate(now);
			accountColumn.setLastUpdateUser(getCreateUser());
			accountColumn.setLastUpdateDate(now);
			accountColumnMapper.replaceAccountColumn(accountColumn);
		}
		subAccountTableMapper.publishTemplate(elsAccount, elsSubAccount, tableCode, templateCode);
		// The account cache is cleared after the rows are replaced. Sub-account caches stay, since
		// they hold only template rows and are merged with the account layer on each read.
		clearCache(ACCOUNT_COLUMN_KEY + elsAccount + "#");
		return getOkResponse(getCurrentTable(elsAccount, elsSubAccount, null, tableCode, templateCode));
	}

	@Override
	public void clearSubAccountColumnCache(String elsAccount, String elsSubAccount) {
		clearCache(SUBACCOUNT_COLUMN_KEY + elsAccount + "#" + elsSubAccount + "#");
	}

	// ---- platform tables and columns ----

	@Override
	public Response getTableColumn(String elsAccount, String elsSubAccount, String tableCode) {
		// Only the platform layer is returned; the account and sub-account are not used.
		return getOkResponse(getTableColumn(tableCode));
	}

	/** The platform's columns of the table with the account's settings and own columns. */
	@Override
	public Response getTableColumn2(String elsAccount, String elsSubAccount, String tableCode) {
		return getOkResponse(getAccountTableColumn(elsAccount, tableCode));
	}

	/** The account's own settings and columns of the table. */
	@Override
	public Response getTableColumnExtend(String elsAccount, String elsSubAccount, String tableCode) {
		return getOkResponse(getAccountColumn(elsAccount, tableCode));
	}

	@Override
	public Response getTablePQColumn(String elsAccount, String elsSubAccount, String tableCode, String columnStatus) {
		List<TableColumnVO> columns = new ArrayList<TableColumnVO>();
		for (TableColumnVO column : getAccountTableColumn(elsAccount, tableCode)) {
			// columnStatus must not be null; columns whose status is null never match.
			if (columnStatus.equals(column.getColumnStatus())) {
				columns.add(column);
			}
		}
		return getOkResponse(columns);
	}

	@Override
	public Response getAllTable(TableVO vo) {
		int total = tableColumnMapper.getAllTableCount(vo);
		// The count query runs first, and the page query is skipped when the count is zero. Each
		// listed table gets its platform columns, from the cache where present.
		List<TableVO> tables = total > 0 ? tableColumnMapper.getAllTable(vo) : new ArrayList<TableVO>();
		for (TableVO table : tables) {
			table.setColumns(getTableColumn(table.getTableCode()));
		}
		PageListVO pageListVO = new PageListVO();
		pageListVO.setTotal(total);
		pageListVO.setRows(tables);
		return getOkResponse(pageListVO);
	}

	@Override
	public List<TableColumnVO> getTableColumnList(TableVO vo) {
		return getTableColumn(vo.getTableCode());
	}

	@Override
	@Transactional
	public Response updateTableColumn(TableVO vo) {
		Date now = getCreateDate();
		// The table row is updated only when a name is given; columns are updated one by one, each
		// bound to vo's table code.
		if (StringUtils.isNotBlank(vo.getTableName())) {
			vo.setLastUpdateUser(getCreateUser());
			vo.setLastUpdateDate(now);
			tableColumnMapper.updateTable(vo);
		}
		if (vo.getColumns() != null) {
			for (TableColumnVO column : vo.getColumns()) {
				column.setTableCode(vo.getTableCode());
				column.setLastUpdateUser(getCreateUser());
				column.setLastUpdateDate(now);
				tableColumnMapper.updateTableColumn(column);
			}
		}
		// Only this table's own key is deleted; the read-back reloads it and caches it again if it
		// is non-empty.
		redisDao.del(TABLE_COLUMN_KEY + vo.getTableCode());
		return getOkResponse(getTableColumn(vo.getTableCode()));
	}

	@Override
	@Transactional
	public Response syncTable(String tableCode) {
		return sync(tableCode, null);
	}

	@Override
	@Transactional
	public Response syncTableColumn(String tableCode, String columnCode) {
		return sync(tableCode, columnCode);
	}

	/** Takes the table (and its columns, or the one column named) from the database's metadata. */
	private Response sync(String tableCode, String columnCode) {
		// Uses the "masterDataSource" bean. DataSourceUtils hands back the connection bound to the
		// current Spring transaction when there is one, and the finally block releases it the same
		// way.
		DruidDataSource dataSource = (DruidDataSource) SpringContextHelper.getBean("masterDataSource");
		Connection connection = DataSourceUtils.getConnection(dataSource);
		try {
			DatabaseMetaData meta = connection.getMetaData();
			String catalog = connection.getCatalog();
			TableVO table = null;
			// The table code is passed as a JDBC name pattern, and only the first match of type
			// TABLE is taken; blank remarks make the code serve as the name.
			ResultSet rs = meta.getTables(catalog, null, tableCode, new String[] { "TABLE" });
			try {
				if (rs.next()) {
					table = new TableVO();
					table.setTableCode(rs.getString("TABLE_NAME"));
					table.setTableName(StringUtils.defaultIfBlank(rs.getString("REMARKS"), table.getTableCode()));
				}
			} finally {
				rs.close();
			}
			if (table == null) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_tableNotExist", "数据库中没有表{0}", tableCode));
			}
			Date now = getCreateDate();
			table.setCreateUser(getCreateUser());
			table.setCreateDate(now);
			// The table row is written before the columns, and each column is written through
			// syncTableColumn.
			tableColumnMapper.syncTable(table);
			int count = 0;
			// A blank column code becomes "%", which matches every column of the table; a named
			// code syncs just that column.
			rs = meta.getColumns(catalog, null, tableCode, StringUtils.defaultIfBlank(columnCode, "%"));
			try {
				while (rs.next()) {
					TableColumnVO column = new TableColumnVO();
					column.setTableCode(tableCode);
					column.setColumnCode(rs.getString("COLUMN_NAME"));
					column.setColumnName(StringUtils.defaultIfBlank(rs.getString("REMARKS"), column.getColumnCode()));
					column.setColumnType(rs.getString("TYPE_NAME"));
					// The sort order comes from the column's ordinal position; synced columns
					// start visible and not shown on mobile.
					column.setSortNo(rs.getInt("ORDINAL_POSITION"));
					column.setIsHidden("N");
					column.setIsMobile("N");
					column.setCreateUser(getCreateUser());
					column.setCreateDate(now);
					tableColumnMapper.syncTableColumn(column);
					count++;
				}
			} finally {
				rs.close();
			}
			// When no column matches, an error response is returned after the table row has
			// already been written.
			if (count == 0) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_columnNotExist", "数据库中没有字段{0}", columnCode));
			}
			// Deleting the table's key makes the read-back load the synced columns.
			redisDao.del(TABLE_COLUMN_KEY + tableCode);
			return getOkResponse(getTableColumn(tableCode));
		} catch (Exception e) {
			logger.error("sync " + tableCode + " failed", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		} finally {
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
	}

	@Override
	public Response clearTableColumnCache() {
		// Removes every platform key listed under "table_column_sta#keys", then the index itself.
		clearCache(TABLE_COLUMN_KEY);
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
	}

	// ---- account columns ----

	@Override
	public List<AccountColumnVO> getAccountColumnList(TableVO vo) {
		return getAccountColumn(getElsAccountOrLogin(vo.getElsAccount()), vo.getTableCode());
	}

	@Override
	@Transactional
	public Response updateAccountColumn(TableVO vo) {
		return saveAccountColumns(vo, false);
	}

	@Override
	@Transactional
	public Response addAccountColumn(TableVO vo) {
		return saveAccountColumns(vo, true);
	}

	/**
	 * Stamps each row with the resolved account, vo's table code and the update user and time. In
	 * add mode it also sets the create fields and inserts each row; otherwise each row is updated.
	 * A null list saves nothing but still clears the cache.
	 */
	private Response saveAccountColumns(TableVO vo, boolean add) {
		String elsAccount = getElsAccountOrLogin(vo.getElsAccount());
		Date now = getCreateDate();
		if (vo.getAccountColumns() != null) {
			for (AccountColumnVO column : vo.getAccountColumns()) {
				column.setElsAccount(elsAccount);
				column.setTableCode(vo.getTableCode());
				column.setLastUpdateUser(getCreateUser());
				column.setLastUpdateDate(now);
				if (add) {
					column.setCreateUser(getCreateUser());
					column.setCreateDate(now);
					accountColumnMapper.insertAccountColumn(column);
				} else {
					accountColumnMapper.updateAccountColumn(column);
				}
			}
		}
		// The whole account prefix is cleared, so the cached columns of every table of the account
		// are reloaded, not only this table's.
		clearCache(ACCOUNT_COLUMN_KEY + elsAccount + "#");
		return getOkResponse(getAccountColumn(elsAccount, vo.getTableCode()));
	}

	@Override
	public Response clearAccountColumnCache(String elsAccount) {
		clearCache(ACCOUNT_COLUMN_KEY + elsAccount + "#");
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
	}
}
