/*
 * Saves, pages, reads, deletes and batch-updates the column settings of an account's forms, each
 * through the mapper that DALClientService gives for the account. Every method first fills a blank
 * elsAccount from the session, so the mapper and the rows it touches use the same account. Each
 * failure is logged with the account and rethrown as BusinessException. Save, delete and batch
 * update run in a transaction.
 */
package com.selbelor.service.impl;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsFromColumnStaMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsFromColumnStaService;
import com.selbelor.vo.ElsFromColumnStaVO;
import com.selbelor.vo.ElsFromStaVO;
import com.selbelor.vo.PageListVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The columns of the forms of an account (els_from_column_sta), through the account's mapper.
 * A request without elsAccount works on the logged-in account.
 */
@Service
public class ElsFromColumnStaServiceImpl extends BaseServiceImpl implements ElsFromColumnStaService {
	private final static Logger logger = LoggerFactory.getLogger(ElsFromColumnStaServiceImpl.class);

	@Autowired
	private DALClientService dalClientService;

	/** Adds the column when the form has no such column yet, else updates the settings given. */
	@Override
	@Transactional
	public Response saveElsFromColumnSta(ElsFromColumnStaVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		try {
			ElsFromColumnStaMapper mapper = dalClientService.getMapper(vo.getElsAccount(), ElsFromColumnStaMapper.class);
			// A single timestamp is used for both creation and update, so a new row gets equal
			// create and update dates.
			Date now = getCreateDate();
			vo.setLastUpdateUser(getCreateUser());
			vo.setLastUpdateDate(now);
			// Whether the key fields of vo already match a row decides between a full replace and
			// updateSelective.
			if (mapper.read(vo) == null) {
				vo.setCreateUser(getCreateUser());
				vo.setCreateDate(now);
				mapper.replace(vo);
			} else {
				mapper.updateSelective(vo);
			}
			// The row is read back, so the answer shows the stored values, including fields the
			// caller did not send.
			return Response.ok(mapper.read(vo)).build();
		} catch (Exception e) {
			logger.error(vo.getElsAccount() + "保存ElsFromColumnSta异常：" + e.getMessage());
			throw new BusinessException("保存异常：" + e.getMessage());
		}
	}

	@Override
	public Response queryElsFromColumnSta(ElsFromColumnStaVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		PageListVO pageListVO = new PageListVO();
		try {
			ElsFromColumnStaMapper mapper = dalClientService.getMapper(vo.getElsAccount(), ElsFromColumnStaMapper.class);
			// The count decides whether list runs at all. With no matches, rows is an empty list
			// rather than null.
			int total = mapper.count(vo);
			pageListVO.setRows(total > 0 ? mapper.list(vo) : new ArrayList<ElsFromColumnStaVO>());
			pageListVO.setTotal(total);
		} catch (Exception e) {
			logger.error(vo.getElsAccount() + "查询ElsFromColumnSta异常：" + e.getMessage());
			throw new BusinessException("查询异常：" + e.getMessage());
		}
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response readElsFromColumnSta(ElsFromColumnStaVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		try {
			return Response.ok(dalClientService.getMapper(vo.getElsAccount(), ElsFromColumnStaMapper.class).read(vo)).build();
		} catch (Exception e) {
			logger.error(vo.getElsAccount() + "读取ElsFromColumnSta异常：" + e.getMessage());
			throw new BusinessException("读取异常：" + e.getMessage());
		}
	}

	/** Deletes the columns named, or every column of the form when none is named. */
	@Override
	@Transactional
	public Response delElsFromColumnSta(ElsFromStaVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		try {
			ElsFromColumnStaMapper mapper = dalClientService.getMapper(vo.getElsAccount(), ElsFromColumnStaMapper.class);
			// With null or no columns, everything of the form is deleted by account and fromCode.
			if (vo.getColumns() == null || vo.getColumns().isEmpty()) {
				ElsFromColumnStaVO form = new ElsFromColumnStaVO();
				form.setElsAccount(vo.getElsAccount());
				form.setFromCode(vo.getFromCode());
				mapper.deleteBatch(form);
			} else {
				for (ElsFromColumnStaVO column : vo.getColumns()) {
					column.setElsAccount(vo.getElsAccount());
					// A column without its own fromCode takes the request's. A column with a blank
					// fromCode in a request for form F1 therefore deletes F1's column.
					column.setFromCode(StringUtils.defaultIfBlank(column.getFromCode(), vo.getFromCode()));
					mapper.delete(column);
				}
			}
		} catch (Exception e) {
			logger.error(vo.getElsAccount() + "删除ElsFromColumnSta异常：" + e.getMessage());
			throw new BusinessException("删除异常：" + e.getMessage());
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	@Override
	@Transactional
	public Response batchUpdateFromColumn(ElsFromStaVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		// Null columns are treated as an empty list, which writes nothing but still answers with
		// vo.
		List<ElsFromColumnStaVO> columns = vo.getColumns() == null ? new ArrayList<ElsFromColumnStaVO>() : vo.getColumns();
		try {
			Date now = getCreateDate();
			for (ElsFromColumnStaVO column : columns) {
				column.setElsAccount(vo.getElsAccount());
				column.setFromCode(StringUtils.defaultIfBlank(column.getFromCode(), vo.getFromCode()));
				column.setLastUpdateUser(getCreateUser());
				column.setLastUpdateDate(now);
			}
			// An empty batch is never passed to the mapper.
			if (!columns.isEmpty()) {
				dalClientService.getMapper(vo.getElsAccount(), ElsFromColumnStaMapper.class).batchUpdateFromColumn(columns);
			}
		} catch (Exception e) {
			logger.error(vo.getElsAccount() + "批量修改ElsFromColumnSta异常：" + e.getMessage());
			throw new BusinessException("修改异常：" + e.getMessage());
		}
		// The answer is the request itself, now carrying the account, form code and update stamps
		// set above.
		return Response.ok(vo).build();
	}
}
