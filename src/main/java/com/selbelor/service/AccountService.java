/*
 * Declares the account REST resource under /AccountService. Each annotated method maps one path to
 * a call that produces JSON. GET methods read their arguments from path segments, and POST methods
 * read one body object, sometimes alongside path segments. Methods with no HTTP annotation are
 * plain Java methods that JAX-RS never routes to. Several names are overloaded, with Java telling
 * them apart by parameter type and JAX-RS by path. The section comments only group the methods,
 * and the interface holds no state and requires no order of calls.
 */
package com.selbelor.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SupplierMainDataVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

/**
 * Accounts: login, registration, sub-accounts, passwords, agents and enterprise queries.
 */
@Path("/AccountService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AccountService", description = "账号接口")
public interface AccountService {

	// ---- login ----
	@POST
	@Path("/login")
	@ApiOperation(value = "登录", httpMethod = "POST")
	public Response login(SubAccountVO subAccountVO);

	/**
	 * Uses an AccountAgentVO body instead of the SubAccountVO that login takes.
	 */
	@POST
	@Path("/agentLogin")
	@ApiOperation(value = "代理登录", httpMethod = "POST")
	public Response agentLogin(AccountAgentVO agentVo);

	@POST
	@Path("/loginWithoutPwd")
	@ApiOperation(value = "免密登录", httpMethod = "POST")
	public Response loginWithoutPwd(SubAccountVO subAccountVO, @Context HttpServletRequest request, @Context HttpServletResponse response);

	@POST
	@Path("/goBackLogin")
	@ApiOperation(value = "返回登录页", httpMethod = "POST")
	public Response goBackLogin(SubAccountVO subAccountVO);

	// ---- registration ----
	@POST
	@Path("/register")
	@ApiOperation(value = "注册", httpMethod = "POST")
	public Response register(EnterpriseVO enterpriseVO) throws Exception;

	/**
	 * Takes the same EnterpriseVO body as register but declares no checked exception.
	 */
	@POST
	@Path("/masterRegister")
	@ApiOperation(value = "主数据注册", httpMethod = "POST")
	public Response masterRegister(EnterpriseVO enterpriseVO);

	@POST
	@Path("/checkEnterpriseExistByName")
	@ApiOperation(value = "企业名称是否存在", httpMethod = "POST")
	public Response checkEnterpriseExistByName(EnterpriseVO enterpriseVO);

	/**
	 * A POST whose only input is the EnterpriseVO body.
	 */
	@POST
	@Path("/checkRegisterEntInfo")
	@ApiOperation(value = "校验注册企业信息", httpMethod = "POST")
	public Response checkRegisterEntInfo(EnterpriseVO enterpriseVO);

	/**
	 * Returns a bare int, written as a JSON number instead of being wrapped in a Response.
	 */
	@POST
	@Path("/checkTelphone")
	@ApiOperation(value = "手机号已注册数", httpMethod = "POST")
	public int checkTelphone(EnterpriseVO enterpriseVO);

	/**
	 * The registration code is a single path segment, so it cannot contain an unencoded slash.
	 */
	@GET
	@Path("/checkRegisterNumber/{registerCode}")
	@ApiOperation(value = "校验注册码", httpMethod = "GET")
	public Response checkRegisterNumber(@PathParam("registerCode") String registerCode);

	@GET
	@Path("/getRegisterCode/{elsAccount}")
	@ApiOperation(value = "获取注册码", httpMethod = "GET")
	public Response getRegisterCode(@PathParam("elsAccount") String elsAccount);

	/**
	 * Takes the account as a path segment, like getRegisterCode above.
	 */
	@GET
	@Path("/newAccountByEmail/{elsAccount}")
	@ApiOperation(value = "新账号信息", httpMethod = "GET")
	public Response newAccountByEmail(@PathParam("elsAccount") String elsAccount);

	/**
	 * The phone number is the only input, passed as one path segment.
	 */
	@GET
	@Path("/getVerificationByTelphone/{telphone}")
	@ApiOperation(value = "发送手机验证码", httpMethod = "GET")
	public Response getVerificationByTelphone(@PathParam("telphone") String telphone);

	/**
	 * Takes the number and the code as two path segments.
	 */
	@GET
	@Path("/checkVerificationByTelphone/{telphone}/{verificationCode}")
	@ApiOperation(value = "校验手机验证码", httpMethod = "GET")
	public Response checkVerificationByTelphone(@PathParam("telphone") String telphone, @PathParam("verificationCode") String verificationCode);

	// ---- platform administrator verification ----
	@GET
	@Path("/sendVerificationCode")
	@ApiOperation(value = "发送管理员验证码", httpMethod = "GET")
	public Response sendVerificationCode();

	/**
	 * Like sendVerificationCode, this names no account, and the code is its only input.
	 */
	@GET
	@Path("/verification/{verification}")
	@ApiOperation(value = "管理员验证", httpMethod = "GET")
	public Response verification(@PathParam("verification") String verification);

	/**
	 * Takes no argument at all.
	 */
	@GET
	@Path("/getAdminloginStatus")
	@ApiOperation(value = "管理员验证状态", httpMethod = "GET")
	public Response getAdminloginStatus();

	// ---- sub-accounts ----
	@POST
	@Path("/createSubaccount")
	@ApiOperation(value = "创建子账号", httpMethod = "POST")
	public Response createSubaccount(SubAccountVO subAccountVO);

	/**
	 * Takes the same SubAccountVO body type as createSubaccount.
	 */
	@POST
	@Path("/updateSubaccount")
	@ApiOperation(value = "修改子账号", httpMethod = "POST")
	public Response updateSubaccount(SubAccountVO subAccountVO);

	/**
	 * A removal exposed as a GET, with both account ids in the path.
	 */
	@GET
	@Path("/removeSubaccount/{elsAccount}/{elsSubAccount}")
	@ApiOperation(value = "删除子账号", httpMethod = "GET")
	public Response removeSubaccount(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

	/**
	 * Also takes a whole SubAccountVO as its body.
	 */
	@POST
	@Path("/copySubaccount")
	@ApiOperation(value = "复制子账号", httpMethod = "POST")
	public Response copySubaccount(SubAccountVO subAccountVO);

	/**
	 * No parameters, so the request names no account.
	 */
	@GET
	@Path("/findMySubaccount")
	@ApiOperation(value = "当前子账号", httpMethod = "GET")
	public Response findMySubaccount();

	@GET
	@Path("/findSubaccount/{elsAccount}/{elsSubAccount}")
	@ApiOperation(value = "查询子账号", httpMethod = "GET")
	public Response findSubaccount(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

	/**
	 * The REST version. The String overload below has the same name but is Java-only, and Java
	 * tells the two apart by parameter type.
	 */
	@POST
	@Path("/findSubAccountList")
	@ApiOperation(value = "子账号列表", httpMethod = "POST")
	public Response findSubAccountList(SubAccountVO subAccountVO);

	/**
	 * Java-only overload.
	 */
	public List<SubAccountVO> findSubAccountList(String elsAccount);

	/**
	 * Java-only as well.
	 */
	public List<SubAccountVO> findSubAccountListByElsAccount(String elsAccount);

	/**
	 * Has the same ApiOperation label as findSubAccountList and querySubAccountList but its own
	 * path, so each one is a separate endpoint.
	 */
	@POST
	@Path("/getSubAccountList")
	@ApiOperation(value = "子账号列表", httpMethod = "POST")
	public Response getSubAccountList(SubAccountVO subAccountVO);

	/**
	 * type is free text, and nothing in the signature restricts its values.
	 */
	@GET
	@Path("/findParentOrChildSubAccountList/{elsAccount}/{type}")
	@ApiOperation(value = "上下级企业子账号", httpMethod = "GET")
	public Response findParentOrChildSubAccountList(@PathParam("elsAccount") String elsAccount, @PathParam("type") String type);

	@POST
	@Path("/supplierSubAccountList")
	@ApiOperation(value = "供应商子账号列表", httpMethod = "POST")
	public Response supplierSubAccountList(SubAccountVO subAccountVO);

	/**
	 * A separate endpoint from querySubAccountList, which has a similar name.
	 */
	@POST
	@Path("/querySubAccount")
	@ApiOperation(value = "查询子账号", httpMethod = "POST")
	public Response querySubAccount(SubAccountVO subAccountVO);

	@POST
	@Path("/findSubAccountByKeyWord")
	@ApiOperation(value = "按关键字查询子账号", httpMethod = "POST")
	public Response findSubAccountByKeyWord(SubAccountVO subAccountVO);

	@POST
	@Path("/findSubAccountInfoList")
	@ApiOperation(value = "子账号信息列表", httpMethod = "POST")
	public Response findSubAccountInfoList(SubAccountVO subAccountVO);

	@POST
	@Path("/querySubAccountList")
	@ApiOperation(value = "子账号列表", httpMethod = "POST")
	public Response querySubAccountList(SubAccountVO subAccountVO);

	/**
	 * The body is a SubAccountRoleVO, not a SubAccountVO.
	 */
	@POST
	@Path("/findSubAccountsByRole")
	@ApiOperation(value = "按角色查询子账号", httpMethod = "POST")
	public Response findSubAccountsByRole(SubAccountRoleVO subAccountRoleVO);

	@POST
	@Path("/checkSubAccountIsExist")
	@ApiOperation(value = "子账号是否存在", httpMethod = "POST")
	public Response checkSubAccountIsExist(SubAccountVO subAccountVO);

	@POST
	@Path("/checkInfoIsExist")
	@ApiOperation(value = "子账号信息是否存在", httpMethod = "POST")
	public Response checkInfoIsExist(SubAccountVO subAccountVO);

	/**
	 * Both ids are path segments of a GET.
	 */
	@GET
	@Path("/isAdmin/{elsAccount}/{elsSubAccount}")
	@ApiOperation(value = "是否管理员", httpMethod = "GET")
	public Response isAdmin(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

	/**
	 * One POST serves both freezing and unfreezing, and the body carries everything that decides
	 * which.
	 */
	@POST
	@Path("/frozenOrUnfreeze")
	@ApiOperation(value = "冻结/解冻", httpMethod = "POST")
	public Response frozenOrUnfreeze(SubAccountVO subAccountVO);

	/**
	 * The body is a JSON array that binds to a List of SubAccountVO.
	 */
	@POST
	@Path("/turntoFormalAccountList")
	@ApiOperation(value = "转正式账号", httpMethod = "POST")
	public Response turntoFormalAccountList(List<SubAccountVO> subAccountVOList);

	/**
	 * Batch reset from a JSON array. The name and path differ from ResetPassword only in letter
	 * case, and JAX-RS matches paths case-sensitively, so /resetPassword and /ResetPassword are
	 * distinct endpoints.
	 */
	@POST
	@Path("/resetPassword")
	@ApiOperation(value = "批量重置密码", httpMethod = "POST")
	public Response resetPassword(List<SubAccountVO> record);

	// ---- passwords ----
	@POST
	@Path("/changePassword")
	@ApiOperation(value = "修改密码", httpMethod = "POST")
	public Response changePassword(SubAccountVO subAccountVO);

	/**
	 * Takes the same SubAccountVO body as changePassword.
	 */
	@POST
	@Path("/adminChangePassword")
	@ApiOperation(value = "管理员修改密码", httpMethod = "POST")
	public Response adminChangePassword(SubAccountVO subAccountVO);

	/**
	 * Java-only. It returns an int.
	 */
	public int insertPasswordRecord(PasswordRecordVO passwordRecordVO);

	@POST
	@Path("/getPhoneValiteCode")
	@ApiOperation(value = "获取找回密码验证码", httpMethod = "POST")
	public Response getPhoneValiteCode(SubAccountVO subAccountVO);

	/**
	 * The code travels as a path segment next to the SubAccountVO body.
	 */
	@POST
	@Path("/ResetPassword/{valiteCode}")
	@ApiOperation(value = "找回密码", httpMethod = "POST")
	public Response ResetPassword(SubAccountVO subAccountVO, @PathParam("valiteCode") String valiteCode);

	/**
	 * Same shape as ResetPassword: a body plus the code in the path.
	 */
	@POST
	@Path("/valiteAccountInfo/{valiteCode}")
	@ApiOperation(value = "校验账号信息", httpMethod = "POST")
	public Response valiteAccountInfo(SubAccountVO subAccountVO, @PathParam("valiteCode") String valiteCode);

	/**
	 * A POST that takes a SubAccountVO body.
	 */
	@POST
	@Path("/getAccountPassWordPolicy")
	@ApiOperation(value = "密码策略", httpMethod = "POST")
	public Response getAccountPassWordPolicy(SubAccountVO subAccountVO);

	@POST
	@Path("/updatePasswordSecurity")
	@ApiOperation(value = "修改密码安全设置", httpMethod = "POST")
	public Response updatePasswordSecurity(ElsPasswordSecurityVO elsPasswordSecurityVO);

	/**
	 * The GET counterpart of updatePasswordSecurity, keyed by the account in the path.
	 */
	@GET
	@Path("/getPasswordSecurity/{elsAccount}")
	@ApiOperation(value = "密码安全设置", httpMethod = "GET")
	public Response getPasswordSecurity(@PathParam("elsAccount") String elsAccount);

	// ---- phone / e-mail ----
	@POST
	@Path("/getValidateCode/{type}")
	@ApiOperation(value = "获取验证码", httpMethod = "POST")
	public Response getValidateCode(SubAccountVO subAccountVO, @PathParam("type") String type);

	/**
	 * Takes only a body, with no code in the path, unlike getValidateCode.
	 */
	@POST
	@Path("/updatePhone")
	@ApiOperation(value = "修改手机", httpMethod = "POST")
	public Response updatePhone(SubAccountVO subAccountVO);

	@POST
	@Path("/updateMail")
	@ApiOperation(value = "修改邮箱", httpMethod = "POST")
	public Response updateMail(SubAccountVO subAccountVO);

	// ---- agents ----
	@POST
	@Path("/agentSubaccount")
	@ApiOperation(value = "代理子账号", httpMethod = "POST")
	public Response agentSubaccount(AccountAgentVO agentVo);

	/**
	 * Every agent call takes an AccountAgentVO body.
	 */
	@POST
	@Path("/getAccountAgent")
	@ApiOperation(value = "代理信息", httpMethod = "POST")
	public Response getAccountAgent(AccountAgentVO agentVo);

	@POST
	@Path("/queryAgentSubAccount")
	@ApiOperation(value = "代理列表", httpMethod = "POST")
	public Response queryAgentSubAccount(AccountAgentVO agentVo);

	@POST
	@Path("/updateAccountAgent")
	@ApiOperation(value = "修改代理", httpMethod = "POST")
	public Response updateAccountAgent(AccountAgentVO agentVo);

	/**
	 * The removal is a POST with a body, unlike removeSubaccount.
	 */
	@POST
	@Path("/deleteAccountAgent")
	@ApiOperation(value = "删除代理", httpMethod = "POST")
	public Response deleteAccountAgent(AccountAgentVO agentVo);

	// ---- enterprise queries ----
	@GET
	@Path("/findEnterpriseInfo/{elsAccount}")
	@ApiOperation(value = "企业信息(缓存)", httpMethod = "GET")
	public EnterpriseVO findEnterpriseInfo(@PathParam("elsAccount") String elsAccount);

	/**
	 * Returns a Response, while findEnterpriseInfo returns the EnterpriseVO itself and is the one
	 * whose label says cached.
	 */
	@GET
	@Path("/findEnterpriseInfoByElsAccount/{elsAccount}")
	@ApiOperation(value = "企业信息", httpMethod = "GET")
	public Response findEnterpriseInfoByElsAccount(@PathParam("elsAccount") String elsAccount);

	/**
	 * Returns a PageListVO directly. The count is a separate call below that takes the same
	 * EnterpriseVO.
	 */
	@POST
	@Path("/findEnterpriseByCondition")
	@ApiOperation(value = "按条件查询企业", httpMethod = "POST")
	public PageListVO findEnterpriseByCondition(EnterpriseVO enterpriseVO);

	/**
	 * Returns a bare int for the same condition body.
	 */
	@POST
	@Path("/findEnterpriseByConditionCount")
	@ApiOperation(value = "按条件查询企业数", httpMethod = "POST")
	public int findEnterpriseByConditionCount(EnterpriseVO enterpriseVO);

	@POST
	@Path("/findEnterpriseByKeyword")
	@ApiOperation(value = "按关键字查询企业", httpMethod = "POST")
	public Response findEnterpriseByKeyword(EnterpriseVO enterpriseVO);

	/**
	 * The body is a JSON array of account ids.
	 */
	@POST
	@Path("/findEnterpriseAddress")
	@ApiOperation(value = "企业地址", httpMethod = "POST")
	public Response findEnterpriseAddress(List<String> elsAccounts);

	@GET
	@Path("/getEnterpriseLogo/{elsAccount}")
	@ApiOperation(value = "企业logo", httpMethod = "GET")
	public Response getEnterpriseLogo(@PathParam("elsAccount") String elsAccount);

	/**
	 * The URL is taken as one path segment, so any slashes in it have to be encoded to match.
	 */
	@GET
	@Path("/doLogoURL/{logoURL}")
	@ApiOperation(value = "logo地址", httpMethod = "GET")
	public Response doLogoURL(@PathParam("logoURL") String logoURL);

	@GET
	@Path("/findAllChildEnterprise/{elsAccount}")
	@ApiOperation(value = "下级企业", httpMethod = "GET")
	public Response findAllChildEnterprise(@PathParam("elsAccount") String elsAccount);

	/**
	 * Java-only, returning account ids.
	 */
	public List<String> getAllChildElsAccount(String elsAccount);

	/**
	 * Java-only, the upward counterpart of getAllChildElsAccount.
	 */
	public List<String> getAllParentElsAccount(String elsAccount);

	@POST
	@Path("/findBusinessPartner")
	@ApiOperation(value = "业务伙伴", httpMethod = "POST")
	public Response findBusinessPartner(BusinessPartnerVO businessPartnerVO);

	@POST
	@Path("/findAllElsaccountAndCompany")
	@ApiOperation(value = "全部企业", httpMethod = "POST")
	public Response findAllElsaccountAndCompany(EnterpriseVO enterpriseVO);

	@POST
	@Path("/findAllElsSubAccountList")
	@ApiOperation(value = "全部子账号", httpMethod = "POST")
	public Response findAllElsSubAccountList(EnterpriseVO enterpriseVO);

	/**
	 * Three account ids, bound by name from path segments.
	 */
	@GET
	@Path("/getAccountInfo/{elsAccount}/{toElsAccount}/{subElsAccount}")
	@ApiOperation(value = "账号信息", httpMethod = "GET")
	public Response getAccountInfo(@PathParam("elsAccount") String elsAccount, @PathParam("toElsAccount") String toElsAccount, @PathParam("subElsAccount") String subElsAccount);

	/**
	 * The path name elsAccount binds to the parameter elsAccountNumber, because the PathParam
	 * value decides the binding, not the Java name.
	 */
	@GET
	@Path("/findAccountByNumber/{elsAccount}")
	@ApiOperation(value = "账号", httpMethod = "GET")
	public Response findAccountByNumber(@PathParam("elsAccount") String elsAccountNumber);

	/**
	 * Takes an EnterpriseVO body, as the add, update and delete calls further down do.
	 */
	@POST
	@Path("/queryPurchaseEnquirySupplyByCondtion")
	@ApiOperation(value = "询价供应信息", httpMethod = "POST")
	public Response queryPurchaseEnquirySupplyByCondtion(EnterpriseVO epVO);

	/**
	 * Takes no argument.
	 */
	@GET
	@Path("/getServiceTime")
	@ApiOperation(value = "服务器时间", httpMethod = "GET")
	public Response getServiceTime();

	/**
	 * A file name containing an unencoded slash does not match its segment.
	 */
	@GET
	@Path("/checkReport/{elsAccount}/{fileName}")
	@ApiOperation(value = "报表文件是否存在", httpMethod = "GET")
	public Response checkReport(@PathParam("elsAccount") String elsAccount, @PathParam("fileName") String fileName);

	// ---- SMS notices ----
	@GET
	@Path("/warningForPriceStatus/{elsAccount}/{sku}/{platformCode}/{price}/{pxPrice}/{telphone}")
	@ApiOperation(value = "价格预警短信", httpMethod = "GET")
	public Response warningForPriceStatus(@PathParam("elsAccount") String elsAccount, @PathParam("sku") String sku, @PathParam("platformCode") String platformCode,
			@PathParam("price") String price, @PathParam("pxPrice") String pxPrice, @PathParam("telphone") String telphone);

	/**
	 * The three values bind by name, whatever their order in the path.
	 */
	@GET
	@Path("/paymentAdvice/{fullName}/{requisitionNumber}/{telphone}")
	@ApiOperation(value = "付款通知短信", httpMethod = "GET")
	public Response paymentAdvice(@PathParam("fullName") String fullName, @PathParam("requisitionNumber") String requisitionNumber, @PathParam("telphone") String telphone);

	/**
	 * A POST with no body, where all three inputs are path segments.
	 */
	@POST
	@Path("/checkValidateCode/{type}/{target}/{validateCode}")
	@ApiOperation(value = "校验手机/邮箱验证码", httpMethod = "POST")
	public Response checkValidateCode(@PathParam("type") String type, @PathParam("target") String target, @PathParam("validateCode") String validateCode);

	// ---- friends made by accounts ----
	@POST
	@Path("/addFriendsRelationship/{elsAccount}/{elsSubAccount}/{friendEls}/{fullName}")
	@ApiOperation(value = "注册后互加好友", httpMethod = "POST")
	public void addFriendsRelationship(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount,
			@PathParam("friendEls") String friendEls, ElsRegisterCodeVO elsRegisterCodeVO, @PathParam("fullName") String fullName);

	/**
	 * groupClass binds as an Integer, so a segment that is not a number cannot be converted, and
	 * JAX-RS then answers 404.
	 */
	@GET
	@Path("/findFriendsGroupA/{elsAccount}/{elsSubAccount}/{groupClass}")
	@ApiOperation(value = "角色的固定好友分组", httpMethod = "GET")
	public List<FriendsGroupVO> findFriendsGroupA(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount,
			@PathParam("groupClass") Integer groupClass);

	/**
	 * The Java names start with a capital letter, but binding follows the lower-case PathParam
	 * names.
	 */
	@GET
	@Path("/findMyFriendSubAccountList/{myElsAccount}/{myElsSubAccount}/{myRole}/{friendElsAccount}")
	@ApiOperation(value = "我的联系人列表", httpMethod = "GET")
	public Response findMyFriendSubAccountList(@PathParam("myElsAccount") String MyElsAccount, @PathParam("myElsSubAccount") String MyElsSubAccount,
			@PathParam("myRole") String MyRole, @PathParam("friendElsAccount") String friendElsAccount);

	// ---- the IDM/supplier variant (members 001's copy had alone) ----
	@POST
	@Path("/loginLD")
	@ApiOperation(value = "IDM用户登录", httpMethod = "POST")
	public Response loginLD(SubAccountVO subAccountVO);

	/**
	 * Second register overload. Java tells it apart from the EnterpriseVO version by parameter
	 * type, and JAX-RS by the path /registerSupplier.
	 */
	@POST
	@Path("/registerSupplier")
	@ApiOperation(value = "供应商邀请注册", httpMethod = "POST")
	public Response register(SupplierMainDataVO mainVO);

	/**
	 * Takes a SubAccountVO body like the other sub-account queries.
	 */
	@POST
	@Path("/findSubAccountByAll")
	@ApiOperation(value = "全部子账号", httpMethod = "POST")
	public Response findSubAccountByAll(SubAccountVO subAccountVO);

	@GET
	@Path("/findEnterpriseExtend/{elsAccount}")
	@ApiOperation(value = "企业扩展信息", httpMethod = "GET")
	public Response findEnterpriseExtend(@PathParam("elsAccount") String elsAccount);

	/**
	 * A POST taking a SubAccountVO body.
	 */
	@POST
	@Path("/SupplierAccountManagement")
	@ApiOperation(value = "供应商账号管理", httpMethod = "POST")
	public Response SupplierAccountManagement(SubAccountVO vo);

	/**
	 * The export is requested by POST and returned as a Response.
	 */
	@POST
	@Path("/AccountExport")
	@ApiOperation(value = "导出账号", httpMethod = "POST")
	public Response AccountExport(SubAccountVO vo);

	/**
	 * Same shape as resetPassword, a JSON array of SubAccountVO, under a different path.
	 */
	@POST
	@Path("/resetPassworda")
	@ApiOperation(value = "批量重置密码(远程)", httpMethod = "POST")
	public Response resetPassworda(List<SubAccountVO> record);

	/**
	 * No parameters.
	 */
	@GET
	@Path("/selectSubAccountName")
	@ApiOperation(value = "采购员子账号名称", httpMethod = "GET")
	public Response selectSubAccountName();

	@GET
	@Path("/countrys")
	@ApiOperation(value = "国家", httpMethod = "GET")
	public Response countrys();

	/**
	 * The key is a single path segment, so it cannot contain an unencoded slash.
	 */
	@GET
	@Path("/clearCache/{key}")
	@ApiOperation(value = "清除缓存", httpMethod = "GET")
	public Response clearCache(@PathParam("key") String key);

	/**
	 * A GET with no arguments.
	 */
	@GET
	@Path("/init")
	@ApiOperation(value = "项目/商务采购角色", httpMethod = "GET")
	public Response init();

	/**
	 * Add, update and delete all take the same EnterpriseVO body type.
	 */
	@POST
	@Path("/addPurchaseEnquirySupply")
	@ApiOperation(value = "新增询价供应信息", httpMethod = "POST")
	public Response addPurchaseEnquirySupply(EnterpriseVO epVO);

	@POST
	@Path("/updatePurchaseEnquirySupply")
	@ApiOperation(value = "修改询价供应信息", httpMethod = "POST")
	public Response updatePurchaseEnquirySupply(EnterpriseVO epVO);

	@POST
	@Path("/deletePurchaseEnquirySupply")
	@ApiOperation(value = "删除询价供应信息", httpMethod = "POST")
	public Response deletePurchaseEnquirySupply(EnterpriseVO epVO);
}
