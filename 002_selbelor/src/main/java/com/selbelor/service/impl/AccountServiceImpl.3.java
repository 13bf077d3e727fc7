package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.PasswordRecordMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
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
    private DALClientService DALClientService;
	
	private final RedisClusterDao redisDao = new RedisClusterDao(); 

	
	public Response checkPassword(SubAccountVO subAccountVO){
		String pwd = subAccountVO.getNewPassword();
		Response req =  getPasswordSecurity(subAccountVO.getElsAccount());
		ElsPasswordSecurityVO security = (ElsPasswordSecurityVO)req.getEntity();	
		String msg="";
		if(security!=null){
			if(security.getMinLength()>0){
				if(pwd.length() < security.getMinLength())
					msg += getI18n("i18n_msg_greater", "长度大于等于")+" "+security.getMinLength()+" "+getI18n("i18n_label_A", "位");
			}
			if(security.getComplexity().indexOf("num")>=0){
				 Pattern p = Pattern.compile(".*\\d+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg))
		        		 msg +=",";	
		        	 msg += getI18n("i18n_msg_IncludeNumber", "包含数字");
		         }
			}
			
			if(security.getComplexity().indexOf("lower")>=0){
				 Pattern p = Pattern.compile(".*[a-z]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Numericlowercase", "小写字母");
		        		else
		        		    msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");	
		        	 }else{
		        	     msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");	
		        	 }
		         }
			}
			
			if(security.getComplexity().indexOf("upper")>=0){
				 Pattern p = Pattern.compile(".*[A-Z]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Thecapitalletters", "大写字母");
		        		else
		        			msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
		        	 }else
		        		msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
		         }
			}
			
			if(security.getComplexity().indexOf("char")>=0){
				 Pattern p = Pattern.compile(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Specialcharacters", "特殊字符");	
		        		else
		        			 msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");	
		        	 }else
		        		 msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");	 
		         }
			}
		}
		if(StringUtils.isNotBlank(msg)){
			msg = getI18n("i18n_msg_Passwordmust", "密码必须") +" "+msg;
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), msg);
		}
		return Response.ok(new BaseVO()).build();
	}
	
	
	
	@Override
	@Transactional
	public Response changePassword(SubAccountVO subAccountVO) {
		
		Response req = checkPassword(subAccountVO);
		BaseVO result =  (BaseVO)req.getEntity();
		if(ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())){
			return req;	
		}
		
		List<SubAccountVO> list = accountMapper.loginSubAccount(subAccountVO);
		if(list==null || list.isEmpty()){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
		}		
	   
		SubAccountVO accountVO = list.iterator().next();
		String pwd = accountVO.getElsSubAccountPassword();
		if (!EncryptUtil.md5(subAccountVO.getOldPassword()).equals(pwd)){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_oldPasswordError", "旧密码错误"));
		}
		String newPassword = subAccountVO.getNewPassword();
		if(StringUtils.isEmpty(newPassword)){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
		}
		
		subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
		
		String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
		if(serviceUrl==null){
			accountMapper.updateSubAccountPassword(subAccountVO);
			addPasswordRecord(accountVO, false);
		} else{
			accountMapper.updateSubAccountPassword(subAccountVO);
			addPasswordRecord(accountVO, false);
		}
		
		return getOkResponse(subAccountVO);
	}
	

	
	@Override
    public Response getEnterpriseLogo(String elsAccount) {
        EnterpriseVO  enterpriseVO = new EnterpriseVO();
        String logo = "";
        try {
           enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
            String dbURL =  enterpriseVO.getLogo();
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            logo = fileSystemPath + File.separator + dbURL;
           
        }catch (Exception e) {
            logger.error(e.getMessage());
        }

        return Response.ok(logo).build();
    }
	
	/**
	 * 根据制定的logoURL地址，获取图片地址
	 */
	@Override
	public Response doLogoURL(String logoURL){
	    String logo = "";
        try {
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            logo = fileSystemPath + File.separator + logoURL;
        }catch (Exception e) {
            logger.error(e.getMessage());
        }
        return Response.ok(logo).build();
	}
	
	/* (non-Javadoc)
	 * @see com.selbelor.service.AccountService#checkSubAccountIsExist(com.selbelor.vo.SubAccountVO)
	 */
	@Override
	public Response checkSubAccountIsExist(SubAccountVO subAccountVO) {
		String key = RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue() + subAccountVO.getElsAccount();
		List<SubAccountVO> listVOs = redisDao.getObjectList(key);
		if(listVOs!=null && listVOs.size()> 0 ){
			 logger.info("从缓存获取subAccountVO list");
		}else{
			SubAccountVO accountVO = new SubAccountVO();
			accountVO.setElsAccount(subAccountVO.getElsAccount());
			listVOs = accountMapper.findSubAccountList(accountVO);
			redisDao.setObjectList(key, listVOs);
		}
		
		for(SubAccountVO vo : listVOs){
			if(subAccountVO.getElsSubAccount()!=null && subAccountVO.getElsSubAccount()!="")
			if(subAccountVO.getElsSubAccount().equals(vo.getElsSubAccount()))
			return Response.ok("1").build();
		}
		return Response.ok("0").build();
	}
	
	/* (non-Javadoc)
	 * @see com.selbelor.service.AccountService#checkInfoIsExist(com.selbelor.vo.SubAccountVO)
	 */
	@Override
	public Response checkInfoIsExist(SubAccountVO subAccountVO) {
		List<SubAccountVO> lstVOs = accountMapper.findSubAccountListByInfo(subAccountVO);
		if(lstVOs.size()>0){
			if(lstVOs.get(0).getElsAccount().equals(subAccountVO.getElsAccount()) 
					&& lstVOs.get(0).getElsSubAccount().equals(subAccountVO.getElsSubAccount()))
			return Response.ok("0").build();
			else
				return Response.ok("1").build();
		}
			
		else
			return Response.ok("0").build();
	}
	
	
	/**
	 * 校验用户信息
	 * @return
	 */
	private Response verifySubAccount(SubAccountVO subAccountVO){
		
		String email = subAccountVO.getEmail();
		String telphone1 = subAccountVO.getTelphone1();
		String employeeNumber =  subAccountVO.getEmployeeNumber();
		
		SubAccountVO verifyVO = new SubAccountVO();
		verifyVO.setElsAccount(subAccountVO.getElsAccount());
		verifyVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		
		StringBuffer buffer = new StringBuffer("");
		if(!StringUtils.isEmpty(email)){
			verifyVO.setEmail(email);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0"){
                	buffer.append(getI18n("i18n_account_title_email", "邮箱 "));
                }
            }
		}
			
		
		if(!StringUtils.isEmpty(telphone1)){
			verifyVO.setEmail(null);
			verifyVO.setTelphone1(telphone1);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0")
                	buffer.append(getI18n("i18n_account_title_phonenumber", "手机号 "));
            }
		}
		
		if(!StringUtils.isEmpty(employeeNumber)){
			verifyVO.setTelphone1(null);
			verifyVO.setEmployeeNumber(employeeNumber);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0")
                	buffer.append(getI18n("i18n_account_title_employeenumber", "工号"));
            }
		}
		
		return Response.ok(buffer.toString()).build();
		
		
	}
	
	
	/**
	 * 超级管理员修改密码
	 * @param subAccountVO
	 * @return  subAccountVO
	 */
	@Override
	public Response adminChangePassword(SubAccountVO subAccountVO){
        
	    Response req = checkPassword(subAccountVO);
        BaseVO result =  (BaseVO)req.getEntity();
        if(ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())){
            return req; 
        }
	    
        SubAccountVO subAccountInfo = new SubAccountVO();
		List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
		if(list==null || list.size()==0){
	           return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
	    }
		subAccountInfo = list.get(0);  //获取该用户的账号信息
		
		String newPassword = subAccountVO.getNewPassword();
        if(StringUtils.isEmpty(newPassword)){
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
        }
        subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
        
        try{
            accountMapper.updateSubAccountPassword(subAccountVO);
            /** 1、获取当前登录用户的elsAccount和elsSubAccount  2、判断要更改密码的用户是否是当前登录的用户 */
            HttpServletRequest request = ContextFilter.context.get();
            String currElsAccount = request.getSession().getAttribute("elsAccount").toString();
            String currElsSubAccount = request.getSession().getAttribute("elsSubAccount").toString();
            if(subAccountInfo.getElsAccount().equals(currElsAccount) && subAccountInfo.getElsSubAccount().equals(currElsSubAccount)){
                addPasswordRecord(subAccountInfo, false);
            }else{
                addPasswordRecord(subAccountInfo, true);
            }
            
        }catch(Exception e){
            e.printStackTrace();
            logger.error("修改密码错误 " + e.getMessage());
        }

        return Response.ok(subAccountVO).build();
	   
	}
	
	/**
	 * 超级管理，修改密码, 插入密码更改记录
	 */
	@Override
	public int insertPasswordRecord(PasswordRecordVO passwordRecordVO){
	    
	    int result = 0;
        try{
            DALClientService.getMapper(PasswordRecordMapper.class).insertSelective(passwordRecordVO);
        }catch(Exception e){
            e.printStackTrace();
            logger.error("插入密码更改记录失败 " + e.getMessage());
        }
        
        return result;
	}


	@Override
    public EnterpriseVO findEnterpriseInfo(String elsAccount) {
		if(StringUtils.isEmpty(elsAccount)){
			return null;
		}
		EnterpriseVO enterpriseVO = redisDao.get(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue()+elsAccount, EnterpriseVO.class);
		if(enterpriseVO!=null){			
			logger.info("从缓存获取enterpriseVO");
			return enterpriseVO;
		} else{
			enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
			if(enterpriseVO!=null){
				redisDao.set(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue()+elsAccount, enterpriseVO);
			}
			return enterpriseVO;
		}
	}



	/**
     * 为账号生成手机验证码并保存到会话中
     * @param subAccountVO
     * @return
     */
    @Override
    public Response getPhoneValiteCode(SubAccountVO subAccountVO) {
        SubAccountVO accountInfo = new SubAccountVO();
        List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
        if(list==null || list.size()==0){
               return Response.ok("0").build();
        }
        accountInfo = list.get(0); //获取该用户的账号信息
        String phoneNum = accountInfo.getTelphone1();
        if(phoneNum != null && phoneNum != ""){
            Date date = new Date() ;
            Random rand = new SecureRandom();
            String valiteCode = String.valueOf(rand.nextInt(999999)); //随机产生最多六位数的动态密码
            String content = getI18n("i18n_account_msg_findPassword","找回 密 码, 您的手机 验 证 码为 : ")+ valiteCode;
            HttpServletRequest request = ContextFilter.context.get();
            String md5code = EncryptUtil.md5(valiteCode);
            request.getSession().setAttribute("valiteCode", md5code);
            request.getSession().setAttribute("valiteElsAccount", subAccountVO.getElsAccount());
            request.getSession().setAttribute("valiteElsSubAccount", subAccountVO.getElsSubAccount());
            request.getSession().setAttribute("phoneValitedate", date);
            logger.info(content);
            
            Map<String, String>  codeList= new HashMap<String, String>();
            codeList.put("code", valiteCode);
            return Response.ok("1").build();
        }else
            return Response.ok("0").build();
     
    }

	/**
	 * 获取所有直接/间接关联的elsAccount
	 */
	 @Override
	 public List<String> getAllChildElsAccount(String elsAccount) {
		 ArrayList<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
		 getAllChildElsAccount(elsAccount,childList, 1);
		 List<String> list = new ArrayList<String>();
		 for(EnterpriseVO enter : childList){
			 String childElsAccount = enter.getElsAccount();
			 if(!list.contains(childElsAccount))
				 list.add(childElsAccount);
		 }
		 return list;
	}
	 
	 private void getAllChildElsAccount(String elsAccount, ArrayList<EnterpriseVO> list, int level){
		 List<EnterpriseVO> childList = accountMapper.findEnterpriseByParentElsAccount(elsAccount);
		 level++;
		 if(childList!=null && childList.size()>0){
			 list.addAll(childList);
			 // 最多递归20级
			 if(level>20){
				return;
			}
			 for(EnterpriseVO enterprise : childList){
				 getAllChildElsAccount(enterprise.getElsAccount(), list, level);
			 }	 
		 }
	 }
	 
	 
	 @Override
	 public List<String> getAllParentElsAccount(String elsAccount) {
		 ArrayList<String> parentList = new ArrayList<String>();
		 getAllParentElsAccount(elsAccount,parentList, 1);
		 return parentList;
	}

	 
	 
	private void getAllParentElsAccount(String elsAccount, List<String> list, int level){	
		EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount); 
		 level++;
		 if(!StringUtils.isEmpty(enterprise.getParentElsAccount())){
			 if(!list.contains(enterprise.getParentElsAccount())){
				 list.add(enterprise.getParentElsAccount());
			 }
			 // 最多递归20级
			if(level>20){
				return;
			}
				 getAllParentElsAccount(enterprise.getParentElsAccount(), list, level);
		 }
	}	 
	 
	
	
	
	
	@Override
	public Response findAllChildEnterprise(String elsAccount) {
		ArrayList<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
		getAllChildElsAccount(elsAccount, childList, 1);
		PageListVO pageListVO = new PageListVO();
		List<EnterpriseVO> resultList = new ArrayList<EnterpriseVO>();		
		Map<String,EnterpriseVO> childMap = new HashMap<String,EnterpriseVO>();
		
		for(EnterpriseVO enter : childList){
			String childElsAccount = enter.getElsAccount();
			if(!childMap.containsKey(childElsAccount)){
				childMap.put(childElsAccount, enter);
				resultList.add(enter);
			}
		}		
		pageListVO.setRows(resultList);
		pageListVO.setTotal(resultList.size());
		return Response.ok(pageListVO).build();
	}
	 
}
