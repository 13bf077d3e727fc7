package com.selbelor.service.impl;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsOrganizationInfoMapper;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.RoleAppMapper;
import com.selbelor.enumerate.FriendsGroupCateEnum;
import com.selbelor.enumerate.RegisterCodeStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.I18nService;
import com.selbelor.service.MsgService;
import com.selbelor.supplier.dao.AccessOrganizationMapper;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.FriendsRequestMsgVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.RoleAppVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;
import com.google.common.collect.Lists;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {

	private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);

	@Autowired
	private AccountMapper accountMapper;
	
	@Autowired
	private FriendsMapper friendsMapper;
	
	@Autowired
	@Qualifier("msgServiceImpl")
	private MsgService msgService;
	
	@Autowired
	private DALClientService dalClientService;
	  
	@Autowired
	private AccessOrganizationMapper accessOrganizationMapper;
	
	@Autowired
	@Qualifier("i18nServiceImpl")
	private I18nService i18nService;

	@Autowired
	private DALClientService DALClientService;

	@Autowired
	private ElsRegisterCodeMapper elsRegisterCodeMapper;

	@Autowired
	private ElsSubaccountParamMapper elsSubAccountParamMapper;
	
	@Autowired
	private SupplierMasterDataMapper supplierMasterDataMapper;
	
	@Autowired
	private ThreadPoolTaskExecutor taskExecutor;
	
	@Autowired
	private RoleAppMapper roleAppMapper;
	
	private final  RedisClusterDao redisDao = new  RedisClusterDao();
	
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Response register(EnterpriseVO enterpriseVO) throws Exception {
		System.out.println(enterpriseVO.toString());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 若注册码不为空，需要比对注册码是否存在
			ElsRegisterCodeVO elsRegisterCodeVO = null;
			if (StringUtils.isNotEmpty(enterpriseVO.getRegisterCode())) {
				List<ElsRegisterCodeVO> lstData = elsRegisterCodeMapper.findUnregisteredCode(enterpriseVO.getRegisterCode(),
						Lists.newArrayList(RegisterCodeStatusEnum.UNREGISTERED.getValue(),
								RegisterCodeStatusEnum.RESERVATION.getValue(),
								RegisterCodeStatusEnum.UNCLAIMED.getValue()));       //注册码状态：未注册、已预留、未认领
				if (lstData == null || lstData.size() == 0) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_inviteCodeUnavailable", "邀请码不存在或已被使用."));
				}

				elsRegisterCodeVO = lstData.get(0);
				String friendEls=elsRegisterCodeVO.getReceiveEls();
				if(!"100000".equals(friendEls))
				{
					if(RoleEnum.PURCHASE.getValue().equals(enterpriseVO.getStation()))
					{
						return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_not_registered_purchasers", "不能注册采购商"));
					}
				}
				enterpriseVO.setFriendELs(friendEls);
			}

			// 非空校验
			BaseVO ret = (BaseVO) registerCheck(enterpriseVO).getEntity();
			if (ResponseCodeEnum.FAIL.getValue().equals(ret.getStatusCode())) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), ret.getMessage());
			}

			// 初始化client表（企业代码等）
			// 取最大账号
			String maxAccount = accountMapper.findMaxAccount();
			if (maxAccount == null) {
				maxAccount = "105000";
			}
			String elsAccount = String.valueOf(Integer.parseInt(maxAccount));
			String elsSubAccount = "1001";

			SubAccountVO paramVO = new SubAccountVO();
			paramVO.setElsAccount(elsAccount);
			paramVO.setNewPassword(enterpriseVO.getElsSubAccountPassword());

			enterpriseVO.setElsAccount(elsAccount);
			enterpriseVO.setElsSubAccount(elsSubAccount);
			enterpriseVO.setFbk1(enterpriseVO.getStation());//注册时的用户角色
			enterpriseVO.setShortName(enterpriseVO.getName());
			enterpriseVO.setCreateDate(new Date());
			enterpriseVO.setCreateUser(enterpriseVO.getName());
			enterpriseVO.setFbk6(sdf.format(new Date()));//注册日期
			enterpriseVO.setNoEncryptPassword(enterpriseVO.getElsSubAccountPassword());//密码没有加密存储
			
			if(StringUtils.isNotBlank(enterpriseVO.getRegisterCode())) {
				enterpriseVO.setFbk4(elsRegisterCodeVO.getFbk3());//来源于哪一个模板
			}
			
			accountMapper.insertEnterprise(enterpriseVO);

			// 初始化client_role
			accountMapper.insertElsSubaccuntRole(elsAccount, elsSubAccount, enterpriseVO.getStation());

			// 初始化Account(基础账号表)
			AccountVO accountVO = new AccountVO();
			accountVO.setElsAccount(elsAccount);
			accountVO.setStatus(1);
			accountVO.setRegiterDate(new Date());
			accountVO.setCreateDate(new Date());
			accountMapper.insertAccount(accountVO);

			// 初始化els_subaccount(子账号表)
			SubAccountVO subAccountVO = new SubAccountVO();
			subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(enterpriseVO.getNoEncryptPassword()));
			subAccountVO.setElsAccount(elsAccount);
			subAccountVO.setElsSubAccount(elsSubAccount);
			subAccountVO.setEmail(enterpriseVO.getEmail());
			subAccountVO.setFax(enterpriseVO.getFax());
			subAccountVO.setIsAdmin("Y");
			subAccountVO.setStation(enterpriseVO.getStation());
			subAccountVO.setCreateDate(new Date());
			subAccountVO.setName(enterpriseVO.getName());
			subAccountVO.setTelphone1(enterpriseVO.getTelphone());
			subAccountVO.setCreateDate(new Date());
			subAccountVO.setCreateUser(enterpriseVO.getName());
			subAccountVO.setLastUpdateDate(new Date());
			subAccountVO.setJob(enterpriseVO.getJob());
			subAccountVO.setAccountValidityDate(new SimpleDateFormat("yyyy-MM-dd").parse("2099-12-31"));//有效期限
			subAccountVO.setLastUpdateUser(enterpriseVO.getName());
			accountMapper.insertSubAccount(subAccountVO);
			
			// 初始化userinfo_style (默认主题)
			ElsSubaccountParamVO systemStyleParamVO = new ElsSubaccountParamVO();
			systemStyleParamVO.setElsAccount(elsAccount);
			systemStyleParamVO.setElsSubAccount(elsSubAccount);
			systemStyleParamVO.setParamId("systemStyle");
			systemStyleParamVO.setParamValue("default");
			elsSubAccountParamMapper.replace(systemStyleParamVO);
			// 初始化home_page设置（使用标准模板）
			List<RoleAppVO> lstRoleApp = roleAppMapper.getInitTemplateMall();
			for (RoleAppVO roleAppVO : lstRoleApp) {
				roleAppVO.setElsAccount(elsAccount);
			}
			if (lstRoleApp.size() > 0) {
				roleAppMapper.batchInsert(lstRoleApp);
			}
			
			// 注册成功发送短信
			Map<String,String> paramList = new HashMap<>();
			paramList.put("elsAccount", subAccountVO.getElsAccount());
			paramList.put("elsSubAccount", subAccountVO.getElsSubAccount());
			paramList.put("password", enterpriseVO.getNoEncryptPassword());
			
			sendAliyun(enterpriseVO.getTelphone(), "SMS_106970029",paramList);
			
			HttpServletRequest request = ContextFilter.context.get();
			// 写入cookie
			try {
				SSOToken st = new SSOToken(request, subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
				SSOHelper.setSSOCookie(request, ContextFilter.responseContext.get(), st, true);
				SSOToken ssoToken = (SSOToken) SSOHelper.getToken(request);
				logger.info("token=" + ssoToken);
			} catch (Exception e) {
				logger.error("SSOToken exception:", e);
			}
			// 写入session
			request.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
			request.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
			request.getSession().setAttribute("username", subAccountVO.getName());
			request.getSession().setAttribute("role", subAccountVO.getStation());
			request.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
			request.getSession().setAttribute("logo", subAccountVO.getLogo());
			request.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
			request.getSession().setAttribute("nickname", subAccountVO.getNickname());
			request.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
			request.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
			request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
			i18nService.setLanguage("zh_cn");
			
			
			taskExecutor.execute(new Runnable () {
				@Override
				public void run() {
					//如果用户列表中，不存在该用户，则存入用户列表 
					if (!redisDao.getList("key_onlineUserList#").contains(subAccountVO.getName())) {
					      redisDao.lpush("key_onlineUserList#", subAccountVO.getName());
					}
			    	//如果用户账号列表中，不存在该用户账号，则存入用户账号列表
					if (!redisDao.getList("key_onlineElsAccountList#").contains(subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount())) {
						redisDao.lpush("key_onlineElsAccountList#",subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
					}
				}
			});
			
			String bigElsAccount = "250042";
	        Properties pro = SysProperties.INSTANCE.getSysProperties();
	        String enterpriseEls=pro.getProperty("enterpriseEls"); // 平台企业账号
	        if(StringUtils.isNotEmpty(enterpriseEls))
	        {
	        	bigElsAccount=enterpriseEls;
	        }
	        if(StringUtils.isNotEmpty(enterpriseVO.getFriendELs()))  //若有企业邀请码，企业账号为邀请码的企业账号
	        {
	        	bigElsAccount=enterpriseVO.getFriendELs();
	        }
	        
			String bigFirstType = FriendsGroupCateEnum.UNFAMILIARSUPPLIER.getValue();
			String minFirstType = FriendsGroupCateEnum.POTENTIALCUSTOMER.getValue();
			// 将注册供应商存入大企业供应商库中
			SupplierMasterDataVO bigDataVO = new SupplierMasterDataVO();
			bigDataVO.setElsAccount(bigElsAccount);
			bigDataVO.setToElsAccount(elsAccount);
			bigDataVO.setVender("");
			bigDataVO.setFirstType(bigFirstType);
			bigDataVO.setSupplierName(enterpriseVO.getFullName());
			bigDataVO.setSupplierDesc(enterpriseVO.getFullName());
			bigDataVO.setFbk13(sdf.format(new Date()));
			bigDataVO.setCreateDate(new Date());
			bigDataVO.setCreateUser(elsAccount);
			
			String serviceUrl = findServiceURL(bigElsAccount); //获取到远程企业的路由
			
			supplierMasterDataMapper.insert(bigDataVO);
			
			// 将注册供应商存入所属组织供应商库中
			if(StringUtils.isNotBlank(enterpriseVO.getRegisterCode()))
			{
			    List<AccessOrganizationVO> accessOrganizationVOList=new ArrayList<AccessOrganizationVO>();
				  String[] companyCodeArr=elsRegisterCodeVO.getFbk1().split(",");//来源于哪一个邀请码(可选组织)
			       ElsOrganizationInfoVO elsOrganizationInfo=new ElsOrganizationInfoVO();
			       
			       for (String companyCode : companyCodeArr) {
				        elsOrganizationInfo=DALClientService.getMapper(elsAccount, ElsOrganizationInfoMapper.class).selectByPrimaryKey("250042","company",companyCode);
				        
					    AccessOrganizationVO accessOrganizationVO=new AccessOrganizationVO();
						accessOrganizationVO.setElsAccount(elsAccount);
						accessOrganizationVO.setToElsAccount(elsAccount);
						accessOrganizationVO.setAccessOrg(companyCode);
						accessOrganizationVO.setAccessOrgDesc(elsOrganizationInfo.getOrgDesc());
						accessOrganizationVO.setTemplateCode(elsRegisterCodeVO.getFbk2());
						accessOrganizationVO.setTemplateName(elsRegisterCodeVO.getFbk4());
						accessOrganizationVO.setFbk1("N");
						accessOrganizationVO.setCreateTime(new Date());
						accessOrganizationVO.setCreateUser(elsAccount);
						accessOrganizationVOList.add(accessOrganizationVO);
				  }
			      accessOrganizationMapper.insertBatch(accessOrganizationVOList);
			    }
			// 插入大企业的供应商库中
			if (StringUtils.isNotEmpty(serviceUrl)) {
				dalClientService.getRemoteMapper(serviceUrl, SupplierMasterDataMapper.class).insert(bigDataVO);
			} 
			
			EnterpriseVO bigInfo = accountMapper.findEnterpriseByNumber(bigElsAccount);
			// 将大企业供应商存入注册供应商供应商库中
			SupplierMasterDataVO minDataVO = new SupplierMasterDataVO();
			minDataVO.setElsAccount(elsAccount);
			minDataVO.setToElsAccount(bigElsAccount);
			minDataVO.setVender("");
			minDataVO.setFirstType(minFirstType);
			if (bigInfo != null) {
				minDataVO.setSupplierName(bigInfo.getFullName());
				minDataVO.setSupplierDesc(bigInfo.getFullName());
			}
			minDataVO.setCreateDate(new Date());
			minDataVO.setCreateUser(elsAccount);
			
			supplierMasterDataMapper.insert(minDataVO);
			
			
			// 新增路由表数据
			try {
				String forwardUrl = accountMapper.getRoute(bigElsAccount);
				if (StringUtils.isNotEmpty(forwardUrl)) {
					accountMapper.insertElsLoginRoute(subAccountVO.getElsAccount(), forwardUrl);
					enterpriseVO.setUrlStr(forwardUrl);// 返回的路由地址
				}
			} catch (Exception e) {
				logger.error("插入路由表els_login_route失败：", e);
			}
			
			// 新增企业配置数据
			try {
				if(StringUtils.isNotBlank(serviceUrl)) {
					insertServiceURL(elsAccount,serviceUrl);
					}
				} catch (Exception e) {
					logger.error("插入企业表service_url_mapping失败：", e);
        }
			
			// 注册码更改为已注册状态
			if (elsRegisterCodeVO != null) {
				elsRegisterCodeVO.setElsAccount(elsAccount);
				elsRegisterCodeVO.setRegisterElsAccount(elsAccount);
				elsRegisterCodeVO.setRegisterTime(new Timestamp(new Date().getTime()));
				elsRegisterCodeVO.setCodeStatus(2); //注册码状态：注册码已注册
				elsRegisterCodeVO.setRegisterCode(enterpriseVO.getRegisterCode());
				elsRegisterCodeMapper.updateSelective(elsRegisterCodeVO);
				//当注册用户是销售时，该用户如果不是在平台上注册的。则和邀请码里的企业加好友，互为对方到的客户
				if(!"100000".equals(bigElsAccount) && RoleEnum.SALE.getValue().equals(enterpriseVO.getStation()))
				{
					try {
						FriendsGroupVO friendsGroupVO=new FriendsGroupVO();
						friendsGroupVO.setFbk2(RoleEnum.SALE.getValue());
						List<FriendsGroupVO> lstGroup = friendsMapper.findMyFriendsGroupA(friendsGroupVO);
						for (FriendsGroupVO fg : lstGroup) {
							if("customer".equals(fg.getFbk3()))
							{
								 // 初始化分组
							     friendsGroupVO = new FriendsGroupVO();
			                     friendsGroupVO.setElsAccount(elsAccount);
			                     friendsGroupVO.setElsSubAccount(subAccountVO.getElsSubAccount());
			                     friendsGroupVO.setGroupClass(2);//自定义
			    	             friendsGroupVO.setGroupName("默认");
		    	                 friendsGroupVO.setGroupDes("默认");
			                     friendsMapper.insertFriendsGroup(friendsGroupVO); 
			                     SubAccountVO toSubAccountVO = new SubAccountVO();
			                     toSubAccountVO.setElsAccount(bigElsAccount);
			                     List<SubAccountVO> list = new ArrayList<SubAccountVO>();
			                     //若为指定账号，加指定的账号，否则查出对方所的采购员
			                     if(!StringUtils.isNotBlank(elsRegisterCodeVO.getReceiveElsSubAccount()))
			                     {
			                    	//查出对方所有的采购员
				                     List<SubAccountVO> toSubAccountList = accountMapper.findSubAccountByNumber(toSubAccountVO);
				                     for (SubAccountVO subAccount : toSubAccountList) {
					                    String toStation = subAccount.getStation();
					                    if (toStation.equals(RoleEnum.PURCHASE.getValue())) {
						                    list.add(subAccount);
					                    }
				                     }
				                     if (list.size() == 0) {
										SubAccountVO sub = new SubAccountVO();
										sub.setElsAccount(bigElsAccount);
										sub.setElsSubAccount("1001");
										list.add(sub);
			                         }
			                     }
			                     else
			                     {
			                    	SubAccountVO sub=new SubAccountVO();
			                    	sub.setElsAccount(bigElsAccount);
									sub.setElsSubAccount(elsRegisterCodeVO.getReceiveElsSubAccount().split("_")[0]);
									list.add(sub);
			                     }
				                 
			                     for (SubAccountVO subAccount : list) {
			                    	 FriendsRequestMsgVO friendsRequestMsgVO = new FriendsRequestMsgVO();
									 friendsRequestMsgVO.setElsAccount(elsAccount);
									 friendsRequestMsgVO.setFromElsAccount(bigElsAccount);
									 friendsRequestMsgVO.setElsSubAccount(subAccountVO.getElsSubAccount());
									 friendsRequestMsgVO.setFromElsSubAccount(subAccountVO.getElsSubAccount());
									 friendsRequestMsgVO.setGroupIdA(fg.getGroupId());
									 friendsRequestMsgVO.setGroupIdB(friendsGroupVO.getGroupId());
									 friendsRequestMsgVO.setToElsAccount(subAccount.getElsAccount());
									 friendsRequestMsgVO.setToElsSubAccount(subAccount.getElsSubAccount());
									 friendsRequestMsgVO.setCreateUser(enterpriseVO.getFullName());
									 friendsMapper.insertFriendsRequestMsg(friendsRequestMsgVO);
									    
								     MsgVO msgVO = new MsgVO();
								     msgVO.setElsAccount(elsAccount);
								     msgVO.setElsSubAccount(subAccountVO.getElsSubAccount());
								     msgVO.setToElsAccount(subAccount.getElsAccount());
								     msgVO.setToElsSubAccount(subAccount.getElsSubAccount());
								     msgVO.setFromName(new StringBuilder().append(elsAccount).append(enterpriseVO.getFullName()).append("_").append(enterpriseVO.getName()).toString());
								     msgVO.setModule("friend");
								     msgVO.setMsgType("requestAddFriend");
								     msgVO.setMsgContent(getI18n("i18n_friend_msg_RequestYouAsFriend","请求你为好友"));
								     msgVO.setMsgUrl("supplier/masterData/supplierMainDataUpdNew.jsp");
								     msgService.sendMsg(msgVO);
			                     }
							}
						}
					} catch (Exception e) {
						logger.error("注册添加好友失败："+e.getMessage());
					}
				}
			}

			enterpriseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			return 	getOkResponse(enterpriseVO);
		}catch (Exception e) {
			logger.error("register failed:", e);
			throw new RuntimeException("注册失败！");
		}
	}
}
