/*
 * Manages register-code rows through ElsRegisterCodeMapper. CreateRegisterCodeInfo inserts batches
 * of random 16-character codes with status 0. ReceiveRegisterCodeInfo exports an account's
 * status-0 codes to a pipe-delimited file and updates them to status 1. registerCodeToElsAccount
 * sets a code to status 2 only when no status-2 row already matches. The other methods list codes
 * for the current sub-account, let a user claim an unregistered code as receiver, and bulk-change
 * status. Most methods turn exceptions into a failure Response instead of throwing, and per-row
 * failures inside loops are logged and skipped so the rest of the batch continues.
 */
package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.enumerate.RegisterCodeStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.ElsRegisterCodeService;
import com.selbelor.util.BeanUtils;
import com.selbelor.util.RandomUtil;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class ElsRegisterCodeServiceImpl extends BaseServiceImpl implements ElsRegisterCodeService {

	private static final Logger logger = LoggerFactory.getLogger(ElsRegisterCodeServiceImpl.class);

	@Autowired
	@Qualifier("accountServiceImpl")
	private AccountService accountService;
	@Autowired
	private ElsRegisterCodeMapper elsRegisterCodeMapper;

	
	
	/**
	 * Returns one page of codes plus the total count in a PageListVO. The same VO is passed to
	 * both the list and the count query, so the filters set below apply to both and the total
	 * matches the rows' filter. Any failure yields a FAIL response with "System error!" rather
	 * than an exception.
	 */
	@Override
	public Response queryRegisterCodeLists(ElsRegisterCodeVO elsRegisterCodeVO) throws Exception {
		PageListVO pageListVO = new PageListVO();
		try {
			// These four fields are overwritten on the caller's VO from the session, so any values
			// the caller sent for them are ignored; createEls is copied from elsAccount.
			elsRegisterCodeVO.setPermissionObject("registerCode");
			elsRegisterCodeVO.setElsSubAccount(getCurrentSubAccountPrefix());
			elsRegisterCodeVO.setCreateUser(getCurrentSubAccount());
			elsRegisterCodeVO.setCreateEls(elsRegisterCodeVO.getElsAccount());
			
			List<ElsRegisterCodeVO> elsRegisterCodeVOs = elsRegisterCodeMapper.findAllRegisterCode(elsRegisterCodeVO);
			int totalRows = elsRegisterCodeMapper.findAllRegisterCodeCount(elsRegisterCodeVO);
			
			pageListVO.setRows(elsRegisterCodeVOs);
			pageListVO.setTotal(totalRows);
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "System error!");
		}
	}

	/**
	 * Inserts registerCodeNumber new rows, each a copy of the request with its own 16-character
	 * code from RandomUtil, status 0 and one shared creation timestamp. For example, a count of 3
	 * gives three inserts with the same createTime. A count of zero or less inserts nothing. The
	 * response echoes the request VO, not the generated codes.
	 */
	@Override
	public Response CreateRegisterCodeInfo(ElsRegisterCodeVO elsRegisterCodeVO) throws Exception {
		new RandomUtil();
		Timestamp newtime = new Timestamp(new Date().getTime());
		try {
			ElsRegisterCodeVO dElsRegisterCodeVO = null;
			for(int i=0;i<elsRegisterCodeVO.getRegisterCodeNumber();i++){
				dElsRegisterCodeVO = new ElsRegisterCodeVO();
				// copyProperties carries over every field first; the code, status and createTime
				// are then replaced so each row gets its own values.
				BeanUtils.copyProperties(elsRegisterCodeVO,dElsRegisterCodeVO);
				dElsRegisterCodeVO.setRegisterCode(RandomUtil.generateString(16));
				dElsRegisterCodeVO.setReceiveEls(elsRegisterCodeVO.getReceiveEls());
				dElsRegisterCodeVO.setRegDesc(elsRegisterCodeVO.getRegDesc());
				dElsRegisterCodeVO.setCompanyName(elsRegisterCodeVO.getCompanyName());
				dElsRegisterCodeVO.setCreateNick(elsRegisterCodeVO.getCreateNick());
				dElsRegisterCodeVO.setCreateEls(elsRegisterCodeVO.getCreateEls());
				dElsRegisterCodeVO.setFbk1(elsRegisterCodeVO.getFbk1());
				dElsRegisterCodeVO.setFbk2(elsRegisterCodeVO.getFbk2());
				dElsRegisterCodeVO.setFbk3(elsRegisterCodeVO.getFbk3());
				dElsRegisterCodeVO.setFbk4(elsRegisterCodeVO.getFbk4());
				dElsRegisterCodeVO.setCodeStatus(0);
				dElsRegisterCodeVO.setCreateTime(newtime);
				dElsRegisterCodeVO.setReceiveElsSubAccount(elsRegisterCodeVO.getReceiveElsSubAccount());
				// An insert failure is only logged, so the loop goes on and the response still
				// reports OK even if some or all rows were not stored.
				try {
					elsRegisterCodeMapper.insertSelective(dElsRegisterCodeVO);
				} catch (Exception e) {
					logger.debug("异常--->激活码服务：生成激活码！");
					e.printStackTrace();
				}
			}
			return Response.ok(elsRegisterCodeVO).build();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "System error!");
		}
	}
	
	/**
	 * Selects the account's status-0 codes and writes one line per code as
	 * id|registerCode|companyName|receiveEls, for example "7|<code>|<company>|<receiver>". Each
	 * code is updated to status 1 with the current createDate, and the file is returned wrapped in
	 * a DataHandler. Returns null on any failure inside the try, including when the file cannot be
	 * created.
	 */
	@Override
	public DataHandler ReceiveRegisterCodeInfo(String elsAccount) throws Exception {
		FileWriter fos = null;
		try {
			DataHandler fileDataHandler = null;
			ElsRegisterCodeVO eRCVO = new ElsRegisterCodeVO();
			eRCVO.setElsAccount(elsAccount);
			eRCVO.setCodeStatus(0);
			List<ElsRegisterCodeVO> elsRegisterCodeVOs = elsRegisterCodeMapper.selectByPrimaryKeyList(eRCVO);
			
			// The file goes in the real root path of the context held by ContextFilter.context.
			// Every call uses the same file name, so each call replaces the previous file.
			String path = ContextFilter.context.get().getRealPath("/");
			String fileName = "RegisterCode.xls";
			File temp = new File(path + fileName);
			fos = new FileWriter(temp);
			
			ElsRegisterCodeVO dElsRegisterCodeVO = null;
			String RegisterRowStr = "";
			for(int i=0;i<elsRegisterCodeVOs.size();i++){
				dElsRegisterCodeVO = new ElsRegisterCodeVO();
				dElsRegisterCodeVO.setId(elsRegisterCodeVOs.get(i).getId());
				dElsRegisterCodeVO.setRegisterCode(elsRegisterCodeVOs.get(i).getRegisterCode());
				dElsRegisterCodeVO.setCompanyName(elsRegisterCodeVOs.get(i).getCompanyName());
				dElsRegisterCodeVO.setReceiveEls(elsRegisterCodeVOs.get(i).getReceiveEls());
				
				// The whole file is built in memory as one string and written only after the loop,
				// so a row whose status update failed is still exported. No header row is written.
				RegisterRowStr = RegisterRowStr + dElsRegisterCodeVO.getId()+ "|";
				RegisterRowStr = RegisterRowStr + dElsRegisterCodeVO.getRegisterCode()+ "|";
				RegisterRowStr = RegisterRowStr + dElsRegisterCodeVO.getCompanyName()+ "|";
				RegisterRowStr = RegisterRowStr + dElsRegisterCodeVO.getReceiveEls()+ "\n";
				
				dElsRegisterCodeVO.setElsAccount(elsAccount);
				// Status 1 is set per row after its line has been added to the export string.
				dElsRegisterCodeVO.setCodeStatus(1);
				dElsRegisterCodeVO.setCreateDate(new Timestamp(new Date().getTime()));
				
				try {
					elsRegisterCodeMapper.updateSelective(dElsRegisterCodeVO);
				} catch (Exception e) {
					logger.debug("异常--->激活码服务：生成激活码！");
					e.printStackTrace();
				}
			}
			
			fos.write(RegisterRowStr);
			fos.flush();
			
			// The writer is closed here so the data is on disk before FileDataSource reads it. The
			// finally block closes it again, which has no effect on an already closed Writer.
			fos.close();
			FileDataSource dataSource = new FileDataSource(temp);
			fileDataHandler = new DataHandler(dataSource);
			return fileDataHandler;
		} catch (Exception e) {
			logger.error("ReceiveRegisterCodeInfo error!", e);
			return null;
		} finally {
			// A close failure here propagates out of the method, since it sits outside the catch.
			if(fos!=null) {
				fos.close();
			}
		}
	}


	/**
	 * Counts rows matching this account, code and status 2. Only when none exist does it update
	 * the code to status 2 and stamp registerElsAccount and registerTime, returning SUCCESS
	 * through getErrorResponse. A count above zero returns "Register error!", as do failures of
	 * the query or the update.
	 */
	@Override
	public Response registerCodeToElsAccount(String registerCode, String registerElsAccount) {
		Timestamp newtime = new Timestamp(new Date().getTime());
		int totalRows = 0;
		ElsRegisterCodeVO elsRegisterCodeVO = new ElsRegisterCodeVO();
		elsRegisterCodeVO.setElsAccount(registerElsAccount);
		elsRegisterCodeVO.setCodeStatus(2);
		elsRegisterCodeVO.setRegisterCode(registerCode);
		try {
			totalRows = elsRegisterCodeMapper.selectByPrimaryKeyCount(elsRegisterCodeVO);
		} catch (Exception e) {
			logger.debug("异常--->激活码服务：生成激活码！");
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "Register error!");
		}
		if(totalRows == 0) {
			// The account, status and code are already on the VO from the count query;
			// registerElsAccount and registerTime are the new values for the update.
			elsRegisterCodeVO.setElsAccount(registerElsAccount);
			elsRegisterCodeVO.setRegisterElsAccount(registerElsAccount);
			elsRegisterCodeVO.setRegisterTime(newtime);
			elsRegisterCodeVO.setCodeStatus(2);
			elsRegisterCodeVO.setRegisterCode(registerCode);
			try {
				elsRegisterCodeMapper.updateSelective(elsRegisterCodeVO);
			} catch (Exception e) {
				logger.debug("异常--->激活码服务：生成激活码！");
				e.printStackTrace();
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "Register error!");
			} 
			return getErrorResponse(ResponseCodeEnum.SUCCESS.getValue(), "Register success!");
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "Register error!");
	}

	/**
	 * Returns true when no row matches this account, code and status 2. It returns false when one
	 * or more rows match or when the count query throws. So true only means no status-2 match
	 * exists, not that the code exists.
	 */
	@Override
	public boolean GetRegistCodeStatus(String elsAccount,String registerCode) throws Exception{
		ElsRegisterCodeVO elsRegisterCodeVO = new ElsRegisterCodeVO();
		
		elsRegisterCodeVO.setElsAccount(elsAccount);
		elsRegisterCodeVO.setCodeStatus(2);
		elsRegisterCodeVO.setRegisterCode(registerCode);
		int totalRows = 0;
		try {
			totalRows = elsRegisterCodeMapper.selectByPrimaryKeyCount(elsRegisterCodeVO);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if(totalRows <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sets codeStatus on every listed code in one mapper call keyed by id, recording the current
	 * sub-account as receiver. The whole batch is refused before any write if any listed VO
	 * reports REGISTERED; that check reads the status the caller sent, not the stored one. A null
	 * or empty list writes nothing and still returns success.
	 */
	@Override
	public Response updateRegisterCodeStatus(List<ElsRegisterCodeVO> elsRegisterCodeVOs,int codeStatus ) {
		try {
			String receiveElsSubAccount = getCurrentSubAccount();
			List<Long> ids = new ArrayList<>();
			if(elsRegisterCodeVOs != null && elsRegisterCodeVOs.size() > 0) {
				for (ElsRegisterCodeVO codeVO : elsRegisterCodeVOs) {
					if(codeVO.getCodeStatus() == RegisterCodeStatusEnum.REGISTERED.getValue()){
						return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"激活码【"+codeVO.getRegisterCode()+"】已经注册无法改变状态");
					}
					ids.add(codeVO.getId());
				}
			}
			
			// Moving codes back to UNREGISTERED stores an empty receiver instead of the current
			// sub-account.
			if(RegisterCodeStatusEnum.UNREGISTERED.getValue() == codeStatus) {
				receiveElsSubAccount = "";//将领取人清空
			}
			if(ids.size() > 0) {
				elsRegisterCodeMapper.updateCodeStatusByPrimarykey(codeStatus, receiveElsSubAccount, ids);
			}
			
			return Response.ok()
					.entity(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(),getI18n("i18n_alert_activation_code_status_update_successful","激活码状态更新成功！")))
					.build();
		} catch (Exception e) {
			// Any failure falls through to the failure response below.
			e.printStackTrace();
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"激活码状态更新失败！");
	}

	/**
	 * Lets a user claim a code. It looks the code up by receiveEls and code and uses only the
	 * first match. The claim is rejected if that row already has a receiver sub-account or its
	 * status is not UNREGISTERED. Otherwise the request VO, with its status set to RESERVATION, is
	 * passed to updateRegisterReceiver.
	 */
	@Override
	public Response updateRegCodeReceiver(ElsRegisterCodeVO elsRegisterCodeVO) {
		try {
			ElsRegisterCodeVO queryCodeVO = new ElsRegisterCodeVO();
			queryCodeVO.setReceiveEls(elsRegisterCodeVO.getReceiveEls());
			queryCodeVO.setRegisterCode(elsRegisterCodeVO.getRegisterCode());
			
			List<ElsRegisterCodeVO> registerCodeList = elsRegisterCodeMapper.selectByPrimaryKey(queryCodeVO);
			if (registerCodeList == null || registerCodeList.size() <= 0) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"激活码无法领取请联系管理员!");
			}
			ElsRegisterCodeVO codeVO = registerCodeList.get(0);
			if (StringUtils.isNotBlank(codeVO.getReceiveElsSubAccount())) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),codeVO.getReceiveElsSubAccount()+"已领取激活码!");
			}
			
			if (RegisterCodeStatusEnum.UNREGISTERED.getValue() != codeVO.getCodeStatus()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"只有未注册状态的激活码才可以领取");
			}
			elsRegisterCodeVO.setCodeStatus(RegisterCodeStatusEnum.RESERVATION.getValue());
			elsRegisterCodeMapper.updateRegisterReceiver(elsRegisterCodeVO);
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "激活码领取成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),"领取激活码失败!");
	}

	/**
	 * Passes the VO straight to the mapper query of the same name and returns its result as the
	 * entity; failures give "System error!".
	 */
	@Override
	public Response queryEleAccountBylRegisterCode(ElsRegisterCodeVO elsRegisterCodeVO){
		try {
			return Response.ok(elsRegisterCodeMapper.queryEleAccountBylRegisterCode(elsRegisterCodeVO)).build();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "System error!");
		}
	}


}
