package com.selbelor.service.impl;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.CommonMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.SubAccountRoleMapper;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.service.AccountService;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.util.http.IpUtil;
import com.selbelor.vo.AuditEntityVO;
import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.web.filter.ContextFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {
	
	private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);

	@Autowired
	private AccountMapper accountMapper;
	
	@Autowired
	private SubAccountRoleMapper subAccountRoleMapper;

	@Autowired
	private CommonMapper commonMapper;

	private final RedisClusterDao redisDao= new RedisClusterDao();

	
	private void setIpAdress(String ip,SystemLogVO logVO){
		Map<String, String> addressMap = IpUtil.getLocationFromIp(ip);
		logVO.setCountry(addressMap.get("country"));
		logVO.setRegion(addressMap.get("region"));
		logVO.setCity(addressMap.get("city"));
	}


	@Override
	public PageListVO findEnterpriseByCondition(EnterpriseVO enterpriseVO) {
		HttpServletRequest request = ContextFilter.context.get();
		String elsAccount=request.getSession().getAttribute("elsAccount").toString();
		EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount);
		if("sale".equals(enterprise.getFbk1())){ ///如果当前企业为供应商，则查询采购商交易伙伴主表数据
			enterpriseVO.setFbk1("purchase");
		}
		int total=accountMapper.findEnterpriseByConditionCount(enterpriseVO);
		List<EnterpriseVO> resList = accountMapper.findEnterpriseByCondition(enterpriseVO);
		for (EnterpriseVO enterpriseVO2 : resList) {
			String country=enterpriseVO2.getCountryCode();
			if(StringUtils.isNotBlank(country)&&country.split(":").length>1){
				enterpriseVO2.setCountryCode(getI18n(country.split(":")[0],country.split(":")[1]));
			}
		}
		PageListVO pageListVO=new PageListVO();
		pageListVO.setTotal(total);
		pageListVO.setRows(resList);
		return pageListVO;
	}
	
	@Override
	public int findEnterpriseByConditionCount(EnterpriseVO enterpriseVO) {
		return accountMapper.findEnterpriseByConditionCount(enterpriseVO);
	}
	@Override
	public Response findSubAccountList(SubAccountVO subAccountVO) {
		if(subAccountVO.getElsSubAccount()!=null &&subAccountVO.getElsSubAccount().equals("")){
			subAccountVO.setElsSubAccount(null);
		}
		List<SubAccountVO> rows=null;
		rows = accountMapper.findSubAccountByNumber(subAccountVO);
		PageListVO pageListVO=new PageListVO();
		pageListVO.setRows(rows);
		pageListVO.setTotal(accountMapper.findSubAccountByNumberCount(subAccountVO));
		return Response.ok(pageListVO).build();
	}
	@Override
	public Response getSubAccountList(SubAccountVO subAccountVO) {
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		PageListVO pageListVO=new PageListVO();
		pageListVO.setRows(rows);
		pageListVO.setTotal(rows.size());
		return Response.ok(pageListVO).build();
	}
	
	@Override
	public Response findBusinessPartner(BusinessPartnerVO businessPartnerVO) {
		List<BusinessPartnerVO> rows=new ArrayList<BusinessPartnerVO>();
		try {
			rows = accountMapper.findBusinessPartnerByNumber(businessPartnerVO);
			PageListVO pageListVO=new PageListVO();
			pageListVO.setRows(rows);
			pageListVO.setTotal(accountMapper.findBusinessPartnerNumberCount(businessPartnerVO));
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("查找els账号业务信息失败:" + e.getMessage());
			throw new RuntimeException("查找els账号业务信息失败:" + e.getMessage());
		}
	}

	@Override
	public List<SubAccountVO> findSubAccountList(String elsAccount) {
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+elsAccount;
		List<SubAccountVO> list = redisDao.getObjectList(key);
		if (list!=null&&list.size()>0) {
			logger.info("从缓存获取subAccountVO list");
			return list;
		}
		// 首先从库中查询
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		// 从库查询到set 到缓存
		redisDao.setObjectList(key, rows);
		return rows;
	}

	@Override
	public List<SubAccountVO> findSubAccountListByElsAccount(String elsAccount) {
		// 首先从库中查询
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		return rows;
	}
	
	@Override
	@Transactional
	public Response createSubaccount(SubAccountVO subAccountVO) {
		if(RoleEnum.SALE.getValue().equals(this.getCurrentRole())&&RoleEnum.PURCHASE.getValue().equals(subAccountVO.getStation())){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
			getI18n("i18n_cannot_build_new_purchase", "供应商不能新建采购角色"));
		}else{
			Response response = verifySubAccount(subAccountVO);
			if(response.getEntity() instanceof String){
				String result=(String) response.getEntity();
				if (!result.equals("")) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
									result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
				}
			}
			String elsSubAccount = accountMapper.findNextSubAccount(subAccountVO.getElsAccount());
			subAccountVO.setElsSubAccount(elsSubAccount);
			subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(subAccountVO.getElsSubAccountPassword()));
			subAccountVO.setCreateDate(new Date());
			subAccountVO.setCreateUser(this.getCreateUser()!=null?this.getCreateUser():"");
			subAccountVO.setLastUpdateDate(new Date());
			subAccountVO.setLastUpdateUser(this.getCreateUser()!=null?this.getCreateUser():"");
			SubAccountVO subVo =accountMapper.selectSubAccountPrimaryKey(subAccountVO.getElsAccount(),"1001");
			// 子账号有效期为主账号有效期前一周
			long time = subVo.getAccountValidityDate().getTime()-(7L*24*60*60*1000);
			subAccountVO.setAccountValidityDate(new Date(time));
			SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
			subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
			subAccountRoleVO.setElsSubAccount(elsSubAccount);
			subAccountRoleVO.setRoleCode(subAccountVO.getStation());
			List<SubAccountRoleVO> lstData = new ArrayList<SubAccountRoleVO>();
			lstData.add(subAccountRoleVO);
			String enterpriseEls;
			try {
				String validatorResult = this.getValidatorResult(subAccountVO);
				if(!StringUtils.isEmpty(validatorResult)){
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
							validatorResult);
				}
				Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
				 enterpriseEls=config.getProperty("enterpriseEls");
				 if (StringUtils.isBlank(enterpriseEls)) {
					 enterpriseEls=subAccountVO.getElsAccount();
					}
				accountMapper.insertSubAccount(subAccountVO);
				subAccountRoleMapper.batchInsert(lstData);
				
			}catch(Exception e){
				e.printStackTrace();
				logger.info("创建子账号错误:"+e.getMessage());
				throw new RuntimeException("创建子账号错误:"+e.getMessage());
			}
			redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
			redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
			return getOkResponse(subAccountVO);
		}
	}

	@Override
	@Transactional
	public Response updateSubaccount(SubAccountVO subAccountVO) {
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount()+"$"+subAccountVO.getElsSubAccount();
		Response response = verifySubAccount(subAccountVO);
		if(response.getEntity() instanceof String){
			String result=(String) response.getEntity();
			if (!result.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
								result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}
		subAccountVO.setLastUpdateDate(new Date());
		subAccountVO.setLastUpdateUser(this.getCreateUser());
		SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
		subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
		subAccountRoleVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		subAccountRoleVO.setRoleCode(subAccountVO.getStation());
        String enterpriseEls;
		try{
            Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
            enterpriseEls=config.getProperty("enterpriseEls");
			if (StringUtils.isBlank(enterpriseEls)) {
				enterpriseEls=subAccountVO.getElsAccount();
			}
			accountMapper.updateSubAccount(subAccountVO);
		}catch(Exception e){
            logger.error("updateSubaccount fialed:",e);
			throw new RuntimeException("更新子账号错误:"+e.getMessage());
		}
		HttpServletRequest request = ContextFilter.context.get();
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		if(subAccountVO.getElsSubAccount()!=null && subAccountVO.getElsSubAccount().equals(elsSubAccount)){
			if(subAccountVO.getName()!=null)
				request.getSession().setAttribute("username", subAccountVO.getName());
			if(subAccountVO.getStation()!=null)
				request.getSession().setAttribute("role", subAccountVO.getStation());
			if(subAccountVO.getIsAdmin()!=null)
				request.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
			if(subAccountVO.getLogo()!=null)
				request.getSession().setAttribute("logo", subAccountVO.getLogo());
			if(subAccountVO.getEmployeeNumber()!=null)
				request.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
			if(subAccountVO.getNickname()!=null)
				request.getSession().setAttribute("nickname", subAccountVO.getNickname());
			if(subAccountVO.getWxAccount()!=null)
				request.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
			if(subAccountVO.getQqAccount()!=null)
				request.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
		}
		// 获取条件查询的关键字，将redis值删除
		redisDao.del(key);
		redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
		redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
		logger.info("从缓存删除subAccountVO");
		return getOkResponse(subAccountVO);
	}

	@Override
	@Transactional
	public Response removeSubaccount(String elsAccount, String elsSubAccount) {
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+elsAccount+"$"+elsSubAccount;
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		String enterpriseEls;
		Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
		enterpriseEls=config.getProperty("enterpriseEls");
		if (StringUtils.isBlank(enterpriseEls)) {
			enterpriseEls=subAccountVO.getElsAccount();
		}
		SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
		subAccountRoleVO.setElsAccount(elsAccount);
		subAccountRoleVO.setElsSubAccount(elsSubAccount);
		try {
			Response response = findSubaccount(elsAccount, elsSubAccount);
			if(response!=null&&response.getEntity()!=null){
				if(response.getEntity() instanceof SubAccountVO){
					SubAccountVO entity=(SubAccountVO) response.getEntity();
					ObjectMapper mapper = new ObjectMapper(); 
					AuditEntityVO auditEntityVO = new AuditEntityVO();
					auditEntityVO.setAuditTable("account_audit");
					auditEntityVO.setBusinessId(elsAccount);
					auditEntityVO.setBusinessType("Account");
					auditEntityVO.setElsAccount(elsAccount);
					auditEntityVO.setElsSubAccount(elsSubAccount);
					auditEntityVO.setOperationUser(this.getCreateUser());
					auditEntityVO.setEntity(mapper.writeValueAsString(entity));
					auditEntityVO.setTableName("els_subaccount_info");
					auditEntityVO.setVO(SubAccountVO.class.getName());
					commonMapper.insertAuditEntity(auditEntityVO);
				}
			}
			accountMapper.setDel(subAccountVO);
			subAccountRoleMapper.batchDelete(subAccountRoleVO);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("删除子账号错误:"+e.getMessage());
			throw new RuntimeException("删除子账号错误:"+e.getMessage());
		}
		// 获取条件查询的关键字，将redis值删除
		redisDao.del(key);
		redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
		redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
		logger.info("从缓存删除subAccountVO");
		return getOkResponse(subAccountVO);
	}

	@Override
	public Response findMySubaccount() {
		HttpServletRequest request = ContextFilter.context.get();
		String elsAccount = (String) request.getSession().getAttribute("elsAccount");
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		return this.findSubaccount(elsAccount, elsSubAccount);
	}

	@Override
	public Response findSubaccount(String elsAccount, String elsSubAccount) {
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		List<SubAccountVO> list=null;
		try {
			list = accountMapper.findSubAccountByNumber(subAccountVO);
		} catch (Exception e) {
			logger.info("查找子账号异常:"+e.getMessage());
			e.printStackTrace();
		}
		if(list!=null&&list.size()>0){
			SubAccountVO vo = list.get(0);
			return getOkResponse(vo);
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
				getI18n("i18n_sub_not_exit", "子账号不存在!"));
	}
	
}
