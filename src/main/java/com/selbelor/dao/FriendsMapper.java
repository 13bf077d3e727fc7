/*
 * Declares the MyBatis statements behind friend requests and verification, friend relationships,
 * friend groups, request notices, and lookups of partner enterprises and sub-accounts. Each method
 * is bound by its name to a mapped statement, so this interface fixes only the argument and result
 * types. Most methods take one VO, and the statement reads that VO's properties. Paged lists pair
 * with a count method that takes the same VO type, so one object can yield both a page and its
 * total.
 */
package com.selbelor.dao;

import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.FriendsListManagesVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.FriendsRequestMsgVO;
import com.selbelor.vo.FriendsRequestNoticeVO;
import com.selbelor.vo.LoginRecordVO;
import com.selbelor.vo.SubAccountVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 
 * 名称：FriendsMapper.java 
 *
 */
public interface FriendsMapper {
	
	/**
	 * Returns a single group, so the result is null when no row matches, and MyBatis raises an
	 * error if the statement yields more than one row.
	 */
	public FriendsGroupVO findMyElsGroupA(FriendsRelationshipVO friendsRelationshipVO);
	
	public List<FriendsRequestMsgVO> findMyFriendsRequestMsg(FriendsRequestMsgVO friendsRequestMsgVO) throws Exception;
	
	/**
	 * The id is a primitive int and cannot be null; the single-object result follows the same
	 * none-or-one rule as findMyElsGroupA.
	 */
	public FriendsRequestMsgVO findFriendsRequestMsgById(int requestMsgId) throws Exception;
	
	public List<FriendsRequestMsgVO> findMyFriendVerify(FriendsRequestMsgVO friendsRequestMsgVO) throws Exception;
	
	/**
	 * This is the total for findMyFriendVerify. Because the result is a primitive int, MyBatis
	 * throws rather than return null if the statement produces no value.
	 */
	public int findMyFriendVerifyCount(FriendsRequestMsgVO friendsRequestMsgVO) throws Exception;
	
	public void insertFriendsRequestMsg(FriendsRequestMsgVO friendsRequestMsgVO) throws Exception;
	
	public void updateFriendsRequestMsgStatus(FriendsRequestMsgVO friendsRequestMsg)throws Exception;
	
	// ESSFRIENDS_RELATIONSHIP 表相关
	
	public List<FriendsRelationshipVO> findMyFriends(FriendsRelationshipVO friendsRelationshipVO) throws Exception;
	
	public List<FriendsRelationshipVO> findFriends(FriendsRelationshipVO friendsRelationshipVO) throws Exception;
	
	public List<FriendsRelationshipVO> groupByFindFriends(FriendsRelationshipVO friendsRelationshipVO) throws Exception;
	
	/**
	 * Returns a number rather than a boolean and, being primitive, needs the statement to produce
	 * a value.
	 */
	public int findIsMyFriend(FriendsRelationshipVO friendsRelationshipVO) throws Exception;
	
	public void insertFriendsRelationship(FriendsRelationshipVO FriendsRelationshipVO) throws Exception;
	
	public void deleteMyFriend(FriendsRelationshipVO FriendsRelationship) throws Exception;
	
	public void updateMyFriend(FriendsRelationshipVO FriendsRelationship) throws Exception;
	
	/**
	 * Updates a business-partner record and takes a BusinessPartnerVO rather than a friends VO.
	 */
	public void updateAccountValidityDate(BusinessPartnerVO businessPartnerVO) throws Exception;
	
	// ESSFRIENDS_GROUP 表相关
	
	public List<FriendsGroupVO> findMyFriendsGroup(FriendsGroupVO FriendsGroup) throws Exception;
	
	/**
	 * Takes a LoginRecordVO and returns login-record rows; findloginRecordCount reads the same VO
	 * type.
	 */
	public List<LoginRecordVO> findloginRecordGroups(LoginRecordVO loginRecord) throws Exception;
	
	public List<FriendsGroupVO> findMyFriendsGroupA(FriendsGroupVO FriendsGroup) throws Exception;
	
	public List<FriendsGroupVO> findMyFriendsGroupBbyGroupA(FriendsRelationshipVO FriendsRelationship) throws Exception;
	
	public void insertFriendsGroup(FriendsGroupVO friendsGroup) throws Exception;
	
	public void deleteFriendsGroup(FriendsGroupVO friendsGroup) throws Exception;
	
	/**
	 * The boolean is mapped from the statement's result, and a null result on this primitive
	 * return makes MyBatis throw.
	 */
	public boolean isFriendsGroupInUse(FriendsGroupVO friendsGroup) throws Exception;
	
	// ESSFRIENDS_REQUEST_NOTICE 表相关
	
	public List<FriendsRequestNoticeVO> findMyFriendsRequestNotice(FriendsRequestNoticeVO friendsRequestNotice) throws Exception;
	public void insertFriendsRequestNotice(FriendsRequestNoticeVO friendsRequestNotice) throws Exception;
	public void deleteFriendsRequestNotice(FriendsRequestNoticeVO friendsRequestNotice) throws Exception;

	public List<FriendsRelationshipVO> findFriendAndFriendSubAccount(@Param("elsAccount") String elsAccount,@Param("friendElsAccount") String friendElsAccount);
	
	// ESSFRIENDS_RELATIONSHIP 表相关
	public List<FriendsRelationshipVO> findMyFriendsAndGroups(FriendsRelationshipVO FriendsRelationship)throws Exception;
	public List<FriendsListManagesVO> friendsListManagesGroups(FriendsListManagesVO friendsListManagesVO)throws Exception ;
	/**
	 * Takes the same VO as friendsListManagesGroups and friendsListManagesCount, so one filter
	 * object can serve all three.
	 */
	public List<FriendsListManagesVO> friendsListManageseExcel(FriendsListManagesVO friendsListManagesVO)throws Exception;
	public int findMyFriendsAndGroupsCount(FriendsRelationshipVO friendsRelationship)throws Exception;
	public int friendsListManagesCount(FriendsListManagesVO friendsListManagesVO)throws Exception;
	
	public List<FriendsRelationshipVO> findMySaleFriend(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	public List<FriendsRelationshipVO> findMyPurchaseFriend(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	//查询个人账户为供应商子账号是否为我的好友
	public List<FriendsRelationshipVO> findPartnerSubIsFriend(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	/**
	 * The sale, purchase, general and Els variants of the by-friend-account lookup all return
	 * lists, so even a single match comes back wrapped.
	 */
	public List<FriendsRelationshipVO> findMySaleFriendByFridendAccount(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	public List<FriendsRelationshipVO> findMyPurchaseFriendByFridendAccount(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;

	public List<FriendsRelationshipVO> findMyFriendByFridendAccount(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	public List<FriendsRelationshipVO> findMyFriendOfElsByFridendAccount(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;

	public List<FriendsRelationshipVO> findMyFriendsByType(FriendsRelationshipVO friendsRelationshipVO) throws Exception;
	/**
	 * @describe 获取好友检索公司类型
	 * @param params elsAccount company
	 */
	public List<String> findMyFriendsByOption(Map<String, String> params);
	/**
	 * @describe 判断公司是否已为好友
	 * @param params elsAccount:companyName
	 */
	public int isCompanyFriend(Map<String, String> params);
	/**
	 * @describe 获取最多合作方,依据工作台的创建订单的数量来显示
	 * @param elsAccount 公司elsAccount
	 * @param subAccount 子账号subAccount
	 * @param start 搜索的开始时间
	 * @param end 搜索的结束时间
	 */
	public List<FriendsRelationshipVO> myFriendsMostOrders(String elsAccount, String subAccount, String start, String end);
	/**
	 * @describe 根据公司账号查询好友
	 * @param paramters
	 */
	public FriendsRelationshipVO searchMyFriendByElsAccount(FriendsRelationshipVO paramters);

	/**
	 * @describe 根据公司账号查询好友
	 * @param paramters
	 */
	public FriendsRelationshipVO findFriend(FriendsRelationshipVO paramters);
	
	/**
	 * @describe 根据公司名称查询好友,模糊查询
	 * @param paramters
	 */
	public List<FriendsRelationshipVO> searchMyFriendByCompanyName(FriendsRelationshipVO paramters);
	
	public List<FriendsRelationshipVO> findMyFriendsAndGroupsByMainData(FriendsRelationshipVO friendsRelationship)throws Exception;
	
	public int findMyFriendsAndGroupsByMainDataCount(FriendsRelationshipVO friendsRelationship)throws Exception;

	public List<FriendsRelationshipVO> findMyFriendsByPage(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	public int findMyFriendsCountByPage(FriendsRelationshipVO FriendsRelationshipVO)throws Exception;
	
	/**
	 * From here up to selectFriendsGroupByGroupId, no method declares a checked exception, and
	 * MyBatis reports failures through its unchecked exceptions.
	 */
	public List<FriendsRelationshipVO> findMyAllFriends(FriendsRelationshipVO FriendsRelationshipVO);
	
	public List<FriendsRelationshipVO> findMyAllFriendsAll(FriendsRelationshipVO friendsRelationship);

	public List<FriendsRelationshipVO> findMyAllFriendsTcl(FriendsRelationshipVO FriendsRelationshipVO);
	
	public List<FriendsRelationshipVO> findMyAllFriendSub(FriendsRelationshipVO FriendsRelationshipVO);
	
	/**
	 * This is the total for findMyAllFriends; findMyAllFriendsCountSub is the total for
	 * findMyAllFriendSub.
	 */
	public int findMyAllFriendsCount(FriendsRelationshipVO FriendsRelationshipVO);

	public int findMyAllFriendsCountSub(FriendsRelationshipVO FriendsRelationshipVO);
	
	public void updateMyFriendFirstType(FriendsRelationshipVO FriendsRelationship);
	
	public List<FriendsGroupVO> findFriendFixedGroup(@Param("fbk2") String userAccount, @Param("groupName") String fixedGroupName);
	
	public List<FriendsRelationshipVO> findMyFriendList(FriendsRelationshipVO friendsRelationship);
	
	/**
	 * Returns a single string, which is null when no row matches; subAccount is bound under the
	 * name elsSubAccount.
	 */
	public String getFriendElsAccount(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String subAccount);
	
	public List<FriendsGroupVO> findFixedFriendGroup(FriendsGroupVO friendsGroup);
	
	public int findloginRecordCount(LoginRecordVO loginRecord);
	
	/**
	 * Returns the insert's affected-row count, unlike insertFriendsGroup, which returns nothing.
	 */
	public int insertFriendsGroupSelective(FriendsGroupVO friendsGroup);
	
	public EnterpriseVO selectEnterpriseByToEls(EnterpriseVO enterpriseVO);
	
    public FriendsGroupVO selectFriendsGroupByGroupId(FriendsGroupVO friendsGroup);
    
    /**
     * Both friend-detail lookups take a relationship VO: this one yields enterprise records, and
     * the next yields sub-account records.
     */
    public List<EnterpriseVO> selectFriendsEnterpriseVO(FriendsRelationshipVO friendsRelationship)throws Exception;
    
    public List<SubAccountVO> selectFriendsSubVOs(FriendsRelationshipVO friendsRelationship)throws Exception;

    /**
     * Criteria come as a string map, so its keys must match the names the statement reads.
     */
    public List<FriendsRelationshipVO> findCompanyFriend(Map<String, String> params);

}
