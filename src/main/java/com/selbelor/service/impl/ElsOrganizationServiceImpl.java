/*
 * Manages an account's organization categories and organizations, the parent relations between
 * organizations, and which organizations sub-accounts belong to, each through its own injected
 * mapper. Most methods fill a blank elsAccount from the session, stamp the creator and updater,
 * and answer a Response with the rows or a PageListVO. Two walks follow links upward:
 * getSubAccountOrg goes from a sub-account's organizations through the relation rows, and
 * getParentOrgCategoryIdOf follows the categories' parent ids. Both walks stop on repeats, and
 * updateRelation and queryUpperOrganizationCategory use the category walk to keep the category
 * tree free of cycles.
 */
package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsOrganizationCategoryMapper;
import com.selbelor.dao.ElsOrganizationInfoMapper;
import com.selbelor.dao.ElsOrganizationRelationMapper;
import com.selbelor.dao.ElsSubaccountOrganizationInfoMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.ElsOrganizationService;
import com.selbelor.vo.ElsOrganizationCategoryVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsOrganizationRelationVO;
import com.selbelor.vo.ElsSubaccountOrganizationInfoVO;
import com.selbelor.vo.PageListVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Organization categories, organizations, the relations between organizations and the
 * organizations of the sub-accounts. A request without elsAccount works on the logged-in account.
 */
@Service
public class ElsOrganizationServiceImpl extends BaseServiceImpl implements ElsOrganizationService {
	@Autowired
	private ElsOrganizationCategoryMapper elsOrganizationCategoryMapper;
	@Autowired
	private ElsOrganizationInfoMapper elsOrganizationInfoMapper;
	@Autowired
	private ElsOrganizationRelationMapper elsOrganizationRelationMapper;
	@Autowired
	private ElsSubaccountOrganizationInfoMapper elsSubaccountOrganizationInfoMapper;

	/**
	 * total is the count of all matches, while rows may hold only one page of them.
	 */
	private PageListVO page(int total, List<?> rows) {
		PageListVO pageListVO = new PageListVO();
		pageListVO.setTotal(total);
		pageListVO.setRows(rows);
		return pageListVO;
	}

	/** The organization categories and organizations from the sub-account's one up the relations. */
	@Override
	public Map<String, String> getSubAccountOrg(String elsAccount, String elsSubAccount) {
		// A LinkedHashMap keeps categories in the order in which they were first reached.
		Map<String, String> result = new LinkedHashMap<String, String>();
		ElsSubaccountOrganizationInfoVO query = new ElsSubaccountOrganizationInfoVO();
		query.setElsAccount(elsAccount);
		query.setElsSubAccount(elsSubAccount);
		List<ElsSubaccountOrganizationInfoVO> memberships = elsSubaccountOrganizationInfoMapper.findList(query);
		Set<String> visited = new HashSet<String>();
		// The walk is breadth-first: level holds the organizations of the current step, starting
		// with the sub-account's memberships, and upper collects their parents.
		List<ElsOrganizationRelationVO> level = new ArrayList<ElsOrganizationRelationVO>();
		for (ElsSubaccountOrganizationInfoVO membership : memberships) {
			ElsOrganizationRelationVO relationVO = new ElsOrganizationRelationVO();
			relationVO.setElsAccount(elsAccount);
			relationVO.setOrgCategoryId(membership.getOrgCategoryId());
			relationVO.setOrgId(membership.getOrgId());
			level.add(relationVO);
		}
		while (!level.isEmpty()) {
			List<ElsOrganizationRelationVO> upper = new ArrayList<ElsOrganizationRelationVO>();
			for (ElsOrganizationRelationVO org : level) {
				// The visited key is "category#org". A repeated organization is skipped, so a
				// cycle in the relations ends the walk instead of looping forever.
				if (!visited.add(org.getOrgCategoryId() + "#" + org.getOrgId())) {
					continue;
				}
				// The first organization reached for a category wins, and nearer levels are
				// handled first. Membership in DEPT/D1, whose parent is COMP/C1, gives {DEPT=D1,
				// COMP=C1}.
				if (!result.containsKey(org.getOrgCategoryId())) {
					result.put(org.getOrgCategoryId(), org.getOrgId());
				}
				for (ElsOrganizationRelationVO relation : elsOrganizationRelationMapper.findOrgRelation(org)) {
					// A relation without a parent organization marks a top, which adds nothing to
					// the next level.
					if (StringUtils.isBlank(relation.getParentOrgId())) {
						continue;
					}
					ElsOrganizationRelationVO parent = new ElsOrganizationRelationVO();
					parent.setElsAccount(elsAccount);
					parent.setOrgCategoryId(relation.getParentOrgCategoryId());
					parent.setOrgId(relation.getParentOrgId());
					upper.add(parent);
				}
			}
			level = upper;
		}
		return result;
	}

	@Override
	public List<String> getParentOrgCategoryId(String orgCategoryId) {
		// Always walks the categories of the logged-in account.
		return getParentOrgCategoryIdOf(getLoginElsAccount(), orgCategoryId);
	}

	@Override
	public boolean checkExists(String elsAccount, String orgCategoryId, String orgId) {
		return elsOrganizationInfoMapper.selectByPrimaryKey(elsAccount, orgCategoryId, orgId) != null;
	}

	/** The categories whose organizations can be assigned under an organization of orgCategoryId. */
	@Override
	public List<ElsOrganizationCategoryVO> getAssginOrgCate(String orgCategoryId) {
		return elsOrganizationCategoryMapper.findChildren(getLoginElsAccount(), orgCategoryId);
	}

	@Override
	public Response getOrganizationInfo(String elsAccount, String orgCategoryId, String orgId) {
		return getOkResponse(elsOrganizationInfoMapper.selectByPrimaryKey(elsAccount, orgCategoryId, orgId));
	}

	@Override
	public Response getOrganizationCategory(String elsAccount) {
		ElsOrganizationCategoryVO query = new ElsOrganizationCategoryVO();
		query.setElsAccount(elsAccount);
		return getOkResponse(elsOrganizationCategoryMapper.findList(query));
	}

	@Override
	public Response getSubAccountLogOrg(String elsAccount, String elsSubAccount) {
		return getOkResponse(elsSubaccountOrganizationInfoMapper.selectByElsSubAccount(elsAccount, elsSubAccount));
	}

	@Override
	@Transactional
	public Response updateRelation(ElsOrganizationCategoryVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		// A parent equal to the category itself or below it is rejected. With B under A, setting
		// A's parent to B finds A among B's upper categories, so the request fails.
		if (StringUtils.isNotBlank(vo.getParentOrgCategoryId())
				&& (vo.getParentOrgCategoryId().equals(vo.getOrgCategoryId())
						|| getParentOrgCategoryIdOf(vo.getElsAccount(), vo.getParentOrgCategoryId()).contains(vo.getOrgCategoryId()))) {
			// The refusal is still an HTTP 200 answer, carrying FAIL in the body.
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_orgCategoryCycle", "上级类别不能是本类别或其下级类别"));
		}
		vo.setLastUpdateUser(getCreateUser());
		vo.setLastUpdateDate(getCreateDate());
		elsOrganizationCategoryMapper.updateRelation(vo);
		return getOkResponse(vo);
	}

	/** The upper categories of orgCategoryId, nearest first. */
	private List<String> getParentOrgCategoryIdOf(String elsAccount, String orgCategoryId) {
		List<String> parents = new ArrayList<String>();
		ElsOrganizationCategoryVO category = elsOrganizationCategoryMapper.selectByPrimaryKey(elsAccount, orgCategoryId);
		// The walk stops at a category without a parent, at a category that cannot be found, or at
		// an id already listed, so a cyclic chain ends. C under B under A gives [B, A].
		while (category != null && StringUtils.isNotBlank(category.getParentOrgCategoryId()) && !parents.contains(category.getParentOrgCategoryId())) {
			parents.add(category.getParentOrgCategoryId());
			category = elsOrganizationCategoryMapper.selectByPrimaryKey(elsAccount, category.getParentOrgCategoryId());
		}
		return parents;
	}

	@Override
	public Response queryOrganizationCategory(ElsOrganizationCategoryVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		int total = elsOrganizationCategoryMapper.findListCount(vo);
		List<ElsOrganizationCategoryVO> rows = total > 0 ? elsOrganizationCategoryMapper.findList(vo) : new ArrayList<ElsOrganizationCategoryVO>();
		return getOkResponse(page(total, rows));
	}

	/** The categories that may be chosen as upper category of vo's: all but itself and those below it. */
	@Override
	public Response queryUpperOrganizationCategory(ElsOrganizationCategoryVO vo) {
		String elsAccount = getElsAccountOrLogin(vo.getElsAccount());
		ElsOrganizationCategoryVO query = new ElsOrganizationCategoryVO();
		query.setElsAccount(elsAccount);
		List<ElsOrganizationCategoryVO> rows = new ArrayList<ElsOrganizationCategoryVO>();
		for (ElsOrganizationCategoryVO category : elsOrganizationCategoryMapper.findList(query)) {
			// A blank orgCategoryId, as for a new category, allows every category. Otherwise each
			// candidate's upper chain is walked, with one query per level.
			if (StringUtils.isBlank(vo.getOrgCategoryId())
					|| (!category.getOrgCategoryId().equals(vo.getOrgCategoryId())
							&& !getParentOrgCategoryIdOf(elsAccount, category.getOrgCategoryId()).contains(vo.getOrgCategoryId()))) {
				rows.add(category);
			}
		}
		return getOkResponse(page(rows.size(), rows));
	}

	@Override
	@Transactional
	public Response saveOrganizationCategory(List<ElsOrganizationCategoryVO> list) {
		for (ElsOrganizationCategoryVO vo : list) {
			vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
			stamp(vo);
		}
		if (!list.isEmpty()) {
			// The whole list is written in one replaceBatch. An empty list skips the call.
			elsOrganizationCategoryMapper.replaceBatch(list);
		}
		return getOkResponse(list);
	}

	/** A row stored anew keeps its first creator; its updater is the caller. */
	private void stamp(BaseVO vo) {
		// createDate decides whether a row is new. getCreateDate is called separately for each
		// date, so create and update times may differ slightly.
		if (vo.getCreateDate() == null) {
			vo.setCreateUser(getCreateUser());
			vo.setCreateDate(getCreateDate());
		}
		vo.setLastUpdateUser(getCreateUser());
		vo.setLastUpdateDate(getCreateDate());
	}

	@Override
	@Transactional
	public Response delOrganizationCategory(List<ElsOrganizationCategoryVO> list) {
		for (ElsOrganizationCategoryVO vo : list) {
			elsOrganizationCategoryMapper.deleteByPrimaryKey(getElsAccountOrLogin(vo.getElsAccount()), vo.getOrgCategoryId());
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	@Override
	public Response queryOrganization(ElsOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		int total = elsOrganizationInfoMapper.getCountByCondtion(vo);
		List<ElsOrganizationInfoVO> rows = total > 0 ? elsOrganizationInfoMapper.queryByCondition(vo) : new ArrayList<ElsOrganizationInfoVO>();
		return getOkResponse(page(total, rows));
	}

	/** All organizations matching vo, unpaged. */
	@Override
	public Response queryOrganizationInfo(ElsOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		vo.setCurrentPage(null);
		return getOkResponse(elsOrganizationInfoMapper.queryByCondition(vo));
	}

	@Override
	@Transactional
	public Response saveOrganizationInfo(List<ElsOrganizationInfoVO> list) {
		for (ElsOrganizationInfoVO vo : list) {
			vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
			// Entries are checked before any write, because replaceBatch runs after the loop. One
			// entry without a category or id throws, and none of the list is stored.
			if (StringUtils.isBlank(vo.getOrgCategoryId()) || StringUtils.isBlank(vo.getOrgId())) {
				throw new BusinessException(getI18n("i18n_msg_orgIdRequired", "组织类别和组织编码不能为空"));
			}
			stamp(vo);
		}
		if (!list.isEmpty()) {
			elsOrganizationInfoMapper.replaceBatch(list);
		}
		return getOkResponse(list);
	}

	@Override
	@Transactional
	public Response delOrganizationInfo(List<ElsOrganizationInfoVO> list) {
		for (ElsOrganizationInfoVO vo : list) {
			elsOrganizationInfoMapper.deleteByPrimaryKey(getElsAccountOrLogin(vo.getElsAccount()), vo.getOrgCategoryId(), vo.getOrgId());
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	@Override
	public Response querySubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		int total = elsSubaccountOrganizationInfoMapper.findListCount(vo);
		List<ElsSubaccountOrganizationInfoVO> rows = total > 0 ? elsSubaccountOrganizationInfoMapper.findList(vo)
				: new ArrayList<ElsSubaccountOrganizationInfoVO>();
		return getOkResponse(page(total, rows));
	}

	@Override
	@Transactional
	public Response saveSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		vo.setCreateUser(getCreateUser());
		vo.setCreateDate(getCreateDate());
		// On insert, the updater and update date copy the creator and create date.
		vo.setLastUpdateUser(vo.getCreateUser());
		vo.setLastUpdateDate(vo.getCreateDate());
		elsSubaccountOrganizationInfoMapper.insertSelective(vo);
		return getOkResponse(vo);
	}

	@Override
	@Transactional
	public Response updateSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		vo.setLastUpdateUser(getCreateUser());
		vo.setLastUpdateDate(getCreateDate());
		elsSubaccountOrganizationInfoMapper.updateByPrimaryKeySelective(vo);
		return getOkResponse(vo);
	}

	/** Removes the one membership named, or every membership of the sub-account when no organization is named. */
	@Override
	@Transactional
	public Response deleteSubaccountOrganizationInfo(ElsSubaccountOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		if (StringUtils.isBlank(vo.getOrgId())) {
			// With a blank orgId, orgCategoryId is ignored and all memberships of the sub-account
			// go.
			elsSubaccountOrganizationInfoMapper.deleteByCustom(vo.getElsAccount(), vo.getElsSubAccount());
		} else {
			elsSubaccountOrganizationInfoMapper.deleteByPrimaryKey(vo.getElsAccount(), vo.getElsSubAccount(), vo.getOrgCategoryId(), vo.getOrgId());
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	@Override
	public Response findOrgAssignRelation(ElsOrganizationRelationVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		return getOkResponse(elsOrganizationRelationMapper.findOrgAssignRelation(vo));
	}

	/** Replaces the relations of the list; an entry marked assigned "N" is removed instead. */
	@Override
	@Transactional
	public Response saveOrganizationRelation(List<ElsOrganizationRelationVO> list) {
		List<ElsOrganizationRelationVO> saves = new ArrayList<ElsOrganizationRelationVO>();
		Date now = getCreateDate();
		for (ElsOrganizationRelationVO vo : list) {
			vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
			// Only "N" deletes; any other value, null included, is saved. The answer lists only
			// the saved entries.
			if ("N".equals(vo.getAssigned())) {
				elsOrganizationRelationMapper.deleteByPrimaryKey(vo);
				continue;
			}
			// Every saved relation gets the caller and the current time as creator and create
			// date, even when it existed before.
			vo.setCreateUser(getCreateUser());
			vo.setCreateDate(now);
			vo.setLastUpdateUser(getCreateUser());
			vo.setLastUpdateDate(now);
			saves.add(vo);
		}
		if (!saves.isEmpty()) {
			elsOrganizationRelationMapper.replaceBatch(saves);
		}
		return getOkResponse(saves);
	}

	@Override
	public Response findOrganizationInfo(ElsOrganizationInfoVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		int total = elsOrganizationInfoMapper.findOrganizationRelationInfoCount(vo);
		List<ElsOrganizationInfoVO> rows = total > 0 ? elsOrganizationInfoMapper.findOrganizationRelationInfo(vo)
				: new ArrayList<ElsOrganizationInfoVO>();
		return getOkResponse(page(total, rows));
	}

	@Override
	@Transactional
	public Response delOrganizationInfoAndRelation(ElsOrganizationInfoVO vo) {
		String elsAccount = getElsAccountOrLogin(vo.getElsAccount());
		// The organization and the relations that deleteByOrg finds for it are removed in one
		// transaction.
		elsOrganizationInfoMapper.deleteByPrimaryKey(elsAccount, vo.getOrgCategoryId(), vo.getOrgId());
		elsOrganizationRelationMapper.deleteByOrg(elsAccount, vo.getOrgCategoryId(), vo.getOrgId());
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_msg_deleteSuccess", "删除成功"));
	}

	@Override
	public Response findChildOrganizationInfo(ElsOrganizationRelationVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		return getOkResponse(elsOrganizationRelationMapper.findChildOrganizationInfo(vo));
	}

	/** The organizations of the account with orgId (of orgCategoryId when given). */
	@Override
	public Response getOrgInfo(ElsOrganizationInfoVO vo) throws Exception {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		return getOkResponse(elsOrganizationInfoMapper.selectByElsAccountAndOrg(vo));
	}

	@Override
	public Response findOrgRelation(ElsOrganizationRelationVO vo) {
		vo.setElsAccount(getElsAccountOrLogin(vo.getElsAccount()));
		return getOkResponse(elsOrganizationRelationMapper.findOrgRelation(vo));
	}
}
