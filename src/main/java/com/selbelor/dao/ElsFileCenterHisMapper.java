/*
 * Keeps every version of a file-centre file. insertSelective adds a version and selectByPrimaryKey
 * reads one version by account, file number and version. updateDeleteFlag takes the current-file
 * ElsFileCenterVO rather than a version row, so one call marks all versions of that file together.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsFileCenterHisVO;
import com.selbelor.vo.ElsFileCenterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/** The versions of the file centre's files: table els_file_center_his, one row per file number and version. */
public interface ElsFileCenterHisMapper {

	int findListCount(ElsFileCenterHisVO centerHisVO);

	List<ElsFileCenterHisVO> findList(ElsFileCenterHisVO centerHisVO);

	int insertSelective(ElsFileCenterHisVO centerHisVO);

	/** Marks every version of the file. */
	int updateDeleteFlag(ElsFileCenterVO centerVO);

	int updateByPrimaryKeySelective(ElsFileCenterHisVO centerHisVO);

	ElsFileCenterHisVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("fileNumber") String fileNumber,
			@Param("versionNumber") String versionNumber);
}
