/*
 * Builds menu groups from apps and checks the per-sub-account menu that findMenu derives from
 * them. Groups are saved with their app relations, read back, queried and deleted together with
 * those relations; the expected menus show sub-account 1001 seeing both apps and 1002 only the
 * order app. The second test adds a one-level audit strategy with approver 1001, submits a group,
 * and shows that only that approver moves it from status 1 to status 2.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.common.BaseVO;
import com.selbelor.service.ElsAppGroupService;
import com.selbelor.vo.ElsAppGroupVO;
import com.selbelor.vo.ElsAppRelationVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.RoleAppVO;

/** Menu groups are saved, read, approved and deleted; the menu tree follows the sub-account's roles. */
public class MenuGroupTest extends PermissionTestBase {

	@Autowired
	private ElsAppGroupService elsAppGroupService;

	@Test
	public void groupsMakeTheMenuOfEachSubAccountAndAreDeleted() {
		String order = app("订单", "permAdmin", "permBuyer");
		String invoice = app("发票", "permAdmin");
		// The saved group comes back with its generated groupCode, which every later lookup uses.
		ElsAppGroupVO buy = (ElsAppGroupVO) elsAppGroupService.saveElsAppGroup(group("采购", order, invoice)).getEntity();
		elsAppGroupService.saveElsAppGroup(group("财务", invoice));

		ElsAppGroupVO read = (ElsAppGroupVO) elsAppGroupService.readElsAppGroup(key(buy.getGroupCode())).getEntity();
		assertEquals("采购", read.getGroupName());
		assertEquals(2, read.getLstElsAppRelation().size());
		// With a null groupCode, the query returns every group of the account, which is two here.
		assertEquals(2, ((PageListVO) elsAppGroupService.queryElsAppGroup(key(null)).getEntity()).getTotal());

		// Each group is written as its name followed by the list of its app names, for example
		// 采购[订单, 发票].
		assertEquals("采购[订单, 发票]财务[发票]", menu("1001"));
		assertEquals("采购[订单]", menu("1002"));

		// Deleting the group drops it from the menu and also deletes its rows in els_app_relation.
		elsAppGroupService.delElsAppGroup(key(buy.getGroupCode()));
		assertEquals("财务[发票]", menu("1001"));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from els_app_relation where groupCode = ?", Integer.class,
				buy.getGroupCode()));
	}

	@Test
	public void onlyTheApproverOfTheLevelPassesAGroup() {
		// Inserts a single-level strategy for key elsAppGroup whose approver is sub-account 1001.
		jdbc.update("insert into els_audit_stretegy (elsAccount, auditKey, auditLevel, stretegyName, auditSubAccount)"
				+ " values (?, 'elsAppGroup', 1, '菜单审批', '1001')", els);
		ElsAppGroupVO group = group("采购", app("订单", "permBuyer"));
		group.setElsSubAccount("1002");
		// Submitting the group for audit puts it in status 1 and finds the one matching strategy.
		assertEquals("1", ((ElsAppGroupVO) elsAppGroupService.entryElsAppGroup(group).getEntity()).getAuditStatus());
		assertEquals(1, ((PageListVO) elsAppGroupService.findAuditStretegy(group).getEntity()).getRows().size());

		ElsAppGroupVO pass = key(group.getGroupCode());
		pass.setElsSubAccount("1002");
		assertEquals("您没有审批权限!", ((BaseVO) elsAppGroupService.sendElsAppGroupPass(pass).getEntity()).getMessage());
		// The refusal leaves the status on the pass VO unset.
		assertNull(pass.getAuditStatus());
		pass.setElsSubAccount("1001");
		// The configured approver passes it, and the stored status becomes 2.
		elsAppGroupService.sendElsAppGroupPass(pass);
		assertEquals("2", jdbc.queryForObject("select auditStatus from els_app_group where groupCode = ?", String.class,
				group.getGroupCode()));
	}

	private ElsAppGroupVO group(String name, String... apps) {
		ElsAppGroupVO group = key(null);
		group.setElsSubAccount("1001");
		// The key combines the account with the name's hash, so each group in a run gets its own
		// key.
		group.setGroupKey("i18n_" + els + name.hashCode());
		group.setGroupName(name);
		for (String app : apps) {
			ElsAppRelationVO relation = new ElsAppRelationVO();
			relation.setAppCode(app);
			group.getLstElsAppRelation().add(relation);
		}
		return group;
	}

	private ElsAppGroupVO key(String groupCode) {
		ElsAppGroupVO group = new ElsAppGroupVO();
		group.setElsAccount(els);
		group.setGroupCode(groupCode);
		return group;
	}

	@SuppressWarnings("unchecked")
	private String menu(String sub) {
		StringBuilder menu = new StringBuilder();
		for (ElsAppGroupVO group : (List<ElsAppGroupVO>) elsAppGroupService.findMenu(els, sub).getEntity()) {
			List<String> names = new ArrayList<String>();
			for (RoleAppVO app : group.getLstApp()) {
				names.add(app.getAppName());
			}
			menu.append(group.getGroupName()).append(names);
		}
		return menu.toString();
	}
}
