/*
 * Manages which modules and resources each sub-account may use: it reads a sub-account's grants,
 * renders them as a checkable module/resource tree, replaces or adds grants, and exports them as a
 * spreadsheet. Resource-code lists per sub-account are kept in redisDao under a key built from
 * ACCOUNT_RESOURCE_KEY_PREFIX, the account and the sub-account. getAccountResource fills that key
 * on a miss, and every write method deletes it after changing the mapper rows, so the next read
 * rebuilds it. Tree rendering goes through translateToTree, which also pushes module and resource
 * names to i18nService. The permission-list save methods compare old and new grants and write
 * PermissionLogVO rows credited to the session user.
 */
package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.AccountResourceMapper;
import com.selbelor.dao.ModuleMapper;
import com.selbelor.dao.PermissionLogMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountResourceService;
import com.selbelor.service.I18nService;
import com.selbelor.service.ResourceService;
import com.selbelor.util.ExportPermissionExcel;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.ConditionVO;
import com.selbelor.vo.ModuleVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PermissionLogVO;
import com.selbelor.vo.ResourceVO;
import com.selbelor.vo.SaveResourceParameVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.TreeVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户资源实现类
 *
 */
@Service
public class AccountResourceServiceImpl extends BaseServiceImpl implements AccountResourceService {

	/**
	 * logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AccountResourceServiceImpl.class);
	
	/**
	 * Cache key is this prefix + elsAccount + "$" + elsSubAccount; for example, account "100" and
	 * sub-account "7" give "key_accountResource#100$7". Every reader and deleter in this class
	 * builds the key the same way, so an update removes exactly the list that getAccountResource
	 * stored.
	 */
	private static final String ACCOUNT_RESOURCE_KEY_PREFIX = "key_accountResource#";
	
	/**
	 * 模块国际化key前缀
	 */
	private static final String I18N_MODULE_KEY_PREFIX = "i18n_resModule_";
	
	/**
	 * 资源国际化key前缀
	 */
	private static final String I18N_RES_KEY_PREFIX = "i18n_res_";
	
	/**
	 * Built with new rather than injected, so one instance is shared by all calls on this service
	 * bean.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();

	/**
	 * resourceServiceImpl.
	 */
	@Autowired
	@Qualifier("resourceServiceImpl")
	private ResourceService resourceService;
	
	/**
	 * accountMapper.
	 */
	@Autowired
	private AccountMapper accountMapper;
	
	/**
	 * i18nService.
	 */
	@Autowired
	@Qualifier("i18nServiceImpl")
	private I18nService i18nService;
	
	/**
	 * accountResourceMapper.
	 */
	@Autowired
	private AccountResourceMapper accountResourceMapper;
	
	/**
	 * accountAgentMapper.
	 */
	@Autowired
	private AccountAgentMapper accountAgentMapper;
	
	/**
	 * moduleMapper.
	 */
	@Autowired
	private ModuleMapper moduleMapper;
	
	/**
	 * permissionLogMapper.
	 */
	@Autowired
	private PermissionLogMapper permissionLogMapper;

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#getAccountResource(java.lang.String, java.lang.String)
	 */
	@Override
	public List<String> getAccountResource(String elsAccount, String elsSubAccount) {

		// Cache-first lookup; a null or empty cached list counts as a miss, so a sub-account with
		// no grants is queried again on each call.
		List<String> lstData = redisDao.getObjectList(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).
														append(elsAccount).append("$").append(elsSubAccount).toString());
		if (lstData != null && lstData.size() > 0){
			logger.info("从缓存获取权限");
			return lstData;
		}
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		// The sub-account must exist: get(0) on an empty result throws IndexOutOfBoundsException
		// before anything is cached.
		subAccountVO=(SubAccountVO)accountMapper.findSubAccountByNumber(subAccountVO).get(0);
		String isAdmin=subAccountVO.getIsAdmin();
		// Only the exact string "Y" marks an administrator, who gets every resource from
		// resourceService instead of their own grant rows.
		if("Y".equals(isAdmin)){
			//给超级用户赋值
			lstData=resourceService.getAllResource();
		}else{
			lstData = accountResourceMapper.getAccountResource(subAccountVO);
		}
		//将查到的新值放入缓存
		redisDao.setObjectList(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).
								append(elsAccount).append("$").append(elsSubAccount).toString(), lstData);
		// The list just stored in the cache is returned, whichever branch filled it.
		return lstData;
	}

/*
* (非 Javadoc)
* <p>Title: getAccountResourceTree</p>
* <p>Description: </p>
* @param elsAccount
* @param elsSubAccount
* @return 
* @see com.selbelor.service.AccountResourceService#getAccountResourceTree(java.lang.String, java.lang.String)
*/
	@Override
	public List<TreeVO> getAccountResourceTree(String elsAccount, String elsSubAccount) {
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		// Rows come back flat, one per module/resource pair, with elsAccount and roleCode telling
		// whether and how the sub-account holds each one; translateToTree groups them.
		List<AccountResourceVO> lstData = accountResourceMapper.getAccountResourceList(subAccountVO);
		List<TreeVO> lstTree = translateToTree(lstData);
		return lstTree;
	}
	
	/**
	 * 把查询结果转换为JS树结构
	 * @param lstData
	 * @return
	 */
	private List<TreeVO> translateToTree(List<AccountResourceVO> lstData){
		// lstTree keeps module nodes in order of first appearance; moduleMap finds a module's node
		// for later rows, and resourceMap, used as a set with ignored values, drops repeated
		// module/resource pairs.
		List<TreeVO> lstTree = new ArrayList<TreeVO>();
		Map<String,TreeVO> moduleMap = new HashMap<String,TreeVO>();
		Map<String,String> resourceMap = new HashMap<String,String>();
		for(AccountResourceVO accountResourceVO:lstData){
			if(!moduleMap.containsKey(accountResourceVO.getModuleCode())){
				TreeVO treeVO = new TreeVO();
				treeVO.setId(accountResourceVO.getModuleCode());
				
				// The module label is looked up under "i18n_resModule_" + moduleCode, with the
				// stored module name passed as the second argument.
				String i18nValue = this.getI18n(I18N_MODULE_KEY_PREFIX + accountResourceVO.getModuleCode(), 
						accountResourceVO.getModuleName());
				// When the lookup yields non-blank text that differs from the stored name, the
				// name goes to i18nService.translateAndUpdate, the i18n cache is cleared, and the
				// label is fetched again so the node shows the refreshed text.
				if(StringUtils.isNotBlank(i18nValue) && !i18nValue.equals(accountResourceVO.getModuleName())) {
					//模块级别，重新翻译
					i18nService.translateAndUpdate(I18N_MODULE_KEY_PREFIX + accountResourceVO.getModuleCode(), 
							accountResourceVO.getModuleName());
					i18nService.clearI18nRedis();
					//重新获取翻译
					i18nValue = this.getI18n(I18N_MODULE_KEY_PREFIX + accountResourceVO.getModuleCode(), 
							accountResourceVO.getModuleName());
				}
				
				treeVO.setText(i18nValue);
                // Module nodes are always open and checkable; their checked state is left at the
                // TreeVO default.
                treeVO.setState("open");
                treeVO.setType("module");
        		treeVO.setEnableCheck(true);
				moduleMap.put(accountResourceVO.getModuleCode(),treeVO);
				lstTree.add(treeVO);
			}
			// The dedupe key is moduleCode + "-" + resourceCode, e.g. "M1-R2"; String.valueOf
			// turns a null module code into "null" rather than throwing.
			if(!resourceMap.containsKey(new StringBuilder(String.valueOf(accountResourceVO.getModuleCode())).append("-").
												 append(accountResourceVO.getResourceCode()).toString())){
				TreeVO treeVO = new TreeVO();
				treeVO.setType("resource");
				treeVO.setModuleCode(accountResourceVO.getModuleCode());
				treeVO.setId(accountResourceVO.getResourceCode());
				
				// Resource labels use the key "i18n_res_" + moduleCode + "_" + resourceCode and
				// the same refresh-on-difference rule as modules.
				String i18nValue = this.getI18n(I18N_RES_KEY_PREFIX + accountResourceVO.getModuleCode() + 
						"_" + accountResourceVO.getResourceCode(), 
						accountResourceVO.getResourceName());
				if(StringUtils.isNotBlank(i18nValue) && !i18nValue.equals(accountResourceVO.getResourceName())) {
					//资源级别，重新翻译
					i18nService.translateAndUpdate(I18N_RES_KEY_PREFIX + accountResourceVO.getModuleCode() + 
							"_" + accountResourceVO.getResourceCode(), 
							accountResourceVO.getResourceName());
					i18nService.clearI18nRedis();
					//重新获取翻译
					i18nValue = this.getI18n(I18N_RES_KEY_PREFIX + accountResourceVO.getModuleCode() + 
							"_" + accountResourceVO.getResourceCode(), 
							accountResourceVO.getResourceName());
				}
				
				treeVO.setText(i18nValue);
                // A non-blank elsAccount on the row means the sub-account holds the resource, so
                // the node starts checked.
                if(StringUtils.isBlank(accountResourceVO.getElsAccount())){
                	treeVO.setChecked(false);
                }else{
                	treeVO.setChecked(true);
                }
                //由角色授予的资源不可单独勾选
        		if(StringUtils.isBlank(accountResourceVO.getRoleCode())){
        			treeVO.setEnableCheck(true);
        		}else{
        			treeVO.setEnableCheck(false);
        		}
        		// The parent node always exists here, because the module branch above has already
        		// run for this module code in this or an earlier iteration.
        		moduleMap.get(accountResourceVO.getModuleCode()).getChildren().add(treeVO);
                resourceMap.put(new StringBuilder(String.valueOf(accountResourceVO.getModuleCode()))
        				.append("-").append(accountResourceVO.getResourceCode()).toString(), "");
			}
		}
		return lstTree;
	}
/*
* (非 Javadoc)
* <p>Title: updateAccountResource</p>
* <p>Description: </p>
* @param accountResourceVO
* @return 
* @see com.selbelor.service.AccountResourceService#updateAccountResource(com.selbelor.vo.AccountResourceVO)
*/

	@Override
	@Transactional
	public Response updateAccountResource(AccountResourceVO accountResourceVO) {

		// All existing grants of the sub-account are deleted first, so a blank params string
		// revokes everything; under @Transactional a runtime exception later in the method rolls
		// this delete back along with the insert.
		accountResourceMapper.batchDeleteByEleSubAccount(accountResourceVO);
		
		if(accountResourceVO.getParams() == null || accountResourceVO.getParams().trim().length() <=0)
			return getOkResponse(accountResourceVO);
		
		// params has the form "module:res1,res2;module2:res3"; e.g. "M1:R1,R2;M2:R3" yields three
		// rows, (M1,R1), (M1,R2) and (M2,R3). Each segment needs a colon followed by text, since
		// arr[1] is read unconditionally.
		List<String> accountResources = Arrays.asList(accountResourceVO.getParams().split(";"));
		List<AccountResourceVO> lstData = new ArrayList<AccountResourceVO>();
		for (int i = 0; i < accountResources.size(); i++) {
			String[] arr = accountResources.get(i).split(":");
			List<String> resources = Arrays.asList(arr[1].split(","));
			if(resources==null||resources.size()<=0){
				continue;
			}
			for(int j=0;j<resources.size();j++){
				AccountResourceVO insertVO = new AccountResourceVO();
				insertVO.setElsAccount(accountResourceVO.getElsAccount());
				insertVO.setElsSubAccount(accountResourceVO.getElsSubAccount());
				insertVO.setModuleCode(arr[0]);
				insertVO.setResourceCode(resources.get(j));
				lstData.add(insertVO);
			}
			
		}
		// The insert runs only when at least one resource code was parsed.
		if(lstData.size()>0){
			accountResourceMapper.batchInsert(lstData);
		}
		//将变化同步更新到缓存
		redisDao.del(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).
				append(accountResourceVO.getElsAccount()).append("$").append(accountResourceVO.getElsSubAccount()).toString());
		// The cache key was deleted after the database change, so the next getAccountResource
		// rebuilds the list from the new rows.
		return  getOkResponse(accountResourceVO);
	}
	
	/*
	 * 定制独立应用
	 * (非 Javadoc)
	 * <p>Title: getAccountAppResourceTree</p>
	 * <p>Description: 查询独立应用绑定到用户的资源</p>
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param appCode
	 * @return 
	 * @see com.selbelor.service.AccountResourceService#getAccountAppResourceTree(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<TreeVO> getAccountAppResourceTree(String elsAccount, String elsSubAccount,String appCode) {
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		// appCode travels in the SubAccountVO name field, which getAccountResourceList receives as
		// the application filter; otherwise this matches getAccountResourceTree.
		subAccountVO.setName(appCode);
		List<AccountResourceVO> lstData = accountResourceMapper.getAccountResourceList(subAccountVO);
		List<TreeVO> lstTree = translateToTree(lstData);
		return lstTree;
	}

/*
* 定制独立应用
* (非 Javadoc)
* <p>Title: updateAccountAppResource</p>
* <p>Description: 编辑独立用户绑定的可访问资源</p>
* @param accountResourceVO
* @return 
* @see com.selbelor.service.AccountResourceService#updateAccountAppResource(com.selbelor.vo.AccountResourceVO)
*/

	@Override
	@Transactional
	public Response updateAccountAppResource(AccountResourceVO accountResourceVO) {
		// Same delete, parse and insert flow and params format as updateAccountResource, with the
		// same mapper calls, so the delete is not narrowed by application; it also clears the same
		// cache key.
		accountResourceMapper.batchDeleteByEleSubAccount(accountResourceVO);
		
		if(accountResourceVO.getParams() == null || accountResourceVO.getParams().trim().length() <=0)
			return getOkResponse(accountResourceVO);
		
		List<String> accountResources = Arrays.asList(accountResourceVO.getParams().split(";"));
		List<AccountResourceVO> lstData = new ArrayList<AccountResourceVO>();
		for (int i = 0; i < accountResources.size(); i++) {
			String[] arr = accountResources.get(i).split(":");
			List<String> resources = Arrays.asList(arr[1].split(","));
			if(resources==null||resources.size()<=0){
				continue;
			}
			for(int j=0;j<resources.size();j++){
				AccountResourceVO insertVO = new AccountResourceVO();
				insertVO.setElsAccount(accountResourceVO.getElsAccount());
				insertVO.setElsSubAccount(accountResourceVO.getElsSubAccount());
				insertVO.setModuleCode(arr[0]);
				insertVO.setResourceCode(resources.get(j));
				lstData.add(insertVO);
			}
			
		}
		if(lstData.size()>0){
			accountResourceMapper.batchInsert(lstData);
		}
		//将变化同步更新到缓存
		redisDao.del(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).
				append(accountResourceVO.getElsAccount()).append("$").append(accountResourceVO.getElsSubAccount()).toString());
		return  getOkResponse(accountResourceVO);
	}

/*
* (非 Javadoc)
* <p>Title: isAgent</p>
* <p>Description: </p>
* @param agentVo
* @return 
* @see com.selbelor.service.AccountResourceService#isAgent(com.selbelor.vo.AccountAgentVO)
*/

	@Override
	public List<AccountAgentVO> isAgent(AccountAgentVO agentVo) {
		
		// Delegates directly; the result is whatever agent rows the mapper matches for agentVo.
		return accountAgentMapper.isAgent(agentVo);
	}

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#queryModuleList(com.selbelor.vo.ModuleVO)
	 */
	@Override
	public Response queryModuleList(ModuleVO moduleVO){
		PageListVO page = new PageListVO();
		List<ModuleVO> rows;
		try {
			// rows and total come from two separate queries on the same ModuleVO, which carries
			// both the filter and the paging values.
			rows = moduleMapper.list(moduleVO);
			int total = moduleMapper.count(moduleVO);
			page.setRows(rows);
			page.setTotal(total);
		} catch (Exception e) {
			// If either query throws, the trace is printed and a 200 response still goes out,
			// carrying whichever of rows and total were set before the failure.
			e.printStackTrace();
		}
		return Response.ok(page).build();
	}

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#queryPermissionList(com.selbelor.vo.ResourceVO)
	 */
	@Override
	public Response queryPermissionList(ResourceVO resource) {
		// Rows are returned as they come; the same query with unauthorized "Y" is what
		// savebatchPermissionList uses to find missing grants.
		List<AccountResourceVO> lstData = accountResourceMapper.queryResourcesByCondition(resource);
		return Response.ok(lstData).build();
	}

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#savePermissionList(com.selbelor.vo.SaveResourceParameVO)
	 */
	@Transactional
	@Override
	public Response savePermissionList(SaveResourceParameVO saveResourceParameVO) {
		
		List<AccountResourceVO> accountResourceVOs = saveResourceParameVO.getAccountResourceVOs();
		ConditionVO condition = saveResourceParameVO.getCondition();
		
		try {
			List<AccountResourceVO> addResource = new ArrayList<AccountResourceVO>();
			// A null or empty submitted list returns an error response before anything is read or
			// changed.
			if(!CollectionUtils.isNotEmpty(accountResourceVOs)){
				return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), "权限设置有误");
			}
			
			// Submitted rows carry elsAccount only when the resource is ticked; only those rows
			// are reinserted below, while unticked ones serve only the log comparison.
			for(AccountResourceVO ar : accountResourceVOs){
				if(StringUtils.isNotBlank(ar.getElsAccount())){
					addResource.add(ar);
				}
			}
			
			//登录的用户Session信息
			HttpServletRequest request = ContextFilter.context.get();
			// The acting user's sub-account and name come from the session of the request that
			// ContextFilter binds to the current thread, so this must run inside a request.
			String loginElsSubAccount = (String)request.getSession().getAttribute("elsSubAccount");
			String loginElsSubAccountName = (String)request.getSession().getAttribute("username");
			
			//查询权限用户名
			SubAccountVO subAccountVO=new SubAccountVO();
			subAccountVO.setElsAccount(condition.getElsAccount());
			subAccountVO.setElsSubAccounts(condition.getElsSubAccount());
			// The target's display name is taken from the first match and appended to the logged
			// sub-account, so this lookup must find a row whenever a log entry is built.
			List<SubAccountVO> subAccountVOs = accountMapper.findSubAccountByCondition(subAccountVO);
			
			ResourceVO resource = new ResourceVO();
			resource.setElsAccount(condition.getElsAccount());
			resource.setElsSubAccount(condition.getElsSubAccount());
			resource.setModuleCode(condition.getModuleCode());
			//对比修改信息，修改权限日志
			List<AccountResourceVO> permissionHis = accountResourceMapper.queryResourcesByCondition(resource);
			List<PermissionLogVO> permissionLogs = new ArrayList<PermissionLogVO>();
			if(CollectionUtils.isNotEmpty(permissionHis)){
				PermissionLogVO pl = null;
				// Every stored row is compared with every submitted row; blank accounts are
				// normalised to null, so "" and null both mean not granted.
				for(int i=0;i<permissionHis.size();i++){
					AccountResourceVO ar1 = permissionHis.get(i);
					String ea1 = ar1.getElsAccount();
					ea1 = StringUtils.isBlank(ea1)?null:ea1;
					for(int j=0;j<accountResourceVOs.size();j++){
						AccountResourceVO ar2 = accountResourceVOs.get(j);
						String ea2 = ar2.getElsAccount();
						ea2 = StringUtils.isBlank(ea2)?null:ea2;
						
						// A log entry is made only where the granted state changed for the same
						// module and resource code.
						if(!StringUtils.equals(ea1,ea2)){
							if(StringUtils.equals(ar1.getModuleCode(), ar2.getModuleCode()) 
									&& StringUtils.equals(ar1.getResourceCode(), ar2.getResourceCode())){
									pl = new PermissionLogVO();
									pl.setElsAccount(condition.getElsAccount());
									pl.setElsSubAccount(condition.getElsSubAccount()+"_"+subAccountVOs.get(0).getName());
									pl.setModuleCode(ar1.getModuleCode());
									pl.setModuleName(ar1.getModuleName());
									pl.setResourceCode(ar1.getResourceCode());
									pl.setResourceName(ar1.getResourceName());
									pl.setOptOrigin("0");
									pl.setLastUpdateDate(new Date());
									pl.setLastUpdateUser(loginElsSubAccount+"_"+loginElsSubAccountName);
									String permissionStatus = "0";
							    	
							    	// Status "1" records a new grant (stored blank, submitted
							    	// set), and any other change is logged as "0". Example: stored
							    	// R1 with a null account and submitted R1 with "100" gives
							    	// "1"; the reverse gives "0".
							    	if(StringUtils.isBlank(ar1.getElsAccount()) && StringUtils.isNotBlank(ar2.getElsAccount())){
							    		permissionStatus = "1";
							    	}
							    	pl.setPermissionStatus(permissionStatus);
									permissionLogs.add(pl);
							}
						}
					}
				}
			// Logs are written only inside the branch that found stored rows, so a module with no
			// stored rows produces no log entries.
			if(CollectionUtils.isNotEmpty(permissionLogs)){
					permissionLogMapper.insertBatch(permissionLogs);	
				}
			}
			AccountResourceVO ar = new AccountResourceVO();
			ar.setElsAccount(condition.getElsAccount());
			ar.setElsSubAccount(condition.getElsSubAccount());
			ar.setModuleCode(condition.getModuleCode());
			// The delete covers only the condition's module, while addResource holds every ticked
			// submitted row whatever its module.
			accountResourceMapper.batchDeleteByElsSubAccountAndModuleCode(ar);
			if(CollectionUtils.isNotEmpty(addResource))
				accountResourceMapper.batchInsert(addResource);
			redisDao.del(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).append(condition.getElsAccount())
					.append("$").append(condition.getElsSubAccount()).toString());
		} catch (Exception e) {
			// Any failure above, including a missing session attribute or sub-account, is reported
			// as a BusinessException with a generic message; the success response has no body.
			e.printStackTrace();
			throw new BusinessException("操作异常");
		} 
		return  Response.ok().build();
	}

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#exportPermissionList(com.selbelor.vo.ResourceVO)
	 */
	@Override
	public Response exportPermissionList(ResourceVO resource)
			throws IOException {
		
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(resource.getElsAccount());
		subAccountVO.setElsSubAccount(resource.getElsSubAccount());
		// An unknown sub-account makes get(0) throw here, before any file is created.
		subAccountVO=(SubAccountVO)accountMapper.findSubAccountByNumber(subAccountVO).get(0);
		subAccountVO.getIsAdmin();
		
		List<AccountResourceVO> permissions = accountResourceMapper.queryResourcesByCondition(resource);
		String elsSubAccount = resource.getElsSubAccount();

		BaseVO baseVO = new BaseVO();
		Properties pro = SysProperties.INSTANCE.getSysProperties();
		String fileSystemPath = pro.getProperty("fileSystemPath");

		// mkdir creates only the last directory level, so the directory named by fileSystemPath
		// must already exist.
		File tempDir = new File(fileSystemPath + "/temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		// The file name is the current time in milliseconds plus ".xls", so two exports in the
		// same millisecond share one file and the later one writes over it.
		String fileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".xls").toString();
		File temp = new File(fileSystemPath + "/temp/" + fileName);

		if (!temp.exists()) {
			temp.createNewFile();

		}
		OutputStream out = new FileOutputStream(temp);
		String sheetTitle = "用户" + elsSubAccount + "的权限";
		// headers and fields are parallel arrays: column i shows property fields[i] of each row,
		// so the "elsAccount" column is the one that shows whether the permission is granted.
		String[] headers = { "权限模块", "权限名称", "是否有权限" };
		String[] fields = { "moduleName", "resourceName", "elsAccount" };
		ExportPermissionExcel<AccountResourceVO> export;
		export = new ExportPermissionExcel<AccountResourceVO>(sheetTitle, headers, fields, true);
		export.exportExcel(permissions, out);
		// The message carries the path relative to fileSystemPath, "temp/<millis>.xls", for the
		// caller to fetch the file.
		baseVO.setMessage("temp/" + fileName);
		out.close();

		return Response.ok(baseVO).build();
	}

	/**
	 * Map转换.
	 *
	 * @param  permissions
	 *            权限list
	 * @return 转化后的map {@link Map}
	 */
	private Map<String, List<Object>> transToMap(List<AccountResourceVO> permissions) {
		
		// Groups rows under "moduleCode:moduleName" and keeps each group's rows in input order;
		// the HashMap does not keep the order of the groups. A null or empty input yields an empty
		// map.
		Map<String, List<Object>> map = new HashMap<String, List<Object>>(256);
		if (!CollectionUtils.isNotEmpty(permissions)) {
			return map;
		}
		for (AccountResourceVO ar : permissions) {
			String key = ar.getModuleCode()+":"+ar.getModuleName();
			if (map.containsKey(key)) {
				List<Object> list = map.get(key);
				list.add(ar);
			} else {
				List<Object> list = new ArrayList<Object>(16);
				list.add(ar);
				map.put(key, list);
			}
		}
		return map;
	}

	/*
	 * (non-Javadoc)
	 * @see com.selbelor.service.AccountResourceService#savebatchPermissionList(com.selbelor.vo.ResourceVO)
	 */
	@Override
	@Transactional
	public Response savebatchPermissionList(ResourceVO resource) {
		
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(resource.getElsAccount());
		subAccountVO.setElsSubAccount(resource.getElsSubAccount());
		subAccountVO=(SubAccountVO)accountMapper.findSubAccountByNumber(subAccountVO).get(0);
		subAccountVO.getIsAdmin();
		
		// This changes the caller's ResourceVO in place: unauthorized "Y" makes the query return
		// only resources the sub-account does not hold yet, so the method grants everything still
		// missing.
		resource.setUnauthorized("Y");
		List<AccountResourceVO> unauthorizedPermissions = accountResourceMapper.queryResourcesByCondition(resource);
		// When nothing is missing, nothing is written and the cache is left as it is.
		if(CollectionUtils.isNotEmpty(unauthorizedPermissions)){
			//登录的用户Session信息
			HttpServletRequest request = ContextFilter.context.get();
			String loginElsSubAccount = (String)request.getSession().getAttribute("elsSubAccount");
			String loginElsSubAccountName = (String)request.getSession().getAttribute("username");
			List<PermissionLogVO> permissionLogs = new ArrayList<PermissionLogVO>();
			
			//查询用户名
			SubAccountVO subAccountVOTmp=new SubAccountVO();
			subAccountVOTmp.setElsAccount(resource.getElsAccount());
			subAccountVOTmp.setElsSubAccounts(resource.getElsSubAccount());
			List<SubAccountVO> subAccountVOs = accountMapper.findSubAccountByCondition(subAccountVOTmp);
			
			PermissionLogVO pl = null;
			// Each missing row is stamped with the target account and sub-account so it can be
			// inserted as a grant directly, and each gets a matching "1" (granted) log entry.
			for(AccountResourceVO ar : unauthorizedPermissions){
				ar.setElsAccount(resource.getElsAccount());
				ar.setElsSubAccount(resource.getElsSubAccount());
				pl = new PermissionLogVO();
				pl.setElsAccount(resource.getElsAccount());
				// As in savePermissionList, the name of the first matching sub-account is
				// appended, so an empty match makes get(0) throw.
				pl.setElsSubAccount(resource.getElsSubAccount()+"_"+subAccountVOs.get(0).getName());
				pl.setModuleCode(ar.getModuleCode());
				pl.setModuleName(ar.getModuleName());
				pl.setResourceCode(ar.getResourceCode());
				pl.setResourceName(ar.getResourceName());
				pl.setOptOrigin("0");
				pl.setLastUpdateDate(new Date());
				pl.setLastUpdateUser(loginElsSubAccount+"_"+loginElsSubAccountName);
				pl.setPermissionStatus("1");
				permissionLogs.add(pl);
			}
			
			if(CollectionUtils.isNotEmpty(permissionLogs))
				permissionLogMapper.insertBatch(permissionLogs);
			// Logs go in before the grants, both within the same transaction, and the cache key is
			// cleared only after both inserts.
			accountResourceMapper.batchInsert(unauthorizedPermissions);
			redisDao.del(new StringBuilder(ACCOUNT_RESOURCE_KEY_PREFIX).append(resource.getElsAccount())
					.append("$").append(resource.getElsSubAccount()).toString());
		}
		return  Response.ok().build();
	}

	/**
	 * Application-scoped variant of getAccountResource that neither reads nor writes the cache, so
	 * it always queries. Administrators ("Y") get every resource whatever the appCode; other users
	 * get grants filtered by appCode, passed in the name field.
	 */
	@Override
	public List<String> getAccountResource(String elsAccount,
			String elsSubAccount, String appCode) {
		List<String> lstData=new ArrayList<String>();
		SubAccountVO subAccountVO=new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		subAccountVO=(SubAccountVO)accountMapper.findSubAccountByNumber(subAccountVO).get(0);
		String isAdmin=subAccountVO.getIsAdmin();
		if("Y".equals(isAdmin)){
			//给超级用户赋值
			lstData=resourceService.getAllResource();
		}else{
			subAccountVO.setName(appCode);
			lstData = accountResourceMapper.getAccountResourceByAppCode(subAccountVO);
		}
		return lstData;
	}
}
