/*
 * Runs against the web application's Spring context and the master database, each test on a fresh
 * account starting with 72. One test adds data rules and reads rows through a MyBatis mapper as
 * three different sub-accounts. One builds change and data logs from before and after snapshots of
 * a rule. Two tests reach the data layer at DATA_LAYER, for transactions, mapper calls and the SQL
 * console. logout undoes the login, the enterpriseEls property and the service URL that a test may
 * have set.
 */
package com.selbelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.DataRuleMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.logServiceImpl.DataRuleLogServiceImpl;
import com.selbelor.service.DALClientService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.service.impl.DALClientServiceImpl;
import com.selbelor.vo.ConfigLogVO;
import com.selbelor.vo.DataLogVO;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.EnterpriseQueryVO;
import com.selbelor.web.filter.ContextFilter;

/**
 * Data rules, change logs and the remote data layer, through the web application's own Spring
 * context (the remote data layer is the stand-in scripts/services.sh starts on 127.0.0.1:8092).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class PlatformDataTest {

	/**
	 * Tests that need the data layer register this host and port for their account through
	 * insertServiceURL.
	 */
	static final String DATA_LAYER = "127.0.0.1:8092";

	@Autowired
	private SqlSessionFactory sqlSessionFactory;
	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;
	@Autowired
	private DALClientService dalClientService;
	@Autowired
	private BaseServiceImpl baseServiceImpl;

	/**
	 * The account is 72 followed by nanoTime modulo 10000000, without padding. For example,
	 * nanoTime 987654321 gives 7654321 and therefore 727654321.
	 */
	private final String els = "72" + System.nanoTime() % 10000000;

	/** Rows of els_change_log; the caller's params carry permissionObject. */
	public interface RowsMapper {
		/**
		 * The SQL filters only by account. The different results per sub-account in the test
		 * therefore come from the data rules applied to permissionObject.
		 */
		@Select("select businessObject from els_change_log where elsAccount = #{elsAccount} order by businessObject")
		List<String> rows(Map<String, Object> params);
	}

	/**
	 * Logs in with the third argument fixed to pd, and InterfaceEnhanceTest shares it through
	 * package access. It returns the mock request, so the SQL console test can read the session.
	 */
	static MockHttpServletRequest login(String elsAccount, String elsSubAccount) {
		return TestHelper.login(elsAccount, elsSubAccount, "pd");
	}

	/**
	 * Returns the highest ruleId of the account, which is the row just inserted as long as no
	 * other rule of the account is added in between. In this file, type 2 targets a sub-account
	 * and type 1 targets a role.
	 */
	int insertRule(int ruleType, String target, String objectCode, String ruleSql) {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.update("insert into els_data_rule (elsAccount, ruleType, ruleTarget, objectCode, ruleSql) values (?,?,?,?,?)",
				els, ruleType, target, objectCode, ruleSql);
		return jdbc.queryForObject("select max(ruleId) from els_data_rule where elsAccount = ?", Integer.class, els);
	}

	@After
	public void logout() {
		// All three are cleared even when a test set none of them, so no route or login carries
		// over into the next test.
		ContextFilter.context.remove();
		SysProperties.INSTANCE.getSysProperties().remove("enterpriseEls");
		baseServiceImpl.removeServiceURL(els);
	}

	@Test
	public void dataRuleLimitsOneSubAccountWhileAnotherSeesAllRows() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		for (String row : Arrays.asList("PD-A", "PD-B")) {
			jdbc.update("insert into els_change_log (elsAccount, businessObject) values (?,?)", els, row);
		}
		// Rule type 2 limits sub-account 1002 to PD-A. Rule type 1 limits role pdRole to PD-B, and
		// 1003 gets that role from the next row. 1001 has no rule.
		insertRule(2, "1002", "pdRows", "AND businessObject = 'PD-A'");
		jdbc.update("insert into els_subaccount_role (elsAccount, elsSubAccount, roleCode) values (?,?,?)", els, "1003", "pdRole");
		insertRule(1, "pdRole", "pdRows", "AND businessObject = 'PD-B'");
		// MyBatis refuses to register a mapper type it already knows, and the context is shared
		// between tests, so the mapper is added only once.
		if (!sqlSessionFactory.getConfiguration().hasMapper(RowsMapper.class)) {
			sqlSessionFactory.getConfiguration().addMapper(RowsMapper.class);
		}
		RowsMapper mapper = new SqlSessionTemplate(sqlSessionFactory).getMapper(RowsMapper.class);

		// 1001 sees both rows because it has no rule, 1002 sees only PD-A, and 1003 sees only PD-B
		// through its role.
		assertEquals(Arrays.asList("PD-A", "PD-B"), rowsOf(mapper, "1001"));
		assertEquals(Arrays.asList("PD-A"), rowsOf(mapper, "1002"));
		assertEquals(Arrays.asList("PD-B"), rowsOf(mapper, "1003"));
	}

	private List<String> rowsOf(RowsMapper mapper, String subAccount) {
		// Logs in as the queried sub-account first, so the rules applied are that sub-account's
		// rules.
		login(els, subAccount);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("elsAccount", els);
		params.put("elsSubAccount", subAccount);
		// pdRows is the objectCode the rules were stored under, which is how the query picks them.
		params.put("permissionObject", "pdRows");
		return mapper.rows(params);
	}

	@Test
	public void changeLogBuildersRecordTheEditOfARule() {
		int ruleId = insertRule(2, "1002", "pdRows", "AND businessObject = 'PD-A'");
		new JdbcTemplate(dataSource).update("insert into els_rule_item (ruleId, propertyCode, logic, propertyValue, sortOrder) values (?,?,?,?,1)",
				ruleId, "businessObject", "=", "PD-A");
		login(els, "1001");
		DataRuleVO arg = new DataRuleVO();
		arg.setElsAccount(els);
		arg.setRuleId(ruleId);
		DataRuleLogServiceImpl log = new DataRuleLogServiceImpl();
		// getObject reads the stored rule with its items by ruleId. Called before and after the
		// direct updates, it yields the two snapshots that the builders compare.
		DataRuleVO before = (DataRuleVO) log.getObject("updateDataRule", arg);
		new JdbcTemplate(dataSource).update("update els_data_rule set ruleSql = ? where ruleId = ?", "AND businessObject = 'PD-B'", ruleId);
		new JdbcTemplate(dataSource).update("update els_rule_item set propertyValue = ? where ruleId = ?", "PD-B", ruleId);
		DataRuleVO after = (DataRuleVO) log.getObject("updateDataRule", arg);

		// Two changes are found. The first is ruleSql, with its label in fbk5 and the new value in
		// changeContent. The second is the item's propertyValue, with its old value PD-A in
		// initContent.
		List<ConfigLogVO> config = log.recordConfigLog(els, before, after, "edit", "1001_pd");
		assertEquals(2, config.size());
		assertEquals("规则SQL", config.get(0).getFbk5());
		assertEquals("AND businessObject = 'PD-B'", config.get(0).getChangeContent());
		assertEquals("属性值", config.get(1).getFbk5());
		assertEquals("PD-A", config.get(1).getInitContent());
		// recordChangeLog finds the same number of changes as recordConfigLog.
		assertEquals(config.size(), log.recordChangeLog(els, before, after, "edit", "1001_pd").size());

		// The keys are built as 2- followed by the ruleId; ruleId 15 gives 2-15. The data log
		// holds only the ruleSql change of els_data_rule with its old value, and no row for the
		// item change.
		List<DataLogVO> data = log.getDataLog("els_data_rule", "1", els, "dataJule", "2-" + ruleId, "dataRule",
				"2-" + ruleId, before, after, "edit", "1001_pd");
		assertEquals(1, data.size());
		assertEquals("ruleSql", data.get(0).getBusinessObjectAttr());
		assertEquals("AND businessObject = 'PD-A'", data.get(0).getInitContent());
	}

	@Test
	public void enterpriseMapperCallsRunOnTheDataLayerInsideALogicalTransaction() throws Exception {
		// With this address registered and enterpriseEls set to the account, its mapper calls go
		// through the data layer. logout removes both.
		baseServiceImpl.insertServiceURL(els, DATA_LAYER);
		SysProperties.INSTANCE.getSysProperties().setProperty("enterpriseEls", els);
		DataRuleVO rule = new DataRuleVO();
		rule.setElsAccount(els);
		rule.setRuleType(2);
		rule.setRuleTarget("1002");
		rule.setObjectCode("pdRows");

		dalClientService.startTransaction(els);
		dalClientService.getMapper(els, DataRuleMapper.class).insert(rule);
		// After the rollback the insert left no row in the master database.
		dalClientService.rollbackTransaction(els);
		assertEquals(0, countRules());

		dalClientService.startTransaction(els);
		dalClientService.getMapper(els, DataRuleMapper.class).insert(rule);
		// The insert stays invisible in the master database while the transaction is open. The
		// commit, called through DALClientServiceImpl, makes exactly one row appear.
		assertEquals(0, countRules());
		DALClientServiceImpl client = (DALClientServiceImpl) dalClientService;
		client.commitTransaction(els);
		assertEquals(1, countRules());

		// a mapper method run as SQL on the data layer
		List<?> rules = (List<?>) client.callMapperMethod(els, DataRuleMapper.class, "getRoleOrAccountDataRuleList", rule);
		// The single row returned is the one committed above, read back with its objectCode.
		assertEquals(1, rules.size());
		assertEquals("pdRows", ((DataRuleVO) rules.get(0)).getObjectCode());
	}

	private int countRules() {
		// Counts directly in the master database, bypassing the data layer, which is what makes
		// the transaction states above visible.
		return new JdbcTemplate(dataSource).queryForObject("select count(*) from els_data_rule where elsAccount = ?", Integer.class, els);
	}

	@Test
	public void sqlConsoleAnswersASelectAfterTheVerifyCodeAndRefusesOtherStatements() throws Exception {
		baseServiceImpl.insertServiceURL(els, DATA_LAYER);
		insertRule(2, "1002", "pdRows", "AND 1=1");
		MockHttpServletRequest request = login(els, "1001");
		EnterpriseQueryVO query = new EnterpriseQueryVO();
		query.setElsAccount(els);
		query.setQuerySql("select ruleTarget, objectCode from els_data_rule where elsAccount = '" + els + "'");
		// A query sent without a verify code is answered getVerify and is not run.
		assertEquals("getVerify", ((BaseVO) dalClientService.queryBySql(query).getEntity()).getMessage());

		// getVerifyCode stores the code in the sqlVerify attribute of the logged-in session, where
		// the test reads it back.
		dalClientService.getVerifyCode();
		String code = (String) request.getSession().getAttribute("sqlVerify");
		query.setVerifyCode("x" + code);
		assertEquals("verifyFail", ((BaseVO) dalClientService.queryBySql(query).getEntity()).getMessage());
		// a wrong try spends the code
		query.setVerifyCode(code);
		// The code that was correct is now answered getVerify again, so a fresh code must be
		// requested before the query can run.
		assertEquals("getVerify", ((BaseVO) dalClientService.queryBySql(query).getEntity()).getMessage());
		dalClientService.getVerifyCode();
		query.setVerifyCode((String) request.getSession().getAttribute("sqlVerify"));
		Response answer = dalClientService.queryBySql(query);
		// A successful select answers a JSON string of rows keyed by column name rather than a
		// BaseVO.
		assertEquals("[{\"ruleTarget\":\"1002\",\"objectCode\":\"pdRows\"}]", answer.getEntity());

		query.setQuerySql("delete from els_data_rule where elsAccount = '" + els + "'");
		BaseVO refused = (BaseVO) dalClientService.queryBySql(query).getEntity();
		// A statement other than select is answered with SUCCESS status and the message
		// selectOnly. Only that message marks the refusal, and the count staying at 1 shows
		// nothing was deleted.
		assertEquals(ResponseCodeEnum.SUCCESS.getValue(), refused.getStatusCode());
		assertEquals("selectOnly", refused.getMessage());
		assertEquals(1, countRules());

		query.setQuerySql("select ruleTarget, objectCode from els_data_rule where elsAccount = '" + els + "'");
		// urlStr is a path relative to fileSystemPath, and the exported file must exist there with
		// content.
		String xls = ((BaseVO) dalClientService.exportExcel(query).getEntity()).getUrlStr();
		assertTrue(new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), xls).length() > 0);
	}
}
