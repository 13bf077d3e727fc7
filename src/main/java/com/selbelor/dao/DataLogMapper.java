/*
 * MyBatis mapper for DataLogVO change records. insertBatch writes a whole list in one call. Each
 * list query and its count query take the same DataLogVO, so one filter object can serve both, and
 * getTableFiled returns TableFieldVO rows.
 */
package com.selbelor.dao;

import com.selbelor.vo.DataLogVO;
import com.selbelor.vo.TableFieldVO;

import java.util.List;

public interface DataLogMapper {

    void insertBatch(List<DataLogVO> list);

    DataLogVO getLatestChange(DataLogVO vo);

    List<DataLogVO> getChanges(DataLogVO params);

    List<DataLogVO> findChangeLogList(DataLogVO params);

    int findChangeLogListCount(DataLogVO params);

    List<TableFieldVO> getTableFiled(TableFieldVO params);
    
    int countDataLog(DataLogVO params);
    
    List<DataLogVO> listDataLog(DataLogVO params);
}
