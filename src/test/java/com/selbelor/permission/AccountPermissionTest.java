/*
 * Saves a module's permissions for sub-account 1002 and reads them back every way the service
 * offers. syncModuleAndResource stores the resources view and edit under module m plus the
 * account, and savePermissionList writes the grants and a log row. The test then reads them as a
 * code list, as a tree, and as an exported Excel sheet. The second test shows that
 * updateAccountResource and updateAccountAppResource replace the sub-account's grants from a
 * params string and clear them when params is null.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.service.AccountResourceService;
import com.selbelor.service.ResourceService;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.ConditionVO;
import com.selbelor.vo.PermissionVO;
import com.selbelor.vo.ResourceVO;
import com.selbelor.vo.SaveResourceParameVO;
import com.selbelor.vo.TreeVO;

/** A module's permissions are saved for a sub-account, logged, shown as a tree and exported. */
public class AccountPermissionTest extends PermissionTestBase {

	@Autowired
	private ResourceService resourceService;

	@Autowired
	private AccountResourceService accountResourceService;

	@Test
	public void savedPermissionsAreLoggedAndExported() throws Exception {
		String module = "m" + els;
		// The module is given as "code:name", and the tree text 模块 below shows that the part after
		// the colon becomes the module name.
		resourceService.syncModuleAndResource(Arrays.asList(permission(module, "view", "查看"),
				permission(module, "edit", "修改")), "T" + els);

		SaveResourceParameVO save = new SaveResourceParameVO();
		// Only the view grant carries an account; the edit grant with a null account ends up
		// ungranted, as the log, the code list and the export all show.
		save.setAccountResourceVOs(Arrays.asList(grant(module, "view", els), grant(module, "edit", null)));
		ConditionVO condition = new ConditionVO();
		condition.setElsAccount(els);
		condition.setElsSubAccount("1002");
		condition.setModuleCode(module);
		save.setCondition(condition);
		accountResourceService.savePermissionList(save);

		// concat_ws joins the columns with spaces, and the service stores the sub-account and the
		// updater with a name suffix; queryForObject also requires exactly one log row, so only
		// view was logged.
		assertEquals("1002_采购员 view 1 1001_tester", jdbc.queryForObject("select concat_ws(' ', elsSubAccount, resourceCode,"
				+ " permissionStatus, lastUpdateUser) from els_permission_log where elsAccount = ?", String.class, els));
		assertEquals(Arrays.asList(module + ":view"), accountResourceService.getAccountResource(els, "1002"));
		TreeVO tree = null;
		for (TreeVO node : accountResourceService.getAccountResourceTree(els, "1002")) {
			// Keeps the node whose id equals the module and stays null if there is none.
			tree = module.equals(node.getId()) ? node : tree;
		}
		assertEquals("模块", tree.getText());
		// Children come in the order edit, then view, the same order as the export rows below.
		assertFalse(tree.getChildren().get(0).isChecked());
		assertTrue(tree.getChildren().get(1).isChecked());

		ResourceVO export = new ResourceVO();
		export.setElsAccount(els);
		export.setElsSubAccount("1002");
		export.setModuleCode(module);
		// The export reports the file's path relative to fileSystemPath in its message.
		String path = ((BaseVO) accountResourceService.exportPermissionList(export).getEntity()).getMessage();
		File file = new File(SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath"), path);
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
		HSSFSheet sheet = book.getSheetAt(0);
		List<String> rows = new ArrayList<String>();
		// getLastRowNum is the zero-based index of the last row, so <= includes that row, and the
		// header is row 0.
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {
			// Cells 1 and 2 hold the permission name and whether it is held; each cell prints as
			// its text.
			rows.add(sheet.getRow(i).getCell(1) + "=" + sheet.getRow(i).getCell(2));
		}
		book.close();
		assertEquals(Arrays.asList("权限名称=是否有权限", "修改=否", "查看=是"), rows);
	}

	@Test
	public void grantsAreReplacedAndClearedWithoutParams() {
		AccountResourceVO update = grant("m" + els, null, els);
		// The params format is "module:res,res;module:res", so this grants view and edit in one
		// module and list in another, which gives 3 rows.
		update.setParams("m" + els + ":view,edit;n" + els + ":list");
		accountResourceService.updateAccountResource(update);
		assertEquals(3, grants());
		update.setParams(null);
		// With null params, every grant of the sub-account is removed.
		accountResourceService.updateAccountResource(update);
		assertEquals(0, grants());
		update.setParams("m" + els + ":view");
		// The app variant takes the same format and grants a single resource here.
		accountResourceService.updateAccountAppResource(update);
		assertEquals(1, grants());
		update.setParams(null);
		accountResourceService.updateAccountAppResource(update);
		assertEquals(0, grants());
	}

	private int grants() {
		return jdbc.queryForObject("select count(*) from els_account_resource where elsAccount = ? and elsSubAccount = '1002'", Integer.class, els);
	}

	private static PermissionVO permission(String module, String privilege, String description) {
		PermissionVO permission = new PermissionVO();
		// Adds the display name as the "code:name" suffix that syncModuleAndResource splits.
		permission.setModule(module + ":模块");
		permission.setPrivilege(privilege);
		permission.setDescription(description);
		return permission;
	}

	private AccountResourceVO grant(String module, String resource, String elsAccount) {
		AccountResourceVO grant = new AccountResourceVO();
		grant.setElsAccount(elsAccount);
		grant.setElsSubAccount("1002");
		grant.setModuleCode(module);
		grant.setResourceCode(resource);
		return grant;
	}
}
