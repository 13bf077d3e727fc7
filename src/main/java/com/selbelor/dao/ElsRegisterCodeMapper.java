/*
 * MyBatis mapper for ElsRegisterCodeVO rows. It inserts, updates, deletes and lists rows through a
 * VO argument or named values, and offers list and count pairs taking the same VO. A status update
 * touches several rows at once, selected by a list of Long ids.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsRegisterCodeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsRegisterCodeMapper{

    int insertSelective(ElsRegisterCodeVO vo);

    List<ElsRegisterCodeVO> selectByPrimaryKey(ElsRegisterCodeVO vo);

    int selectByPrimaryKeyCount(ElsRegisterCodeVO vo);

    List<ElsRegisterCodeVO> selectByCodeStatus(ElsRegisterCodeVO vo);

    int selectByCodeStatusCount(ElsRegisterCodeVO vo);
    
	List<ElsRegisterCodeVO> findUnregisteredCode(@Param("registerCode")String registerCode, @Param("codeStatusList")List<Integer> codeStatusList);

    List<ElsRegisterCodeVO> selectByPrimaryKeyList(ElsRegisterCodeVO vo);
    
    int deleteByPrimaryKey(ElsRegisterCodeVO vo);
    
    int updateSelective(ElsRegisterCodeVO vo);

    /**
     * Sets one status and receiver on every row whose id appears in idList. The int result is the
     * number of rows MyBatis reports as changed, which is zero for an empty match.
     */
    int updateCodeStatusByPrimarykey(@Param("codeStatus")int codeStatus, @Param("receiveElsSubAccount")String receiveElsSubAccount,
                                     @Param("idList")List<Long> list);

    List<ElsRegisterCodeVO> findAllRegisterCode(ElsRegisterCodeVO vo);
    int findAllRegisterCodeCount(ElsRegisterCodeVO vo);

    void updateRegisterReceiver(ElsRegisterCodeVO vo);

    ElsRegisterCodeVO queryEleAccountBylRegisterCode(ElsRegisterCodeVO vo);

    /**
     * Returns one row, or null if none matches; more than one matching row makes MyBatis throw.
     */
    ElsRegisterCodeVO checkRegisterCode(@Param("registerCode") String registerCode);

    int updateCodeStatus(@Param("registerCode") String registerCode);

}
