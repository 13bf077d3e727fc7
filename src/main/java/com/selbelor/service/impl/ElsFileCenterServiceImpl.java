/*
 * Manages a file archive: it stores file records keyed by account, file number and version, keeps
 * a history table in step with most writes, and records allocations that link files to materials
 * and partner accounts. Queries and the inserts in saveFile2Center and saveFileAllocation go
 * through DALClientService.getMapper keyed by the ELS account, while several other writes use the
 * injected mappers directly. Every public method logs entry and exit and wraps its result in a
 * JAX-RS Response. Failures become an error response from getErrorResponse, except in the
 * @Transactional methods, which rethrow as RuntimeException so Spring rolls the transaction back.
 * saveFileAllocation expands the publish mode into a partner list, batch-inserts allocation rows
 * and hands the partner rows to sendMsg, which notifies partners on a separate thread.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.ElsFileAllocationHisMapper;
import com.selbelor.dao.ElsFileAllocationMapper;
import com.selbelor.dao.ElsFileCenterHisMapper;
import com.selbelor.dao.ElsFileCenterMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.enumerate.FileAllocationObjectTypeEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsFileCenterService;
import com.selbelor.service.MsgService;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.ElsFileAllocationHisVO;
import com.selbelor.vo.ElsFileAllocationVO;
import com.selbelor.vo.ElsFileCenterHisVO;
import com.selbelor.vo.ElsFileCenterVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Title : ElsFileCenterServiceImpl.java
 * Description : 档案管理
 */
@Service
public class ElsFileCenterServiceImpl extends BaseServiceImpl  implements ElsFileCenterService{
	private static final Logger logger = LoggerFactory.getLogger(ElsFileCenterServiceImpl.class);

	@Autowired
	private ElsFileCenterMapper elsFileCenterMapper;
	
	@Autowired
	private ElsFileCenterHisMapper elsFileCenterHisMapper;
	
	@Autowired
	private ElsFileAllocationMapper elsFileAllocationMapper;
	
	@Autowired
	private ElsFileAllocationHisMapper elsFileAllocationHisMapper;
	
	/**
	 * Returns a mapper for a given ELS account; all list queries and the account-scoped inserts
	 * are routed through it rather than through the injected mappers.
	 */
	@Autowired
	private DALClientService DALClientService;
	
	@Autowired
	private FriendsMapper friendsMapper;
	
	@Autowired
	private MsgService msgService;
	
	
	@Override
	public Response findFileList(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.findFileList. ElsFileCenterVO :" + centerVO.toJson());
		try {
			String elsAccount = centerVO.getElsAccount();
			
			// Total and rows come from two separate queries given the same criteria object, so the
			// reported total is the query count, not the size of the returned list.
			int count = DALClientService.getMapper(elsAccount,ElsFileCenterMapper.class).findFlieListCount(centerVO);
			List<ElsFileCenterVO> centerVOs = DALClientService.getMapper(elsAccount,ElsFileCenterMapper.class).findFlieList(centerVO);
			PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(centerVOs);
			pageListVO.setTotal(count);
			logger.info("leave the method ElsFileCenterServiceImpl.findFileList. and successful ！");
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.findFileList. but request failed!", e);
			// Errors are reported to the caller as a FAIL response carrying the exception message
			// instead of propagating.
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	
	
	@Override
	public Response findFileHisList(ElsFileCenterHisVO centerHisVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.findFileHisList. ElsFileCenterHisVO :" + centerHisVO.toJson());
		try {
			
			String elsAccount = centerHisVO.getElsAccount();
			// Same count-plus-rows pattern as findFileList, applied to the history table.
			int count = DALClientService.getMapper(elsAccount,ElsFileCenterHisMapper.class).findListCount(centerHisVO);
			List<ElsFileCenterHisVO> centerHisVOs = DALClientService.getMapper(elsAccount,ElsFileCenterHisMapper.class).findList(centerHisVO);
			PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(centerHisVOs);
			pageListVO.setTotal(count);
			logger.info("leave the method ElsFileCenterServiceImpl.findFileHisList. and successful ！");
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.findFileHisList. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		} 
	}
	
	
	@Override
	public Response aotuLoadFile2Item(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.aotuLoadFile2Item. ElsFileCenterVO :" + allocationVO.toJson());
		try {
			
			List<ElsFileAllocationVO> allocationVOs = null;
		    		
			// The list is returned only when it is non-null and non-empty; any other case yields a
			// FAIL response with "File not found !".
			if(allocationVOs != null && allocationVOs.size() > 0)
			{
				logger.info("leave the method ElsFileCenterServiceImpl.aotuLoadFile2Item. and successful ！");
				return Response.ok(allocationVOs).build();
			}else
			{
				logger.info("leave the method ElsFileCenterServiceImpl.findFileList. but file not found ！");
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "File not found !");
			}
			
			
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.findFileList. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}



	@Override
	public Response saveFile2Center(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.saveFile2Center. ElsFileCenterVO :" + centerVO.toJson());
		try {
			
			// Serializes calls on this service bean so that reading the current maximum file
			// number, deriving the next one and inserting happen as one step; two concurrent saves
			// could otherwise read the same maximum and insert the same number.
			synchronized(this){
				String elsAccount = centerVO.getElsAccount();
				// One timestamp is used for both create and last-update dates, so a new record
				// starts with them equal.
				Date dateTime = new Date();
				centerVO.setCreateDate(dateTime);
				centerVO.setLastUpdateDate(dateTime);
				centerVO.setCreateUser(getCurrentSubAccount());
				centerVO.setLastUpdateUser(getCurrentSubAccount());
				
				// The account's current highest file number is the input from which
				// SystemUtil.getFileNumber derives the number assigned to this record.
				String maxFileNumber = DALClientService.getMapper(elsAccount,ElsFileCenterMapper.class)
									   .getMaxFileNumber(elsAccount);
				String fileNewNumber = SystemUtil.getFileNumber(maxFileNumber);
				centerVO.setFileNumber(fileNewNumber);
				DALClientService.getMapper(elsAccount,ElsFileCenterMapper.class).insertSelective(centerVO);
				
				// The history row is a property-by-name copy of the saved record, so it carries
				// the newly assigned file number and the audit fields set above.
				ElsFileCenterHisVO centerHisVO = new ElsFileCenterHisVO();
				BeanUtils.copyProperties(centerVO,centerHisVO);
				DALClientService.getMapper(elsAccount,ElsFileCenterHisMapper.class).insertSelective(centerHisVO);
			}	
			
			logger.info("leave the method ElsFileCenterServiceImpl.saveFile2Center. and successful !");
			// The caller's own VO is returned, now holding the assigned file number and audit
			// values.
			return Response.ok(centerVO).build();
		} catch (Exception e) {
			logger.error("save file failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "save file failed! "+e.getMessage());
		}
	}



	@Override
	@Transactional
	public Response deleteFile4Center(ElsFileCenterVO centerVO) {
		
		logger.info("Enter into method ElsFileCenterServiceImpl.deleteFile4Center. ElsFileCenterVO :" + centerVO.toJson());
		try {
			int count=0;
			
			// When count is positive the delete is refused with a localized message asking the
			// user to remove the material allocation first.
			if(count > 0)
			{
				logger.error("leave the method ElsFileCenterServiceImpl.deleteFile4Center. but opration failed! case:existing allocation relation not delete");
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_fileManage_alert_materialRelationIsExisting", "该文件已经配置物料关系,请先删除此物料分配关系！"));
			}
			// Soft delete: the record is flagged "Y" in both the current and history tables rather
			// than removed.
			centerVO.setDeleteFlag("Y");
			elsFileCenterMapper.updateDeleteFlag(centerVO);
			elsFileCenterHisMapper.updateDeleteFlag(centerVO);
			
			logger.info("leave the method ElsFileCenterServiceImpl.deleteFile4Center. and successful !");
			return Response.ok(centerVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.deleteFile4Center. but request failed!", e);
			// Rethrowing as RuntimeException makes @Transactional roll back both flag updates if
			// either fails, instead of returning an error response.
			throw new RuntimeException(e);
		}
	}
	

	@Transactional
	@Override
	public Response updateFileVersion(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.updateFileVersion. ElsFileCenterVO :" + centerVO.toJson());
		try {
			// Loads the stored record by account, file number and version. A null result makes the
			// following BeanUtils.copyProperties throw, which ends in the rollback below.
			ElsFileCenterVO dBCenterVO = elsFileCenterMapper.selectByPrimaryKey(centerVO.getElsAccount(),centerVO.getFileNumber(),centerVO.getVersionNumber());
			// Caller values overwrite the stored record except createDate, createUser and
			// deleteFlag, so the original creation audit and deletion state are kept.
			BeanUtils.copyProperties(centerVO,dBCenterVO,new String[] {"createDate","createUser","deleteFlag"} );
			Date dateTime = new Date();
			dBCenterVO.setLastUpdateDate(dateTime);
			String maxVersionNumber = "";
			String fileVersion = SystemUtil.getFileVersionNumber(maxVersionNumber);
			// The loaded record receives the new version number from
			// SystemUtil.getFileVersionNumber before it is written back.
			dBCenterVO.setVersionNumber(fileVersion);
			
			elsFileCenterMapper.updateByPrimaryKeySelective(dBCenterVO);
			
			// Each version change appends a new history row; updateFileUploadStatus instead
			// updates the existing history row in place.
			ElsFileCenterHisVO centerHisVO = new ElsFileCenterHisVO();
			BeanUtils.copyProperties(dBCenterVO,centerHisVO);
			elsFileCenterHisMapper.insertSelective(centerHisVO);
			
			logger.info("leave the method ElsFileCenterServiceImpl.updateFileVersion. and successful !");
			return Response.ok(dBCenterVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.updateFileVersion. but request failed!", e);
			throw new RuntimeException(e);
		}
	}



	@Override
	public Response updateFileUploadStatus(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.updateFileUploadStatus. ElsFileCenterVO :" + centerVO.toJson());
		try {
			
			// The current record and then its history row are updated from the same caller values;
			// there is no transaction around the pair.
			elsFileCenterMapper.updateByPrimaryKeySelective(centerVO);
			ElsFileCenterHisVO centerHisVO = new ElsFileCenterHisVO();
			BeanUtils.copyProperties(centerVO,centerHisVO);
			elsFileCenterHisMapper.updateByPrimaryKeySelective(centerHisVO);
		
			logger.info("leave the method ElsFileCenterServiceImpl.updateFileUploadStatus. and successful !");
			return Response.ok(centerVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.updateFileUploadStatus. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}



	@Override
	public Response fileVersionRollback(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.fileVersionRollback. ElsFileCenterVO :" + centerVO.toJson());
		try {
			
			// Only the current table is updated here; the history table is left as it is.
			elsFileCenterMapper.updateByPrimaryKeySelective(centerVO);
		
			logger.info("leave the method ElsFileCenterServiceImpl.fileVersionRollback. and successful !");
			return Response.ok(centerVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.fileVersionRollback. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	
	/**
	 * Builds one allocation row: target fields such as objectKeyWord1 come from allocationVO, then
	 * the file number, version and path are taken from the file record and audit fields are
	 * stamped. A fresh object is returned each time, so rows built from the same input are never
	 * shared.
	 */
	private ElsFileAllocationVO configFileAllocationVO(ElsFileCenterVO centerVO,ElsFileAllocationVO allocationVO){
		ElsFileAllocationVO vo = new ElsFileAllocationVO();
		BeanUtils.copyProperties(allocationVO, vo);
		vo.setFileNumber(centerVO.getFileNumber());
		vo.setVersionNumber(centerVO.getVersionNumber());
		vo.setFilePath(centerVO.getFilePath());
		vo.setCreateDate(getCreateDate());
		vo.setCreateUser(getCurrentSubAccount());
		vo.setLastUpdateDate(getCreateDate());
		vo.setLastUpdateUser(getCurrentSubAccount());
		return vo;
	}
	
	/**
	 * @param allocationVO 物料可以为空
	 */
	@Override
	public Response saveFileAllocation(ElsFileAllocationVO allocationVO) {
		
		logger.info("Enter into method ElsFileCenterServiceImpl.saveFileAllocation. ElsFileAllocationVO :" + allocationVO.toJson());
		
		try {
			String elsAccount = allocationVO.getElsAccount();
			List<ElsFileCenterVO> centerVOs = allocationVO.getElsFileList();
			List<ElsFileAllocationVO> materialList = allocationVO.getMaterialList();
			List<ElsFileAllocationVO> partnerList = allocationVO.getPartnerList();
			String publicWay = allocationVO.getPublicWay();
			Date effectiveDate = allocationVO.getEffectiveDate();
			Date expiryDate = allocationVO.getExpiryDate();
			
			List<FriendsRelationshipVO> relationshipVOs = new ArrayList<FriendsRelationshipVO>();
			
			// Friends of the current sub-account are loaded for every mode except "1" and "3"
			// (including a null mode), because modes "0" and "2" build the partner list from them.
			if(!"1".equals(publicWay) && !"3".equals(publicWay)){
				FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
				friendsRelationshipVO.setElsAccount(elsAccount);
				friendsRelationshipVO.setElsSubAccount(getCurrentSubAccountPrefix());
				relationshipVOs = friendsMapper.findMyFriendsByType(friendsRelationshipVO);
			}
		
			// Mode "0" discards the caller's partner list and builds one entry per friend account.
			if("0".equals(publicWay)){//公开给全部合作伙伴
				partnerList = new ArrayList<ElsFileAllocationVO>();
				for(FriendsRelationshipVO vo:relationshipVOs){
					ElsFileAllocationVO fileAllocationVO = new ElsFileAllocationVO();
					fileAllocationVO.setObjectKeyWord1(vo.getToElsAccount());
					partnerList.add(fileAllocationVO);
				}
			}else if("2".equals(publicWay)){//公开给未选中的合作伙伴
				// Mode "2" starts with all friend accounts as map keys, removes the ones the
				// caller selected and publishes to the rest. Example: friends A, B and C with B
				// selected give allocations for A and C. The map also collapses duplicate friend
				// accounts, and the resulting order is not defined.
				Map<String,String> maps = new HashMap();
				for(FriendsRelationshipVO vo:relationshipVOs){
					maps.put(vo.getToElsAccount(), vo.getToElsAccount());
				}
				
				for(ElsFileAllocationVO vo:partnerList){
					maps.remove(vo.getObjectKeyWord1());
				}
				
				Set<String> keys = maps.keySet();
				
				partnerList = new ArrayList<ElsFileAllocationVO>();
				for(String key:keys){
					ElsFileAllocationVO fileAllocationVO = new ElsFileAllocationVO();
					fileAllocationVO.setObjectKeyWord1(key);
					partnerList.add(fileAllocationVO);
				}
			}else if("3".equals(publicWay)){
				// Mode "3" clears the partners, so only material rows are written and no messages
				// are sent; mode "1" and any unlisted mode keep the caller's partner list as
				// given.
				partnerList = new ArrayList<ElsFileAllocationVO>();
			}
			
			List<ElsFileAllocationVO> insertDBList = new ArrayList<ElsFileAllocationVO>();
			List<ElsFileAllocationVO> sendMsgList = new ArrayList<ElsFileAllocationVO>();
			
			// Rows form a cross product of files with materials and of files with partners.
			// Example: 2 files, 3 materials and 2 partners give 6 material rows plus 4 partner
			// rows, 10 inserts and 4 messages. An empty material list adds no rows, while a null
			// list makes the loop throw and the method returns an error response.
			for(ElsFileCenterVO centerVO:centerVOs){
				for(ElsFileAllocationVO vo:materialList){
					ElsFileAllocationVO fileAllocationVO = configFileAllocationVO(centerVO,vo);
					fileAllocationVO.setElsAccount(elsAccount);
					fileAllocationVO.setObjectType(FileAllocationObjectTypeEnum.MATERIAL.getValue());
					insertDBList.add(fileAllocationVO);
				 }

				 for(ElsFileAllocationVO vo:partnerList){
					 ElsFileAllocationVO fileAllocationVO = configFileAllocationVO(centerVO,vo);
					 fileAllocationVO.setElsAccount(elsAccount);
					 fileAllocationVO.setObjectType(FileAllocationObjectTypeEnum.PARTNER.getValue());
					 // Only partner rows carry the effective and expiry dates; material rows keep
					 // whatever dates were copied from their own entry.
					 fileAllocationVO.setEffectiveDate(effectiveDate);
					 fileAllocationVO.setExpiryDate(expiryDate);
					 insertDBList.add(fileAllocationVO);
					 sendMsgList.add(fileAllocationVO);
				  }
			}
			
			
			// The request object itself is also inserted as an allocation row, with a matching
			// history row, before the expanded rows are batch-inserted.
			allocationVO.setCreateDate(getCreateDate());
			allocationVO.setCreateUser(getCurrentSubAccount());
			allocationVO.setLastUpdateDate(getCreateDate());
			allocationVO.setLastUpdateUser(getCurrentSubAccount());
			DALClientService.getMapper(elsAccount,ElsFileAllocationMapper.class).insert(allocationVO);
			
			ElsFileAllocationHisVO allocationHisVO = new ElsFileAllocationHisVO();
			BeanUtils.copyProperties(allocationVO,allocationHisVO);
			// This history row is written through the injected history mapper, not through the
			// account-routed one.
			elsFileAllocationHisMapper.insertSelective(allocationHisVO);
			
			// The batch insert is skipped when no rows were produced.
			if(insertDBList.size() >0){
				DALClientService.getMapper(elsAccount,ElsFileAllocationMapper.class).insertBatch(insertDBList);
			}
			
			// Messages are sent only after all inserts above have completed without an exception.
			if(sendMsgList.size() > 0){
				sendMsg(elsAccount,sendMsgList);
			}
			
			logger.info("leave the method ElsFileCenterServiceImpl.saveFileAllocation. and successful !");
			return Response.ok(allocationVO).build();
		} catch (Exception e) {
			logger.error("saveFileAllocation failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		} 

	}
	
	/**
	 * 
	 * @Description 消息通知好友
	 * @param elsAccount
	 * @param sendMsgList
	 * void
	 */
	private void sendMsg(final String elsAccount, final List<ElsFileAllocationVO> sendMsgList)
	{
		logger.info("Enter into method ElsFileCenterServiceImpl.sendMsg. sendMsgCount:" + sendMsgList.size());
		
		try
		{
			// These values are read on the calling thread and captured as final locals, so the
			// worker thread uses them without calling the base-class getters itself.
			final String elsSubAccount = getCurrentSubAccountPrefix();
			final String companyShortName = getCreateCompanyShortName();
			// A new thread is started for each call, so this method returns at once; the caller's
			// response neither waits for the messages nor sees their failures.
			new Thread(new Runnable() {   
			    public void run() { 
			    	
			    	for(ElsFileAllocationVO vo:sendMsgList){
			    		// Each partner gets its own try block, so a failure for one partner is
			    		// logged and the loop moves on to the next.
			    		try {
							String toElsAccount = vo.getObjectKeyWord1();
							String fileNumber = vo.getFileNumber();
							String versionNumber = vo.getVersionNumber();
							FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
							friendsRelationshipVO.setElsAccount(toElsAccount);
							friendsRelationshipVO.setFriendElsAccount(elsAccount);
							// Finds the sub-accounts of the target partner account that are
							// friends of the publishing account; each one receives its own
							// message.
							List<FriendsRelationshipVO> list = friendsMapper.findPartnerSubIsFriend(friendsRelationshipVO);
							 
							for(FriendsRelationshipVO relationshipVO:list){
								MsgVO msgVO = new MsgVO();
								msgVO.setElsAccount(elsAccount);
								msgVO.setElsSubAccount(elsSubAccount);
								msgVO.setFromName(companyShortName);
								msgVO.setBusinessType(BusinessTypeEnum.FILE.getValue());
								// The business ID joins number and version with an underscore,
								// e.g. "F001" and "V2" give "F001_V2", the same pair format
								// findFileByNumberAndVersion splits on; the URL below uses a
								// hyphen instead ("F001-V2").
								msgVO.setBusinessID(fileNumber+"_"+versionNumber);
								msgVO.setModule("file");
								msgVO.setMsgType("publishFile");
								msgVO.setMsgContent("您有待接收的文件");
								msgVO.setMsgUrl(fileNumber+"-"+versionNumber);
								msgVO.setMsgId(null);
								msgVO.setToElsAccount(toElsAccount);
								msgVO.setToElsSubAccount(relationshipVO.getElsSubAccount());
								logger.info("send msg :" + msgVO.toJson());
								msgService.sendMsg(msgVO);
							}
						} catch (Exception e) {
							logger.error("send msg to "+vo.getObjectKeyWord1()+" failed : ",e);
						} 
			    	}
			    	
			    	logger.info("leave the method ElsFileCenterServiceImpl.sendMsg. and successful !");
			    }   
			  }, "sendMsg_Thread").start();
		}catch(Exception e){
			logger.error("sendMsg failed : ",e);
		}
	}


	@Override
	public Response deleteFileAllocation(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.deleteFileAllocation. ElsFileAllocationVO :" + allocationVO.toJson());
		try {
			
			// Hard delete by id; no history row is written for the removal.
			elsFileAllocationMapper.deleteByPrimaryKey(allocationVO.getId());
			logger.info("leave the method ElsFileCenterServiceImpl.deleteFileAllocation. and successful !");
			
			return Response.ok(allocationVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.deleteFileAllocation. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}


	@Override
	@Transactional
	public Response updateFileAllocation(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.updateFileAllocation. ElsFileAllocationVO :" + allocationVO.toJson());
		try {
			Date dateTime = new Date();
			// Last-update user and date are stamped before the update, so the history copy below
			// carries them too.
			allocationVO.setLastUpdateUser(getCreateUser());
			allocationVO.setLastUpdateDate(dateTime);
			elsFileAllocationMapper.updateByPrimaryKeySelective(allocationVO); 
			
			ElsFileAllocationHisVO allocationHisVO = new ElsFileAllocationHisVO();
			BeanUtils.copyProperties(allocationVO,allocationHisVO);
			// Each update appends a new history row rather than changing an existing one.
			elsFileAllocationHisMapper.insertSelective(allocationHisVO);
			
			logger.info("leave the method ElsFileCenterServiceImpl.updateFileAllocation. and successful !");
			return Response.ok(allocationVO).build();
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.updateFileAllocation. but request failed!", e);
			// Rethrowing makes @Transactional roll back the update and the history insert
			// together.
			throw new RuntimeException(e);
		}
	}


	@Override
	public Response findFileByNumberAndVersion(ElsFileCenterHisVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.findFileByNumberAndVersion. ElsFileCenterHisVO :" + centerVO.toJson());
		try {
			String fileNumber = centerVO.getFileNumber();
			// Expects "number_version" pairs separated by ";". Example: "F1_V1;F2_V3" makes two
			// lookups, (F1, V1) and (F2, V3). A pair without "_" throws
			// ArrayIndexOutOfBoundsException, which ends in the error response below.
			String[] fileNumberArray = fileNumber.split(";");
			List<ElsFileCenterHisVO> centerHisVOs = new ArrayList<ElsFileCenterHisVO>();
			for(String number:fileNumberArray){
				String[] numberArray = number.split("_");
				ElsFileCenterHisVO centerHisVO = elsFileCenterHisMapper.selectByPrimaryKey(centerVO.getElsAccount(),numberArray[0],numberArray[1]);
				// Pairs with no matching history record are skipped silently; the request fails
				// only when none of them match.
				if(centerHisVO != null){
					centerHisVOs.add(centerHisVO);
				}
			}
			
			if(centerHisVOs != null && centerHisVOs.size() > 0)
			{
				PageListVO pageListVO = new PageListVO();
				pageListVO.setRows(centerHisVOs);
				pageListVO.setTotal(centerHisVOs.size());
				logger.info("leave the method ElsFileCenterServiceImpl.findFileByNumberAndVersion. and successful !");
				return Response.ok(pageListVO).build();
			}else
			{
				logger.info("leave the method ElsFileCenterServiceImpl.findFileByNumberAndVersion. but file not found ！");
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "File not found !");
			}
		} catch (Exception e) {
			 // Any exception, including a malformed pair, is reported as a FAIL response with the
			 // exception message.
			 logger.info("leave the method ElsFileCenterServiceImpl.findFileByNumberAndVersion. but file not found ！");
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}



	@Override
	public Response findFileListAllocation(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.findFileListAllocation. ElsFileAllocationVO :" + allocationVO.toJson());
		
		try {
			String elsAccount = allocationVO.getElsAccount();
			int count = DALClientService.getMapper(elsAccount,ElsFileAllocationMapper.class).findListCount(allocationVO);
			List<ElsFileAllocationVO> allocationVOs = DALClientService.getMapper(elsAccount,ElsFileAllocationMapper.class).findFlieList(allocationVO);
			
			PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(allocationVOs);
			pageListVO.setTotal(count);
			logger.info("leave the method ElsFileCenterServiceImpl.findFileListAllocation. and successful ！");
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error("findFileListAllocation failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	@Override
	public Response findFileListAllocationHis(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.findFileListAllocationHis. ElsFileAllocationVO :" + allocationVO.toJson());
		
		try {
			ElsFileAllocationHisVO centerVO = new ElsFileAllocationHisVO();
			// Search criteria are carried over to the history VO by matching property names.
			BeanUtils.copyProperties(allocationVO,centerVO);
			int count = elsFileAllocationHisMapper.findListCount(centerVO);
			List<ElsFileAllocationHisVO> centerVOs = elsFileAllocationHisMapper.findList(centerVO);
			
			// An empty result list still counts as success; a FAIL response is returned only when
			// the mapper gives null.
			if(centerVOs != null)
			{
				PageListVO pageListVO = new PageListVO();
				pageListVO.setRows(centerVOs);
				pageListVO.setTotal(count);
				logger.info("leave the method ElsFileCenterServiceImpl.findFileListAllocationHis. and successful ！");
				return Response.ok(pageListVO).build();
			}else
			{
				logger.info("leave the method ElsFileCenterServiceImpl.findFileListAllocationHis. but file allocation his not found ！");
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "File not found !");
			}
		
		} catch (Exception e) {
			logger.error("leave the method ElsFileCenterServiceImpl.findFileListAllocationHis. but request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	@Override
	public Response checkAndGetData(ElsFileAllocationVO allocationVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.checkAndGetData. ElsFileAllocationVO :" + allocationVO.toJson());
		try {
			String elsAccount = allocationVO.getElsAccount();
		    List<ElsFileAllocationVO> list = DALClientService.getMapper(elsAccount,ElsFileAllocationMapper.class).getFileAllocationData(allocationVO);
		    
		    PageListVO pageListVO = new PageListVO();
			pageListVO.setRows(list);
			// There is no separate count query here; the total is the number of rows returned, and
			// a null list throws and ends in the error response.
			pageListVO.setTotal(list.size());
			logger.info("leave the method ElsFileCenterServiceImpl.checkAndGetData. and successful ！");
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error("checkAndGetData failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}
	
	
	@Override
	public Response updateFile(ElsFileCenterVO centerVO) {
		logger.info("Enter into method ElsFileCenterServiceImpl.updateFile. ElsFileCenterVO :" + centerVO.toJson());
		try {
			String elsAccount = centerVO.getElsAccount();
		    // The update goes through the account-routed mapper and changes only the current
		    // table, not the history table.
		    DALClientService.getMapper(elsAccount,ElsFileCenterMapper.class).updateByPrimaryKeySelective(centerVO);
		    logger.info("leave the method ElsFileCenterServiceImpl.updateFile. and successful ！");
			return Response.ok(centerVO).build();
		} catch (Exception e) {
			logger.error("updateFile failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}

}
