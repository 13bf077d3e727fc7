/*
 * Connects a supplier system to the Alibaba open platform. It gets access and refresh tokens,
 * caches them in Redis, signs API URLs with the cached access token, uploads attachments and
 * registers a platform supplier as a local enterprise account. invokeGetToken exchanges a code
 * held in Redis for both tokens. invokeGetAccessToken uses the cached refresh token to get a new
 * access token. getRequestURL and getAccessToken read the cached access token and fetch a new one
 * when it is missing or older than ten hours. Every HTTP call goes through getRetMsg, which sets
 * code 1 for a reply without error_message and code 0 otherwise.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.openapi.sdk.cbusdk.ApiFacade;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabaCaiGouGetSupplierResult;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabacgattachupParam;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabacgattachupResult;
import com.aliyun.oss.model.OSSObject;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.CommonMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.RoleAppMapper;
import com.selbelor.dao.RoleResourceMapper;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.openapi.vo.AlibabaMsgVO;
import com.selbelor.oss.OSSManageUtil;
import com.selbelor.service.AlibabaWebService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.MsgService;
import com.selbelor.util.CommonUtil;
import com.selbelor.util.FileUtil;
import com.selbelor.util.RandomUtil;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.util.http.HttpClientUtil;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.BaseInfoVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.FriendsRequestMsgVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.RoleAppVO;
import com.selbelor.vo.RoleResourceVO;
import com.selbelor.vo.SubAccountVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring service. All token caches are keyed to the super-admin account, so every caller shares
 * one access token whatever elsAccount it passes. The credential fields are static and are only
 * filled when an instance is constructed.
 */
@Service
public class AlibabaWebServiceImpl extends BaseServiceImpl implements AlibabaWebService {
	
	private static final Logger logger = LoggerFactory.getLogger(AlibabaWebServiceImpl.class);
	/**
	 * Base URL of the token endpoint; callers append "getToken/" plus the app key.
	 */
	public static final String ALIBABA_AUTH_URL = SysProperties.INSTANCE.getSysProperties().getProperty("alibaba.auth.url");
	/**
	 * Base URL of the business API; getRequestURL appends the API name, a slash and the app key.
	 */
	public static final String ALIBABA_API = SysProperties.INSTANCE.getSysProperties().getProperty("alibaba.api.url");
	
	/**
	 * Built directly rather than injected. It holds the token maps under keys made from
	 * ALIBABA_KEY_PRE, the super-admin value and a suffix such as "_AccessToken".
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();
	
	public static final String ALIBABA_KEY_PRE = "key_alibaba#";

	/**
	 * Static and reassigned by every constructor call, so all instances read the same values; they
	 * stay null until the first instance is built.
	 */
	public static String ALIBABA_APP_KEY;
	public static String ALIBABA_APP_SERECT;
	public static String ALIBABA_APP_REFRESHTOKEN;
	
	/**
	 * These three constants fill the in-site message that registerSupplier sends with each friend
	 * request.
	 */
	private static final String MSG_MODULE = "friend";
	private static final String MSG_TYPE = "requestAddFriend";
	private static final String MSG_URL = "friendVerify.jsp";
	
	@Autowired
	@Qualifier("msgServiceImpl")
	private MsgService msgService;
	@Autowired
	private FriendsMapper friendsMapper;
	@Autowired
	private CommonMapper commonMapper;
	@Autowired
	private RoleResourceMapper roleResourceMapper;
	@Autowired
	private RoleAppMapper roleAppMapper;
	@Autowired
	private AccountMapper accountMapper;
	@Autowired
	private DALClientService dalClientService;
	
	public AlibabaWebServiceImpl() {
		ALIBABA_APP_KEY = SysProperties.INSTANCE.getSysProperties().getProperty("ALIBABA_APP_KEY");
		ALIBABA_APP_SERECT = SysProperties.INSTANCE.getSysProperties().getProperty("ALIBABA_APP_SERECT");
		ALIBABA_APP_REFRESHTOKEN = SysProperties.INSTANCE.getSysProperties().getProperty("ALIBABA_APP_REFRESHTOKEN");
	}

	/**
	 * Builds a fresh SDK facade for each call from the app key, signing key and configured host.
	 * It returns the attachment id only when the result is non-null and successful. A failed
	 * result or any exception (which is logged) gives null.
	 */
	public Long uploadAttachement(String accessToken, AlibabacgattachupParam param) {
		ApiFacade apiFacade = new ApiFacade();
		apiFacade.setAppKey(String.valueOf(ALIBABA_APP_KEY));
		apiFacade.setSigningKey(ALIBABA_APP_SERECT);
		apiFacade.setServerHost(SysProperties.INSTANCE.getSysProperties().getProperty("alibaba.server.host"));
		AlibabacgattachupResult result = null;
		try {
			result = apiFacade.buyerGetAttachUp(param, accessToken);
			if (result != null && result.getSuccess()) {
				return result.getId();
			} else {
				return null;
			}
		} catch (Exception e) {
			logger.error("getRetMsg:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Posts an empty JSON object to the token endpoint with a refresh_token grant. It returns the
	 * access_token only when getRetMsg reports code 1 and the reply map holds it as a String;
	 * otherwise it returns null.
	 */
	String testGetAccessToken() {
		String appkey = ALIBABA_APP_KEY;
		
		String url = ALIBABA_AUTH_URL + "getToken/" + ALIBABA_APP_KEY;
		url += "?grant_type=refresh_token" + "&client_id=" + appkey + "&client_secret=" + ALIBABA_APP_SERECT + "&refresh_token=YOUR_REFRESH_TOKEN";
		
		Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
		// Serialising an empty LinkedHashMap gives "{}", so the request body carries nothing; all
		// parameters travel in the query string.
		String json = toJson(jsonMap);
		AlibabaMsgVO msgVO = this.getRetMsg(url, json);
		if(msgVO != null) {
			// A null code counts as 0. getRetMsg leaves the code unset on a blank reply or an
			// exception.
			int msgCode = msgVO.getCode() == null ? 0 : msgVO.getCode().intValue();
			if (msgCode == 1){
				Map objDataMap = (Map) msgVO.getObjData();
				if(objDataMap != null) {
					if(objDataMap.get("access_token") != null && objDataMap.get("access_token") instanceof String){
						return  objDataMap.get("access_token").toString();
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public AlibabaMsgVO invokeUpdateCodeBySubAccount(SubAccountVO subAccount) {
		String code = subAccount.getElsAccount();
		AlibabaMsgVO result = new AlibabaMsgVO();
		try {
			System.out.println(code);
		} catch (Exception e) {
			result = new AlibabaMsgVO();
			
			result.setMsg("调用登录获取Token接口[GetToken]失败：" + e.getMessage());
			logger.error("getRetMsg:" + e.getMessage());
		}
		
		return result;
	}

	/**
	 * Transactional. A supplier whose trimmed full name already matches an enterprise is returned
	 * as it is. Otherwise it inserts the enterprise, account, admin sub-account and role
	 * templates, optionally sends friend requests, and records a login route. Any exception
	 * outside the inner try blocks marks the transaction rollback-only and returns null.
	 */
	@Override
	@Transactional
	public EnterpriseVO registerSupplier(final String bigElsAccount, final String memberid, AlibabaCaiGouGetSupplierResult supplier, boolean addFriends) {
		try {
			EnterpriseVO queryVO = new EnterpriseVO();

			// The name is trimmed only for this lookup; the stored full and short names keep the
			// untrimmed value. A null anywhere in this getter chain throws and ends in the outer
			// catch.
			queryVO.setFullName(supplier.getSupplier().getCompanyInfo().getIcrInfo().getName().trim());
			List<EnterpriseVO> lstEnterprise = accountMapper.findElsAccountList(queryVO);
			if (lstEnterprise.size() > 0) {
				return lstEnterprise.get(0);
			}
			
			// 从企业信息表(Enterprise)插入企业信息
			String maxAccount = accountMapper.findMaxAccount();
			// With no existing account the start value is "105000". The parse round-trip
			// normalises the text, so "0105001" becomes "105001". A non-numeric value throws
			// NumberFormatException, which rolls back and returns null.
			if (maxAccount == null) {
				maxAccount = "105000";
			}
			String elsAccount = String.valueOf(Integer.parseInt(maxAccount));

			// 账号子账号
			String elsSubAccount = "1001";

			EnterpriseVO enterpriseVO = new EnterpriseVO();
			enterpriseVO.setElsAccount(elsAccount);
			enterpriseVO.setElsSubAccount(elsSubAccount);
			// The random 8-character password is kept in plain text on enterpriseVO for the
			// caller; only its MD5 hash is written to the sub-account.
			String pwd = RandomUtil.generateString(8);
			enterpriseVO.setElsSubAccountPassword(pwd);
			enterpriseVO.setFullName(supplier.getSupplier().getCompanyInfo().getIcrInfo().getName());
			enterpriseVO.setShortName(supplier.getSupplier().getCompanyInfo().getIcrInfo().getName());
			if (StringUtils.isNotBlank(supplier.getSupplier().getContactInfo().getContactAddress())) {
				String address = supplier.getSupplier().getContactInfo().getContactAddress();
				enterpriseVO.setAddress(address);
				enterpriseVO.setCountryCode("CN_中国");
				// The address is split on "-", and the second part is used as the city name only
				// when there are at least three parts. For example, "A-B-C" looks up "B". The
				// province is looked up only when the city is found.
				String[] addresses = address.split("-");

				if (addresses.length > 2) {
					String city = addresses[1];
					BaseInfoVO cityInfo = commonMapper.getCityByName(city);

					if (cityInfo != null) {
						// The city is stored as bj, "_" and mc, with carriage returns stripped
						// from mc.
						enterpriseVO.setCity(cityInfo.getBj()+"_"+cityInfo.getMc().replace("\r", ""));

						BaseInfoVO province = commonMapper.getProvinceByCity(cityInfo);
						if (province != null) {
							enterpriseVO.setProvince(province.getAj());
						}
					}
				}
			} else {
				// Without a contact address, the registered company address is used, and country,
				// city and province stay unset.
				enterpriseVO.setAddress(supplier.getSupplier().getCompanyInfo().getIcrInfo().getCompanyAddress());
			}
			
			enterpriseVO.setIndustryDetail(supplier.getSupplier().getCompanyInfo().getIcrInfo().getBusinessScope());
			
			enterpriseVO.setTelphone(supplier.getSupplier().getContactInfo().getMobile());
			enterpriseVO.setEmail(supplier.getSupplier().getContactInfo().getEmail());
			enterpriseVO.setFbk2(supplier.getSupplier().getContactInfo().getContact());
			
			// 注记企业类型（销售方）
			enterpriseVO.setFbk1("sale");
			// 第三方关键ID
			enterpriseVO.setFbk50(memberid);
			
			enterpriseVO.setStation(RoleEnum.SALE.getValue());

			// A null service URL means a local insert only. Otherwise each record is first
			// inserted through the remote mapper, with failures logged and ignored, and then
			// always inserted locally. The same pattern repeats for account and sub-account.
			final String serviceUrl = findServiceURL(bigElsAccount);
			if (serviceUrl == null) {
				accountMapper.insertEnterprise(enterpriseVO);
			} else {
				try {
					dalClientService.getRemoteMapper(serviceUrl, AccountMapper.class).insertEnterprise(enterpriseVO);
				} catch (Exception e) {
					logger.error("insertEnterprise remote failed:", e);
				}
				accountMapper.insertEnterprise(enterpriseVO);
			}

			// 从账户信息表(Account)插入账户信息
			AccountVO accountVO = new AccountVO();
			accountVO.setElsAccount(elsAccount);
			accountVO.setStatus(1);
			accountVO.setRegiterDate(new Date());
			accountVO.setCreateDate(new Date());
			
			if (serviceUrl == null) {
				accountMapper.insertAccount(accountVO);
			} else {
				try {
					dalClientService.getRemoteMapper(serviceUrl, AccountMapper.class).insertAccount(accountVO);
				} catch (Exception e) {
					logger.error("insertAccount remote failed:", e);
				}
				accountMapper.insertAccount(accountVO);
			}
			
			// 从账户子账户表(SUBACCOUNT)插入账户信息

			SubAccountVO subAccountVO = new SubAccountVO();
			// 加密，生成密码
			enterpriseVO.setNoEncryptPassword(enterpriseVO.getElsSubAccountPassword());
			// The plain password is copied to noEncryptPassword before hashing, so the caller can
			// still show it after registration.
			subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(enterpriseVO.getElsSubAccountPassword()));

			subAccountVO.setElsAccount(elsAccount);
			subAccountVO.setElsSubAccount(elsSubAccount);
			subAccountVO.setEmail(supplier.getSupplier().getContactInfo().getEmail());
			subAccountVO.setIsAdmin("Y");
			subAccountVO.setStation(enterpriseVO.getStation());
			subAccountVO.setCreateDate(new Date());

			// The sub-account name falls back in order: contact, then the contact info name, then
			// "admin". The chosen name also becomes the enterprise name and the create and update
			// user.
			if (StringUtils.isBlank(supplier.getSupplier().getContactInfo().getContact())) {
				if (StringUtils.isBlank(supplier.getSupplier().getContactInfo().getName())) {
					subAccountVO.setName("admin");
				} else {
					subAccountVO.setName(supplier.getSupplier().getContactInfo().getName());
				}
			} else {
				subAccountVO.setName(supplier.getSupplier().getContactInfo().getContact());
			}
			enterpriseVO.setName(subAccountVO.getName());
			subAccountVO.setTelphone1(supplier.getSupplier().getContactInfo().getMobile());
			subAccountVO.setTelphone2(supplier.getSupplier().getContactInfo().getPhone());

			enterpriseVO.setTelphone1(subAccountVO.getTelphone1());
			enterpriseVO.setTelphone2(subAccountVO.getTelphone2());

			subAccountVO.setCreateDate(new Date());
			subAccountVO.setCreateUser(enterpriseVO.getName());

			subAccountVO.setLastUpdateDate(new Date());
			subAccountVO.setLastUpdateUser(enterpriseVO.getName());			
			// A fixed far-future validity date, parsed with an explicit pattern. A ParseException
			// here would reach the outer catch.
			subAccountVO.setAccountValidityDate(new SimpleDateFormat("yyyy-MM-dd").parse("2099-12-31"));

			if (serviceUrl == null) {
				accountMapper.insertSubAccount(subAccountVO);
			} else {
				try {
					dalClientService.getRemoteMapper(serviceUrl, AccountMapper.class).insertSubAccount(subAccountVO);
				} catch (Exception e) {
					logger.error("insertSubAccount remote failed:", e);
				}
				accountMapper.insertSubAccount(subAccountVO);
			}

			// 初始化角色应用
			List<RoleAppVO> lstRoleApp = roleAppMapper.getInitTemplate();
			List<RoleResourceVO> lstRoleResource = roleResourceMapper.getInitTemplate();
			for (RoleAppVO roleAppVO : lstRoleApp) {
				roleAppVO.setElsAccount(elsAccount);
			}
			if (lstRoleApp.size() > 0) {
				roleAppMapper.batchInsert(lstRoleApp);
			}

			// 初始化角色资源
			for (RoleResourceVO roleResourceVO : lstRoleResource) {
				roleResourceVO.setElsAccount(elsAccount);
			}
			
			if (lstRoleResource.size() > 0) {
				roleResourceMapper.batchInsert(lstRoleResource);
			}

			logger.info(enterpriseVO.toString());
			
			// Friend requests are sent only when asked for, when the inviting account is not the
			// super admin, and when the new enterprise's station is SALE.
			if (addFriends && !CommonEnum.SUPER_ADMIN.getValue().equals(bigElsAccount) && RoleEnum.SALE.getValue().equals(enterpriseVO.getStation())) {
				try {
					FriendsGroupVO friendsGroupVO = new FriendsGroupVO();
					friendsGroupVO.setFbk2(RoleEnum.SALE.getValue());
					// For each group with fbk2 SALE and fbk3 "customer", a default group is
					// created for the new account. Then a request and an in-site message go to
					// each purchase sub-account of bigElsAccount.
					List<FriendsGroupVO> lstGroup = friendsMapper.findMyFriendsGroupA(friendsGroupVO); 
					for (FriendsGroupVO fg : lstGroup) {
						if ("customer".equals(fg.getFbk3())) {
							// 创建分组
							friendsGroupVO = new FriendsGroupVO();
							friendsGroupVO.setElsAccount(elsAccount);
							friendsGroupVO.setElsSubAccount(subAccountVO.getElsSubAccount());
							friendsGroupVO.setGroupClass(2);
							friendsGroupVO.setGroupName("默认");
							friendsGroupVO.setGroupDes("默认");

							friendsMapper.insertFriendsGroup(friendsGroupVO);

							SubAccountVO toSubAccountVO = new SubAccountVO();
							toSubAccountVO.setElsAccount(bigElsAccount);
							List<SubAccountVO> toSubAccountList = accountMapper.findSubAccountByNumber(toSubAccountVO);

							List<SubAccountVO> list = new ArrayList<SubAccountVO>();
							for (SubAccountVO subAccount : toSubAccountList) {

								String toStation = subAccount.getStation();

								// A sub-account with a null station throws here. The friend
								// block's catch logs it and registration continues without rolling
								// back.
								if (toStation.equals(RoleEnum.PURCHASE.getValue())) {
									list.add(subAccount);
								}
							}

							// When bigElsAccount has no purchase sub-account, a request still goes
							// to its sub-account "1001".
							if (list.size() == 0) {
								SubAccountVO sub = new SubAccountVO();
								sub.setElsAccount(bigElsAccount);
								sub.setElsSubAccount("1001");
								list.add(sub);
							}

							for (SubAccountVO subAccount : list) {
								FriendsRequestMsgVO friendsRequestMsgVO = new FriendsRequestMsgVO();
								friendsRequestMsgVO.setElsAccount(elsAccount);
								friendsRequestMsgVO.setFromElsAccount(elsAccount);
								friendsRequestMsgVO.setElsSubAccount("1001");
								friendsRequestMsgVO.setFromElsSubAccount("1001");
								friendsRequestMsgVO.setGroupIdA(fg.getGroupId());
								// The group id on side B is read from the default group's VO after
								// insertFriendsGroup has run on it.
								friendsRequestMsgVO.setGroupIdB(friendsGroupVO.getGroupId());
								friendsRequestMsgVO.setToElsAccount(subAccount.getElsAccount());
								friendsRequestMsgVO.setToElsSubAccount(subAccount.getElsSubAccount());

								friendsRequestMsgVO.setCreateUser(enterpriseVO.getFullName());

								friendsMapper.insertFriendsRequestMsg(friendsRequestMsgVO);

								// 发送站内信
								MsgVO msgVO = new MsgVO();
								msgVO.setElsAccount(elsAccount);
								msgVO.setElsSubAccount("1001");
								msgVO.setToElsAccount(subAccount.getElsAccount());
								msgVO.setToElsSubAccount(subAccount.getElsSubAccount());
								msgVO.setFromName(enterpriseVO.getFullName());
								msgVO.setModule(MSG_MODULE);
								msgVO.setMsgType(MSG_TYPE);
								msgVO.setMsgContent(getI18n("i18n_friend_msg_RequestYouAsFriend", "请求你为好友"));
								msgVO.setMsgUrl(MSG_URL);
								msgService.sendMsg(msgVO);
							}
						}
					}
				} catch (Exception e) {
					logger.error("注册添加好友失败：", e);
				}
			}
			
			
			// 插入els_login_route表
			try {
				// A null route throws on isEmpty. The catch logs it and the enterprise is still
				// returned, just without urlStr. An empty route skips the route insert.
				final String forwardUrl = accountMapper.getRoute(CommonEnum.SUPER_ADMIN.getValue());
				if(!forwardUrl.isEmpty()){
					accountMapper.insertElsLoginRoute(subAccountVO.getElsAccount(),forwardUrl);
					enterpriseVO.setUrlStr(forwardUrl);
				}
				return enterpriseVO;
			} catch (Exception e) {
				logger.error("插入路由表els_login_route失败：", e);
			}
			return enterpriseVO;
		} catch (Exception e) {
			logger.error("registerSupplier failed:", e);
			// setRollbackOnly needs an active transaction, which the @Transactional proxy
			// supplies; a call that bypasses the proxy would throw here.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return null;
		}

	}

	@Override
	public AlibabaMsgVO invokeAttachmentUpload(final String elsAccount, final String fileName, final String filePath) {
		AlibabaMsgVO result = new AlibabaMsgVO();
		try {
			// sysconfig.properties is read from the classpath on every call to get the base
			// directory.
			InputStream inputStream = getClass().getClassLoader().getResourceAsStream("sysconfig.properties");
			Properties pro = new Properties();
			pro.load(inputStream);
			String fileSystemPath = pro.getProperty("fileSystemPath");
			File baseDir = new File(fileSystemPath + File.separator).getCanonicalFile();
			File file = new File(fileSystemPath + File.separator + filePath).getCanonicalFile();
			// Both paths are made canonical before the prefix check. A filePath such as "../x"
			// that resolves outside fileSystemPath is rejected with code 0, as is a file that does
			// not exist.
			if(file.toPath().startsWith(baseDir.toPath()) && file.exists()){
				byte[] fileBytes = new FileUtil().getBytes(file.getPath());
				if(fileBytes.length > 0){
					String url = getRequestURL(elsAccount, "caigou.api.attachment.upload");
					Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
					jsonMap.put("name", fileName);
					// Jackson writes a byte array as a Base64 string, so the file travels inside
					// the JSON body.
					jsonMap.put("fileBytes", fileBytes);
					String json = toJson(jsonMap);
					AlibabaMsgVO msgVO = getRetMsg(url, json);
					if(msgVO != null) {
						int msgCode = msgVO.getCode() == null ? 0 : msgVO.getCode().intValue();
						result.setCode(msgCode);
						// copyProperties also copies objData, so the full reply map remains the
						// result unless a positive Long id replaces it. When the id is absent or
						// not a Long, the code stays 1 with the map as data.
						BeanUtils.copyProperties(msgVO, result);
						if (msgCode == 1){
							Map objDataMap = (Map) msgVO.getObjData();
							Object obj = objDataMap.get("id");
							if(obj != null && obj instanceof Long) {
								long l = (Long) obj;
								if(l > 0){
									result.setObjData(obj);
								}else{
									result.setCode(0);
								}
							}
						}
					}
				}else{
					result.setCode(0);
				}
			}else{
				result.setCode(0);
			}
		} catch (Exception e) {
			// On any exception, including a failed URL signing, the result is replaced: it carries
			// only a message and no code.
			result = new AlibabaMsgVO();
			result.setMsg("调用登录获取Token接口[GetToken]失败：" + e.getMessage());
			logger.error("getRetMsg:" + e.getMessage());
		}
		
		return result;
	}

	@Override
	public AlibabaMsgVO invokeGetAccessToken() {
		AlibabaMsgVO result = new AlibabaMsgVO();
		try {
			String appkey = ALIBABA_APP_KEY;
			String url = ALIBABA_AUTH_URL + "getToken/" + ALIBABA_APP_KEY;

			String key = ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_RefreshToken";

			String refresh_token = ALIBABA_APP_REFRESHTOKEN;
			
			Map<String, Object> dataMap = redisDao.get(key, HashMap.class);
			// 缓存的刷新令牌以 refresh_token 为键保存
			if (dataMap != null && dataMap.get("refresh_token") != null) {
				refresh_token = dataMap.get("refresh_token").toString();
			}
			url += "?grant_type=refresh_token" + "&client_id=" + appkey + "&client_secret=" + ALIBABA_APP_SERECT + "&refresh_token=" + refresh_token;
			Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
			String json = toJson(jsonMap);
			AlibabaMsgVO msgVO = getRetMsg(url, json);
			if(msgVO != null) {
				int msgCode = msgVO.getCode() == null ? 0 : msgVO.getCode().intValue();
				result.setCode(msgCode);
				BeanUtils.copyProperties(msgVO, result);
				if (msgCode == 1){
					Map objDataMap = (Map) msgVO.getObjData();
					if(objDataMap != null) {
						if(objDataMap.get("access_token") != null && objDataMap.get("access_token") instanceof String){
							result.setObjData(objDataMap.get("access_token"));
							Map<String, Object> accessToken = new HashMap<String, Object>();
							accessToken.put("elsAccount", CommonEnum.SUPER_ADMIN.getValue());
							accessToken.put("dataType", "AccessToken");
							accessToken.put("access_token", objDataMap.get("access_token").toString());
							accessToken.put("createTime", new Date());
							// This entry is what getRequestURL and getAccessToken read, and its
							// createTime drives their ten-hour refresh check.
							redisDao.set(ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_AccessToken", accessToken);
						}
					}
				}
			}
		} catch (Exception e) {
			result = new AlibabaMsgVO();
			result.setMsg("调用登录获取Token接口[GetToken]失败：" + e.getMessage());
			logger.error("getRetMsg:" + e.getMessage());
		}
		
		return result;
	}

	@Override
	public AlibabaMsgVO invokeGetToken() {
		AlibabaMsgVO result = new AlibabaMsgVO();
		try {
			String appkey = ALIBABA_APP_KEY;
			String url = ALIBABA_AUTH_URL + "getToken/" + ALIBABA_APP_KEY;
			String redirect_uri = "localhost";
			String key = ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_TemporaryTokenCode";
			Map<String, Object> dataMap = redisDao.get(key, HashMap.class);
			url += "?grant_type=authorization_code" + "&need_refresh_token=true" + "&client_id=" + appkey + "&client_secret=" + ALIBABA_APP_SERECT + "&code="
					+ dataMap.get("access_token") + "&redirect_uri=" + redirect_uri;
			Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
			String json = toJson(jsonMap);
			AlibabaMsgVO msgVO = getRetMsg(url, json);
			if(msgVO != null) {
				int msgCode = msgVO.getCode() == null ? 0 : msgVO.getCode().intValue();
				result.setCode(msgCode);
				BeanUtils.copyProperties(msgVO, result);
				if (msgCode == 1){
					Map objDataMap = (Map) msgVO.getObjData();
					if(objDataMap != null) {
						if(objDataMap.get("access_token") != null && objDataMap.get("access_token") instanceof String){
							result.setObjData(objDataMap.get("access_token"));
							Map<String, Object> accessToken = new HashMap<String, Object>();
							accessToken.put("elsAccount", CommonEnum.SUPER_ADMIN.getValue());
							accessToken.put("dataType", "AccessToken");
							accessToken.put("access_token", objDataMap.get("access_token").toString());
							accessToken.put("createTime", new Date());
							redisDao.set(ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_AccessToken", accessToken);

							Map<String, Object> refreshToken = new HashMap<String, Object>();
							refreshToken.put("elsAccount", CommonEnum.SUPER_ADMIN.getValue());
							refreshToken.put("dataType", "RefreshToken");
							// A reply without refresh_token or refresh_token_timeout throws here,
							// after the access token has already been cached, and the result is
							// replaced by the error message.
							refreshToken.put("refresh_token", objDataMap.get("refresh_token").toString());
							refreshToken.put("createTime", new Date());
							refreshToken.put("refresh_token_timeout", objDataMap.get("refresh_token_timeout").toString());
							redisDao.set(ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_RefreshToken", refreshToken);
						}
					}
				}
			}
		} catch (Exception e) {
			result = new AlibabaMsgVO();
			result.setMsg("调用登录获取Token接口[GetToken]失败：" + e.getMessage());
			logger.error("getRetMsg:" + e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * 获取数据
	 * @param url
	 * @param json
	 * @return
	 */
	public AlibabaMsgVO getRetMsg(String url, String json) {
		AlibabaMsgVO result = new AlibabaMsgVO();
		try {
			String retJsonStr = HttpClientUtil.httpPostWithJSON(url, json);
			if(StringUtils.isNotBlank(retJsonStr)){
				Object jasonObject = JSONObject.parse(retJsonStr);
				Map objDataMap = (Map) jasonObject;
				if(objDataMap != null && objDataMap.get("error_message") == null){
					result.setCode(1);
					result.setObjData(jasonObject);
				}else{
					result.setCode(0);
					result.setMsg(objDataMap.get("error_message").toString());
					result.setObjData(jasonObject);
				}
			}
		} catch (Exception e) {
			result = new AlibabaMsgVO();
			// Only the query part goes into the message. For "h/p?a=1" that is "a=1"; with no "?",
			// indexOf gives -1 and the whole URL is used.
			result.setMsg("访问URL[" + url.substring(url.indexOf('?') + 1) + "]失败：" + e.getMessage());
			logger.error("getRetMsg:" + e.getMessage());
		}
		
		return result;
	}

	@Override
	public String toJson(Object obj) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			String objectJson = mapper.writeValueAsString(obj);
			return objectJson;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * 获取检验签名后的调用URL
	 * @param elsAccount
	 * @param apiName
	 * @return
	 */
	public String getRequestURL(String elsAccount, String apiName) {
		String url = ALIBABA_API + apiName + "/" + ALIBABA_APP_KEY;
		
		final String apiNamespace = "cn.alibaba.open";
		int apiVersion = 1;
		final String protocol = "param2";
		
		String urlPath = CommonUtil.buildInvokeUrlPath(apiNamespace, apiName, apiVersion, protocol, String.valueOf(ALIBABA_APP_KEY));
		
		Map<String, String> params = new HashMap<String, String>();
		
		String key = ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_AccessToken";
		Map<String, Object> dataMap = redisDao.get(key, HashMap.class);
		// A missing token is fetched once. If the fetch fails and the cache is still empty, the
		// next line throws NullPointerException to the caller.
		if (dataMap == null) {
			invokeGetAccessToken();
			dataMap = redisDao.get(key, HashMap.class);
		}
		Long createTime = (Long) dataMap.get("createTime");
		// 超过10小时重新获取AccessToken
		if (System.currentTimeMillis() - createTime > 1000 * 60 * 60 * 10) {
			AlibabaMsgVO alibabaMsgVO = invokeGetAccessToken();
			System.out.println(alibabaMsgVO);
			dataMap = redisDao.get(key, HashMap.class);
		}
		params.put("access_token", dataMap.get("access_token").toString());
		String appSecretKey = ALIBABA_APP_SERECT;
		
		String _aop_signature = CommonUtil.signatureWithParamsAndUrlPath(urlPath, params, appSecretKey);
		url += "?access_token=" + dataMap.get("access_token").toString() + "&_aop_signature=" + _aop_signature;
		
		return url;
	}

	/**
	 * 获取和平台交互的AccessToken
	 * @param elsAccount
	 * @return
	 */
	@Override
	public String getAccessToken(String elsAccount) {
		String accessToken = "";
		String key = ALIBABA_KEY_PRE + CommonEnum.SUPER_ADMIN.getValue() + "_AccessToken";
		Map<String, Object> dataMap = redisDao.get(key, HashMap.class);
		if (dataMap == null) {
			invokeGetAccessToken();
			dataMap = redisDao.get(key, HashMap.class);
		}
		Long createTime = (Long) dataMap.get("createTime");
		// 超过10小时重新获取AccessToken
		if (System.currentTimeMillis() - createTime > 1000 * 60 * 60 * 10) {
			AlibabaMsgVO alibabaMsgVO = invokeGetAccessToken();
			System.out.println(alibabaMsgVO);
			dataMap = redisDao.get(key, HashMap.class);
		}
		accessToken = dataMap.get("access_token").toString();

		return accessToken;
	}

	/**
	 * json 转化为 Map
	 * @param jsonStr
	 * @return
	 */
	public Map<String, Object> jsonToMap(String jsonStr) {
		// Parses only non-blank text that contains "{". For example, "[1]" returns null without
		// parsing, and a parse error is logged and also gives null.
		if(StringUtils.isNotBlank(jsonStr) && jsonStr.indexOf("{") != -1){
			ObjectMapper mapper = new ObjectMapper();
			try {
				return mapper.readValue(jsonStr, Map.class);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 获取文件byte数组
	 * @param filePath
	 * @return 文件Byte
	 */
	public byte[] getFileBytes(String filePath){
		InputStream inputStream = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
		try {
			OSSObject ossObject = OSSManageUtil.downloadFile(filePath);
			inputStream = ossObject.getObjectContent();
			
			// 创建一个Buffer  
			byte[] buffer = new byte[1024];  
			// 每次读取的长度，如果为-1，代表全部读取完毕  
			int len = -1;  
			// 使用输入流把数据读取到buffer里  
			while( (len=inputStream.read(buffer)) != -1 ){  
			    // 用输出流写入buffer里的数据，len代表读取的长度  
			    outStream.write(buffer, 0, len);  
			}  
			
			// 关闭输入流和输出流  
			outStream.close();  
			inputStream.close();
			
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes. The finally block closes the input stream again, which is harmless
			// after a successful close.
			return outStream.toByteArray();
		} catch (Exception e) {
			logger.error("获取文件失败！" + e.getMessage());
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error("关闭文件流失败！" + e.getMessage());
				}
			}
		}
		return null;
	}
}
