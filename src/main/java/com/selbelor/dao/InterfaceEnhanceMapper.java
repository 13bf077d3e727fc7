/*
 * Lists the enhancement rows that match an InterfaceEnhanceVO filter; an empty list means none
 * apply.
 */
package com.selbelor.dao;

import com.selbelor.vo.InterfaceEnhanceVO;

import java.util.List;

/**
 * Pre/post enhancement classes configured per account for an interface method
 * (els_interface_enhance).
 */
public interface InterfaceEnhanceMapper {

	List<InterfaceEnhanceVO> query(InterfaceEnhanceVO interfaceEnhanceVO);
}
