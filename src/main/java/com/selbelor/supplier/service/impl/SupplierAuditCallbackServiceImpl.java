/*
 * Moves supplier master rows through the audit states when a workflow completes or is rejected.
 * Each callback picks one status and passes it, with the instance's business id, to
 * updateAuditStatus. That method finds every master row whose fbk11 equals the id and writes the
 * status to each row. A business id that matches no row changes nothing.
 */
package com.selbelor.supplier.service.impl;

import com.bstek.uflo.model.ProcessInstanceState;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.uflo.IWorkFlowCallbackService;
import com.selbelor.uflo.model.WorkFlowResult;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The callback of the supplier audits' batch pass and reject (named by the process's interfaceService):
 * the supplier master rows of the business id (fbk11, as the audit adapters write it) take the audit
 * status: passed when the instance ended, in audit while it goes on, rejected.
 */
@Service("supplierAuditCallbackService")
public class SupplierAuditCallbackServiceImpl implements IWorkFlowCallbackService {

	private static final Logger logger = LoggerFactory.getLogger(SupplierAuditCallbackServiceImpl.class);

	@Autowired
	private SupplierMasterDataMapper supplierMasterDataMapper;

	@Override
	public void completeCallback(WorkFlowResult result) {
		// Only the End instance state counts as passed. Any other state reported on completion,
		// such as a step finishing while the instance runs on, leaves the rows in audit.
		AuditStatusEnum status = ProcessInstanceState.End.name().equals(result.getProcessInstanceState())
				? AuditStatusEnum.AUDIT_PASS : AuditStatusEnum.IN_AUDIT;
		updateAuditStatus(result.getBusinessId(), status);
	}

	@Override
	public void rejectCallback(WorkFlowResult result) {
		updateAuditStatus(result.getBusinessId(), AuditStatusEnum.AUDIT_NOPASS);
	}

	private void updateAuditStatus(String businessId, AuditStatusEnum status) {
		SupplierMasterDataVO query = new SupplierMasterDataVO();
		query.setFbk11(businessId);
		for (SupplierMasterDataVO row : supplierMasterDataMapper.findPageList(query)) {
			// A fresh VO that carries only the key, the status and the time makes the selective
			// update touch just those columns. The status is stored as the enum's value in text.
			SupplierMasterDataVO update = new SupplierMasterDataVO();
			update.setElsAccount(row.getElsAccount());
			update.setToElsAccount(row.getToElsAccount());
			update.setAuditStatus(String.valueOf(status.getValue()));
			update.setLastUpdateDate(new Date());
			supplierMasterDataMapper.updateByPrimaryKeySelective(update);
			logger.info("supplier " + row.getElsAccount() + "/" + row.getToElsAccount() + " of " + businessId + ": " + status.getDesc());
		}
	}
}
