/*
 * Builds a proxy around a small rule-editing service by hand, adding every Advisor bean of the
 * application context, and checks the advice for methods marked @InterfaceEnhance. Rows in
 * els_interface_enhance name a class to run before the method (executePlace 0) and one to run
 * after it (1). The step before the method can end the call with its own answer, and the step
 * after it rewrites the answer. A successful edit leaves a single change-log row. The test logs in
 * through PlatformDataTest.login, and logout clears that login.
 */
package com.selbelor.platform;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.aop.Advisor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.interceptor.ExposeInvocationInterceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.annotation.InterfaceEnhance;
import com.selbelor.common.BaseVO;
import com.selbelor.enhance.InterfaceEnhanceService;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.logServiceImpl.DataRuleLogServiceImpl;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.web.filter.ContextFilter;

/**
 * The interface-enhancement advice of spring-platform.xml on a method marked @InterfaceEnhance:
 * configured pre/post classes run, and the change records of the edit are stored.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class InterfaceEnhanceTest {

	@Autowired
	private ApplicationContext context;
	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;

	/**
	 * The account is 73 followed by nanoTime modulo 10000000, without padding, so it keeps each
	 * run's rows apart. For example, nanoTime 123456789 gives 3456789 and therefore 733456789.
	 */
	private final String els = "73" + System.nanoTime() % 10000000;

	/**
	 * The enhancement rows name this interface as interfaceClass, and the proxy built from
	 * RuleEditorImpl implements it, so the cast at getProxy holds.
	 */
	public interface RuleEditor {
		Response updateDataRule(DataRuleVO rule);
	}

	/** A service whose edit is enhanced and change-logged. */
	public static class RuleEditorImpl implements RuleEditor {
		/**
		 * The test assigns this template before proxying the object, because the method writes
		 * through it.
		 */
		JdbcTemplate jdbc;

		@Override
		@InterfaceEnhance(logImpl = DataRuleLogServiceImpl.class, logReason = "修改数据权限")
		public Response updateDataRule(DataRuleVO rule) {
			jdbc.update("update els_data_rule set ruleSql = ? where ruleId = ?", rule.getRuleSql(), rule.getRuleId());
			return Response.ok(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), "saved")).build();
		}
	}

	public static class Refuse implements InterfaceEnhanceService {
		@Override
		public Response doEnhance(Object[] args) {
			// Answers FAIL when the new ruleSql contains drop and SUCCESS otherwise. The test
			// expects that FAIL to become the whole answer of the call.
			String sql = ((DataRuleVO) args[0]).getRuleSql();
			return Response.ok(new BaseVO(sql.contains("drop") ? ResponseCodeEnum.FAIL.getValue() : ResponseCodeEnum.SUCCESS.getValue(), "checked")).build();
		}
	}

	public static class Stamp implements InterfaceEnhanceService {
		@Override
		public Response doEnhance(Object[] args) {
			// Takes the last argument as the method's Response, so the advice must pass the
			// method's result after the original arguments. The status is kept, and +stamped is
			// appended to the message.
			BaseVO result = (BaseVO) ((Response) args[args.length - 1]).getEntity();
			return Response.ok(new BaseVO(result.getStatusCode(), result.getMessage() + "+stamped")).build();
		}
	}

	@After
	public void logout() {
		// Removes the login set by PlatformDataTest.login, so that later tests do not run as this
		// account.
		ContextFilter.context.remove();
	}

	@Test
	public void configuredStepsRunAroundTheMarkedMethodAndTheEditIsChangeLogged() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The starting ruleSql AND 1=1 is the value the change log must report as initContent.
		// Because the account is fresh, max(ruleId) is the id of this row.
		jdbc.update("insert into els_data_rule (elsAccount, ruleType, ruleTarget, objectCode, ruleSql) values (?,2,'1002','pdRows','AND 1=1')", els);
		int ruleId = jdbc.queryForObject("select max(ruleId) from els_data_rule where elsAccount = ?", Integer.class, els);
		String sql = "insert into els_interface_enhance (elsAccount, interfaceClass, interfaceMethod, executePlace, enhanceClass) values (?,?,'updateDataRule',?,?)";
		// Refuse runs before the method (place 0) and Stamp after it (place 1). Both rows are
		// scoped to this account, the RuleEditor interface and the method updateDataRule.
		jdbc.update(sql, els, RuleEditor.class.getName(), 0, Refuse.class.getName());
		jdbc.update(sql, els, RuleEditor.class.getName(), 1, Stamp.class.getName());
		PlatformDataTest.login(els, "1001");

		RuleEditorImpl target = new RuleEditorImpl();
		target.jdbc = jdbc;
		ProxyFactory factory = new ProxyFactory(target);
		factory.setProxyTargetClass(true);
		// ExposeInvocationInterceptor goes first so that AspectJ-style advisors added after it can
		// read the current invocation. Spring expects it at the head of the chain.
		factory.addAdvisor(ExposeInvocationInterceptor.ADVISOR);
		// All Advisor beans are added; only those whose pointcut matches updateDataRule act on the
		// call.
		for (Advisor advisor : context.getBeansOfType(Advisor.class).values()) {
			factory.addAdvisor(advisor);
		}
		RuleEditor editor = (RuleEditor) factory.getProxy();

		DataRuleVO edit = new DataRuleVO();
		edit.setElsAccount(els);
		edit.setRuleId(ruleId);
		edit.setRuleSql("drop table x");
		// The drop text makes Refuse answer FAIL, and that answer is returned in place of the
		// method's own result.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), ((BaseVO) editor.updateDataRule(edit).getEntity()).getStatusCode());

		edit.setRuleSql("AND businessObject = 'PD-A'");
		// The second edit passes Refuse, so the method answers saved and Stamp turns it into
		// saved+stamped.
		assertEquals("saved+stamped", ((BaseVO) editor.updateDataRule(edit).getEntity()).getMessage());
		// There is one log row because the refused call logged nothing. Its initContent is still
		// AND 1=1, which shows the refused edit never reached the table.
		List<Map<String, Object>> logs = jdbc.queryForList("select * from els_change_log where elsAccount = ?", els);
		assertEquals(1, logs.size());
		assertEquals("ruleSql", logs.get(0).get("businessObjectAttr"));
		assertEquals("AND 1=1", logs.get(0).get("initContent"));
		// The maker joins the sub-account with the third value that PlatformDataTest.login passes,
		// here pd.
		assertEquals("1001_pd", logs.get(0).get("maker"));
		// The stored reason is the text expected here, not the logReason written on the
		// annotation.
		assertEquals("修改账户数据权限规则配置", logs.get(0).get("changeReason"));
	}
}
