/*
 * MyBatis mapper for supplier master-data rows keyed by an elsAccount/toElsAccount pair. Besides
 * keyed CRUD and a single-record save-or-update, it has three list queries, each paired with a
 * count query over the same VO (findPageList, finQualifiedSupplier, findSupplierByType). Each list
 * can therefore be fetched together with its total. It also reads, updates and deletes workflow
 * data through an instanceId or a UfloTask.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.uflo.model.UfloTask;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SupplierMasterDataMapper {

    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

    int insert(SupplierMasterDataVO masterData);

    SupplierMasterDataVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

    int updateByPrimaryKeySelective(SupplierMasterDataVO masterData);

    List<SupplierMasterDataVO> findPageList(SupplierMasterDataVO masterData);

    int findPageListCount(SupplierMasterDataVO masterData);

    /**
     * Takes one record, unlike the list-based saveOrUpdate methods of the item mappers.
     */
    int saveOrUpdate(SupplierMasterDataVO masterData);

	List<SupplierMasterDataVO> finQualifiedSupplier(SupplierMasterDataVO masterData);

	int finQualifiedSupplierCount(SupplierMasterDataVO masterData);

	List<SupplierMasterDataVO> findOutTimePotentialSupplier(SupplierMasterDataVO masterData);

	List<SupplierMasterDataVO> findSupplierByType(SupplierMasterDataVO masterData);

	int findSupplierByTypeCount(SupplierMasterDataVO masterData);

	int updateSupplierByInspectNumber(SupplierMasterDataVO masterData);

	/**
	 * Returns a single String for the workflow instance bound under the name instanceId.
	 */
	String selectUfloInfo(@Param("instanceId")String instanceId);

	void updateUflo(UfloTask ut);

	void deleteUflo(UfloTask ut);

    /**
     * Rows come back as maps rather than as a VO, so callers read each column by key.
     */
    List<Map<Object, String>> findPurchaseEmail();
}
