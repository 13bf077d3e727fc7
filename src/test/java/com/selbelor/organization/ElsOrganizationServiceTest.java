/*
 * Exercises ElsOrganizationService on a fresh account for each test: category trees with refusal
 * of cycles, organizations with paging and their relations, assignment flags on relations, and
 * sub-accounts placed in organizations together with the hierarchy above them. Before each test,
 * TestHelper.login sets account els and sub-account 1001 in ContextFilter's thread context; the
 * VOs built here carry no account, and logout removes that context so it does not carry over to
 * the next test.
 */
package com.selbelor.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.ElsOrganizationRelationMapper;
import com.selbelor.service.ElsOrganizationService;
import com.selbelor.vo.ElsOrganizationCategoryVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsOrganizationRelationVO;
import com.selbelor.vo.ElsSubaccountOrganizationInfoVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.web.filter.ContextFilter;

/** Organization categories, organizations, their relations and the sub-accounts in them, on a fresh account. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ElsOrganizationServiceTest {

	@Autowired
	private ElsOrganizationService service;
	@Autowired
	private ElsOrganizationRelationMapper elsOrganizationRelationMapper;

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own account: "7188"
	 * followed by the last five digits or fewer of nanoTime, since leading zeros drop; for
	 * example, a remainder of 1234 gives 71881234.
	 */
	private final String els = "7188" + System.nanoTime() % 100000;

	@Before
	public void login() {
		TestHelper.login(els, "1001");
	}

	@After
	public void logout() {
		ContextFilter.context.remove();
	}

	/** A modifiable list, as the REST layer hands over (the data permission interceptor casts to ArrayList). */
	@SafeVarargs
	private static <T> List<T> list(T... items) {
		// Arrays.asList alone returns a fixed-size list that is not a java.util.ArrayList, so the
		// items are copied into one.
		return new ArrayList<T>(Arrays.asList(items));
	}

	private static ElsOrganizationCategoryVO category(String id, String parent) {
		ElsOrganizationCategoryVO vo = new ElsOrganizationCategoryVO();
		vo.setOrgCategoryId(id);
		vo.setParentOrgCategoryId(parent);
		return vo;
	}

	private static ElsOrganizationInfoVO org(String category, String id, String desc) {
		ElsOrganizationInfoVO vo = new ElsOrganizationInfoVO();
		vo.setOrgCategoryId(category);
		vo.setOrgId(id);
		vo.setOrgDesc(desc);
		return vo;
	}

	/**
	 * The child organization comes first and its parent second.
	 */
	private static ElsOrganizationRelationVO relation(String category, String id, String parentCategory, String parent) {
		ElsOrganizationRelationVO vo = new ElsOrganizationRelationVO();
		vo.setOrgCategoryId(category);
		vo.setOrgId(id);
		vo.setParentOrgCategoryId(parentCategory);
		vo.setParentOrgId(parent);
		return vo;
	}

	@Test
	public void categoryTreeIsBuiltAndACycleIsRefused() {
		// company and person are saved at the top level, and department is saved under company.
		service.saveOrganizationCategory(list(category("company", null), category("department", "company"), category("person", null)));
		// Moving person under department forms the chain person, department, company, which
		// getParentOrgCategoryId returns nearest parent first.
		service.updateRelation(category("person", "department"));
		assertEquals(Arrays.asList("department", "company"), service.getParentOrgCategoryId("person"));
		// getAssginOrgCate lists the categories directly under department, which is only person
		// here.
		assertEquals("person", service.getAssginOrgCate("department").get(0).getOrgCategoryId());
		// The only category above department is company.
		assertEquals(1, ((PageListVO) service.queryUpperOrganizationCategory(category("department", null)).getEntity()).getTotal());
		// company under person would close a circle
		assertEquals("-100", ((BaseVO) service.updateRelation(category("company", "person")).getEntity()).getStatusCode());
		// The refused update left company without a parent.
		assertTrue(service.getParentOrgCategoryId("company").isEmpty());
		service.delOrganizationCategory(list(category("person", null)));
		// Deleting person leaves company and department.
		assertEquals(2, ((List<?>) service.getOrganizationCategory(els).getEntity()).size());
	}

	@Test
	public void organizationsAreSavedQueriedAndDeletedWithTheirRelations() {
		service.saveOrganizationInfo(list(org("company", "C1", "总公司"), org("department", "D1", "采购部"), org("department", "D2", "财务部")));
		assertTrue(service.checkExists(els, "department", "D1"));
		assertFalse(service.checkExists(els, "department", "X9"));
		ElsOrganizationInfoVO query = org("department", null, null);
		query.setCurrentPage(1);
		query.setPageSize(1);
		// With a page size of 1 over two departments, the total is 2 but only one row comes back.
		PageListVO page = (PageListVO) service.queryOrganization(query).getEntity();
		assertEquals(2, page.getTotal());
		assertEquals(1, page.getRows().size());
		service.saveOrganizationRelation(list(relation("department", "D1", "company", "C1")));
		PageListVO withParents = (PageListVO) service.findOrganizationInfo(org("department", "D1", null)).getEntity();
		// findOrganizationInfo adds the parent's description to each row, so D1 shows 总公司.
		assertEquals("总公司", ((ElsOrganizationInfoVO) withParents.getRows().get(0)).getParentOrgDesc());

		// Deleting C1 also removes the relation that names it as parent, so D1 has no relations
		// left.
		service.delOrganizationInfoAndRelation(org("company", "C1", null));
		assertFalse(service.checkExists(els, "company", "C1"));
		assertTrue(((List<?>) service.findOrgRelation(relation(null, "D1", null, null)).getEntity()).isEmpty());
	}

	@Test
	public void relationsAreAssignedListedAndUnassigned() {
		// No organization C1 is saved in this test; the relations below name it only as the
		// parent.
		service.saveOrganizationInfo(list(org("department", "D1", "采购部"), org("department", "D2", "财务部"), org("person", "P1", "张三")));
		ElsOrganizationRelationVO person = relation("person", "P1", "department", "D1");
		person.setFbk4("PO1");
		service.saveOrganizationRelation(list(relation("department", "D1", "company", "C1"), relation("department", "D2", "company", "C1"), person));
		ElsOrganizationRelationVO unassign = relation("department", "D2", "company", "C1");
		unassign.setAssigned("N");
		// Saving the D2 relation again with assigned "N" keeps it as an unassigned candidate
		// instead of deleting it, as the candidate list below shows.
		service.saveOrganizationRelation(list(unassign));

		// The candidates under C1 come back in the order D1 then D2, and the two assertions depend
		// on that order.
		List<?> candidates = (List<?>) service.findOrgAssignRelation(relation("department", null, "company", "C1")).getEntity();
		assertEquals("Y", ((ElsOrganizationRelationVO) candidates.get(0)).getAssigned());
		assertEquals("N", ((ElsOrganizationRelationVO) candidates.get(1)).getAssigned());
		// Only the parent id is set, so the result lists the organizations directly under D1,
		// which is P1 with its description.
		List<?> children = (List<?>) service.findChildOrganizationInfo(relation(null, null, null, "D1")).getEntity();
		assertEquals("张三", ((ElsOrganizationRelationVO) children.get(0)).getOrgDesc());
		// what the login reads for a person's purchase organization
		ElsOrganizationRelationVO login = relation("person", "P1", null, null);
		// This mapper query gets the account on the VO itself, unlike the service calls.
		login.setElsAccount(els);
		assertEquals("PO1", elsOrganizationRelationMapper.findOrgRelation(login).get(0).getFbk4());
	}

	@Test
	public void subAccountIsPlacedInAnOrganizationAndItsHierarchyIsRead() {
		service.saveOrganizationInfo(list(org("company", "C1", "总公司"), org("department", "D1", "采购部")));
		service.saveOrganizationRelation(list(relation("department", "D1", "company", "C1")));
		ElsSubaccountOrganizationInfoVO member = new ElsSubaccountOrganizationInfoVO();
		member.setElsSubAccount("1002");
		member.setOrgCategoryId("department");
		member.setOrgId("D1");
		service.saveSubaccountOrganizationInfo(member);
		member.setElsSubDesc("经理");
		// The update uses the same key fields as the save, so the record is changed in place and
		// now carries the description.
		service.updateSubaccountOrganizationInfo(member);

		ElsSubaccountOrganizationInfoVO logOrg = (ElsSubaccountOrganizationInfoVO) service.getSubAccountLogOrg(els, "1002").getEntity();
		assertEquals("采购部", logOrg.getOrgDesc());
		assertEquals("经理", logOrg.getElsSubDesc());
		// The map goes from category to organization id, climbing the saved relation from D1 up to
		// C1.
		Map<String, String> hierarchy = service.getSubAccountOrg(els, "1002");
		assertEquals("D1", hierarchy.get("department"));
		assertEquals("C1", hierarchy.get("company"));

		ElsSubaccountOrganizationInfoVO all = new ElsSubaccountOrganizationInfoVO();
		all.setElsSubAccount("1002");
		// Only the sub-account is set, so every membership of 1002 is removed and the query
		// afterwards counts zero.
		service.deleteSubaccountOrganizationInfo(all);
		assertEquals(0, ((PageListVO) service.querySubaccountOrganizationInfo(all).getEntity()).getTotal());
	}
}
