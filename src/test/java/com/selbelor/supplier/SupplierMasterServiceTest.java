/*
 * Runs the supplier master service of a purchaser against the database, using fixtures from
 * SupplierTestSupport. It covers enterprise data, paged and typed lists, details with child lists,
 * updates that replace child lists, deletion, access organisations, uflo workflow rows, mails and
 * attachments. Most tests create a supplier of one first type with create and address it
 * afterwards through key. Many assertions join several values into one string so that a single
 * comparison checks them all.
 */
package com.selbelor.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.selbelor.TestHelper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierBankInfoVO;
import com.selbelor.supplier.vo.SupplierCertificatedInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.vo.CommonAuditVO;
import com.selbelor.vo.PageListVO;

/** Supplier master data of a purchaser: enterprise data, lists, details, maintenance, organisations, uflo rows, mails, attachments. */
public class SupplierMasterServiceTest extends SupplierTestSupport {

	@Test
	public void enterpriseInfoIsUpdatedAndFound() {
		SupplierMasterDataVO vo = key(account("sms"));
		ElsEnterpriseInfoVO enterprise = new ElsEnterpriseInfoVO();
		enterprise.setFullName("Enterprise Co.");
		enterprise.setBusinessRegisterNo("9131");
		vo.setElsEnterpriseInfoVO(enterprise);
		supplierMasterService.updateEnterpriseBasicInfo(vo);
		enterprise = new ElsEnterpriseInfoVO();
		enterprise.setAddress("road 2");
		vo.setElsEnterpriseInfoVO(enterprise);
		// This second update carries only an address. The record found afterwards keeps the full
		// name and register number from the first update, so fields left null are not overwritten.
		supplierMasterService.updateEnterpriseBasicInfo(vo); // only the address changes

		ElsEnterpriseInfoVO query = new ElsEnterpriseInfoVO();
		// The enterprise record belongs to the supplier, so it is looked up by the supplier's
		// account.
		query.setElsAccount(vo.getToElsAccount());
		ElsEnterpriseInfoVO found = entity(supplierMasterService.findEnterpriseInfo(query));
		assertEquals("Enterprise Co.|9131|road 2", found.getFullName() + "|" + found.getBusinessRegisterNo() + "|" + found.getAddress());
	}

	@Test
	public void suppliersAreListedByPageTypeAndQualification() throws Exception {
		SupplierMasterDataVO unfamiliar = create("unfamiliarSupplier");
		SupplierMasterDataVO qualified = create("supplier");
		SupplierMasterDataVO query = new SupplierMasterDataVO();
		query.setCurrentPage(1);
		query.setPageSize(1);
		// With page size 1 and two suppliers, total counts both while rows holds only one.
		PageListVO page = entity(supplierMasterService.findPageList(query));
		assertEquals(2, page.getTotal());
		assertEquals(1, page.getRows().size());
		query = new SupplierMasterDataVO();
		query.setFirstType("unfamiliarSupplier");
		page = entity(supplierMasterService.findSupplierByType(query));
		assertEquals(unfamiliar.getToElsAccount(), ((SupplierMasterDataVO) page.getRows().get(0)).getToElsAccount());
		// Of the two suppliers, only the one created with type supplier counts as qualified.
		page = entity(supplierMasterService.finQualifiedSupplier(new SupplierMasterDataVO()));
		assertEquals(1, page.getTotal());
		assertEquals(qualified.getToElsAccount(), ((SupplierMasterDataVO) page.getRows().get(0)).getToElsAccount());
		assertEquals(2, ((List<?>) entity(supplierMasterService.findSupplierList(new SupplierMasterDataVO()))).size());
		boolean listed = false;
		// findAll may list other enterprises too, so the loop only requires the qualified
		// supplier's record to be present.
		for (Object enterprise : (List<?>) entity(supplierMasterService.findAll(new SupplierMasterDataVO()))) {
			listed |= qualified.getToElsAccount().equals(((ElsEnterpriseInfoVO) enterprise).getElsAccount());
		}
		assertTrue(listed);
	}

	@Test
	public void detailsCarryTheChildListsForPurchaserSupplierAndAudit() throws Exception {
		String supplier = create("potentialSupplier").getToElsAccount();
		SupplierMasterDataVO detail = entity(supplierMasterService.findDetail(key(supplier)));
		// The expected counts are, in order, banks, contacts, access organisations, certificates
		// and qualifications, followed by the enterprise's full name, as create leaves them.
		assertEquals("1 1 2 1 1 supplier " + supplier, detail.getSupplierBankInfoVOList().size() + " " + detail.getSupplierContactsInfoVOList().size()
				+ " " + detail.getAccessOrganizationList().size() + " " + detail.getSupplierCertificatedInfoVOList().size() + " "
				+ detail.getSupplierQualificationsInfoVOList().size() + " " + detail.getElsEnterpriseInfoVO().getFullName());

		as(supplier, "1001"); // the supplier's own view, at its purchaser and at one that does not file it
		SupplierMasterDataVO at = new SupplierMasterDataVO();
		at.setElsAccount(purchaser);
		// At the purchaser that files the supplier, the supplier sees its vender. At a fresh
		// account that does not file it, findEnterpriseDetail fails, while findEnterpriseDetail1
		// still answers the supplier's own data without a vender.
		assertEquals("V" + supplier, ((SupplierMasterDataVO) entity(supplierMasterService.findEnterpriseDetail(at))).getVender());
		at.setElsAccount(account("smx"));
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.findEnterpriseDetail(at)));
		SupplierMasterDataVO own = entity(supplierMasterService.findEnterpriseDetail1(at));
		assertEquals(1, own.getSupplierBankInfoVOList().size());
		assertNull(own.getVender());

		as(purchaser, "1001");
		// standardNumber holds a comma-separated list. findAuditDetail finds the supplier by QZ2,
		// its second entry, and findAuditEnterpriseDetail finds it by the value in fbk11.
		jdbc.update("update supplier_master_data set standardNumber = 'QZ1,QZ2', fbk11 = 'HG1' where toElsAccount = ?", supplier);
		SupplierMasterDataVO audit = new SupplierMasterDataVO();
		audit.setBusinessId("QZ2");
		assertEquals(supplier, ((SupplierMasterDataVO) entity(supplierMasterService.findAuditDetail(audit))).getToElsAccount());
		audit.setBusinessId("HG1");
		assertEquals(supplier, ((SupplierMasterDataVO) entity(supplierMasterService.findAuditEnterpriseDetail(audit))).getToElsAccount());
	}

	@Test
	public void createdUpdatedWithListsReplacedAndDeleted() throws Exception {
		SupplierMasterDataVO vo = create("unfamiliarSupplier");
		String supplier = vo.getToElsAccount();
		// Creating a supplier that already exists fails.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.create(vo)));

		SupplierMasterDataVO other = key(supplier);
		other.setFbk6("A");
		// The two certificates replace the stored ones. The bank list, which is not passed here,
		// keeps its single row.
		other.setSupplierCertificatedInfoVOList(list(certificate("iso", "/f/iso.pdf"), certificate("tax", "/f/tax.pdf")));
		SupplierMasterDataVO updated = entity(supplierMasterService.update(other));
		assertEquals("A 2 1", updated.getFbk6() + " " + updated.getSupplierCertificatedInfoVOList().size() + " " + updated.getSupplierBankInfoVOList().size());

		SupplierMasterDataVO main = key(supplier);
		SupplierBankInfoVO bank = new SupplierBankInfoVO();
		bank.setFbk3("bank two");
		// updateSupplierMainData replaces banks, access organisations and contacts with the lists
		// given. The second bank gets item number 2, the empty contact list leaves no contacts,
		// and the two certificates from the update above remain.
		main.setSupplierBankInfoVOList(list(bank, new SupplierBankInfoVO()));
		main.setAccessOrganizationList(list(new AccessOrganizationVO()));
		main.getAccessOrganizationList().get(0).setAccessOrg("C9");
		main.setSupplierContactsInfoVOList(list());
		updated = entity(supplierMasterService.updateSupplierMainData(main));
		assertEquals("bank two 2 C9 0 2", updated.getSupplierBankInfoVOList().get(0).getFbk3() + " " + updated.getSupplierBankInfoVOList().get(1).getItemNumber()
				+ " " + updated.getAccessOrganizationList().get(0).getAccessOrg() + " " + updated.getSupplierContactsInfoVOList().size()
				+ " " + updated.getSupplierCertificatedInfoVOList().size());

		// After the delete, the detail fails, the purchaser's certificate rows are gone, and a
		// second delete also fails.
		supplierMasterService.delete(key(supplier));
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.findDetail(key(supplier))));
		assertEquals(0, (int) jdbc.queryForObject("select count(1) from els_supplier_certificated_info where elsAccount = ?", Integer.class, purchaser));
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.delete(key(supplier))));
	}

	@Test
	public void accessOrganisationsAreOpenedOneOrAll() throws Exception {
		String supplier = create("supplier").getToElsAccount();
		AccessOrganizationVO org = new AccessOrganizationVO();
		org.setElsAccount(supplier);
		org.setAccessOrg("C2");
		org.setFbk1("Y");
		// Setting C2 to Y leaves the other organisation at N. A null accessOrg applies the flag to
		// every organisation, which here sets both to N.
		List<AccessOrganizationVO> orgs = entity(supplierMasterService.updateOrgStatus(org));
		assertEquals("N Y", orgs.get(0).getFbk1() + " " + orgs.get(1).getFbk1());
		org.setAccessOrg(null);
		org.setFbk1("N");
		orgs = entity(supplierMasterService.updateOrgStatus(org));
		assertEquals("N N", orgs.get(0).getFbk1() + " " + orgs.get(1).getFbk1());
	}

	@Test
	public void ufloRowsOfTheSupplierAuditAreUpdatedThenRemoved() throws Exception {
		String supplier = create("unfamiliarSupplier").getToElsAccount();
		// Ids are kept above 8000000000 by adding up to nine clock digits; nanoTime 123456789
		// gives 8123456789. The instance, task and participator then take root, root+1 and root+2.
		long root = System.nanoTime() % 1000000000L + 8000000000L;
		jdbc.update("insert into uflo_process_instance (ID_, ROOT_ID_, PROCESS_ID_, BUSINESS_ID_, STATE_) values (?, ?, 1, 'QZ9', 'Start')", root, root);
		// The task hangs off the instance both as its root and as its own process instance, and
		// the participator hangs off the task.
		jdbc.update("insert into uflo_task (ID_, ROOT_PROCESS_INSTANCE_ID_, PROCESS_INSTANCE_ID_, PROCESS_ID_, STATE_, TYPE_) values (?, ?, ?, 1, 'Created', 'Participative')", root + 1, root, root);
		jdbc.update("insert into uflo_task_participator (ID_, TASK_ID_, USER_) values (?, ?, 'u')", root + 2, root + 1);
		// The supplier points at the instance through stretegyCode, with auditStatus 2 and fbk42 Y
		// as the state the delete must undo.
		jdbc.update("update supplier_master_data set auditStatus = '2', fbk42 = 'Y', stretegyCode = ? where toElsAccount = ?", root, supplier);
		CommonAuditVO audit = new CommonAuditVO();
		audit.setRootProcessInstanceId(String.valueOf(root));
		audit.setAuditSubject("changed");
		// updateUflo finds the instance by its root id, answers the instance's business id, and
		// writes that id with the new subject onto the task.
		assertEquals("QZ9", ((CommonAuditVO) entity(supplierMasterService.updateUflo(audit))).getBusinessId());
		assertEquals("QZ9 changed", jdbc.queryForObject("select concat(BUSINESS_ID_, ' ', SUBJECT_) from uflo_task where ID_ = ?", String.class, root + 1));

		// With auditType delete, the task and instance rows are removed and the supplier returns
		// to auditStatus 1 and fbk42 N.
		audit.setAuditType("delete");
		audit.setToElsAccount(supplier);
		supplierMasterService.updateUflo(audit);
		assertEquals(0, (int) jdbc.queryForObject("select count(1) from uflo_task t, uflo_process_instance i where t.ID_ = ? or i.ID_ = ?", Integer.class, root + 1, root));
		assertEquals("1 N", column("concat(auditStatus, ' ', fbk42)", supplier));
	}

	@Test
	public void suppliersContactsAndPurchaseOfficersAreMailed() throws Exception {
		String supplier = create("supplier").getToElsAccount();
		// Adds a purchaser sub-account 1002 with a mail address and gives it role purchaseOfficer,
		// so that sendEmailPurchaser has a recipient.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, name, email, isDel) values (?, '1002', 'buyer', ?, 0)", purchaser, purchaser + "@selbelor.local");
		jdbc.update("insert into els_subaccount_role (elsAccount, elsSubAccount, roleCode) values (?, '1002', 'purchaseOfficer')", purchaser);
		TestHelper.mails(supplier + "@selbelor.local", 0);
		TestHelper.mails(purchaser + "@selbelor.local", 0);
		// Each send answers the addresses it mailed. sendEmailSupplier mails the supplier, and
		// sendEmailPurchaser, called as the supplier, mails the purchase officer.
		assertEquals(list(supplier + "@selbelor.local"), entity(supplierMasterService.sendEmailSupplier(key(supplier))));
		as(supplier, "1001");
		SupplierMasterDataVO to = new SupplierMasterDataVO();
		to.setElsAccount(purchaser);
		assertEquals(list(purchaser + "@selbelor.local"), entity(supplierMasterService.sendEmailPurchaser(to)));
		assertEquals(1, TestHelper.mails(supplier + "@selbelor.local", 1).size());
		assertEquals(1, TestHelper.mails(purchaser + "@selbelor.local", 1).size());
	}

	@Test
	public void attachmentsFollowTheStoredOnesAndReplaceTheSameFile() throws Exception {
		String supplier = create("supplier").getToElsAccount();
		SupplierMasterDataVO vo = key(supplier);
		SupplierCertificatedInfoVO register = certificate("reg", "/f/reg1.pdf");
		register.setFbk1("register");
		// The first call stores a licence and a register file. The second call passes only a new
		// register file, flagged register in fbk1.
		vo.setSupplierCertificatedInfoVOList(list(certificate("licence new", "/f/" + supplier + "/licence.pdf"), register));
		supplierMasterService.addAttachments(vo);
		SupplierCertificatedInfoVO register2 = certificate("reg2", "/f/reg2.pdf");
		register2.setFbk1("register");
		vo.setSupplierCertificatedInfoVOList(list(register2));
		List<SupplierCertificatedInfoVO> stored = entity(supplierMasterService.addAttachments(vo));
		assertEquals(2, stored.size());
		// Two rows remain. The licence is kept with item number 2 and fbk3 filled, and reg2
		// replaces reg with item number 4, so item numbers keep growing across calls.
		assertEquals("2 licence new 有效", stored.get(0).getItemNumber() + " " + stored.get(0).getCertificateName() + " " + stored.get(0).getFbk3());
		assertEquals("4 reg2", stored.get(1).getItemNumber() + " " + stored.get(1).getCertificateName());
	}
}
