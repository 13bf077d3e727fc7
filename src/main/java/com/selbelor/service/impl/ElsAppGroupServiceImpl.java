/*
 * Manages app groups and their app relations for each tenant account, and builds the menu of
 * groups and apps a sub-account may see. The save, query, read, delete and audit methods reach the
 * data through dalClientService, keyed by the record's elsAccount, while the menu methods use the
 * injected mappers directly. The audit methods call AuditService under one shared key, and only
 * when it answers with status 200 do they write the record back with updateSelective. findMenu
 * collects the groups visible to the user and to the accounts the user acts as agent for, then
 * hangs the apps from getAllAppListByGroupCode on each group by group code. Data-access failures
 * are logged and rethrown as BusinessException.
 */
package com.selbelor.service.impl;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsAppGroupMapper;
import com.selbelor.dao.ElsAppRelationMapper;
import com.selbelor.dao.RoleAppMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AuditService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsAppGroupService;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.AuditResultVO;
import com.selbelor.vo.AuditStretegyVO;
import com.selbelor.vo.ElsAppGroupVO;
import com.selbelor.vo.ElsAppRelationVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.RoleAppVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * getErrorResponse, getOkResponse and getI18n come from BaseServiceImpl; getI18n is always called
 * with a key and a fallback text.
 */
@Service
public class ElsAppGroupServiceImpl extends BaseServiceImpl implements ElsAppGroupService{

	private static final Logger logger = LoggerFactory.getLogger(ElsAppGroupServiceImpl.class);

	@Autowired
	private DALClientService dalClientService;

	@Autowired
    private AuditService auditService;

	/**
	 * Passed as the business type to every AuditService call, so submitting, cancelling,
	 * approving, rejecting and looking up strategies all address the same audit flow.
	 */
	private final String AUDIT_KEY = "elsAppGroup";																																																																												

	/**
	 * Shared log and exception prefix for both the pass and the no-pass paths.
	 */
	private final String PASSERROR = "审批通过异常：";	
	
	@Autowired
	private AccountMapper accountMapper;
	
	@Autowired
	private AccountAgentMapper accountAgentMapper;
	
	@Autowired
	private ElsAppRelationMapper elsAppRelationMapper;
	
	@Autowired
	private ElsAppGroupMapper elsAppGroupMapper;
	
	@Autowired
	private RoleAppMapper roleAppMapper;
	
	@Override
	@Transactional
	public Response saveElsAppGroup(ElsAppGroupVO record) {
		boolean isNew = true;
		if(StringUtils.isNotBlank(record.getGroupCode())) {
			isNew = false;
		}
		try {
			if(isNew) {
				dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).replace(record);
			}else {
				dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).updateSelective(record);
			}
			// For an existing group every stored relation with its code is deleted before the
			// insert below, so the submitted list fully replaces the old one instead of being
			// merged into it. Because the method is transactional and rethrows as
			// BusinessException, a failed insert also rolls back this delete.
			if(!isNew) {
				ElsAppRelationVO elsAppRelationVO = new ElsAppRelationVO();
				elsAppRelationVO.setGroupCode(record.getGroupCode());
				dalClientService.getMapper(record.getElsAccount(), ElsAppRelationMapper.class).deleteBatch(elsAppRelationVO);
			}
			// The relation list must not be null; a null list throws inside the try and comes back
			// as a BusinessException.
			if(record.getLstElsAppRelation()
          		  .size()>0) {
				for(ElsAppRelationVO itemVO: record.getLstElsAppRelation()) {
					// Copies the group's code onto every relation so that the batch insert links
					// all of them to this group.
					itemVO.setGroupCode(record.getGroupCode());
				}
				dalClientService.getMapper(record.getElsAccount(), ElsAppRelationMapper.class).insertBatch(record.getLstElsAppRelation());
			}
		}catch(Exception e) {
			logger.error(record.getElsAccount()+"保存ElsAppGroup异常："+e.getMessage());
			throw new BusinessException("保存异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}

	@Override
	public Response queryElsAppGroup(ElsAppGroupVO record) {
		PageListVO pageListVO=new PageListVO();
		try {
			// The count runs first and the page is only fetched when it is above zero, so an empty
			// result costs one query and returns an empty rows list with total 0.
			int total=dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).count(record);
			List<ElsAppGroupVO> lstVO;
			if(total>0){
				lstVO=dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).list(record);
			}else{
				lstVO=new ArrayList<ElsAppGroupVO>();
			}
			pageListVO.setRows(lstVO);
			pageListVO.setTotal(total);
		}catch(Exception e) {
			logger.error(record.getElsAccount()+"查询ElsAppGroup异常："+e.getMessage());
			throw new BusinessException("查询异常："+e.getMessage());
		}
		return Response.ok(pageListVO).build();
	}
	
	
	@Override
	public Response readElsAppGroup(ElsAppGroupVO record) {
		// The returned VO is the one produced by the read, not the caller's object, and it carries
		// its relation list.
		record = getElsAppGroup(record);
		return Response.ok(record).build();
	}
	
	private ElsAppGroupVO getElsAppGroup(ElsAppGroupVO record) {
		try {
			// The read result replaces the argument, so the group code used for the relation query
			// comes from the stored row.
			record = (ElsAppGroupVO) dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).read(record);
			ElsAppRelationVO elsAppRelationVO=new ElsAppRelationVO();
			elsAppRelationVO.setGroupCode(record.getGroupCode());
			// An Integer.MAX_VALUE page size keeps the list query from cutting the group's
			// relations down to one page.
			elsAppRelationVO.setPageSize(Integer.MAX_VALUE);
			List<ElsAppRelationVO> lstElsAppRelation=dalClientService.getMapper(record.getElsAccount(), ElsAppRelationMapper.class).list(elsAppRelationVO);
			record.setLstElsAppRelation(lstElsAppRelation);
		}catch(Exception e) {
			logger.error(record.getElsAccount()+"读取ElsAppGroup异常："+e.getMessage());
			throw new BusinessException("读取异常："+e.getMessage());
		}
		return record;
	}

	@Override
	@Transactional
	public Response delElsAppGroup(ElsAppGroupVO record) {
		try {
			// The group row and all its relation rows are removed in the same transaction, so
			// either both deletions commit or neither does.
			dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).delete(record);
			ElsAppRelationVO elsAppRelationVO = new ElsAppRelationVO();
			elsAppRelationVO.setGroupCode(record.getGroupCode());
			dalClientService.getMapper(record.getElsAccount(), ElsAppRelationMapper.class).deleteBatch(elsAppRelationVO);
		}catch(Exception e) {
			logger.error(record.getElsAccount()+"删除ElsAppGroup异常："+e.getMessage());
			throw new BusinessException("删除异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}

	
	@Transactional
	@Override
	public Response entryElsAppGroup(ElsAppGroupVO record) {
		try {
			//先录入内容
			saveElsAppGroup(record);
			//提交审批
			String desc = "";
			AuditResultVO auditResultVO = auditService.sendAuditPass(record.getElsAccount(), AUDIT_KEY, record.getGroupCode(), record.getElsAccount(), record.getElsSubAccount(), record, desc);
			// A non-200 result returns an error response without throwing, so the transaction
			// still commits the save above.
			if (auditResultVO.getStatus() != 200) {
	            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), auditResultVO.getMessage());
	        }
			// Writes the record back after the audit call, which received this same record object.
			dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).updateSelective(record);
		}catch(Exception e) {
			logger.error("审批提交异常："+e.getMessage());
			throw new BusinessException("审批提交异常："+e.getMessage());
		}
		return Response.ok(record).build();
	}

	@Transactional
	@Override
	public Response cancelAuditElsAppGroup(ElsAppGroupVO record) {
		
		// The cancel call sits outside the try, so its exceptions pass through without the log
		// line and message prefix used below.
		AuditResultVO auditResultVO = auditService.cancelAuditIncludePass(record.getElsAccount(), AUDIT_KEY, record.getGroupCode(), "Y", "0", record.getElsAccount(), record.getElsSubAccount());
		if (auditResultVO.getStatus() != 200) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), auditResultVO.getMessage());
        }
		try {
			//撤销成功后更新状态
			dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).updateSelective(record);
		}catch(Exception e) {
			logger.error("撤销审批失败："+e.getMessage());
			throw new BusinessException("撤销审批失败："+e.getMessage());
		}
		return getOkResponse(record);
	}

	@Transactional
	@Override
	public Response sendElsAppGroupPass(ElsAppGroupVO record) {
		try {
			// 判断权限
	        boolean f1 = auditService.checkAuditRight(record.getElsAccount(), record.getElsSubAccount(), record.getElsAccount(), AUDIT_KEY, record.getGroupCode());
	        if (!f1) {
	            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_audit_noauthority","您没有审批权限!"));
	        }
			// Approval goes through sendAuditPass with a fixed description, the same call that
			// entryElsAppGroup uses with an empty one.
			AuditResultVO auditResultVO = auditService.sendAuditPass(record.getElsAccount(), AUDIT_KEY, record.getGroupCode(), record.getElsAccount(), record.getElsSubAccount(), record, "审批通过");
			if (auditResultVO.getStatus() != 200) {
	            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), auditResultVO.getMessage());
	        }
			dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).updateSelective(record);
		}catch(Exception e) {
			logger.error(PASSERROR+e.getMessage());
			throw new BusinessException(PASSERROR+e.getMessage());
		}
		return Response.ok(record).build();
	}

	@Transactional
	@Override
	public Response sendElsAppGroupNoPass(ElsAppGroupVO record) {
		try {
			// 判断权限
	        boolean f1 = auditService.checkAuditRight(record.getElsAccount(), record.getElsSubAccount(), record.getElsAccount(), AUDIT_KEY, record.getGroupCode());
	        if (!f1) {
	            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_audit_noauthority","您没有审批权限!"));
	        }

	        // Rejection uses sendAuditNoPass; as with approval, the record is only written back
	        // when the status is 200.
	        AuditResultVO auditResultVO = auditService.sendAuditNoPass(record.getElsAccount(), AUDIT_KEY , record.getGroupCode(), "Y" ,"", record.getElsAccount(), record.getElsSubAccount(), record);
	        if (auditResultVO.getStatus() != 200) {
	            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), auditResultVO.getMessage());
	        }
			dalClientService.getMapper(record.getElsAccount(), ElsAppGroupMapper.class).updateSelective(record);
		}catch(Exception e) {
			logger.error(PASSERROR+e.getMessage());
			throw new BusinessException(PASSERROR+e.getMessage());
		}
		return Response.ok(record).build();
	}
	
	@Override
	public Response findAuditStretegy(ElsAppGroupVO record) {
		PageListVO pageListVO=new PageListVO();
		List<AuditStretegyVO> lstStretegy = auditService.getAuditStretegy(record.getElsAccount(), AUDIT_KEY, record);	
		// A null or empty strategy list becomes a localized error response; otherwise only rows
		// and the success status code are set, and total stays unset.
		if(lstStretegy!=null && lstStretegy.size()>0) {
			pageListVO.setRows(lstStretegy);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			return Response.ok(pageListVO).build();
		}else {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alert_nosuitStretegy", "找不到符合条件的审批策略"));
		}
	}

	@Override
	public Response findMenu(String elsAccount, String elsSubAccount) {
				List<ElsAppGroupVO> lstData = new ArrayList<ElsAppGroupVO>();
				SubAccountVO subAccountVO = new SubAccountVO();
				subAccountVO.setElsAccount(elsAccount);
				subAccountVO.setElsSubAccount(elsSubAccount);
				
				RoleAppVO roleApp=new RoleAppVO();
				roleApp.setElsAccount(elsAccount);
				roleApp.setElsSubAccount(elsSubAccount);
				
				// The sub-account must exist; its isAdmin flag and station decide which group
				// lists are loaded below.
				List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
				if(list.size() > 0) {
					subAccountVO = list.get(0);
				}else {
					throw new BusinessException("账号不存在");
				}
				String isAdmin = subAccountVO.getIsAdmin();
				
				List<RoleAppVO>  roleList = roleAppMapper.getAccountInfoByElsAccount(roleApp);
				if(roleList != null) {
					// Role codes are joined with a trailing comma, e.g. roles buyer and
					// saleContact give "buyer,saleContact,". The contains check below is a
					// substring match, so any role code that contains saleContact also matches.
					String roleCodes = "";
					for(int i=0;i<roleList.size();i++) {
						roleCodes += roleList.get(i).getRoleCode() + ",";
					}
					// 销售联系人（非管理员）只看销售联系人菜单
					if(!("540000".equals(elsAccount) || "Y".equals(isAdmin)) && roleCodes.contains("saleContact")) {
						// Non-admin users on any account other than 540000 who hold a matching
						// role get only the menu built by getAppMenu and skip the rest of this
						// method.
						return Response.ok(this.getAppMenu(roleApp)).build();
					}
				}
					
					RoleAppVO roleAppVO = new RoleAppVO();
					roleAppVO.setElsAccount(elsAccount);
					roleAppVO.setElsSubAccount(elsSubAccount);
					// The sub-account's station is used as the role code for the group queries.
					roleAppVO.setRoleCode(subAccountVO.getStation());
					// roleAppVO is new here, so fbk5 is always blank at this point and is always
					// set to NPS.
					if(StringUtils.isBlank(roleAppVO.getFbk5())) {
		                roleAppVO.setFbk5("NPS");
		            }
					ElsAppRelationVO queryVO = new ElsAppRelationVO();
		            queryVO.setElsAccount(elsAccount);
					// The number of relation rows for the account is passed to the group queries
					// as queryId.
					int count = elsAppRelationMapper.count(queryVO);
					roleAppVO.setQueryId(count);
					
					String url = ContextFilter.context.get().getRequestURI();
		            // Keeps the request URI up to its second slash, e.g. "/app/api/menu" gives
		            // indexOf 4 and "/app". A URI without a second slash makes indexOf return -1
		            // and substring throw.
		            url = url.substring(0, url.indexOf("/", 1));
		            roleAppVO.setUrlStr(url);					
							
					// Admins get the company-wide group list; everyone else gets the list for
					// their own role.
					if("Y".equals(isAdmin)) {
						lstData  = elsAppGroupMapper.getCompanyAllAppList(roleAppVO);
					}else {
						lstData = elsAppGroupMapper.getUserAllAppList(roleAppVO);
					}
					
					
					
					AccountAgentVO agentVo = new AccountAgentVO();
					agentVo.setElsAccount(roleAppVO.getElsAccount());
					agentVo.setAgentSubAccount(roleAppVO.getElsSubAccount());
					// Looks up the accounts for which this sub-account is registered as the agent,
					// so their groups are added to the menu.
					List<AccountAgentVO> agentVos = accountAgentMapper.queryAccountAgent(agentVo);
					for(AccountAgentVO vo :agentVos){
						
						RoleAppVO subAccountAgentVo = new RoleAppVO();
						
						subAccountAgentVo.setElsAccount(vo.getElsAccount());
						subAccountAgentVo.setElsSubAccount(vo.getElsSubAccount());
						
						// An admin among those accounts replaces the whole list with its
						// company-wide groups and ends the loop; non-admin accounts are merged,
						// skipping groups already present by List.contains, which uses
						// ElsAppGroupVO equality.
						if("Y".equals(vo.getIsAdmin())){
							lstData  = elsAppGroupMapper.getCompanyAllAppList(subAccountAgentVo);
							break;
						}else{
							List<ElsAppGroupVO> temData = elsAppGroupMapper.getUserAllAppList(subAccountAgentVo);
							for(ElsAppGroupVO tmp : temData){
								if(!lstData.contains(tmp)){
									lstData.add(tmp);
								}
							}
						}
					}

				// The map holds the same objects as lstData, so adding apps through it fills the
				// list that is returned. With two groups sharing a code, the later one wins in the
				// map and alone receives the apps.
				Map<String,ElsAppGroupVO> groupMap=new HashMap<String, ElsAppGroupVO>();
				for(ElsAppGroupVO appGroup:lstData){
					appGroup.setGroupName(getI18n(appGroup.getGroupKey(), appGroup.getGroupName()));
					groupMap.put(appGroup.getGroupCode(), appGroup);
				}
				// This call overwrites roleCode and urlStr on roleAppVO and returns null if the
				// sub-account is not found.
				List<RoleAppVO> roleAppVoList=getAllAppListByGroupCode(roleAppVO);
				for(RoleAppVO app:roleAppVoList){
					if(groupMap.containsKey(app.getGroupCode())){
						groupMap.get(app.getGroupCode()).getLstApp().add(app);
					}
				}
				
				return Response.ok(lstData).build();
	}
	
	/**
	 * Resolves the apps visible to the sub-account in roleAppVO, chosen by admin flag and fbk1,
	 * merges in the apps of the accounts it is agent for, and localizes each app name. Returns
	 * null, after logging, when the sub-account does not exist.
	 */
	public List<RoleAppVO> getAllAppListByGroupCode(RoleAppVO roleAppVO) {
		List<RoleAppVO> lstData = new ArrayList<RoleAppVO>();

		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(roleAppVO.getElsAccount());
		subAccountVO.setElsSubAccount(roleAppVO.getElsSubAccount());
		List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
		if (list.size() > 0) {
			subAccountVO = list.get(0);
		} else {
			logger.error("该账号不存在异常(方法：getAllAppList)");
			return null;
		}
		String isAdmin = subAccountVO.getIsAdmin();
		// roleCode and urlStr are written onto the caller's VO, so the caller sees these values
		// after the call.
		roleAppVO.setRoleCode(subAccountVO.getStation());
		String url = ContextFilter.context.get().getRequestURI();
        url = url.substring(0, url.indexOf("/", 1));
        roleAppVO.setUrlStr(url);

		if(StringUtils.isBlank(roleAppVO.getFbk5())) {
			roleAppVO.setFbk5("NPS");
		}
		if ("Y".equals(isAdmin)) {
			lstData = roleAppMapper.getCompanyAllAppListByGroupCode(roleAppVO);
		} else {
			// When fbk1 is 540001, which getAppMenu sets, a non-admin gets getCopyAppList instead
			// of the role-based list.
			if("540001".equals(roleAppVO.getFbk1())){
				lstData = roleAppMapper.getCopyAppList(roleAppVO);
			}else{
				lstData = roleAppMapper.getUserAllAppListByGroupCode(roleAppVO);
			}
		}
		
		AccountAgentVO agentVo = new AccountAgentVO();
		agentVo.setElsAccount(roleAppVO.getElsAccount());
		agentVo.setAgentSubAccount(roleAppVO.getElsSubAccount());
		List<AccountAgentVO> agentVos = accountAgentMapper.queryAccountAgent(agentVo);
		
		for (AccountAgentVO vo : agentVos) {

			RoleAppVO subAccountAgentVo = new RoleAppVO();
			subAccountAgentVo.setElsAccount(vo.getElsAccount());
			subAccountAgentVo.setElsSubAccount(vo.getElsSubAccount());

			// As in findMenu, an admin agent replaces the list and stops the loop. Other agents
			// add only apps with a non-null code that isNotExisRole reports as new, so duplicates
			// are matched by app code.
			if ("Y".equals(vo.getIsAdmin())) {
				lstData = roleAppMapper.getCompanyAllAppListByGroupCode(subAccountAgentVo);
				break;
			} else {

				List<RoleAppVO> temData = roleAppMapper.getUserAllAppListByGroupCode(subAccountAgentVo);
				for (RoleAppVO appVo : temData) {
					if (appVo.getAppCode() == null) {
						continue;
					}
					if (isNotExisRole(lstData, appVo)) {
						lstData.add(appVo);
					}
				}
			}

		}
		for(RoleAppVO roleApp:lstData){
			String name=roleApp.getAppName();
			// Names of the form key:text become getI18n(key, text), e.g. "menu.order:Orders" gives
			// getI18n("menu.order", "Orders"). A name with no colon or more than one uses only its
			// first segment as the fallback, with an empty key; a null name throws.
			String[] attr=name.split(":");
			if(attr.length==2){
				//国际化
				name=getI18n(attr[0], attr[1]);
			}else{
				name=getI18n("", attr[0]);
			}
			roleApp.setAppName(name);
		}
		return lstData;
	}
	
	/**
	 * Linear scan that returns true when no entry in lst has the same app code as vo; entries with
	 * a null app code are ignored. Each call costs one pass over lst, so merging n apps into m
	 * existing ones costs about n times m comparisons.
	 */
	private boolean isNotExisRole(List<RoleAppVO> lst,RoleAppVO vo){
		for(RoleAppVO role:lst){
			if(role.getAppCode()==null){
				continue;
			}
			if(role.getAppCode().equals(vo.getAppCode())){
				return false;
			}
		}
		return true;
	}

	@Override
	public Response findAllGroup(String elsAccount, String elsSubAccount) {
		List<ElsAppGroupVO> lstData = new ArrayList<ElsAppGroupVO>();
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
		if (list.size() > 0) {
			subAccountVO = list.get(0);
		} else {
			// Unlike getAllAppListByGroupCode, a missing sub-account is an error here rather than
			// a null result.
			throw new BusinessException("账号不存在");
		}
		String isAdmin = subAccountVO.getIsAdmin();

		RoleAppVO roleAppVO = new RoleAppVO();
		roleAppVO.setElsAccount(elsAccount);
		roleAppVO.setElsSubAccount(elsSubAccount);
		roleAppVO.setRoleCode(subAccountVO.getStation());
		  if(StringUtils.isBlank(roleAppVO.getFbk5())) {
		  roleAppVO.setFbk5("NPS");
		  }
		  ElsAppRelationVO queryVO = new ElsAppRelationVO();
          queryVO.setElsAccount(elsAccount);
		  int count = elsAppRelationMapper.count(queryVO);
		  roleAppVO.setQueryId(count);
		  String url = ContextFilter.context.get().getRequestURI();
          url = url.substring(0, url.indexOf("/", 1));
          roleAppVO.setUrlStr(url);		  
		  if("Y".equals(isAdmin)) {
			  lstData  = elsAppGroupMapper.getCompanyAllAppList(roleAppVO); 
		  } else { 
			  lstData = elsAppGroupMapper.getUserAllAppList(roleAppVO);
		  }

		
		AccountAgentVO agentVo = new AccountAgentVO();
		agentVo.setElsAccount(roleAppVO.getElsAccount());
		agentVo.setAgentSubAccount(roleAppVO.getElsSubAccount());
		List<AccountAgentVO> agentVos = accountAgentMapper.queryAccountAgent(agentVo);
		for(AccountAgentVO vo :agentVos){
			
			RoleAppVO subAccountAgentVo = new RoleAppVO();
			
			subAccountAgentVo.setElsAccount(vo.getElsAccount());
			subAccountAgentVo.setElsSubAccount(vo.getElsSubAccount());

			if("Y".equals(vo.getIsAdmin())){
				lstData  = elsAppGroupMapper.getCompanyAllAppList(subAccountAgentVo);
				break;
			}else{
				List<ElsAppGroupVO> temData = elsAppGroupMapper.getUserAllAppList(subAccountAgentVo);
				for(ElsAppGroupVO tmp : temData){
					if(!lstData.contains(tmp)){
						lstData.add(tmp);
					}
				}
			}
			
		}

		for (ElsAppGroupVO appGroup : lstData) {
			appGroup.setGroupName(getI18n(appGroup.getGroupKey(), appGroup.getGroupName()));
		}

		return Response.ok(lstData).build();
	}
	
	public List<ElsAppGroupVO> getAppMenu(RoleAppVO roleAppVO){
		// Setting fbk1 to 540001 makes getAllAppListByGroupCode take its getCopyAppList branch for
		// non-admin users; the caller's VO is changed in place.
		roleAppVO.setFbk1("540001");

	    // Groups come from selectSaleConcts and are localized and indexed by group code the same
	    // way as in findMenu.
	    List<ElsAppGroupVO> lstData = elsAppGroupMapper.selectSaleConcts(roleAppVO);
	    Map<String,ElsAppGroupVO> groupMap=new HashMap<String, ElsAppGroupVO>();
	    for(ElsAppGroupVO appGroup:lstData){
	      appGroup.setGroupName(getI18n(appGroup.getGroupKey(), appGroup.getGroupName()));
	      groupMap.put(appGroup.getGroupCode(), appGroup);
	    }
	    // The sub-account is replaced with 1002 before the app lookup, so the sub-account check,
	    // the admin flag and the agent search there all use that sub-account instead of the
	    // caller's.
	    roleAppVO.setElsSubAccount("1002");
	    List<RoleAppVO> roleAppVoList=getAllAppListByGroupCode(roleAppVO);
	    for(RoleAppVO app:roleAppVoList){
	      if(groupMap.containsKey(app.getGroupCode())){
	        groupMap.get(app.getGroupCode()).getLstApp().add(app);
	      }
	    }
	    return lstData;
    }

}
