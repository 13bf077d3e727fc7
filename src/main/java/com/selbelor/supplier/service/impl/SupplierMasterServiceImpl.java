/*
 * Serves a purchaser's supplier master data as JAX-RS responses: lists, detail assembly, create,
 * update and delete, audit start and mail notices. Every data access goes through getMapper, which
 * asks DALClientService for a mapper for an ELS account resolved through getElsAccountOrLogin.
 * findDetail assembles a master row with its enterprise record and child lists. The writers call
 * saveEnterprise and saveChildren, which delete and reinsert whole child lists, and then answer a
 * fresh findDetail. Audit methods start the common workflow under a generated QZ business id or
 * edit the uflo rows of a running one, while addAttachments appends certificate rows after the
 * highest stored item number.
 */
package com.selbelor.supplier.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.BaseVO;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.enumerate.FriendsGroupCateEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.CodeService;
import com.selbelor.service.CommonAuditService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.supplier.dao.AccessOrganizationMapper;
import com.selbelor.supplier.dao.ElsEnterpriseInfoMapper;
import com.selbelor.supplier.dao.SupplierAddressInfoMapper;
import com.selbelor.supplier.dao.SupplierBankInfoMapper;
import com.selbelor.supplier.dao.SupplierCertificatedInfoMapper;
import com.selbelor.supplier.dao.SupplierContactsInfoMapper;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.supplier.dao.SupplierOrgInfoMapper;
import com.selbelor.supplier.dao.SupplierQualificationsInfoMapper;
import com.selbelor.supplier.service.SupplierMasterService;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierAddressInfoVO;
import com.selbelor.supplier.vo.SupplierBankInfoVO;
import com.selbelor.supplier.vo.SupplierCertificatedInfoVO;
import com.selbelor.supplier.vo.SupplierContactsInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.supplier.vo.SupplierOrgInfoVO;
import com.selbelor.supplier.vo.SupplierQualificationsInfoVO;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.CommonAuditVO;
import com.selbelor.vo.PageListVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Supplier master data: a purchaser (elsAccount) files a supplier (toElsAccount) in supplier_master_data.
 * The supplier's own data (bank accounts, contacts, addresses, organisations, access organisations) is kept
 * under elsAccount = toElsAccount = the supplier, as the audit adapters' ERP push reads it; certificates and
 * qualifications are the purchaser's (elsAccount = the purchaser).
 */
@Service
public class SupplierMasterServiceImpl extends BaseServiceImpl implements SupplierMasterService {
	private static final Logger logger = LoggerFactory.getLogger(SupplierMasterServiceImpl.class);

	@Autowired
	private DALClientService dalClientService;

	/**
	 * Used here only to start the potential-transfer workflow.
	 */
	@Autowired
	private CommonAuditService commonAuditService;

	/**
	 * Used here only for the running number inside a business id.
	 */
	@Autowired
	private CodeService codeService;

	/**
	 * Used here only for the ERP push in sendSupplierToERP.
	 */
	@Autowired
	private SupplierMasterAuditAdapter supplierMasterAuditAdapter;

	private <T> T getMapper(String elsAccount, Class<T> mapperClass) {
		try {
			return dalClientService.getMapper(elsAccount, mapperClass);
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.error(elsAccount + "获取数据层失败：", e);
			throw new BusinessException("获取数据层失败：" + e.getMessage(), e);
		}
	}

	@Override
	public Response findEnterpriseInfo(ElsEnterpriseInfoVO masterData) {
		// The resolved account is written back into the VO, so the mapper lookup and the query
		// filter use the same account.
		masterData.setElsAccount(getElsAccountOrLogin(masterData.getElsAccount()));
		ElsEnterpriseInfoVO info = getMapper(masterData.getElsAccount(), ElsEnterpriseInfoMapper.class).findEnterpriseInfo(masterData);
		return getOkResponse(info);
	}

	@Override
	@Transactional
	public Response updateEnterpriseBasicInfo(SupplierMasterDataVO masterDataVO) {
		ElsEnterpriseInfoVO enterprise = masterDataVO.getElsEnterpriseInfoVO();
		// Without enterprise data the method answers FAIL before it touches the database.
		if (enterprise == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "企业基本信息不能为空");
		}
		// The enterprise row belongs to the supplier. When it carries no account it takes
		// toElsAccount, resolved through getElsAccountOrLogin. The mapper itself is fetched for
		// the purchaser's resolved account.
		if (StringUtils.isBlank(enterprise.getElsAccount())) {
			enterprise.setElsAccount(getElsAccountOrLogin(masterDataVO.getToElsAccount()));
		}
		enterprise.setLastUpdateUser(getCreateUser());
		getMapper(getElsAccountOrLogin(masterDataVO.getElsAccount()), ElsEnterpriseInfoMapper.class).savrOrUpdateEnterprise(enterprise);
		return getOkResponse(enterprise);
	}

	@Override
	public Response findPageList(SupplierMasterDataVO masterData) {
		masterData.setElsAccount(getElsAccountOrLogin(masterData.getElsAccount()));
		SupplierMasterDataMapper mapper = getMapper(masterData.getElsAccount(), SupplierMasterDataMapper.class);
		// The count runs first, and the row query is skipped when the count is zero, so an empty
		// page costs one query. total is the count query's result, not the size of rows.
		int total = mapper.findPageListCount(masterData);
		PageListVO page = new PageListVO();
		page.setRows(total > 0 ? mapper.findPageList(masterData) : new ArrayList<SupplierMasterDataVO>());
		page.setTotal(total);
		return getOkResponse(page);
	}

	@Override
	public Response findSupplierList(SupplierMasterDataVO masterData) {
		masterData.setElsAccount(getElsAccountOrLogin(masterData.getElsAccount()));
		// Same filter as findPageList, but the bare list is answered with no count and no total.
		return getOkResponse(getMapper(masterData.getElsAccount(), SupplierMasterDataMapper.class).findPageList(masterData));
	}

	@Override
	public Response findAll(SupplierMasterDataVO masterData) {
		// Only the account is taken from the VO; the enterprise list query gets no filter.
		return getOkResponse(getMapper(getElsAccountOrLogin(masterData.getElsAccount()), ElsEnterpriseInfoMapper.class).findEnterpriseList());
	}

	@Override
	public Response finQualifiedSupplier(SupplierMasterDataVO masterData) throws Exception {
		masterData.setElsAccount(getElsAccountOrLogin(masterData.getElsAccount()));
		SupplierMasterDataMapper mapper = getMapper(masterData.getElsAccount(), SupplierMasterDataMapper.class);
		// Same count-then-rows pattern as findPageList, using the qualified-supplier queries.
		int total = mapper.finQualifiedSupplierCount(masterData);
		PageListVO page = new PageListVO();
		page.setRows(total > 0 ? mapper.finQualifiedSupplier(masterData) : new ArrayList<SupplierMasterDataVO>());
		page.setTotal(total);
		return getOkResponse(page);
	}

	@Override
	public Response findSupplierByType(SupplierMasterDataVO masterData) {
		masterData.setElsAccount(getElsAccountOrLogin(masterData.getElsAccount()));
		SupplierMasterDataMapper mapper = getMapper(masterData.getElsAccount(), SupplierMasterDataMapper.class);
		// Same count-then-rows pattern, using the by-type queries.
		int total = mapper.findSupplierByTypeCount(masterData);
		PageListVO page = new PageListVO();
		page.setRows(total > 0 ? mapper.findSupplierByType(masterData) : new ArrayList<SupplierMasterDataVO>());
		page.setTotal(total);
		return getOkResponse(page);
	}

	/** The purchaser's view of a supplier it files. */
	@Override
	public Response findDetail(SupplierMasterDataVO masterData) {
		return detail(getElsAccountOrLogin(masterData.getElsAccount()), masterData.getToElsAccount(), true);
	}

	/** The supplier's view of its row at a purchaser (elsAccount): the supplier is the one logged in unless given. */
	@Override
	public Response findEnterpriseDetail(SupplierMasterDataVO masterData) {
		return detail(masterData.getElsAccount(), getElsAccountOrLogin(masterData.getToElsAccount()), true);
	}

	/** As findEnterpriseDetail, also for a supplier the purchaser does not file (yet): then its own data alone. */
	@Override
	public Response findEnterpriseDetail1(SupplierMasterDataVO masterData) {
		// masterRequired false lets findDetail build an unsaved row when the pair has none.
		return detail(masterData.getElsAccount(), getElsAccountOrLogin(masterData.getToElsAccount()), false);
	}

	/** The supplier of a potential transfer audit (its business id is one of standardNumber's). */
	@Override
	public Response findAuditDetail(SupplierMasterDataVO masterData) {
		SupplierMasterDataVO query = new SupplierMasterDataVO();
		query.setStandardNumber(masterData.getBusinessId());
		return auditDetail(masterData, query);
	}

	/** The supplier of a potential to qualified audit (its business id is fbk11). */
	@Override
	public Response findAuditEnterpriseDetail(SupplierMasterDataVO masterData) {
		SupplierMasterDataVO query = new SupplierMasterDataVO();
		query.setFbk11(masterData.getBusinessId());
		return auditDetail(masterData, query);
	}

	/** The detail of the audit's supplier: query (its business id set) of the purchaser and supplier given. */
	private Response auditDetail(SupplierMasterDataVO masterData, SupplierMasterDataVO query) {
		// The purchaser is resolved once and written into the query, so the audit lookup and the
		// detail read use the same account.
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		query.setElsAccount(elsAccount);
		query.setToElsAccount(masterData.getToElsAccount());
		try {
			// findAuditSupplier throws a BusinessException when no id is given or no row matches.
			// The catch turns that into a FAIL response instead of an exception.
			return getOkResponse(findDetail(elsAccount, findAuditSupplier(query), true));
		} catch (BusinessException e) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}

	/** findDetail's answer, or its error. */
	private Response detail(String elsAccount, String toElsAccount, boolean masterRequired) {
		// Only BusinessException is turned into a FAIL response; any other runtime failure
		// propagates.
		try {
			return getOkResponse(findDetail(elsAccount, toElsAccount, masterRequired));
		} catch (BusinessException e) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
	}

	private String findAuditSupplier(SupplierMasterDataVO query) {
		// With neither business id set, the method falls back to the supplier given directly. When
		// that is blank too, it fails.
		if (StringUtils.isBlank(query.getStandardNumber()) && StringUtils.isBlank(query.getFbk11())) {
			if (StringUtils.isBlank(query.getToElsAccount())) {
				throw new BusinessException("业务ID不能为空");
			}
			return query.getToElsAccount();
		}
		// When several rows match, the first row's supplier is taken, in the mapper's order.
		List<SupplierMasterDataVO> rows = getMapper(query.getElsAccount(), SupplierMasterDataMapper.class).findPageList(query);
		if (rows.isEmpty()) {
			throw new BusinessException("供应商主数据不存在");
		}
		return rows.get(0).getToElsAccount();
	}

	/** The master row with its enterprise data and child lists; with masterRequired false a missing row gives the supplier's own data alone. */
	private SupplierMasterDataVO findDetail(String elsAccount, String toElsAccount, boolean masterRequired) {
		// Both accounts are required, because every query below is keyed by one of them.
		if (StringUtils.isBlank(elsAccount) || StringUtils.isBlank(toElsAccount)) {
			throw new BusinessException("采购方与供应商ELS账号不能为空");
		}
		// The master row is keyed by the pair (purchaser, supplier).
		SupplierMasterDataVO master = getMapper(elsAccount, SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);
		if (master == null) {
			if (masterRequired) {
				throw new BusinessException("供应商主数据不存在");
			}
			// An unsaved row carrying only the two accounts, so the child lists can still be
			// attached and returned.
			master = new SupplierMasterDataVO();
			master.setElsAccount(elsAccount);
			master.setToElsAccount(toElsAccount);
		}
		// The enterprise record is keyed by the supplier alone, though it is read through the
		// purchaser's mapper.
		master.setElsEnterpriseInfoVO(getMapper(elsAccount, ElsEnterpriseInfoMapper.class).selectByPrimaryKey(toElsAccount));

		// These five lists are the supplier's own data, so both account fields hold the supplier.
		// For example, purchaser P viewing supplier S queries banks with elsAccount = toElsAccount
		// = S.
		SupplierBankInfoVO bank = new SupplierBankInfoVO();
		bank.setElsAccount(toElsAccount);
		bank.setToElsAccount(toElsAccount);
		master.setSupplierBankInfoVOList(getMapper(elsAccount, SupplierBankInfoMapper.class).findBankInfoByCondition(bank));
		SupplierContactsInfoVO contacts = new SupplierContactsInfoVO();
		contacts.setElsAccount(toElsAccount);
		contacts.setToElsAccount(toElsAccount);
		master.setSupplierContactsInfoVOList(getMapper(elsAccount, SupplierContactsInfoMapper.class).findContactsByCondition(contacts));
		SupplierAddressInfoVO address = new SupplierAddressInfoVO();
		address.setElsAccount(toElsAccount);
		address.setToElsAccount(toElsAccount);
		master.setSupplierAddressInfoVOList(getMapper(elsAccount, SupplierAddressInfoMapper.class).findAddressByCondition(address));
		SupplierOrgInfoVO org = new SupplierOrgInfoVO();
		org.setElsAccount(toElsAccount);
		org.setToElsAccount(toElsAccount);
		master.setSupplierOrgInfoVOList(getMapper(elsAccount, SupplierOrgInfoMapper.class).findOrgInfoByCondition(org));
		AccessOrganizationVO accessOrganization = new AccessOrganizationVO();
		accessOrganization.setElsAccount(toElsAccount);
		accessOrganization.setToElsAccount(toElsAccount);
		master.setAccessOrganizationList(getMapper(elsAccount, AccessOrganizationMapper.class).findOrganizationByCondition(accessOrganization));

		// Certificates and qualifications are filed per purchaser, so their elsAccount is P and
		// their toElsAccount is S.
		SupplierCertificatedInfoVO certificated = new SupplierCertificatedInfoVO();
		certificated.setElsAccount(elsAccount);
		certificated.setToElsAccount(toElsAccount);
		master.setSupplierCertificatedInfoVOList(getMapper(elsAccount, SupplierCertificatedInfoMapper.class).findCertificatedByCondition(certificated));
		SupplierQualificationsInfoVO qualification = new SupplierQualificationsInfoVO();
		qualification.setElsAccount(elsAccount);
		qualification.setToElsAccount(toElsAccount);
		master.setSupplierQualificationsInfoVOList(getMapper(elsAccount, SupplierQualificationsInfoMapper.class).findQualificationList(qualification));
		return master;
	}

	@Override
	@Transactional
	public Response create(SupplierMasterDataVO masterData) throws Exception {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		String toElsAccount = masterData.getToElsAccount();
		if (StringUtils.isBlank(toElsAccount)) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商ELS账号不能为空");
		}
		SupplierMasterDataMapper mapper = getMapper(elsAccount, SupplierMasterDataMapper.class);
		// An existing (purchaser, supplier) row gives FAIL, so saveOrUpdate is reached only when
		// no row was found at this check.
		if (mapper.selectByPrimaryKey(elsAccount, toElsAccount) != null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据已存在");
		}
		// stamp makes the purchaser the row's owner and sets one user and one time for both
		// creation and last update.
		stamp(masterData, elsAccount, getCreateUser(), new Date());
		// An unset first type defaults to UNFAMILIARSUPPLIER.
		if (StringUtils.isBlank(masterData.getFirstType())) {
			masterData.setFirstType(FriendsGroupCateEnum.UNFAMILIARSUPPLIER.getValue());
		}
		// An unset supplier name is taken from the enterprise full name when enterprise data is
		// sent.
		if (StringUtils.isBlank(masterData.getSupplierName()) && masterData.getElsEnterpriseInfoVO() != null) {
			masterData.setSupplierName(masterData.getElsEnterpriseInfoVO().getFullName());
		}
		// Order: master row, then enterprise record, then child lists, then a re-read with
		// masterRequired true, so the answer shows what was stored. A runtime failure in any step
		// rolls back the whole create.
		mapper.saveOrUpdate(masterData);
		saveEnterprise(masterData);
		saveChildren(masterData);
		return getOkResponse(findDetail(elsAccount, toElsAccount, true));
	}

	@Override
	@Transactional
	public Response delete(SupplierMasterDataVO masterData) throws Exception {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		String toElsAccount = masterData.getToElsAccount();
		// The deleted-row count decides. Zero means nothing was filed for the pair, and then no
		// child rows are touched.
		int count = getMapper(elsAccount, SupplierMasterDataMapper.class).deleteByPrimaryKey(elsAccount, toElsAccount);
		if (count == 0) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		// Only the purchaser's lists are removed with the row; the supplier's own bank, contact,
		// address and organisation rows remain.
		getMapper(elsAccount, SupplierCertificatedInfoMapper.class).deleteCertificatedByElsAccount(elsAccount, toElsAccount);
		getMapper(elsAccount, SupplierQualificationsInfoMapper.class).deleteByElsAccount(toElsAccount);
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
	}

	/** The row's other data: its columns given, and the purchaser's lists (certificates, qualifications) given. */
	@Override
	@Transactional
	public Response update(SupplierMasterDataVO masterData) throws Exception {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		masterData.setElsAccount(elsAccount);
		masterData.setLastUpdateUser(getCreateUser());
		masterData.setLastUpdateDate(new Date());
		// The selective update writes only the VO's non-null columns. A count of zero means the
		// pair has no row.
		if (getMapper(elsAccount, SupplierMasterDataMapper.class).updateByPrimaryKeySelective(masterData) == 0) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		// A separate VO carries only the purchaser's two lists, so saveChildren ignores the
		// supplier's own lists in the request. A null list leaves the stored rows untouched, while
		// an empty list deletes them.
		SupplierMasterDataVO lists = new SupplierMasterDataVO();
		lists.setElsAccount(elsAccount);
		lists.setToElsAccount(masterData.getToElsAccount());
		lists.setSupplierCertificatedInfoVOList(masterData.getSupplierCertificatedInfoVOList());
		lists.setSupplierQualificationsInfoVOList(masterData.getSupplierQualificationsInfoVOList());
		saveChildren(lists);
		return getOkResponse(findDetail(elsAccount, masterData.getToElsAccount(), true));
	}

	/** The row's columns given, its enterprise data, and each child list given replaced. */
	@Override
	@Transactional
	public Response updateSupplierMainData(SupplierMasterDataVO masterData) throws Exception {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		masterData.setElsAccount(elsAccount);
		masterData.setLastUpdateUser(getCreateUser());
		masterData.setLastUpdateDate(new Date());
		if (getMapper(elsAccount, SupplierMasterDataMapper.class).updateByPrimaryKeySelective(masterData) == 0) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		// Unlike update, this method also replaces the enterprise record and the supplier's own
		// lists.
		saveEnterprise(masterData);
		saveChildren(masterData);
		return getOkResponse(findDetail(elsAccount, masterData.getToElsAccount(), true));
	}

	private void saveEnterprise(SupplierMasterDataVO masterData) {
		ElsEnterpriseInfoVO enterprise = masterData.getElsEnterpriseInfoVO();
		if (enterprise != null) {
			// The enterprise record is always put on the supplier's account, whatever the request
			// carried.
			enterprise.setElsAccount(masterData.getToElsAccount());
			enterprise.setLastUpdateUser(getCreateUser());
			getMapper(masterData.getElsAccount(), ElsEnterpriseInfoMapper.class).savrOrUpdateEnterprise(enterprise);
		}
	}

	/** Each child list the VO carries (null: left as it is) replaces the stored one, numbered from 1. */
	private void saveChildren(SupplierMasterDataVO masterData) {
		String elsAccount = masterData.getElsAccount();
		String toElsAccount = masterData.getToElsAccount();
		// All rows written in one call share one user and one timestamp.
		String user = getCreateUser();
		Date now = new Date();

		List<SupplierBankInfoVO> banks = masterData.getSupplierBankInfoVOList();
		if (banks != null) {
			SupplierBankInfoMapper mapper = getMapper(elsAccount, SupplierBankInfoMapper.class);
			// The stored list of the supplier is deleted first, then the new items are numbered 1,
			// 2, 3 in list order. An empty list therefore just clears the stored rows, and
			// saveOrUpdate is skipped because there is nothing to write.
			mapper.deleteBankByElsAccount(toElsAccount, toElsAccount);
			int itemNumber = 1;
			for (SupplierBankInfoVO item : banks) {
				// stamp sets elsAccount to the supplier, matching the key of the delete above.
				stamp(item, toElsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
			}
			if (!banks.isEmpty()) {
				mapper.saveOrUpdate(banks);
			}
		}
		// Contacts, addresses and organisations follow the same delete, number and insert steps as
		// banks.
		List<SupplierContactsInfoVO> contacts = masterData.getSupplierContactsInfoVOList();
		if (contacts != null) {
			SupplierContactsInfoMapper mapper = getMapper(elsAccount, SupplierContactsInfoMapper.class);
			mapper.deleteContactsByElsAccount(toElsAccount, toElsAccount);
			int itemNumber = 1;
			for (SupplierContactsInfoVO item : contacts) {
				stamp(item, toElsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
			}
			if (!contacts.isEmpty()) {
				mapper.saveOrUpdate(contacts);
			}
		}
		List<SupplierAddressInfoVO> addresses = masterData.getSupplierAddressInfoVOList();
		if (addresses != null) {
			SupplierAddressInfoMapper mapper = getMapper(elsAccount, SupplierAddressInfoMapper.class);
			mapper.deleteAddressByElsAccount(toElsAccount, toElsAccount);
			int itemNumber = 1;
			for (SupplierAddressInfoVO item : addresses) {
				stamp(item, toElsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
			}
			if (!addresses.isEmpty()) {
				mapper.saveOrUpdate(addresses);
			}
		}
		List<SupplierOrgInfoVO> orgs = masterData.getSupplierOrgInfoVOList();
		if (orgs != null) {
			SupplierOrgInfoMapper mapper = getMapper(elsAccount, SupplierOrgInfoMapper.class);
			mapper.deleteOrgByElsAccount(toElsAccount, toElsAccount);
			int itemNumber = 1;
			for (SupplierOrgInfoVO item : orgs) {
				stamp(item, toElsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
			}
			if (!orgs.isEmpty()) {
				mapper.saveOrUpdate(orgs);
			}
		}
		List<AccessOrganizationVO> accessOrganizations = masterData.getAccessOrganizationList();
		if (accessOrganizations != null) {
			AccessOrganizationMapper mapper = getMapper(elsAccount, AccessOrganizationMapper.class);
			mapper.deleteOrganizationByElsAccount(toElsAccount, toElsAccount);
			// Access organisations get no item number and take createTime/lastUpdateTime instead
			// of stamp's date fields. A blank fbk1 becomes N, the closed side of the flag that
			// updateOrgStatus switches.
			for (AccessOrganizationVO item : accessOrganizations) {
				item.setElsAccount(toElsAccount);
				item.setToElsAccount(toElsAccount);
				if (StringUtils.isBlank(item.getFbk1())) {
					item.setFbk1("N");
				}
				item.setCreateUser(user);
				item.setCreateTime(now);
				item.setLastUpdateUser(user);
				item.setLastUpdateTime(now);
			}
			if (!accessOrganizations.isEmpty()) {
				mapper.saveOrUpdate(accessOrganizations);
			}
		}
		List<SupplierCertificatedInfoVO> certificates = masterData.getSupplierCertificatedInfoVOList();
		if (certificates != null) {
			SupplierCertificatedInfoMapper mapper = getMapper(elsAccount, SupplierCertificatedInfoMapper.class);
			// Certificates are deleted and stamped under the purchaser's account, not the
			// supplier's.
			mapper.deleteCertificatedByElsAccount(elsAccount, toElsAccount);
			int itemNumber = 1;
			for (SupplierCertificatedInfoVO item : certificates) {
				stamp(item, elsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
				// Fills the validity date and state only where the item leaves them blank.
				certificateDefaults(item, now);
			}
			if (!certificates.isEmpty()) {
				mapper.saveOrUpdate(certificates);
			}
		}
		List<SupplierQualificationsInfoVO> qualifications = masterData.getSupplierQualificationsInfoVOList();
		if (qualifications != null) {
			SupplierQualificationsInfoMapper mapper = getMapper(elsAccount, SupplierQualificationsInfoMapper.class);
			mapper.deleteByElsAccount(toElsAccount);
			int itemNumber = 1;
			for (SupplierQualificationsInfoVO item : qualifications) {
				// Qualifications are stamped under the purchaser, like certificates.
				stamp(item, elsAccount, user, now);
				item.setToElsAccount(toElsAccount);
				item.setItemNumber(String.valueOf(itemNumber++));
			}
			if (!qualifications.isEmpty()) {
				mapper.saveOrUpdate(qualifications);
			}
		}
	}

	/** The owner and the creating and updating user and time of a stored row. */
	private static void stamp(BaseVO item, String owner, String user, Date now) {
		item.setElsAccount(owner);
		item.setCreateUser(user);
		item.setCreateDate(now);
		item.setLastUpdateUser(user);
		item.setLastUpdateDate(now);
	}

	/** A certificate without a date or state is dated today and in force. */
	private static void certificateDefaults(SupplierCertificatedInfoVO certificate, Date now) {
		if (StringUtils.isBlank(certificate.getFbk2())) {
			// The date is written as text by DataFormatUtil, so fbk2 holds a string, not a Date.
			certificate.setFbk2(DataFormatUtil.parseDateString(now));
		}
		if (StringUtils.isBlank(certificate.getFbk3())) {
			certificate.setFbk3("有效");
		}
	}

	/** A new business id of a potential transfer: QZ, the day and the account's running number. */
	@Override
	public Response generateBusinessId(SupplierMasterDataVO instanceId) {
		instanceId.setElsAccount(getElsAccountOrLogin(instanceId.getElsAccount()));
		// Only the id is made here; nothing is stored or started. The VO comes back with
		// elsAccount resolved and businessId set.
		instanceId.setBusinessId(newBusinessId(instanceId));
		return getOkResponse(instanceId);
	}

	private String newBusinessId(SupplierMasterDataVO masterData) {
		// The running number comes from CodeService under the key supplierPotentialTransfer for
		// the account. leftPad pads but never cuts: code 7 gives QZ, the eight-digit day, then
		// 0007, while 12345 stays 12345.
		String code = codeService.getCode(masterData.getElsAccount(), "supplierPotentialTransfer", masterData);
		return "QZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + StringUtils.leftPad(code, 4, '0');
	}

	/** An unfamiliar supplier moved to potential: the transfer audit started for it. */
	@Override
	public Response changeSupplierPotential(SupplierMasterDataVO instanceId) {
		String elsAccount = getElsAccountOrLogin(instanceId.getElsAccount());
		instanceId.setElsAccount(elsAccount);
		SupplierMasterDataVO master = getMapper(elsAccount, SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, instanceId.getToElsAccount());
		if (master == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		// A request is refused only when both markers show a running audit: fbk42 Y and status
		// IN_AUDIT. For example, fbk42 Y with the status passed lets a new transfer start.
		if ("Y".equals(master.getFbk42()) && String.valueOf(AuditStatusEnum.IN_AUDIT.getValue()).equals(master.getAuditStatus())) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商正在审批中");
		}
		// An id obtained earlier from generateBusinessId can be passed in; otherwise a new one is
		// drawn.
		if (StringUtils.isBlank(instanceId.getBusinessId())) {
			instanceId.setBusinessId(newBusinessId(instanceId));
		}
		startPotentialTransfer(instanceId, master);
		// The answer is the request VO, carrying the business id the audit was started under.
		return getOkResponse(instanceId);
	}

	/** The potential suppliers whose potential status has run out: the transfer audit started again for each. */
	@Override
	public Response changeToPotentialSupplier(SupplierMasterDataVO instanceId) {
		String elsAccount = getElsAccountOrLogin(instanceId.getElsAccount());
		instanceId.setElsAccount(elsAccount);
		// Each expired supplier gets its own business id and audit. The request's fbk2 overrides
		// the row's when given, while the opinion and the pay condition come from the request for
		// all of them.
		List<SupplierMasterDataVO> suppliers = getMapper(elsAccount, SupplierMasterDataMapper.class).findOutTimePotentialSupplier(instanceId);
		for (SupplierMasterDataVO master : suppliers) {
			SupplierMasterDataVO transfer = new SupplierMasterDataVO();
			transfer.setElsAccount(elsAccount);
			transfer.setToElsAccount(master.getToElsAccount());
			transfer.setFbk2(StringUtils.isBlank(instanceId.getFbk2()) ? master.getFbk2() : instanceId.getFbk2());
			transfer.setSupplierType(master.getSupplierType());
			transfer.setAuditOpinion(instanceId.getAuditOpinion());
			transfer.setPayConditionCode(instanceId.getPayConditionCode());
			transfer.setBusinessId(newBusinessId(transfer));
			startPotentialTransfer(transfer, master);
			// The id is copied onto the returned row, so the caller can tell which audit belongs
			// to which supplier.
			master.setBusinessId(transfer.getBusinessId());
		}
		return getOkResponse(suppliers);
	}

	/** Starts the common audit of business type register (bound to potentialTransferAuditAdapter by the audit configuration). */
	private void startPotentialTransfer(SupplierMasterDataVO transfer, SupplierMasterDataVO master) {
		// params travels as JSON text with the audit. fbk2 and supplierType fall back to the
		// master row when the transfer leaves them blank. submitter joins the purchaser and the
		// current sub-account with an underscore, for example P_sub01.
		JSONObject params = new JSONObject();
		params.put("elsAccount", transfer.getElsAccount());
		params.put("toElsAccount", transfer.getToElsAccount());
		params.put("fbk1", getCurrentSubAccount());
		params.put("fbk2", StringUtils.isBlank(transfer.getFbk2()) ? master.getFbk2() : transfer.getFbk2());
		params.put("supplierType", StringUtils.isBlank(transfer.getSupplierType()) ? master.getSupplierType() : transfer.getSupplierType());
		params.put("supplierName", master.getSupplierName());
		params.put("auditOpinion", transfer.getAuditOpinion());
		params.put("payConditionCode", transfer.getPayConditionCode());
		params.put("submitter", transfer.getElsAccount() + "_" + getCurrentSubAccount());

		CommonAuditVO audit = new CommonAuditVO();
		audit.setElsAccount(transfer.getElsAccount());
		audit.setElsSubAccount(getCurrentSubAccount());
		audit.setToElsAccount(transfer.getToElsAccount());
		// REGISTER serves both as the business type and as the audit description.
		audit.setBusinessType(BusinessTypeEnum.REGISTER.getValue());
		audit.setBusinessId(transfer.getBusinessId());
		audit.setAuditSubject("供应商" + transfer.getToElsAccount() + " " + StringUtils.defaultString(master.getSupplierName()) + "注册转潜在");
		audit.setAuditDesc(BusinessTypeEnum.REGISTER.getValue());
		audit.setAuditOpinion(transfer.getAuditOpinion());
		audit.setParams(params.toJSONString());
		commonAuditService.startWorkflow(audit);
	}

	@Override
	public Response sendSupplierToERP(SupplierMasterDataVO masterData) {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		// The pair must have a master row before the push. Only the pay condition code travels in
		// paramObj.
		if (getMapper(elsAccount, SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, masterData.getToElsAccount()) == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		JSONObject paramObj = new JSONObject();
		paramObj.put("payConditionCode", masterData.getPayConditionCode());
		try {
			supplierMasterAuditAdapter.SupplierInfoToERP(elsAccount, masterData.getToElsAccount(), paramObj);
		} catch (RuntimeException e) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
	}

	/** Enables or closes (fbk1 Y/N) one access organisation of a supplier, or all of them when accessOrg is empty. */
	@Override
	@Transactional
	public Response updateOrgStatus(AccessOrganizationVO organizationVO) {
		// The mapper account is the login account when there is one, otherwise the request's
		// elsAccount.
		String dalAccount = StringUtils.isBlank(getLoginElsAccount()) ? organizationVO.getElsAccount() : getLoginElsAccount();
		if (StringUtils.isBlank(organizationVO.getToElsAccount())) {
			// A missing toElsAccount targets the supplier's own rows, where both accounts are
			// equal, as saveChildren stores them.
			organizationVO.setToElsAccount(organizationVO.getElsAccount());
		}
		organizationVO.setLastUpdateTime(new Date());
		organizationVO.setLastUpdateUser(getCreateUser());
		AccessOrganizationMapper mapper = getMapper(dalAccount, AccessOrganizationMapper.class);
		// A blank accessOrg selects the batch update of every organisation of the pair; otherwise
		// only the named one changes.
		if (StringUtils.isBlank(organizationVO.getAccessOrg())) {
			mapper.updateBatchFbk1(organizationVO);
		} else {
			mapper.updateFbk1(organizationVO);
		}
		AccessOrganizationVO query = new AccessOrganizationVO();
		query.setElsAccount(organizationVO.getElsAccount());
		query.setToElsAccount(organizationVO.getToElsAccount());
		return getOkResponse(mapper.findOrganizationByCondition(query));
	}

	/**
	 * The uflo rows of a supplier's audit (rootProcessInstanceId): auditType "delete" removes the open audit and
	 * puts the supplier row (toElsAccount) back to not in audit; otherwise its open tasks take the business id,
	 * subject and description given.
	 */
	@Override
	@Transactional
	public Response updateUflo(CommonAuditVO audit) {
		// The instance id must be present and numeric, because Long.valueOf parses it below.
		if (StringUtils.isBlank(audit.getRootProcessInstanceId())) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "流程实例ID不能为空");
		}
		String elsAccount = getElsAccountOrLogin(audit.getElsAccount());
		SupplierMasterDataMapper mapper = getMapper(elsAccount, SupplierMasterDataMapper.class);
		// The business id is read before any deletion, so it can still be returned after the uflo
		// rows are gone.
		String businessId = mapper.selectUfloInfo(audit.getRootProcessInstanceId());
		UfloTask ut = new UfloTask();
		ut.setRootProcessInstanceId(Long.valueOf(audit.getRootProcessInstanceId()));
		if ("delete".equals(audit.getAuditType())) {
			mapper.deleteUflo(ut);
			if (StringUtils.isNotBlank(audit.getToElsAccount())) {
				SupplierMasterDataVO row = new SupplierMasterDataVO();
				row.setElsAccount(elsAccount);
				row.setToElsAccount(audit.getToElsAccount());
				// The row returns to UN_AUDIT with the strategy and flow codes emptied and fbk42
				// N, clearing both markers changeSupplierPotential checks. Empty strings rather
				// than nulls are used so the selective update writes them.
				row.setAuditStatus(AuditStatusEnum.UN_AUDIT.getValue() + "");
				row.setStretegyCode("");
				row.setFlowCode("");
				row.setFbk42("N");
				row.setLastUpdateUser(getCreateUser());
				row.setLastUpdateDate(new Date());
				mapper.updateByPrimaryKeySelective(row);
			}
		} else {
			// A blank business id keeps the one read from the uflo rows.
			ut.setBusinessId(StringUtils.isBlank(audit.getBusinessId()) ? businessId : audit.getBusinessId());
			ut.setSubject(audit.getAuditSubject());
			ut.setDescription(audit.getAuditDesc());
			mapper.updateUflo(ut);
		}
		audit.setElsAccount(elsAccount);
		// The answer echoes the request with the resolved account and the business id filled in.
		if (StringUtils.isBlank(audit.getBusinessId())) {
			audit.setBusinessId(businessId);
		}
		return getOkResponse(audit);
	}

	/** Mails the supplier's contacts that have an address; answers the addresses mailed. */
	@Override
	public Response sendEmailSupplier(SupplierMasterDataVO masterData) {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		String toElsAccount = masterData.getToElsAccount();
		SupplierMasterDataVO master = getMapper(elsAccount, SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);
		if (master == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		SupplierContactsInfoVO query = new SupplierContactsInfoVO();
		// The contacts are the supplier's own rows, with both accounts set to the supplier, as
		// saveChildren writes them.
		query.setElsAccount(toElsAccount);
		query.setToElsAccount(toElsAccount);
		List<SupplierContactsInfoVO> contacts = getMapper(elsAccount, SupplierContactsInfoMapper.class).findContactsByCondition(query);
		String title = "SRM系统，采购方ELS号：" + elsAccount + " 供应商主数据通知";
		String content = StringUtils.defaultString(master.getSupplierName()) + "，您好！<br/><br/>采购方ELS号：" + elsAccount
				+ "<br/>请尽快登录SRM系统查看并完善贵司（ELS号：" + toElsAccount + "）的供应商主数据。"
				+ (StringUtils.isBlank(masterData.getAuditOpinion()) ? "" : "<br/>" + masterData.getAuditOpinion());
		// mailed both removes duplicate addresses, so two contacts sharing one address get one
		// mail, and forms the answer.
		List<String> mailed = new ArrayList<String>();
		for (SupplierContactsInfoVO contact : contacts) {
			if (StringUtils.isNotBlank(contact.getEmail()) && !mailed.contains(contact.getEmail())) {
				MailUtil.sendMail(contact.getEmail(), content, title);
				mailed.add(contact.getEmail());
			}
		}
		return getOkResponse(mailed);
	}

	/** Mails the purchase officers of the purchaser (elsAccount) about the supplier; answers the addresses mailed. */
	@Override
	public Response sendEmailPurchaser(SupplierMasterDataVO masterData) {
		String elsAccount = masterData.getElsAccount();
		// Here the purchaser is taken from the request as given, and the supplier falls back
		// through getElsAccountOrLogin.
		String toElsAccount = getElsAccountOrLogin(masterData.getToElsAccount());
		SupplierMasterDataVO master = getMapper(elsAccount, SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);
		if (master == null) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商主数据不存在");
		}
		List<Map<Object, String>> purchasers = getMapper(elsAccount, SupplierMasterDataMapper.class).findPurchaseEmail();
		String title = "SRM系统，供应商ELS号：" + toElsAccount + " 供应商主数据通知";
		String content = "采购员，您好！<br/><br/>供应商ELS号：" + toElsAccount + " " + StringUtils.defaultString(master.getSupplierName())
				+ "<br/>已更新供应商主数据，请尽快登录SRM系统查看。"
				+ (StringUtils.isBlank(masterData.getAuditOpinion()) ? "" : "<br/>" + masterData.getAuditOpinion());
		List<String> mailed = new ArrayList<String>();
		for (Map<Object, String> purchaser : purchasers) {
			String email = purchaser.get("email");
			// findPurchaseEmail takes no filter, so rows are kept only when their elsAccount
			// equals the purchaser. A row without an address is skipped.
			if (elsAccount.equals(purchaser.get("elsAccount")) && StringUtils.isNotBlank(email) && !mailed.contains(email)) {
				MailUtil.sendMail(email, content, title);
				mailed.add(email);
			}
		}
		return getOkResponse(mailed);
	}

	/**
	 * Files attachments (supplierCertificatedInfoVOList) for a supplier after the ones it has: a file (path) filed
	 * again replaces the earlier row, and attachments from registration (fbk1 register) replace those of registration.
	 */
	@Override
	@Transactional
	public Response addAttachments(SupplierMasterDataVO masterData) {
		String elsAccount = getElsAccountOrLogin(masterData.getElsAccount());
		String toElsAccount = masterData.getToElsAccount();
		List<SupplierCertificatedInfoVO> attachments = masterData.getSupplierCertificatedInfoVOList();
		// A blank supplier or an empty list is refused before any row is read.
		if (StringUtils.isBlank(toElsAccount) || attachments == null || attachments.isEmpty()) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "供应商ELS账号与附件不能为空");
		}
		SupplierCertificatedInfoMapper mapper = getMapper(elsAccount, SupplierCertificatedInfoMapper.class);
		SupplierCertificatedInfoVO query = new SupplierCertificatedInfoVO();
		query.setElsAccount(elsAccount);
		query.setToElsAccount(toElsAccount);
		// New item numbers continue above the highest stored one: stored 1 and 3 give new rows 4,
		// 5 and so on. The maximum is taken before any deletion below, so numbers freed by
		// replaced rows are not reused.
		int itemNumber = 0;
		for (SupplierCertificatedInfoVO stored : mapper.findCertificatedByCondition(query)) {
			itemNumber = Math.max(itemNumber, Integer.parseInt(stored.getItemNumber()));
		}
		boolean registerCleared = false;
		Date now = new Date();
		for (SupplierCertificatedInfoVO tempVO : attachments) {
			tempVO.setElsAccount(elsAccount);
			tempVO.setToElsAccount(toElsAccount);
			// Only the first registration attachment of the batch clears the stored registration
			// rows, so several registration files sent together all survive.
			if ("register".equals(tempVO.getFbk1()) && !registerCleared) {
				mapper.deleteRegisterAttachments(tempVO);
				registerCleared = true;
			}
			if (StringUtils.isNotBlank(tempVO.getFilePath())) {
				// The removal by path runs before the insert, so the new row takes the place of an
				// earlier row for the same file.
				mapper.deleteByElsAccountAndFile(tempVO);
			}
			tempVO.setItemNumber(String.valueOf(++itemNumber));
			certificateDefaults(tempVO, now);
			tempVO.setCreateUser(getCreateUser());
			tempVO.setCreateDate(now);
			mapper.insertSelective(tempVO);
		}
		// The answer is the purchaser's full certificate list for the supplier after the inserts.
		return getOkResponse(mapper.findCertificatedByCondition(query));
	}
}
