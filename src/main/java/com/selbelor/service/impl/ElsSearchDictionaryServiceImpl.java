/*
 * Serves a search dictionary over JAX-RS: rows keyed by account, table name and field name, each
 * holding a field value and its display text. Reads query the mapper with the caller's account and
 * often retry with a default account when nothing comes back, writing that account into the
 * request object. Writes stamp audit fields and run inside Spring transactions. Because most
 * methods catch exceptions and return an error Response, they call setRollbackOnly by hand to undo
 * their writes. Table and column lists are read from the JDBC metadata of the "masterDataSource"
 * bean and cached in Redis. The first sheet of an uploaded Excel file can be imported as
 * dictionary rows.
 */
package com.selbelor.service.impl;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsHistoryRecordMapper;
import com.selbelor.dao.ElsSearchDictionaryMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.ElsSearchDictionaryService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ElsHistoryRecordVO;
import com.selbelor.vo.ElsSearchDictionaryVO;
import com.selbelor.vo.PageListVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * Helpers such as getErrorResponse, getOkResponse, getCreateDate, getCreateUser,
 * getCurrentSubAccount and getI18n are inherited from BaseServiceImpl. Every public method turns
 * the request VO into a single Response.
 */
@Service
public class ElsSearchDictionaryServiceImpl extends BaseServiceImpl implements ElsSearchDictionaryService {

    private static final Logger logger = LoggerFactory.getLogger(ElsSearchDictionaryServiceImpl.class);

    @Autowired
    private ElsSearchDictionaryMapper elsSearchDictionaryMapper;

    /**
     * Used only by addConfigType, to write one history row after a new config type is inserted.
     */
    @Autowired
    private ElsHistoryRecordMapper elsHistoryRecordMapper;

    /**
     * redis缓存
     */
    private static final String Search_Dictionary_TableName = "search_dictionary_tableName#";/*表名*/
    /**
     * Created with new rather than injected, so each service instance has its own DAO. Its keys
     * start with Search_Dictionary_TableName: the prefix alone holds the table list, and the
     * prefix plus a table name holds that table's columns.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    /**
     * Builds a page from two queries on the same VO: findListCount gives the total and findList
     * gives the rows. Unlike the value-list methods, it has no fallback to another account.
     */
    @Override
    public Response findFieldList(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.findFieldList. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            // The count and the rows come from separate mapper calls, so they agree only if both
            // apply the same filter.
            int count = elsSearchDictionaryMapper.findListCount(dictionaryVO);
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findList(dictionaryVO);
            PageListVO pageListVO = new PageListVO();
            pageListVO.setTotal(count);
            pageListVO.setRows(dictionaryVOs);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.findFieldList.");
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Returns value rows and their total. When the caller's account has none, it reruns both
     * queries under the super admin account from CommonEnum.
     */
    @Override
    public Response findValueList(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.findValueList. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            /*
            先通过子账号搜索数据，查不到时再通过超级管理员账号搜索默认的数据
             */
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            Integer count = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);
            // CollectionUtils.isEmpty treats null like an empty list, so either result triggers
            // the fallback. setElsAccount changes the caller's VO, so the account it holds
            // afterwards is the one the rows belong to.
            if (CollectionUtils.isEmpty(dictionaryVOs)) {
                dictionaryVO.setElsAccount(CommonEnum.SUPER_ADMIN.getValue());
                dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
                count = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);
            }
            PageListVO pageListVO = new PageListVO();
            pageListVO.setRows(dictionaryVOs);
            pageListVO.setTotal(count);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.findValueList.");
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Inserts one dictionary row per element of getDictionaryVOs. Account, table, field name,
     * text, type and authority group come from the parent VO, so only per-row fields such as the
     * value have to be set on each child.
     */
    @Override
    @Transactional
    public Response addField(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.addField. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            String elsAccount = dictionaryVO.getElsAccount();
            String tableName = dictionaryVO.getTableName();
            String fieldName = dictionaryVO.getFieldName();
            String fieldText = dictionaryVO.getFieldText();
            String fieldType = dictionaryVO.getFieldType();
            String authorityGroup = dictionaryVO.getAuthorityGroup();

            List<ElsSearchDictionaryVO> dictionaryVOs = dictionaryVO.getDictionaryVOs();
            // Each child's copied fields and audit fields are overwritten, so any values sent on
            // the children themselves are ignored. An empty child list inserts nothing and still
            // returns OK.
            for (ElsSearchDictionaryVO vo : dictionaryVOs) {
                vo.setElsAccount(elsAccount);
                vo.setTableName(tableName);
                vo.setFieldName(fieldName);
                vo.setFieldText(fieldText);
                vo.setFieldType(fieldType);
                vo.setAuthorityGroup(authorityGroup);

                vo.setCreateDate(getCreateDate());
                vo.setCreateUser(getCreateUser());
                vo.setLastUpdateDate(getCreateDate());
                vo.setLastUpdateUser(getCreateUser());

                elsSearchDictionaryMapper.insertSelective(vo);
            }
            logger.info("leave the method ElsSearchDictionaryServiceImpl.addField.");
            return Response.ok(dictionaryVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            // The exception is caught and never reaches the @Transactional proxy, so without this
            // call any rows already inserted in this loop would be committed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Replaces the children of one field. Rows matching account, table, field name and field value
     * are deleted, then the submitted children are inserted with the parent's shared fields and
     * fresh audit stamps.
     */
    @Override
    @Transactional
    public Response updateField(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.updateField. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            String elsAccount = dictionaryVO.getElsAccount();
            String tableName = dictionaryVO.getTableName();
            String fieldName = dictionaryVO.getFieldName();
            String fieldText = dictionaryVO.getFieldText();
            String fieldType = dictionaryVO.getFieldType();
            String fieldValue = dictionaryVO.getFieldValue();
            String authorityGroup = dictionaryVO.getAuthorityGroup();

            List<ElsSearchDictionaryVO> dictionaryVOs = dictionaryVO.getDictionaryVOs();
            // The delete must come before the inserts; done the other way round, it could remove
            // the rows just written.
            elsSearchDictionaryMapper.deleteByCustom(elsAccount, tableName, fieldName, fieldValue);

            for (ElsSearchDictionaryVO vo : dictionaryVOs) {
                vo.setElsAccount(elsAccount);
                vo.setTableName(tableName);
                vo.setFieldName(fieldName);
                vo.setFieldText(fieldText);
                vo.setFieldType(fieldType);
                vo.setAuthorityGroup(authorityGroup);

                vo.setCreateDate(getCreateDate());
                vo.setCreateUser(getCreateUser());
                vo.setLastUpdateDate(getCreateDate());
                vo.setLastUpdateUser(getCreateUser());

                elsSearchDictionaryMapper.insertSelective(vo);
            }
            logger.info("leave the method ElsSearchDictionaryServiceImpl.updateField.");
            return Response.ok(dictionaryVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            // Rolling back here also restores the rows removed by deleteByCustom, because the
            // delete and the inserts share one transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Passes the whole VO to the single-argument deleteByCustom overload, so the mapper decides
     * which of its fields act as delete criteria.
     */
    @Override
    @Transactional
    public Response deleteField(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.deleteField. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            elsSearchDictionaryMapper.deleteByCustom(dictionaryVO);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.deleteField.");
            return Response.ok(dictionaryVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Lists every table name in the master database, reading through the Redis entry at the bare
     * prefix key. Only on a cache miss does it open a JDBC connection and read the database
     * metadata.
     */
    @Override
    public Response getAllTable(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.getAllTable. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        Connection connection = null;
        ResultSet rs = null;
        try {
            List<String> lists = redisDao.getObjectList(Search_Dictionary_TableName);
            // A null from Redis means a miss. A list that comes back empty is still stored, so
            // later calls return it from the cache without querying the database again.
            if (lists == null) {
                lists = new ArrayList<>();

                // The data source is looked up by bean name at call time, and the cast requires
                // that bean to be a Druid pool.
                DruidDataSource dataSource = (DruidDataSource) SpringContextHelper.getBean("masterDataSource");
                connection = DataSourceUtils.getConnection(dataSource);

                DatabaseMetaData meta = connection.getMetaData();
                // Null catalog, schema and name patterns match everything, and the type filter
                // "TABLE" leaves out views and other object types.
                rs = meta.getTables(null, null, null, new String[]{"TABLE"});
                while (rs.next()) {
                    lists.add(rs.getString("TABLE_NAME"));
                }
                redisDao.setObjectList(Search_Dictionary_TableName, lists);
            }
            logger.info("leave the method ElsSearchDictionaryServiceImpl.getAllTable.");
            return Response.ok(lists).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        } finally {
            // The result set and connection stay null on a cache hit, so nothing is closed then. A
            // failure to close is only logged and does not change the Response already chosen.
            try {
                if (rs != null)
                    rs.close();
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                logger.error("close connection failed :", e);
            }
        }
    }

    /**
     * Reads the columns of one table (name, remark and SQL type name) from JDBC metadata, caching
     * them in Redis per table. The list is returned inside the request VO.
     */
    @Override
    public Response getFieldPropertyByTableName(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.getFieldPropertyByTableName. dictionaryVO :")
                .append(dictionaryVO.toJson()).toString());
        Connection connection = null;
        ResultSet rs = null;
        try {

            String tableName = dictionaryVO.getTableName();
            // For a table named orders the cache key is "search_dictionary_tableName#orders".
            List<ElsSearchDictionaryVO> dictionaryVOs = redisDao.getObjectList(new StringBuilder(Search_Dictionary_TableName).append(tableName).toString());
            if (dictionaryVOs == null) {
                dictionaryVOs = new ArrayList<ElsSearchDictionaryVO>();

                DruidDataSource dataSource = (DruidDataSource) SpringContextHelper.getBean("masterDataSource");
                connection = DataSourceUtils.getConnection(dataSource);

                DatabaseMetaData meta = connection.getMetaData();
                // JDBC treats the table name as a pattern, so "_" or "%" in it act as wildcards,
                // and the "%" schema pattern matches columns from every schema.
                rs = meta.getColumns(null, "%", tableName, "%");
                if (rs != null) {
                    while (rs.next()) {
                        String fieldName = rs.getString("COLUMN_NAME");
                        String fieldText = rs.getString("REMARKS");
                        String fieldType = rs.getString("TYPE_NAME");

                        ElsSearchDictionaryVO vo = new ElsSearchDictionaryVO();
                        vo.setFieldName(fieldName);
                        vo.setFieldText(fieldText);
                        vo.setFieldType(fieldType);

                        dictionaryVOs.add(vo);
                    }
                }
                // Only a non-empty result is cached, so a table that returns no columns is looked
                // up in the database again on every call.
                if (dictionaryVOs.size() > 0) {
                    redisDao.setObjectList(new StringBuilder(Search_Dictionary_TableName).append(tableName).toString(), dictionaryVOs);
                }
            }
            // The columns replace any child list the caller sent, and the same VO is returned as
            // the body.
            dictionaryVO.setDictionaryVOs(dictionaryVOs);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.getFieldPropertyByTableName.");
            return Response.ok(dictionaryVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                logger.error("close connection failed :", e);
            }
        }
    }

    /**
     * Looks up value rows after splitting a combined value and text from fieldValue. If the
     * caller's account has no rows, it retries with the account "100000". The total is the row
     * count of the list itself, not a separate count query.
     */
    @Override
    public Response getFields(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.getFields. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            /*
            fieldValue 形如 值_文本，拆分后分别设置
             */
            String fieldValue = dictionaryVO.getFieldValue();

            if (StringUtils.isNotBlank(fieldValue)) {
                // "01_Open" becomes value "01" and text "Open". "01" sets only the value. "a_b_c"
                // keeps "a" and "b" and drops "c". A blank fieldValue skips the split, and no text
                // filter is set.
                String[] values = fieldValue.split("_");

                String value = values[0];
                dictionaryVO.setFieldValue(value);

                if (values.length > 1) {
                    String text = values[1];
                    dictionaryVO.setFieldValueText(text);
                }
            }

            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);

            /*
            当前账号的值不存在的情况下通过100000账号去匹配
             */
            if (dictionaryVOs != null && dictionaryVOs.size() == 0) {
                // Only a non-null empty list triggers the retry, and the account is overwritten on
                // the caller's VO.
                dictionaryVO.setElsAccount("100000");
                dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            }

            PageListVO pageListVO = new PageListVO();
            // Because the total is the size of the returned list, it equals the number of rows
            // sent back, even if the mapper pages the results.
            pageListVO.setTotal(dictionaryVOs.size());
            pageListVO.setRows(dictionaryVOs);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.getFields.");
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Turns the value rows for the caller's account into a JSON array of objects with three keys.
     * dictionaryName holds the field name, dictionaryKey the value and dictionaryValue the display
     * text. No fallback account is tried.
     */
    @Override
    public Response getDictionaryJson(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("get the method ElsSearchDictionaryServiceImpl.getDictionaryJson")
                .append(dictionaryVO.toJson()).toString());
        JSONArray jsonArry = new JSONArray();
        try {
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            // A mapper result of no rows yields an empty JSON array, which is still an OK
            // response.
            for (ElsSearchDictionaryVO record : dictionaryVOs) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("dictionaryName", record.getFieldName());
                jsonObj.put("dictionaryKey", record.getFieldValue());
                jsonObj.put("dictionaryValue", record.getFieldValueText());
                jsonArry.add(jsonObj);
            }
        } catch (Exception e) {
            logger.error("get the dictionaryJson failure", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
        return Response.ok(jsonArry).build();
    }

    /**
     * Works like findValueList, falling back to the super admin account when the first query
     * returns an empty list. On failure it logs only the message and returns a localized text
     * rather than the exception's own message.
     */
    @Override
    public Response searchData(ElsSearchDictionaryVO dictionaryVO) {
        PageListVO pageListVO = new PageListVO();
        int total = 0;
        try {
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            total = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);
            // A null list skips the fallback here, unlike findValueList, where
            // CollectionUtils.isEmpty would treat null as empty.
            if (dictionaryVOs != null && dictionaryVOs.size() == 0) {
                dictionaryVO.setElsAccount(CommonEnum.SUPER_ADMIN.getValue());
                dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
                total = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);
            }
            pageListVO.setTotal(total);
            pageListVO.setRows(dictionaryVOs);
        } catch (Exception e) {
            logger.error(e.getMessage());
            // getI18n receives a message key and the Chinese text used as its default.
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_queryException", "查询子账号出错"));
        }
        return Response.ok(pageListVO).build();
    }

    /**
     * Returns value rows with the super admin fallback. Its log lines use the name findValueList.
     */
    @Override
    public Response findValueListBySearch(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.findValueList. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            int count = 0;
            /*
            先通过子账号搜索数据，查不到时再通过超级管理员账号搜索默认的数据
             */
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            if (dictionaryVOs != null && dictionaryVOs.size() == 0) {
                dictionaryVO.setElsAccount(CommonEnum.SUPER_ADMIN.getValue());
                dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
                count = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);
            }
            // This count always runs after any fallback, so it uses whichever account the VO holds
            // by then, and that is the account the returned rows belong to.
            count = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);

            PageListVO pageListVO = new PageListVO();
            pageListVO.setTotal(count);
            pageListVO.setRows(dictionaryVOs);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.findValueList.");
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Returns the single row the mapper finds for the code in the VO as the response body, with no
     * fallback account.
     */
    @Override
    public Response selectByCodeForFieldValueText(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.selectByCodeForFieldValueText. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            ElsSearchDictionaryVO dictionaryVOs = elsSearchDictionaryMapper.selectByCodeForFieldValueText(dictionaryVO);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.selectByCodeForFieldValueText.");
            return Response.ok(dictionaryVOs).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Plain value-list query for exactly the account in the VO: rows and total from the same
     * criteria, with no fallback.
     */
    @Override
    public Response findList(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.findList. dictionaryVO :").append(dictionaryVO.toJson()).toString());
        try {
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.findValueList(dictionaryVO);
            Integer count = elsSearchDictionaryMapper.findValueListCount(dictionaryVO);

            PageListVO pageListVO = new PageListVO();
            pageListVO.setRows(dictionaryVOs);
            pageListVO.setTotal(count);
            logger.info("leave the method ElsSearchDictionaryServiceImpl.findList.");
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error("findList failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Creates one config type after checking that neither its code (fieldValue) nor its name
     * (fieldValueText) already exists for the same account, table and field. Then it inserts the
     * row and a history record. Exceptions are rethrown rather than turned into a Response, so
     * rollbackFor = Exception.class undoes both inserts and the caller sees the exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Response addConfigType(ElsSearchDictionaryVO dictionaryVO) {
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.addConfigType. dictionaryVO:").append(dictionaryVO.toJson()).toString());
        try {
            ElsSearchDictionaryVO paramVO = new ElsSearchDictionaryVO();
            String elsAccount = dictionaryVO.getElsAccount();
            paramVO.setElsAccount(dictionaryVO.getElsAccount());
            paramVO.setTableName(dictionaryVO.getTableName());
            paramVO.setFieldName(dictionaryVO.getFieldName());
            paramVO.setFieldValue(dictionaryVO.getFieldValue());

            // paramVO carries only account, table, field name and code, so any existing row with
            // that code counts as a duplicate, whatever its text.
            List<ElsSearchDictionaryVO> dictionaryVOs = elsSearchDictionaryMapper.selectByCodeForFieldValueText2(paramVO);
            if (dictionaryVOs != null && dictionaryVOs.size() > 0) {
                throw new BusinessException(getI18n("i18n_lei4xing2bian1ma3yi3jing1cun2zai4-1765681336", "类型编码已经存在！"));
            }
            ElsSearchDictionaryVO paramVONC = new ElsSearchDictionaryVO();
            paramVONC.setElsAccount(dictionaryVO.getElsAccount());
            paramVONC.setTableName(dictionaryVO.getTableName());
            paramVONC.setFieldName(dictionaryVO.getFieldName());
            paramVONC.setFieldValueText(dictionaryVO.getFieldValueText());

            // A second probe that sets the text and no code, so a name already used by a different
            // code is rejected too. Both checks run before any insert, so a duplicate never leaves
            // a partial write.
            List<ElsSearchDictionaryVO> dictionaryVONC = elsSearchDictionaryMapper.selectByCodeForFieldValueText2(paramVONC);
            if (dictionaryVONC != null && dictionaryVONC.size() > 0) {
                throw new BusinessException(getI18n("i18n_lei4xing2ming2cheng1yi3jing1cun2zai4！102558689", "类型名称已经存在！"));
            }

            // The creator here comes from getCurrentSubAccount, while the other inserts use
            // getCreateUser. No last-update fields are set on insert.
            dictionaryVO.setCreateDate(getCreateDate());
            dictionaryVO.setCreateUser(getCurrentSubAccount());
            elsSearchDictionaryMapper.insertSelective(dictionaryVO);

            // The history row records the field name as business type, the code as business id and
            // a fixed item id of "1", with the same time and sub-account as the insert.
            ElsHistoryRecordVO historyRecordVO = new ElsHistoryRecordVO();
            historyRecordVO.setElsAccount(elsAccount);
            historyRecordVO.setBusinessType(dictionaryVO.getFieldName());
            historyRecordVO.setBusinessId(dictionaryVO.getFieldValue());
            historyRecordVO.setBusinessItemId("1");
            historyRecordVO.setModifyTime(getCreateDate());
            historyRecordVO.setModifier(getCurrentSubAccount());

            elsHistoryRecordMapper.insertSelective(historyRecordVO);

        } catch (Exception e) {
            logger.error("addConfigType failed!", e);
            // Rethrowing lets the transaction interceptor see the failure, so no setRollbackOnly
            // call is needed here.
            throw e;
        }
        return getOkResponse(dictionaryVO);
    }

    /**
     * Updates a config type by primary key, then checks that its new name is not shared with
     * another row of the same account, table and field. If it is, the update is rolled back and an
     * error Response is returned.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Response updConfigType(ElsSearchDictionaryVO dictionaryVO) {

        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.updConfigType. dictionaryVO:").append(dictionaryVO.toJson()).toString());
        try {
            dictionaryVO.setLastUpdateDate(getCreateDate());
            dictionaryVO.setLastUpdateUser(getCurrentSubAccount());

            // The update runs before the duplicate check, so the check sees the row already
            // renamed and the rollback below has to undo it.
            elsSearchDictionaryMapper.updateByPrimaryKeyConfigType(dictionaryVO);

            //判断是否存在，如果修改名称和系统中已经维护一致
            ElsSearchDictionaryVO paramVO = new ElsSearchDictionaryVO();
            paramVO.setElsAccount(dictionaryVO.getElsAccount());
            paramVO.setTableName(dictionaryVO.getTableName());
            paramVO.setFieldName(dictionaryVO.getFieldName());
            paramVO.setFieldValueText(dictionaryVO.getFieldValueText());
            List<ElsSearchDictionaryVO> dictionaryVONC = elsSearchDictionaryMapper.selectByCodeForFieldValueText2(paramVO);
            // The updated row itself always matches its own name, so one result is normal. If
            // another row is already named "Spare", renaming a row to "Spare" gives two matches
            // and raises the exception.
            if (dictionaryVONC != null && dictionaryVONC.size() > 1) {
                throw new BusinessException(getI18n("i18n_lei4xing2ming2cheng1yi3jing1cun2zai4！102558689", "类型名称已经存在！"));
            }
            return getOkResponse(dictionaryVO);
        } catch (Exception e) {
            logger.error("updConfigType failed!", e);
            // The exception is swallowed, so marking the transaction rollback-only is what
            // discards the update made above.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }

    /**
     * Reads the first sheet of a stored Excel file under the configured fileSystemPath and inserts
     * one dictionary row per data row for the caller's account. It returns the built rows. Any
     * failure rolls back every row inserted in this call and returns a fixed error message.
     */
    @Override
    @Transactional
    public Response importExcel(ElsSearchDictionaryVO fileVO) {
        String elsAccount = fileVO.getElsAccount();
        List<ElsSearchDictionaryVO> ElsSearchDictionaryVOs = new ArrayList<ElsSearchDictionaryVO>();
        logger.info(new StringBuilder("Enter into method ElsSearchDictionaryServiceImpl.importExcelByPath. fileVO = ").append(fileVO.toString()).toString());
        try {
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");

            // The file name comes from fbk20 and is appended to fileSystemPath. String.valueOf
            // turns a missing property into the text "null" instead of throwing.
            File temp = new File(new StringBuilder(String.valueOf(fileSystemPath)).append("/").append(fileVO.getFbk20()).toString());
            File baseDir = new File(String.valueOf(fileSystemPath)).getCanonicalFile();
            // The canonical forms resolve ".." and links before the comparison. Path.startsWith
            // compares whole name elements, so "/data/files/a.xlsx" passes a base of "/data/files"
            // while "/data/files2/a.xlsx" does not.
            if (!temp.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "导入Excel出错!");
            }
            InputStream is = new FileInputStream(temp);
            Workbook wb = null;
            // Only a ".xls" suffix selects the older HSSF format. Any other name, ".xlsx"
            // included, is opened as XSSF.
            if (temp.getName().endsWith(".xls")) {
                wb = new HSSFWorkbook(is);
            } else {
                wb = new XSSFWorkbook(is);
            }
            Sheet sheet = wb.getSheetAt(0);
            Row row = null;
            // getLastRowNum is a zero-based index, so a header plus three data rows gives 3 and
            // rowNum 4. A result of -1 gives 0 and ends the import with the empty-file message.
            int rowNum = sheet.getLastRowNum() + 1;
            if (rowNum <= 0) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "请检查文件内容是否为空！");
            }
            // Row 0 is treated as the header and skipped, so with rowNum 4 the loop reads rows 1
            // to 3.
            for (int i = 1; i < rowNum; i++) {
                row = sheet.getRow(i);
                // The first missing row ends the import, so rows after a gap in the sheet are
                // never read.
                if (row == null) {
                    break;
                }
                ElsSearchDictionaryVO dictionaryVO = new ElsSearchDictionaryVO();
                dictionaryVO.setElsAccount(elsAccount);
                dictionaryVO.setCreateDate(getCreateDate());
                dictionaryVO.setCreateUser(getCreateUser());
                dictionaryVO.setLastUpdateDate(getCreateDate());
                dictionaryVO.setLastUpdateUser(getCreateUser());

                String tableName = null;
                String fieldName = null;
                String fieldText = null;
                String fieldType = null;
                String authorityGroup = null;
                String fieldValue = null;
                String fieldValueText = null;
                String country = null;
                String fbk1 = null;
                String fbk2 = null;
                String fbk3 = null;
                String fbk4 = null;
                String fbk5 = null;

                // Columns 0 to 12 map in order onto table name, field name, text, type, authority
                // group, value, value text, country and fbk1 to fbk5. Style 1 is POI's string cell
                // type, so every cell is read as text.
                tableName = getCellFormatValue(row.getCell(0), 1).toString();
                fieldName = getCellFormatValue(row.getCell(1), 1).toString();
                fieldText = getCellFormatValue(row.getCell(2), 1).toString();
                fieldType = getCellFormatValue(row.getCell(3), 1).toString();
                authorityGroup = getCellFormatValue(row.getCell(4), 1).toString();
                fieldValue = getCellFormatValue(row.getCell(5), 1).toString();
                fieldValueText = getCellFormatValue(row.getCell(6), 1).toString();
                country = getCellFormatValue(row.getCell(7), 1).toString();
                fbk1 = getCellFormatValue(row.getCell(8), 1).toString();
                fbk2 = getCellFormatValue(row.getCell(9), 1).toString();
                fbk3 = getCellFormatValue(row.getCell(10), 1).toString();
                fbk4 = getCellFormatValue(row.getCell(11), 1).toString();
                fbk5 = getCellFormatValue(row.getCell(12), 1).toString();

                dictionaryVO.setTableName(tableName);
                dictionaryVO.setFieldName(fieldName);
                dictionaryVO.setFieldText(fieldText);
                dictionaryVO.setFieldType(fieldType);
                dictionaryVO.setAuthorityGroup(authorityGroup);
                dictionaryVO.setFieldValue(fieldValue);
                dictionaryVO.setFieldValueText(fieldValueText);
                dictionaryVO.setCountry(country);
                dictionaryVO.setFbk1(fbk1);
                dictionaryVO.setFbk2(fbk2);
                dictionaryVO.setFbk3(fbk3);
                dictionaryVO.setFbk4(fbk4);
                dictionaryVO.setFbk5(fbk5);

                ElsSearchDictionaryVOs.add(dictionaryVO);
                // Each row is inserted as soon as it is built. A later failure relies on the
                // rollback below to remove the earlier rows.
                elsSearchDictionaryMapper.insertSelective(dictionaryVO);
            }
        } catch (Exception e) {
            logger.error("导入Excel出错!", e);
            // The exception is caught here, so this call is what keeps the partial import from
            // being committed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "导入Excel出错!");
        }
        return Response.ok(ElsSearchDictionaryVOs).build();
    }

    /**
     * 按指定类型读取单元格的值
     * @param cell
     * @param style
     * @return
     */
    private Object getCellFormatValue(Cell cell, int style) {
        // A missing cell yields "", so the caller's toString never receives null.
        if (cell == null) {
            return "";
        }
        Object cellvalue = "";
        // The style argument is compared with POI's cell-type constants: numeric, string and
        // formula. Any other value matches no case and returns "".
        switch (style) {
            case HSSFCell.CELL_TYPE_NUMERIC: // 数值型 
                cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                cellvalue = cell.getStringCellValue();
                break;
            case HSSFCell.CELL_TYPE_STRING: // 字符串型 
                // Setting the cell to string type converts its current content to text before it
                // is read, so a numeric cell holding 12 is returned as "12".
                cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                cellvalue = cell.getStringCellValue();

                break;
            case HSSFCell.CELL_TYPE_FORMULA: // 公式型 
                // Only a date-formatted cell produces a value in this branch, written as
                // yyyy-MM-dd. Any other cell leaves the default "".
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    Date date = cell.getDateCellValue();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    cellvalue = sdf.format(date);
                }
        }
        return cellvalue;
    }
}
