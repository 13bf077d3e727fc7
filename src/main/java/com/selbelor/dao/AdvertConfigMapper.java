/*
 * Reads, counts and updates adverts by the fields set on an AdvertConfigVO.
 */
package com.selbelor.dao;

import com.selbelor.vo.AdvertConfigVO;

import java.util.List;

/** Adverts (els_advert_config), one per account, sub-account and app. */
public interface AdvertConfigMapper {

	public AdvertConfigVO queryAdvertConfig(AdvertConfigVO advertConfigVO);

	public int updateByPrimaryKeySelective(AdvertConfigVO advertConfigVO);

	/**
	 * Integer, so a null value comes back as null rather than as a MyBatis BindingException.
	 */
	public Integer getCount(AdvertConfigVO advertConfigVO);

	public List<AdvertConfigVO> queryAdvertConfigByCondition(AdvertConfigVO advertConfigVO);
}
