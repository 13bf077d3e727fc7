/*
 * Answers password queries for sub-accounts: a paged list and a count of password records, and a
 * status check for a sub-account's password. Record queries go through the mapper obtained from
 * dalclient; on failure they log and return an empty page or zero instead of an error. The status
 * check reads the sub-account's policy row, inserting a default row on first access. It then
 * tests, in order, the locked flag, the warning flag, and the password's age against the
 * account-level change interval fetched through accountService.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.PasswordPolicyMapper;
import com.selbelor.dao.PasswordRecordMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.PasswordStatusEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.PassWordService;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordPolicyVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class PassWordServiceImpl extends BaseServiceImpl implements PassWordService {

    private static final Logger logger = LoggerFactory.getLogger(PassWordServiceImpl.class);


    @Autowired
    private PasswordPolicyMapper passwordPolicyMapper;
    @Autowired
    private AccountMapper accountMapper;
    @Autowired
    @Qualifier("accountServiceImpl")
    private AccountService accountService;
    @Autowired
    private PasswordRecordMapper passwordRecordMapper;
    @Autowired
    private DALClientService dalclient;

    private final RedisClusterDao redisDao = new RedisClusterDao();

    @Override
    public Response getPassWordRecordList(PasswordRecordVO passwordRecordVO) {
        // A null filter returns 200 with no entity instead of an empty page.
        List<PasswordRecordVO> passwordRecordVOs = null;

        if (passwordRecordVO != null) {
            PageListVO pageListVO = new PageListVO();
            int total;
            try {
                // Count and list are separate queries on the same filter, so total counts all
                // matches while rows holds what the list query returns.
                total = dalclient.getMapper(PasswordRecordMapper.class).getPasswordRecordCount(passwordRecordVO);
                passwordRecordVOs = new ArrayList<PasswordRecordVO>();
                passwordRecordVOs = dalclient.getMapper(PasswordRecordMapper.class).getPasswordRecordList(passwordRecordVO);
                pageListVO.setRows(passwordRecordVOs);
                pageListVO.setTotal(total);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("查询密码记录列表失败" + e.getMessage());
            }
            // If either query throws, the page is still returned with 200, but with rows and total
            // unset, because both setters run only after both queries succeed.
            return Response.ok(pageListVO).build();
        } else {
            return Response.ok().build();
        }

    }

    @Override
    public int getPassWordRecordCount(PasswordRecordVO passwordRecordVO) {
        // Stays 0 for a null filter or when the count query fails.
        int total = 0;
        if (passwordRecordVO != null) {
            try {
                total = dalclient.getMapper(PasswordRecordMapper.class).getPasswordRecordCount(passwordRecordVO);
            } catch (Exception e) {
                logger.error("获取密码记录数量失败 " + e.getMessage());
            }
        }
        return total;
    }

    @Override
    public Response getAccountPassWordPolicy(SubAccountVO subAccountVO) {
        int status = 1;
        int nextTip = 0;
        PasswordPolicyVO passwordPolicy = new PasswordPolicyVO();
        passwordPolicy.setElsAccount(subAccountVO.getElsAccount());
        passwordPolicy.setElsSubAccount(subAccountVO.getElsSubAccount());

        PasswordPolicyVO passwordInfo = null;
        try {
            passwordInfo = passwordPolicyMapper.selectByPrimaryKey(passwordPolicy);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查询密码记录失败" + e.getMessage());
            // A failed policy lookup is the only path here that returns a server error rather than
            // a status.
            return Response.serverError().build();
        }
        if (passwordInfo == null) {
            // On a first query the default row has station 1, nextTip 0 and a create date of now,
            // so the age check falls back to that date and the result is NORMAL.
            passwordInfo = createPasswordPolicy(subAccountVO);
        }
        Date lastUpdateTime = null;
        if (passwordInfo != null) {
            status = passwordInfo.getPasswordStation();
            nextTip = passwordInfo.getNextTip();
            lastUpdateTime = passwordInfo.getPasswordLastUpdateDate();
            if (lastUpdateTime == null) {
                lastUpdateTime = passwordInfo.getPasswordCreateDate();
            }
        }
        if (status == 0) {
            return Response.ok(PasswordStatusEnum.LOCKED).build();
        } else if (nextTip == 1) {
            return Response.ok(PasswordStatusEnum.WARN).build();
        } else if (lastUpdateTime != null) { //修改密码过期间隔以月（30天）计
            // Relies on the returned entity being an ElsPasswordSecurityVO or null; null skips the
            // age check.
            Response req = accountService.getPasswordSecurity(subAccountVO.getElsAccount());
            ElsPasswordSecurityVO security = (ElsPasswordSecurityVO)req.getEntity();
            // The interval counts 30-day months, and the 30L literal makes the product long; int
            // milliseconds would overflow past about 24 days. Example: an interval of 3 gives
            // 7,776,000,000 ms (90 days), so a password last changed 100 days ago is TOOLONG. A
            // null or non-positive interval disables expiry.
            if (security != null && security.getModifyInterval() != null && security.getModifyInterval() > 0
                    && lastUpdateTime.before(new Date(new Date().getTime() - security.getModifyInterval() * 30L * 24 * 60 * 60 * 1000))) {
                return Response.ok(PasswordStatusEnum.TOOLONG).build();
            }
        }
        return Response.ok(PasswordStatusEnum.NORMAL).build();
    }

    /**
     * Inserts the default policy and returns the in-memory object rather than re-reading the row,
     * so any values the database fills in are not reflected.
     */
    private PasswordPolicyVO createPasswordPolicy(SubAccountVO subAccountVO) {
        Date date = new Date();
        PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
        String elsAccount = subAccountVO.getElsAccount();
        String elsSubAccount = subAccountVO.getElsSubAccount();
        passwordPolicyVO.setElsAccount(elsAccount);
        passwordPolicyVO.setElsSubAccount(elsSubAccount);
        passwordPolicyVO.setPasswordStation(1);
        passwordPolicyVO.setChangeTime(0);
        passwordPolicyVO.setPasswordCreateDate(date);
        passwordPolicyVO.setPasswordLastUpdateDate(null);
        passwordPolicyVO.setPasswordLastUpdateUser(null);
        passwordPolicyVO.setShowTip(1);
        passwordPolicyVO.setNextTip(0);
        passwordPolicyMapper.insert(passwordPolicyVO);
        return passwordPolicyVO;
    }
}
