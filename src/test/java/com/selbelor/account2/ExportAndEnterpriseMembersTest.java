/*
 * Covers the account export and several enterprise-member queries and changes, each starting from
 * a freshly registered enterprise. Export and report files are located under directories read from
 * SysProperties. Other results are checked by reading the tables through jdbc.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.ElsEnterpriseExtendVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;

public class ExportAndEnterpriseMembersTest extends Account2TestSupport {

	@Test
	public void accountsAreExportedAsASpreadsheet() throws Exception {
		String els = register("purchase", "Buyer#2024");
		String staff = createSub(els, "导出员工", phone());
		// The export answers only the file name in its message, which is resolved against
		// fileSystemPath.
		String file = ((BaseVO) accountService.AccountExport(sub(els, null)).getEntity()).getMessage();
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), file)))) {
			HSSFSheet sheet = book.getSheetAt(0);
			// getLastRowNum is zero-based, so 2 means rows 0 to 2. The header is in row 0 and the
			// staff member in row 2, with the sub-account code in column 1 and the name in column
			// 5.
			assertEquals(2, sheet.getLastRowNum());
			assertEquals("子账号代码", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals(staff, sheet.getRow(2).getCell(1).getStringCellValue());
			assertEquals("导出员工", sheet.getRow(2).getCell(5).getStringCellValue());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theQueriesAndChangesOnlyTheIdmVariantHad() throws Exception {
		String els = register("purchase", "Buyer#2024");
		String staff = createSub(els, "角色员工", phone());
		// The role row is inserted directly. init() answers sub-accounts grouped by key, and this
		// one must appear under project_procurement.
		jdbc.update("insert into els_subaccount_role (elsAccount, elsSubAccount, roleCode) values (?, ?, 'PCP-P-engineer')", els, staff);
		Map<String, List<SubAccountVO>> roles = (Map<String, List<SubAccountVO>>) accountService.init().getEntity();
		assertTrue(roles.get("project_procurement").stream().anyMatch(s -> els.equals(s.getElsAccount()) && staff.equals(s.getElsSubAccount())));

		SubAccountVO query = sub(els, null);
		query.setName("角色");
		// The name filter matches the staff member only. The admin's name does not contain "角色".
		assertEquals(1, ((PageListVO) accountService.findSubAccountByAll(query).getEntity()).getTotal());
		// Entries read as sub-account number, underscore, name.
		assertTrue(((List<String>) accountService.selectSubAccountName().getEntity()).contains(staff + "_角色员工"));
		assertTrue(((List<SubAccountVO>) accountService.countrys().getEntity()).stream().anyMatch(c -> "CN".equals(c.getCountryCode())));

		jdbc.update("insert into els_enterprise_extend (elsAccount, bankName) values (?, '测试银行')", els);
		assertEquals("测试银行", ((ElsEnterpriseExtendVO) accountService.findEnterpriseExtend(els).getEntity()).getBankName());

		// resetPassworda sets the stored hash to md5 of "123".
		accountService.resetPassworda(Arrays.asList(sub(els, staff)));
		assertEquals(EncryptUtil.md5("123"), jdbc.queryForObject(
				"select elsSubAccountPassword from els_subaccount_info where elsAccount = ? and elsSubAccount = ?", String.class, els, staff));

		EnterpriseVO enquiry = new EnterpriseVO();
		// The remainder is below 1,000,000,000, so the number is "Q" plus at most nine digits and
		// differs per run.
		enquiry.setElsAccount("Q" + (System.nanoTime() % 1000000000L));
		enquiry.setFullName("询价供应");
		// Add, query, update and delete work as a round trip on els_enterprise_info, ending with
		// no row for the number.
		accountService.addPurchaseEnquirySupply(enquiry);
		assertEquals("询价供应", ((EnterpriseVO) accountService.queryPurchaseEnquirySupplyByCondtion(enquiry).getEntity()).getFullName());
		enquiry.setFullName("询价供应二");
		accountService.updatePurchaseEnquirySupply(enquiry);
		assertEquals("询价供应二", jdbc.queryForObject("select fullName from els_enterprise_info where elsAccount = ?", String.class, enquiry.getElsAccount()));
		accountService.deletePurchaseEnquirySupply(enquiry);
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from els_enterprise_info where elsAccount = ?", Integer.class, enquiry.getElsAccount()));

		File report = new File(SysProperties.INSTANCE.getSysProperties().getProperty("ureport.fileStoreDir"), els + "/月报.ureport.xml");
		// createNewFile fails without the parent directory, hence mkdirs first. checkReport
		// answers success for a name with a file and fail for one without.
		report.getParentFile().mkdirs();
		report.createNewFile();
		assertEquals("success", ((BaseVO) accountService.checkReport(els, "月报").getEntity()).getMessage());
		assertEquals("fail", ((BaseVO) accountService.checkReport(els, "年报").getEntity()).getMessage());
	}
}
