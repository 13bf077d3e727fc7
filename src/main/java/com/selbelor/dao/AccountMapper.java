/*
 * Mapper interface that MyBatis binds, method by method, to statements with the same id in the
 * mapper XML. Single-object and single-value returns come back null when no row matches and throw
 * TooManyResultsException when several do. List returns come back empty rather than null, and int
 * write results are affected-row counts. Methods that take two or more strings name them with
 * @Param so the XML can refer to them by name.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.AccountExecl;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;

/**
 * Accounts (els_account), enterprises (els_enterprise_info), sub-accounts (els_subaccount_info)
 * and the login routes of the accounts.
 */
public interface AccountMapper {

	// ---- account ----
	public AccountVO findAccountByNumber(String elsAccount);

	/**
	 * Takes no parameter, so the statement applies no caller filter.
	 */
	public List<AccountVO> findAccountList();

	/**
	 * Comes back as a String, so deriving a next number from it is left to the caller.
	 */
	public String findMaxAccount();

	public int insertAccount(AccountVO accountVO);

	public int updateAccount(AccountVO accountVO);

	public String getRoute(String elsAccount);

	public String getForwardUrl(String elsAccount);

	public int insertElsLoginRoute(@Param("elsAccount") String elsAccount, @Param("forwardUrl") String forwardUrl);

	// ---- enterprise ----
	public EnterpriseVO findEnterpriseByNumber(String elsAccount);

	/**
	 * Same argument and result type as findEnterpriseByNumber, but each is its own statement.
	 */
	public EnterpriseVO getElsEnterpriseInfoByelsAccount(String elsAccount);

	public EnterpriseVO findEmail(String elsAccount);

	/**
	 * Returns a String instead of a count, so callers test it for null.
	 */
	public String checkEnterpriseExistByName(String fullName);

	public int checkRegisterEntInfo(EnterpriseVO enterpriseVO);

	public List<EnterpriseVO> findEnterpriseByParentElsAccount(String elsAccount);

	public List<EnterpriseVO> findElsAccountList(EnterpriseVO enterpriseVO);

	public List<EnterpriseVO> findElsAccountList1(EnterpriseVO enterpriseVO);

	public List<EnterpriseVO> findEnterpriseByCondition(EnterpriseVO enterpriseVO);

	/**
	 * Paired by name with findEnterpriseByCondition and takes the same VO; the two are separate
	 * statements in the XML, each with its own conditions.
	 */
	public int findEnterpriseByConditionCount(EnterpriseVO enterpriseVO);

	public List<EnterpriseVO> findEnterpriseByKeyword(EnterpriseVO enterpriseVO);

	/**
	 * Likewise paired by name with findEnterpriseByKeyword as a separate statement.
	 */
	public int findEnterpriseByKeywordCount(EnterpriseVO enterpriseVO);

	/**
	 * A lone List argument reaches the XML under the name list, where its statement iterates it.
	 */
	public List<EnterpriseVO> findEnterpriseAddress(List<String> elsAccounts);

	public List<EnterpriseVO> findAllElsaccountAndCompanyList(EnterpriseVO enterpriseVO);

	/**
	 * Paired by name with findAllElsaccountAndCompanyList and takes the same VO type.
	 */
	public int findAllElsaccountAndCompanyCount(EnterpriseVO enterpriseVO);

	public List<EnterpriseVO> findAllElsSubAccountList(EnterpriseVO enterpriseVO);

	/**
	 * Paired by name with findAllElsSubAccountList and takes the same VO type.
	 */
	public int findAllElsSubAccountCount(EnterpriseVO enterpriseVO);

	public List<BusinessPartnerVO> findBusinessPartnerByNumber(BusinessPartnerVO businessPartnerVO);

	/**
	 * Paired by name with findBusinessPartnerByNumber, taking a BusinessPartnerVO as that method
	 * does.
	 */
	public int findBusinessPartnerNumberCount(BusinessPartnerVO businessPartnerVO);

	public int insertEnterprise(EnterpriseVO enterpriseVO);

	public int insertEnterpriseInfo(EnterpriseVO enterpriseVO);

	public int updateByPrimaryKeySelective(EnterpriseVO enterpriseVO);

	public int deleteEnterpriseByPrimaryKey(String elsAccount);

	// ---- sub-account ----
	public SubAccountVO selectSubAccountPrimaryKey(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	public SubAccountVO selectSubAccountInfoAudit(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	public String getUserRoleCode(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	/**
	 * Returns a String rather than a boolean, and null when no row matches.
	 */
	public String isAdmin(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	public String getEmail(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	public int insertElsSubaccuntRole(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount, @Param("roleCode") String roleCode);

	/**
	 * Returns a String; as with findMaxAccount, any arithmetic on it is the caller's.
	 */
	public String findNextSubAccount(String elsAccount);

	public int checkSubAccountExistTelphone(String telphone);

	public List<SubAccountVO> findAllAccount();

	public List<SubAccountVO> findElsSubAccountByElsAccount(String elsAccount);

	public List<SubAccountVO> querySubAccountByEmail(String email);

	public List<SubAccountVO> getElsSubaccountInfo(String elsAccount);

	public SubAccountVO selectInfoByElsSubAccount(String elsSubAccount);

	/**
	 * Single result, so more than one matching row makes MyBatis throw.
	 */
	public SubAccountVO selectByMainFbk17(String elsAccount);

	public List<SubAccountVO> selectCountry();

	public List<SubAccountVO> selectSubAccountName();

	/**
	 * Takes a whole list of SubAccountVO, which the XML sees under the name list.
	 */
	public List<SubAccountVO> selectRoleName(List<SubAccountVO> list);

	/**
	 * Returns a list, unlike findLoginSubAccount and findLoginSubAccountByEmail, which must match
	 * at most one row.
	 */
	public List<SubAccountVO> loginSubAccount(SubAccountVO subAccountVO);

	public SubAccountVO findLoginSubAccountByEmail(SubAccountVO subAccountVO);

	public SubAccountVO findLoginSubAccount(SubAccountVO subAccountVO);

	public SubAccountVO findSubaccountByUserId(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountByMaterialCate(SubAccountVO subAccountVO);

	/**
	 * Single result, so more than one sub-account with the same openid makes MyBatis throw; the
	 * same holds for the userId lookup below.
	 */
	public SubAccountVO getAccountByWechat(String openid);

	public SubAccountVO getAccountByWechatUserId(String userId);

	public List<SubAccountVO> findSubAccountByNumber(SubAccountVO subAccountVO);

	/**
	 * Paired by name with findSubAccountByNumber and takes the same SubAccountVO.
	 */
	public int findSubAccountByNumberCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> getSubAccountList(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountByAll(SubAccountVO subAccountVO);

	/**
	 * Paired by name with findSubAccountByAll and takes the same SubAccountVO.
	 */
	public int findSubAccountByAllCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountList(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountListByInfo(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSupplierSubAccountByNumber(SubAccountVO subAccountVO);

	/**
	 * Paired by name with findSupplierSubAccountByNumber and takes the same SubAccountVO.
	 */
	public int findSupplierSubAccountByNumberCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> querySubAccount(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountByKeyWord(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountByKeyWord_tf(SubAccountVO subAccountVO);

	/**
	 * Paired by name with findSubAccountByKeyWord; findSubAccountByKeyWord_tf is yet another
	 * statement with the same argument.
	 */
	public int findSubAccountByKeyWordCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountInfoList(SubAccountVO subAccountVO);

	/**
	 * Paired by name with findSubAccountInfoList and takes the same SubAccountVO.
	 */
	public int findSubAccountInfoListCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> querySubAccountList(SubAccountVO subAccountVO);

	/**
	 * Paired by name with querySubAccountList and takes the same SubAccountVO.
	 */
	public int querySubAccountListCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountInfoByName(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountVOall(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountByCondition(SubAccountVO subAccountVO);

	public List<SubAccountVO> findSubAccountsByRole(SubAccountRoleVO subAccountRoleVO);

	public int findSubaccountByCount(SubAccountVO subAccountVO);

	public List<SubAccountVO> getSupplierAccount(SubAccountVO subAccountVO);

	/**
	 * Integer rather than int, so a null value comes back as null instead of the BindingException
	 * MyBatis raises for a null primitive return.
	 */
	public Integer getSupplierAccountCount(SubAccountVO subAccountVO);

	/**
	 * Method named exactly like its element type AccountExecl; MyBatis binds the statement by this
	 * name.
	 */
	public List<AccountExecl> AccountExecl(SubAccountVO subAccountVO);

	/**
	 * A zero result from this write and the ones below means no row was affected.
	 */
	public int insertSubAccount(SubAccountVO subAccountVO);

	public int updateSubAccount(SubAccountVO subAccountVO);

	public int updateSubAccountPassword(SubAccountVO subAccountVO);

	public int setDel(SubAccountVO subAccountVO);

	public int frozenOrUnfreeze(SubAccountVO subAccountVO);
}
