package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.enumerate.FriendStatusEnum;
import com.selbelor.enumerate.RegisterCodeStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.MsgService;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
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
    private AccountAgentMapper accountAgentMapper;
    
    @Autowired
    private DALClientService DALClientService;
    
    @Autowired
    private ElsRegisterCodeMapper elsRegisterCodeMapper;

    private final static String SESSION_KEY_VERIFICATION = "els_admin_verification#";
    private final static String SESSION_KEY_PERIOD = "els_admin_verification_period#";

    @Override
    public Response verification(String verification) {
        long period = 300l;
        try {
            HttpServletRequest request = ContextFilter.context.get();
            HttpSession session = request.getSession();
            Object object = session.getAttribute(SESSION_KEY_VERIFICATION);
            if (object == null || !object.toString().equalsIgnoreCase(verification)) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误！"));
            }

            object = session.getAttribute(SESSION_KEY_PERIOD);
            if (object != null) {
                long currentTime = new Date().getTime();
                long interval = currentTime - (long) object;
                if (period > interval / 1000) {
                	session.removeAttribute(SESSION_KEY_VERIFICATION);
                	session.removeAttribute(SESSION_KEY_PERIOD);
                	session.setAttribute("ELS_ADMIN_PERIOD#", new Date().getTime());
                    return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
                }
            }
        } catch (Exception e) {
            logger.error("verification failed:", e);
        }
        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_failure_get_again", "验证码已经失效，请重新获取！"));
    }

	@Override
	@Transactional
	public Response resetPassword(List<SubAccountVO> record) {
		try {

			if (CollectionUtils.isNotEmpty(record)) {
				for (SubAccountVO subAccountVO : record) {
					SubAccountVO subAccountVO1 = new SubAccountVO();
					subAccountVO1.setElsAccount(subAccountVO.getElsAccount());
					subAccountVO1.setElsSubAccount(subAccountVO.getElsSubAccount());
					subAccountVO1.setElsSubAccountPassword(EncryptUtil.md5("123"));
					subAccountVO1.setLastUpdateDate(new Date());
					DALClientService.getMapper(subAccountVO.getElsAccount(), AccountMapper.class).updateSubAccountPassword(subAccountVO1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(record.get(0).getElsAccount() + "重置密码异常：" + e.getMessage());
			throw new BusinessException("重置密码异常：" + e.getMessage());	
		}
		return Response.ok(record).build();
	}

	@Override
	@Transactional
	public Response turntoFormalAccountList(List<SubAccountVO> subAccountVOList) {
		HttpServletRequest request = ContextFilter.context.get();
		String loginAccount = request.getSession().getAttribute("elsAccount").toString();
		try {
			for (SubAccountVO subAccountVO : subAccountVOList) {
				String accountRoute = accountMapper.getRoute(subAccountVO.getElsAccount());
				if (!StringUtils.isEmpty(accountRoute)) {
					throw new Exception(subAccountVO.getElsAccount() + "帐号已经是正式帐号");
				}
			}
			for (SubAccountVO subAccountVO : subAccountVOList) {
				if (subAccountVO != null) {
					
				
					String accountRoute = accountMapper.getForwardUrl(loginAccount);
					List<SubAccountVO> subAccountList = accountMapper.findSubAccountInfoByName(subAccountVO);
					AccountVO accountVO = accountMapper.findAccountByNumber(subAccountVO.getElsAccount());
					for (SubAccountVO subaccountVO : subAccountList) {
						subaccountVO.setAccountValidityDate(new Date(4102329600000L));
						accountMapper.updateSubAccount(subaccountVO);
					}
					// 帐号有效期日期，默认2099年12月31
					accountVO.setAccountValidityDate(new Date(4102329600000L));
					accountMapper.updateAccount(accountVO);
					accountMapper.insertElsLoginRoute(accountVO.getElsAccount(), accountRoute);
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(subAccountVOList.get(0).getElsAccount() + "转换账号出错：" + e.getMessage());
			throw new BusinessException("转换账号出错：" + e.getMessage());	
		}
		return Response.ok(subAccountVOList).build();
	}
	
	   @Override
	    public Response newAccountByEmail(String elsAccount) {
	        Map<String,Object> data = new HashMap<>();
            EnterpriseVO ep = accountMapper.findEmail(elsAccount);
            String email = ep.getEmail();
            String station = ep.getFbk1();
            String nature=ep.getNature();
            data.put("statusCode",ResponseCodeEnum.SUCCESS.getValue());
            data.put("email",email);
            data.put("station",station);
            data.put("nature",nature);
            return Response.ok(data).build();
	    }
	   
       @Override
       public Response isAdmin(String elsAccount,String elsSubAccount) {
           Map<String,Object> data = new HashMap<>();
           String isAdmin = accountMapper.isAdmin(elsAccount,elsSubAccount);
           
           data.put("statusCode",ResponseCodeEnum.SUCCESS.getValue());
           data.put("isAdmin",isAdmin);
           
           return Response.ok(data).build();
       }
       
       @Override
       public Response checkRegisterEntInfo(EnterpriseVO enterpriseVO) {
           BaseVO baseVO = new BaseVO();
           int i = accountMapper.checkRegisterEntInfo(enterpriseVO);
           if(i>0){
               baseVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
               baseVO.setMessage("该企业信息已经被注册！");
           }else{
               baseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
               baseVO.setMessage("该企业信息没有被注册！");
           }
           
           return Response.ok(baseVO).build();
       }
       
       @Override
       public Response checkRegisterNumber(String registerCode) {
           
           PageListVO listVO = new PageListVO();
           
           ElsRegisterCodeVO codeVO = new ElsRegisterCodeVO();
           codeVO.setRegisterCode(registerCode);
           codeVO.setStatusCode(RegisterCodeStatusEnum.UNREGISTERED.getValue()+"");
           
           List<ElsRegisterCodeVO> lstData = new ArrayList<ElsRegisterCodeVO>();
           lstData = elsRegisterCodeMapper.selectByCodeStatus(codeVO);
           
           if(CollectionUtils.isNotEmpty(lstData)){
               listVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
               listVO.setMessage("存在对应邀请码！");
           }else{
               listVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
               listVO.setMessage("不存在对应邀请码！");
           }
           
           listVO.setRows(lstData);
           
           return Response.ok(listVO).build();
       }

       
       @Override
       @Transactional
       public Response updateAccountAgent(AccountAgentVO agentVo) {

           accountAgentMapper.deleteAccountAgent(agentVo);
           agentSubaccount(agentVo);
           return getOkResponse();
       }
       
       @Override
       public Response deleteAccountAgent(AccountAgentVO agentVo) {
           accountAgentMapper.deleteAccountAgent(agentVo);
           return getOkResponse();
       }

       @Override
       public Response findAllElsaccountAndCompany(EnterpriseVO enterpriseVO) {
           PageListVO listVO = new PageListVO();
   	    	try {
   	    		int count = accountMapper.findAllElsaccountAndCompanyCount(enterpriseVO);
   	    		List<EnterpriseVO> enterpriseVOList=accountMapper.findAllElsaccountAndCompanyList(enterpriseVO);
   	    		listVO.setRows(enterpriseVOList);
   	    		listVO.setTotal(count);
   	    	} catch (Exception e) {
   	    		e.printStackTrace();
   	    		logger.error("查询供应商失败");
   	    		listVO.setStatusCode("-100");
   	    		listVO.setMessage(e.toString());
   	    	}
   			return Response.ok(listVO).build();
       }

    @Override
	public Response findAllElsSubAccountList(EnterpriseVO enterpriseVO) { 
		PageListVO listVO = new PageListVO();
		try {
			int count = accountMapper.findAllElsSubAccountCount(enterpriseVO);
			List<EnterpriseVO> list = accountMapper.findAllElsSubAccountList(enterpriseVO);
			listVO.setStatusCode("200");
			listVO.setTotal(count);
			listVO.setRows(list);
		} catch (Exception e) {
			e.printStackTrace();
			listVO.setStatusCode("-100");
			listVO.setMessage(e.toString());
		}
		return Response.ok(listVO).build();
	}
    
    @Transactional
   	public void addFriendsRelationship(String elsAccount, String elsSubAccount, String friendEls,ElsRegisterCodeVO elsRegisterCodeVO,String fullName) {
   		try {
   			Integer groupClass = 1;
   			List<FriendsGroupVO> list = findFriendsGroupA(elsAccount, elsSubAccount, groupClass);
   			String registerSubaccount = elsRegisterCodeVO.getReceiveElsSubAccount();
   			String sub = "";
               if(StringUtils.isNotBlank(registerSubaccount)){
                   if(registerSubaccount.indexOf("_") != -1){
                       sub = registerSubaccount.split("_")[0];
                   }else{
                       sub = registerSubaccount;
                   }
               }else{
                   sub = "1001";
               }
               
   			// 保存好友关系
   			FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
   			friendsRelationshipVO.setElsAccount(elsAccount);
   			friendsRelationshipVO.setElsSubAccount(elsSubAccount);
   			friendsRelationshipVO.setFriendElsAccount(friendEls);
               friendsRelationshipVO.setFriendElsSubAccount(sub);
   			if (CollectionUtils.isNotEmpty(list)) {
   				friendsRelationshipVO.setGroupIdA(list.get(0).getGroupId());
   			}
   			friendsRelationshipVO.setAddDateTime(new Date());
   			friendsRelationshipVO.setFriendStatus(FriendStatusEnum.NORMAL.getValue());
   			friendsRelationshipVO.setCreateUser(getCreateUser());
   			friendsMapper.insertFriendsRelationship(friendsRelationshipVO);
   			List<FriendsGroupVO> list2 = findFriendsGroupA(friendEls, elsSubAccount, groupClass);
   			FriendsRelationshipVO friendsRelationshipVO2 = new FriendsRelationshipVO();
   			// 保存好友关系
   			friendsRelationshipVO2.setElsAccount(friendEls);
   			friendsRelationshipVO2.setElsSubAccount(sub);
   			friendsRelationshipVO2.setFriendElsAccount(elsAccount);
   			friendsRelationshipVO2.setFriendElsSubAccount(elsSubAccount);
   			if (CollectionUtils.isNotEmpty(list2)) {
   				friendsRelationshipVO2.setGroupIdA(list2.get(0).getGroupId());
   			}
   			friendsRelationshipVO2.setAddDateTime(new Date());
   			friendsRelationshipVO2.setFriendStatus(FriendStatusEnum.NORMAL.getValue());
   			friendsRelationshipVO2.setCreateUser(getCreateUser());
   			if(StringUtils.isNotBlank(elsRegisterCodeVO.getFbk2())) {
   				friendsRelationshipVO2.setFbk5(elsRegisterCodeVO.getFbk2());
   			}
   			friendsMapper.insertFriendsRelationship(friendsRelationshipVO2);
   			
   			// 发送消息
   			MsgVO msgVO = new MsgVO();
   			msgVO.setElsAccount(elsAccount);
   			msgVO.setElsSubAccount(elsSubAccount);
   			msgVO.setToElsAccount(friendEls);
               msgVO.setToElsSubAccount(sub);
   			msgVO.setFromName(elsAccount+"_"+fullName);
   			msgVO.setModule("friend");
   			msgVO.setMsgType("requestAddFriend");
   			msgVO.setMsgContent(getI18n("i18n_g1y1s1z4c4c2g1，y3t1j1w2h3y3-120995811","供应商注册成功，已添加为好友"));
   			msgVO.setMsgUrl("friendManager.jsp");
   			msgService.sendMsg(msgVO);
   		} catch (Exception e) {
   			logger.error("添加好友异常", e);
   			throw new BusinessException("保存异常：" + e.getMessage());	
   		}
   	}
   	
   	public List<FriendsGroupVO> findFriendsGroupA(String elsAccount, String elsSubAccount, Integer groupClass) {
   		// 获取到好友群组
   		List<FriendsGroupVO> list = new ArrayList<FriendsGroupVO>();
   		String role="";
   		 HttpServletRequest request = ContextFilter.context.get();
   		 Object obj=findSubaccount(elsAccount,elsSubAccount).getEntity();
   		 if(obj!=null){
   		 if(	obj instanceof SubAccountVO ){
   			 SubAccountVO subAccountVO=(SubAccountVO)obj;
   			 role=subAccountVO.getStation();
   		 }else{
   			 role = (String) request.getSession().getAttribute("role");
   		 }
   		 }else{
   			 role = (String) request.getSession().getAttribute("role");
   		 }
   		FriendsGroupVO queryVO = new FriendsGroupVO();
   		queryVO.setFbk2(role);
   		try {
   			list = friendsMapper.findMyFriendsGroupA(queryVO);
   		} catch (Exception e) {
   			logger.error("添加好友异常", e);
   			throw new BusinessException("保存异常：" + e.getMessage());	
   		}

   		return list;
   	}

}
