/*
 * Turns an edit into change records. A caller takes getObject before the edit and again after it,
 * then passes both snapshots as obj1 and obj2. recordChangeLog gets the config records and the
 * data records from the two record methods and joins them into one list.
 */
package com.selbelor.enhance;

import com.selbelor.vo.ChangeLogVO;
import com.selbelor.vo.ConfigLogVO;
import com.selbelor.vo.DataLogVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the change records of an edit: a snapshot before and after the call, then the records
 * of what differs.
 */
public interface ChangeLogService {

	/** The snapshot of the object the call methodName(args) edits. */
	Object getObject(String methodName, Object... args);

	List<ConfigLogVO> recordConfigLog(String elsAccount, Object obj1, Object obj2, String reason, String marker);

	List<DataLogVO> recordDataLog(String elsAccount, Object obj1, Object obj2, String reason, String marker);

	/** All change records of an edit: the config records, then the data records. */
	default List<ChangeLogVO> recordChangeLog(String elsAccount, Object obj1, Object obj2, String reason, String marker) {
		// Copies into a new ArrayList so that addAll on the next line neither changes nor fails on
		// the list that recordConfigLog returned.
		List<ChangeLogVO> records = new ArrayList<ChangeLogVO>(recordConfigLog(elsAccount, obj1, obj2, reason, marker));
		records.addAll(recordDataLog(elsAccount, obj1, obj2, reason, marker));
		return records;
	}
}
