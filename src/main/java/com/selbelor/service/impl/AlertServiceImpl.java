/*
 * Manages alert configurations and runs them. Configurations and their assigned sub-accounts are
 * stored through mappers. Each run builds a SQL string from the alert type's initial SQL plus the
 * configuration's conditions and executes it, either through the local mapper or through a remote
 * data-access mapper when a service URL is found for the enterprise account. Each result row is
 * then turned into in-app messages and emails. Recipients are chosen by which keywords (self,
 * target, assign) appear in the alert target, and scheduled runs are throttled per configuration
 * by its last run time and frequency.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.AlertAssignMapper;
import com.selbelor.dao.AlertConfigMapper;
import com.selbelor.dao.AlertTypeMapper;
import com.selbelor.dao.FacadeDataAccessMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AlertService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.MsgService;
import com.selbelor.service.adapter.IAlertAdapter;
import com.selbelor.util.MailUtil;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.UUIDGenerator;
import com.selbelor.vo.AlertAssignVO;
import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertResultVO;
import com.selbelor.vo.AlertTypeVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AlertServiceImpl extends BaseServiceImpl implements AlertService {
    private static final Logger logger = LoggerFactory.getLogger(AlertServiceImpl.class);
    /**
     * Used as the from-name on every alert message built by runAlert.
     */
    private static final String MSG_ALERT_MSG = "i18n_Early_warning_message:预警消息";

    @Autowired
    private AlertConfigMapper alertConfigMapper;
    @Autowired
    private AlertTypeMapper alertTypeMapper;
    @Autowired
    private AlertAssignMapper alertAssignMapper;
    @Autowired
    private AccountMapper accountMapper;
    @Autowired
    private MsgService msgService;
    @Autowired
    private DALClientService dalClientService;

    /**
     * Counts first and runs the list query only when the count is positive, so an empty match
     * returns an empty list with total 0 rather than null rows.
     */
    @Override
    public Response queryAlertConfig(AlertConfigVO alertConfigVO) {
        int total = alertConfigMapper.count(alertConfigVO);
        List<AlertConfigVO> lstData = null;
        if(total > 0) {
            lstData = alertConfigMapper.list(alertConfigVO);
        } else {
            lstData = new ArrayList<AlertConfigVO>();
        }

        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(lstData);
        pageListVO.setTotal(total);
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response getAlertType() {
        // No total is set here, so the page object carries only rows.
        List<AlertConfigVO> lstData = alertTypeMapper.getType();
        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(lstData);
        return Response.ok(pageListVO).build();
    }

    /**
     * Upserts a configuration and replaces its assignee list in one transaction. A blank alert id
     * means a new record with a generated UUID. Otherwise the existing record is updated and all
     * its assign rows are deleted before reinserting. Assignees come from the comma-separated
     * assignPerson string: "a,b" gives two rows, both carrying the config's elsAccount and alert
     * id. On an update with a blank assignPerson the old assignments are removed and none are
     * added.
     */
    @Override
    @Transactional
    public Response updateAlertConfig(AlertConfigVO alertConfigVO) {
        if(StringUtils.isBlank(alertConfigVO.getAlertId())) {
            alertConfigVO.setAlertId(UUIDGenerator.getUuid());
            alertConfigMapper.insert(alertConfigVO);
        } else {
            alertConfigMapper.update(alertConfigVO);
            alertAssignMapper.delete(alertConfigVO.getAlertId());
        }
        if(StringUtils.isNotBlank(alertConfigVO.getAssignPerson())) {
            List<AlertAssignVO> lstItems = new ArrayList<AlertAssignVO>();
            String[] elsSubAccounts = alertConfigVO.getAssignPerson().split(",");
            for(String elsSubAccount : elsSubAccounts) {
                AlertAssignVO alertAssignVO = new AlertAssignVO();
                alertAssignVO.setElsAccount(alertConfigVO.getElsAccount());
                alertAssignVO.setElsSubAccount(elsSubAccount);
                alertAssignVO.setAlertId(alertConfigVO.getAlertId());
                lstItems.add(alertAssignVO);
            }
            // An input made only of commas, such as ",", splits to an empty array, so this guard
            // skips an empty batch insert.
            if(lstItems.size() > 0) {
                alertAssignMapper.insertBatch(lstItems);
            }
        }
        return Response.ok().build();
    }

    /**
     * Rebuilds assignPerson as the comma-joined sub-accounts from the assign table, the reverse of
     * the split in updateAlertConfig. It does this only when alertTarget contains "assign"; for
     * example, rows a and b give "a,b".
     */
    @Override
    public Response readAlertConfig(String alertId) {
        AlertConfigVO alertConfigVO = alertConfigMapper.read(alertId);
        if(StringUtils.isNotBlank(alertConfigVO.getAlertTarget()) && alertConfigVO.getAlertTarget().indexOf("assign") >= 0) {
            List<AlertAssignVO> lstAssign = alertAssignMapper.getAssign(alertId);
            String assignPerson = "";
            for(AlertAssignVO alertAssignVO : lstAssign) {
                assignPerson += alertAssignVO.getElsSubAccount() + ",";
            }
            // Drops the trailing comma added by the loop; with no rows the string stays empty.
            if(StringUtils.isNotBlank(assignPerson)) {
                assignPerson = assignPerson.substring(0, assignPerson.length() - 1);
            }
            alertConfigVO.setAssignPerson(assignPerson);
        }
        return Response.ok(alertConfigVO).build();
    }

    /**
     * Unlike readAlertConfig, attaches the assignment rows as a list whatever the alert target.
     * When no config is found, the null is passed through as the response entity.
     */
    @Override
    public Response readAlertLogConfig(String alertId) {
        AlertConfigVO alertConfigVO = alertConfigMapper.read(alertId);
        if(alertConfigVO != null) {
            List<AlertAssignVO> lstAssign = alertAssignMapper.getAssign(alertId);
            alertConfigVO.setAlertAssignList(lstAssign);
        }
        return Response.ok(alertConfigVO).build();
    }

    /**
     * Passes both arguments straight to getValidConfig, including the nulls supplied by the
     * shorter runAlert overloads; what counts as valid is decided by the mapper.
     */
    public List<AlertConfigVO> getValidAlertConfig(String elsAccount, String alertId) {
        AlertConfigVO cond = new AlertConfigVO();
        cond.setElsAccount(elsAccount);
        cond.setAlertId(alertId);
        List<AlertConfigVO> lstData = alertConfigMapper.getValidConfig(cond);
        return lstData;
    }

    @Override
    public void runAlert() {
        // Covers all accounts with the schedule check applied, since alertId is null.
        runAlert(null, null);
    }

    /**
     * Looks up the recipient sub-account's email and mails the message content with a login link
     * appended. Recipients with no account record or a blank email get only the in-app message
     * sent before this call.
     */
    private void sendMail(MsgVO msgVO) {
        SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(msgVO.getToElsAccount(), msgVO.getToElsSubAccount());
        if(subAccountVO != null && StringUtils.isNotBlank(subAccountVO.getEmail())) {
            MailUtil.sendMail(subAccountVO.getEmail(), msgVO.getMsgContent() + ",<a href='https://www.els-portal.example/ELSLogin/login/login.html'>登陆系统查看</a>", "示例平台预警服务");
        }
    }

    /**
     * Fills the placeholders of the second URL template from the result row and returns null when
     * no template is set; for example, "/x?id={saleBusinessId}" with sale id 42 gives "/x?id=42".
     */
    private String getUrl2(AlertConfigVO alertConfigVO, AlertResultVO alertResultVO) {
        String url2 = alertConfigVO.getAlertUrl2();
        if(StringUtils.isBlank(url2)) {
            return null;
        }
        url2 = url2.replaceAll("\\{purchaseElsAccount\\}", alertResultVO.getPurchaseElsAccount());
        url2 = url2.replaceAll("\\{saleElsAccount\\}", alertResultVO.getSaleElsAccount());
        url2 = url2.replaceAll("\\{saleBusinessId\\}", alertResultVO.getSaleBusinessId());
        url2 = url2.replaceAll("\\{purchaseBusinessId\\}", alertResultVO.getPurchaseBusinessId());
        return url2;
    }

    /**
     * Same substitution as getUrl2 on the first URL template; used for messages to the purchase
     * side and to assigned users.
     */
    private String getUrl1(AlertConfigVO alertConfigVO, AlertResultVO alertResultVO) {
        String url1 = alertConfigVO.getAlertUrl1();
        if(StringUtils.isBlank(url1)) {
            return null;
        }
        url1 = url1.replaceAll("\\{purchaseElsAccount\\}", alertResultVO.getPurchaseElsAccount());
        url1 = url1.replaceAll("\\{saleElsAccount\\}", alertResultVO.getSaleElsAccount());
        url1 = url1.replaceAll("\\{purchaseBusinessId\\}", alertResultVO.getPurchaseBusinessId());
        url1 = url1.replaceAll("\\{saleBusinessId\\}", alertResultVO.getSaleBusinessId());
        return url1;
    }

    /**
     * Here {businessId} resolves to the purchase-side id, which is the only difference from
     * getContent2; for example, "Order {businessId} late" with purchase id P1 gives "Order P1
     * late".
     */
    private String getContent1(AlertConfigVO alertConfigVO, AlertResultVO alertResultVO) {
        String content = alertConfigVO.getAlertContent();
        if(StringUtils.isBlank(content)) {
            return null;
        }
        content = content.replaceAll("\\{businessId\\}", alertResultVO.getPurchaseBusinessId());
        content = content.replaceAll("\\{purchaseBusinessId\\}", alertResultVO.getPurchaseBusinessId());
        content = content.replaceAll("\\{saleBusinessId\\}", alertResultVO.getSaleBusinessId());
        return content;
    }

    /**
     * Here {businessId} resolves to the sale-side id, for messages sent to the target side.
     */
    private String getContent2(AlertConfigVO alertConfigVO, AlertResultVO alertResultVO) {
        String content = alertConfigVO.getAlertContent();
        if(StringUtils.isBlank(content)) {
            return null;
        }
        content = content.replaceAll("\\{businessId\\}", alertResultVO.getSaleBusinessId());
        content = content.replaceAll("\\{purchaseBusinessId\\}", alertResultVO.getPurchaseBusinessId());
        content = content.replaceAll("\\{saleBusinessId\\}", alertResultVO.getSaleBusinessId());
        return content;
    }

    /**
     * Builds the query as the optional initial SQL, a space, then the configured conditions, and
     * replaces {elsAccount} with the config's account. For example, "select ... where
     * a={elsAccount}" plus "and b=1" gives "select ... where a=E1 and b=1" for account E1. Without
     * initial SQL the text starts with a space.
     */
    private String getSQL(AlertConfigVO alertConfigVO) {
        String sql = "";
        if(StringUtils.isNotBlank(alertConfigVO.getInitSql())) {
            sql = alertConfigVO.getInitSql();
        }
        sql += " " + alertConfigVO.getAlertConditions();
        sql = sql.replaceAll("\\{elsAccount\\}", alertConfigVO.getElsAccount());
        return sql;
    }

    /**
     * Previews an alert without sending anything. It loads the alert type's initial SQL into the
     * config, builds the query as runAlert does, and returns the raw result rows. Any failure
     * while loading properties, querying or parsing becomes a single condition-error response.
     */
    @Override
    public Response monitorAlertConfig(AlertConfigVO alertConfigVO) {
        AlertTypeVO alertTypeVO = alertTypeMapper.read(alertConfigVO);
        alertConfigVO.setInitSql(alertTypeVO.getInitSql());
        String sql = getSQL(alertConfigVO);
        PageListVO pageListVO = new PageListVO();
        try {
            // The enterpriseEls property, when set, overrides the config's own account for
            // deciding where the query runs.
            Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
            String enterpriseEls = config.getProperty("enterpriseEls");
            if(StringUtils.isBlank(enterpriseEls)) {
                enterpriseEls = alertConfigVO.getElsAccount();
            }
            List<AlertResultVO> lstVO = null;
            // A null URL runs the query on the local database through the mapper; otherwise it
            // goes to the remote data-access mapper and the returned JSON is parsed into result
            // rows.
            String serviceUrl = findServiceURL(enterpriseEls);
            if(serviceUrl == null) {
                lstVO = alertConfigMapper.execute(alertConfigVO.getElsAccount(), sql);
            } else {
                FacadeDataAccessMapper remoteMapper = dalClientService.getRemoteMapper(serviceUrl, FacadeDataAccessMapper.class);
                String resultJson = remoteMapper.bindDataToJson(sql);
                lstVO = JSONArray.parseArray(resultJson, AlertResultVO.class);
            }
            pageListVO.setRows(lstVO);
        } catch (Exception e) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),getI18n("i18n_warning_condition_error","预警条件错误"));
        }
        return Response.ok(pageListVO).build();
    }

    /**
     * Limits the run to one account but keeps the schedule check, because alertId stays null.
     */
    @Override
    public void runAlert(String elsAccountNumber) {
        runAlert(elsAccountNumber, null);
    }

    /**
     * Core run: for each valid config it skips configs that are scheduled and not yet due, then
     * runs the query. quickInvoice configs are handed to the invoiceAlertAdapter bean; all others
     * get one message plus email per recipient per result row. A given alertId forces the run
     * regardless of schedule. Failures are only logged.
     */
    @Override
    public void runAlert(String elsAccount, String alertId) {
        logger.error("执行预警方法:" + elsAccount + "_" + alertId);
        List<AlertConfigVO> lstData = getValidAlertConfig(elsAccount, alertId);
        logger.error("获取预警配置数量：" + lstData.size());
        // One timestamp serves the whole run: the due check, the adapter and the stored last run
        // time.
        Date curr = new Date();
        for(AlertConfigVO alertConfigVO : lstData) {
            Date lastRunTime = alertConfigVO.getLastRunTime();
            // Scheduled runs skip configs whose next run time has not been reached yet
            if(StringUtils.isBlank(alertId) && lastRunTime != null) {
                // Frequency becomes milliseconds: 2 hours gives 7,200,000 and 1 day gives
                // 86,400,000. Any other unit leaves t at 0, so the config is due on every run
                // after its last one.
                long t = 0;
                if("hour".equals(alertConfigVO.getFrequencyUnit())) {
                    t = alertConfigVO.getFrequency() * 3600L * 1000;
                } else if("day".equals(alertConfigVO.getFrequencyUnit())) {
                    t = alertConfigVO.getFrequency() * 3600L * 1000 * 24;
                }
                Date nextRunTime = new Date(lastRunTime.getTime() + t);
                // A config is due only once its next run time is strictly before now; an equal
                // time is skipped.
                if(!nextRunTime.before(curr)) {
                    continue;
                }
            }
            String sql = getSQL(alertConfigVO);
            try {
                // Same local-or-remote query choice as in monitorAlertConfig.
                Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
                String enterpriseEls = config.getProperty("enterpriseEls");
                if(StringUtils.isBlank(enterpriseEls)) {
                    enterpriseEls = alertConfigVO.getElsAccount();
                }
                List<AlertResultVO> lstVO = null;
                String serviceUrl = findServiceURL(enterpriseEls);
                if(serviceUrl == null) {
                    lstVO = alertConfigMapper.execute(alertConfigVO.getElsAccount(), sql);
                } else {
                    FacadeDataAccessMapper remoteMapper = dalClientService.getRemoteMapper(serviceUrl, FacadeDataAccessMapper.class);
                    String resultJson = remoteMapper.bindDataToJson(sql);
                    lstVO = JSONArray.parseArray(resultJson, AlertResultVO.class);
                }
                logger.error(alertConfigVO.getElsAccount() + "_" + alertConfigVO.getAlertId() + "预警记录数：" + lstVO.size());
                // This continue jumps to the next config, so it also skips the last-run-time
                // update after the try; this method does not save run times for these configs.
                if("quickInvoice".equals(alertConfigVO.getBusinessType())) {
                    IAlertAdapter adapter = (IAlertAdapter) SpringContextHelper.getBean("invoiceAlertAdapter");
                    adapter.task(alertConfigVO, lstVO, curr);
                    continue;
                }
                // Assignees are loaded once per config and reused for every result row.
                List<AlertAssignVO> lstAssign = new ArrayList<AlertAssignVO>();
                if(alertConfigVO.getAlertTarget().indexOf("assign") >= 0) {
                    lstAssign = alertAssignMapper.getAssign(alertConfigVO.getAlertId());
                }
                for(AlertResultVO alertResultVO : lstVO) {
                    // The self target messages the purchase-side sub-accounts listed in the row,
                    // within the config's own account.
                    if(alertConfigVO.getAlertTarget().indexOf("self") >= 0 && StringUtils.isNotBlank(alertResultVO.getPurchaseElsSubAccount())) {
                        String[] elsSubAccounts = alertResultVO.getPurchaseElsSubAccount().split(",");
                        System.out.println("elsSubAccounts:   " + elsSubAccounts);
                        for(String elsSubAccount : elsSubAccounts) {
                            // Keeps only the part before the first underscore, so "s01_abc" gives
                            // "s01". An id starting with an underscore is left whole, because the
                            // index must be above 0.
                            if(elsSubAccount.indexOf("_") > 0) {
                                elsSubAccount = elsSubAccount.split("_")[0];
                            }
                            MsgVO msgVO = new MsgVO();
                            msgVO.setElsAccount(alertConfigVO.getElsAccount());
                            msgVO.setElsSubAccount("1001");
                            msgVO.setFromName(MSG_ALERT_MSG);
                            msgVO.setBusinessType(alertConfigVO.getBusinessType());
                            msgVO.setBusinessID(alertResultVO.getPurchaseBusinessId());
                            msgVO.setModule("alert");
                            msgVO.setMsgType("alert");
                            msgVO.setMsgContent(getContent1(alertConfigVO, alertResultVO));
                            msgVO.setMsgUrl(getUrl1(alertConfigVO, alertResultVO));
                            msgVO.setToElsAccount(alertConfigVO.getElsAccount());
                            msgVO.setToElsSubAccount(elsSubAccount);
                            // If either call throws, the catch below abandons the remaining
                            // recipients and rows of this config.
                            msgService.sendMsg(msgVO);
                            sendMail(msgVO);
                        }
                    }
                    // The target side gets the sale id, getContent2 and getUrl2, and is addressed
                    // to the row's sale account instead of the config's account.
                    if(alertConfigVO.getAlertTarget().indexOf("target") >= 0 && StringUtils.isNotBlank(alertResultVO.getSaleElsSubAccount())) {
                        String[] elsSubAccounts = alertResultVO.getSaleElsSubAccount().split(",");
                        for(String elsSubAccount : elsSubAccounts) {
                            if(elsSubAccount.indexOf("_") > 0) {
                                elsSubAccount = elsSubAccount.split("_")[0];
                            }
                            MsgVO msgVO = new MsgVO();
                            msgVO.setElsAccount(alertConfigVO.getElsAccount());
                            msgVO.setElsSubAccount("1001");
                            msgVO.setFromName(MSG_ALERT_MSG);
                            msgVO.setBusinessType(alertConfigVO.getBusinessType());
                            msgVO.setBusinessID(alertResultVO.getSaleBusinessId());
                            msgVO.setModule("alert");
                            msgVO.setMsgType("alert");
                            msgVO.setMsgContent(getContent2(alertConfigVO, alertResultVO));
                            msgVO.setMsgUrl(getUrl2(alertConfigVO, alertResultVO));
                            msgVO.setToElsAccount(alertResultVO.getSaleElsAccount());
                            msgVO.setToElsSubAccount(elsSubAccount);
                            msgService.sendMsg(msgVO);
                            sendMail(msgVO);
                        }
                    }
                    // Assigned users get the same purchase-side content and URL as self
                    // recipients, once per result row; 3 rows and 2 assignees give 6 messages.
                    if(alertConfigVO.getAlertTarget().indexOf("assign") >= 0) {
                        for(AlertAssignVO assignVO : lstAssign) {
                            MsgVO msgVO = new MsgVO();
                            msgVO.setElsAccount(alertConfigVO.getElsAccount());
                            msgVO.setElsSubAccount("1001");
                            msgVO.setFromName(MSG_ALERT_MSG);
                            msgVO.setBusinessType(alertConfigVO.getBusinessType());
                            msgVO.setBusinessID(alertResultVO.getPurchaseBusinessId());
                            msgVO.setModule("alert");
                            msgVO.setMsgType("alert");
                            msgVO.setMsgContent(getContent1(alertConfigVO, alertResultVO));
                            msgVO.setMsgUrl(getUrl1(alertConfigVO, alertResultVO));
                            msgVO.setToElsAccount(alertConfigVO.getElsAccount());
                            // Unlike the loops above, this always takes the part before the first
                            // underscore, so an id starting with one yields an empty string.
                            msgVO.setToElsSubAccount(assignVO.getElsSubAccount().split("_")[0]);
                            msgService.sendMsg(msgVO);
                            sendMail(msgVO);
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is not rethrown, so one failing config does not stop the others.
                logger.error("预警查询失败：" + sql);
                logger.error(e.getMessage());
            }
            // Stored even after a failure, using the run's start time rather than its completion
            // time, so a failing config waits a full interval before retrying.
            alertConfigVO.setLastRunTime(curr);
            alertConfigMapper.update(alertConfigVO);
        }
    }
}
