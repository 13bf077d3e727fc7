/*
 * Serves data-permission rules. getDataRule loads all of a sub-account's rules once from the
 * account's data layer, caches the full list in Redis, and returns only the rules of the requested
 * permission object. getObjectSql looks up the SQL of a permission object, and getDataRules reads
 * one rule with its items. getDataRule and getObjectSql rethrow mapper failures as
 * IllegalStateException, while getDataRules answers them as a FAIL body.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.DataRuleMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.RuleItemMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.DALClientService;
import com.selbelor.service.DataRuleService;
import com.selbelor.vo.DataRuleVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Data rules read from els_data_rule / els_rule_item. The rules of a sub-account are kept in Redis
 * under key_dataRule#elsAccount$elsSubAccount (login clears the key).
 */
@Service
public class DataRuleServiceImpl extends BaseServiceImpl implements DataRuleService {

	private static final Logger logger = LoggerFactory.getLogger(DataRuleServiceImpl.class);

	private static final String DATA_RULE_KEY = "key_dataRule#";

	/**
	 * Created here rather than injected, so every instance has its own RedisClusterDao.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();

	@Autowired
	private DALClientService dalClientService;

	@Override
	public List<DataRuleVO> getDataRule(String elsAccount, String elsSubAccount, String permissionObject) {
		String key = DATA_RULE_KEY + elsAccount + "$" + elsSubAccount;
		// Null means the list is not cached, which triggers the load below.
		List<DataRuleVO> rules = redisDao.getObjectList(key);
		if (rules == null) {
			try {
				rules = dalClientService.getMapper(elsAccount, DataRuleMapper.class).getSubAccountDataRules(elsAccount, elsSubAccount);
			} catch (Exception e) {
				throw new IllegalStateException("数据权限规则查询失败：" + e.getMessage(), e);
			}
			// The whole list is cached rather than the filtered one, so a single load serves every
			// permission object of that sub-account.
			redisDao.setObjectList(key, new ArrayList<DataRuleVO>(rules));
		}
		List<DataRuleVO> result = new ArrayList<DataRuleVO>();
		for (DataRuleVO rule : rules) {
			// permissionObject must not be null, because equals is called on it.
			if (permissionObject.equals(rule.getObjectCode())) {
				result.add(rule);
			}
		}
		return result;
	}

	@Override
	public String getObjectSql(String permissionObject) {
		try {
			return dalClientService.getMapper(getObjectEls(), DataRuleMapper.class).getObjectSql(permissionObject);
		} catch (Exception e) {
			throw new IllegalStateException("数据权限对象查询失败：" + e.getMessage(), e);
		}
	}

	/** Permission objects are the platform's; the logged-in account picks the data layer. */
	private String getObjectEls() {
		String elsAccount = getLoginElsAccount();
		// Without a login, the empty account is what picks the mapper.
		return elsAccount == null ? "" : elsAccount;
	}

	@Override
	public Response getDataRules(String elsAccount, Integer ruleId) {
		try {
			DataRuleVO dataRuleVO = dalClientService.getMapper(elsAccount, DataRuleMapper.class).read(elsAccount, ruleId);
			// a rule that is gone answers no entity (the change log then records its removal)
			if (dataRuleVO != null) {
				dataRuleVO.setRuleItemList(dalClientService.getMapper(elsAccount, RuleItemMapper.class).list(ruleId));
			}
			return getOkResponse(dataRuleVO);
		} catch (Exception e) {
			logger.error("查询数据权限规则失败", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
}
