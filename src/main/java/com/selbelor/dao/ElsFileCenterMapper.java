/*
 * Holds the current version of each file in the file centre. findFlieListCount and findFlieList
 * page the listing, while insertSelective, updateByPrimaryKeySelective and updateDeleteFlag write
 * rows. getMaxFileNumber answers null for an account with no files, so a caller deriving a next
 * number from it must handle that first case.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsFileCenterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/** The file centre: table els_file_center, one row per file number holding its current version. */
public interface ElsFileCenterMapper {

	int findFlieListCount(ElsFileCenterVO centerVO);

	List<ElsFileCenterVO> findFlieList(ElsFileCenterVO centerVO);

	/** The greatest file number of the account, null when it has none. */
	String getMaxFileNumber(@Param("elsAccount") String elsAccount);

	int insertSelective(ElsFileCenterVO centerVO);

	int updateDeleteFlag(ElsFileCenterVO centerVO);

	/** The file when its current version is versionNumber (any version when that is empty). */
	ElsFileCenterVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("fileNumber") String fileNumber,
			@Param("versionNumber") String versionNumber);

	int updateByPrimaryKeySelective(ElsFileCenterVO centerVO);
}
