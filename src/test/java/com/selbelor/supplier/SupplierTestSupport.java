/*
 * Base for the supplier tests. Each test gets a new purchaser account and a JdbcTemplate on the
 * master data source, logs in as that purchaser's sub-account 1001, and builds suppliers through
 * create. key gives the identifying VO that the service calls take, column reads one value of the
 * supplier's master data row, and entity and status unpack service responses. Subclass @Before
 * methods run after purchaser, so they may rely on jdbc and purchaser being set.
 */
package com.selbelor.supplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.supplier.service.SupplierMasterService;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierBankInfoVO;
import com.selbelor.supplier.vo.SupplierCertificatedInfoVO;
import com.selbelor.supplier.vo.SupplierContactsInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.supplier.vo.SupplierQualificationsInfoVO;

/** A purchaser (smp..) of its own per test, its suppliers (sms..) made through create, and a session to call as. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public abstract class SupplierTestSupport {

	@Autowired
	protected SupplierMasterService supplierMasterService;
	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;
	/**
	 * Set anew in purchaser before each test, so it is null until that method has run.
	 */
	protected JdbcTemplate jdbc;
	protected String purchaser;

	@Before
	public void purchaser() {
		jdbc = new JdbcTemplate(dataSource);
		purchaser = account("smp");
		as(purchaser, "1001");
	}

	protected static String account(String prefix) {
		// Six digits taken from the microsecond clock modulo one million. For example, nanoTime
		// 123456789012 gives 123456789 microseconds, so account("smp") returns smp456789.
		return prefix + String.format("%06d", System.nanoTime() / 1000 % 1000000);
	}

	protected static void as(String elsAccount, String elsSubAccount) {
		// Logs in with the user name "user" plus the sub-account and puts fullName on that
		// session, which later service calls act under.
		TestHelper.login(elsAccount, elsSubAccount, "user" + elsSubAccount).getSession().setAttribute("fullName", "Supplier Test Co.");
	}

	/**
	 * Unchecked cast: the caller's target type must match the entity the service returned, or a
	 * ClassCastException follows at the assignment.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T entity(Response response) {
		return (T) response.getEntity();
	}

	protected static String status(Response response) {
		// Only for responses whose entity is a BaseVO; the tests compare the result with
		// ResponseCodeEnum values.
		return ((BaseVO) response.getEntity()).getStatusCode();
	}

	/** a supplier of the purchaser with one of each child (a business-owner contact with a mail address) */
	protected SupplierMasterDataVO create(String firstType) throws Exception {
		// Creates the supplier with one bank, one contact, one certificate, one qualification and
		// two access organisations, C1 and C2. vender is V plus the account, which the ERP checks
		// look for. The returned vo is the same one passed to create.
		String supplier = account("sms");
		SupplierMasterDataVO vo = key(supplier);
		vo.setFirstType(firstType);
		vo.setVender("V" + supplier);
		vo.setSupplierType("制造商");
		ElsEnterpriseInfoVO enterprise = new ElsEnterpriseInfoVO();
		enterprise.setFullName("supplier " + supplier);
		enterprise.setShortName("S");
		enterprise.setAddress("road 1");
		vo.setElsEnterpriseInfoVO(enterprise);
		SupplierBankInfoVO bank = new SupplierBankInfoVO();
		bank.setFbk3("bank one");
		bank.setBankAccount("6222" + supplier);
		vo.setSupplierBankInfoVOList(list(bank));
		SupplierContactsInfoVO contact = new SupplierContactsInfoVO();
		contact.setFunctionName("业务负责人");
		contact.setName("owner");
		contact.setEmail(supplier + "@selbelor.local");
		vo.setSupplierContactsInfoVOList(list(contact));
		AccessOrganizationVO org = new AccessOrganizationVO();
		org.setAccessOrg("C1");
		AccessOrganizationVO org2 = new AccessOrganizationVO();
		org2.setAccessOrg("C2");
		vo.setAccessOrganizationList(list(org, org2));
		vo.setSupplierCertificatedInfoVOList(list(certificate("licence", "/f/" + supplier + "/licence.pdf")));
		SupplierQualificationsInfoVO qualification = new SupplierQualificationsInfoVO();
		qualification.setQualificationName("ISO9001");
		vo.setSupplierQualificationsInfoVOList(list(qualification));
		supplierMasterService.create(vo);
		return vo;
	}

	/**
	 * Purchaser, supplier, and a supplier name equal to the enterprise full name that create sets.
	 */
	protected SupplierMasterDataVO key(String supplier) {
		SupplierMasterDataVO vo = new SupplierMasterDataVO();
		vo.setElsAccount(purchaser);
		vo.setToElsAccount(supplier);
		vo.setSupplierName("supplier " + supplier);
		return vo;
	}

	protected static SupplierCertificatedInfoVO certificate(String name, String filePath) {
		SupplierCertificatedInfoVO certificate = new SupplierCertificatedInfoVO();
		certificate.setCertificateName(name);
		certificate.setFilePath(filePath);
		return certificate;
	}

	@SafeVarargs
	protected static <T> List<T> list(T... items) {
		// Copies into an ArrayList because Arrays.asList is fixed-size, so the lists handed to
		// services can grow or shrink.
		return new ArrayList<T>(Arrays.asList(items));
	}

	protected String column(String column, String supplier) {
		// The column argument is spliced into the select list, so it may be an expression such as
		// concat(...). queryForObject needs exactly one matching row and throws otherwise.
		return jdbc.queryForObject("select " + column + " from supplier_master_data where elsAccount = ? and toElsAccount = ?",
				String.class, purchaser, supplier);
	}
}
