/*
 * Builds the hover text for a node in a process diagram from that node's tasks. getInfo gathers
 * each task's owner and assignee ids and loads the matching users in one query to map ids to
 * display names. It then writes a block per task with the people, the create time, an optional end
 * time and an optional opinion, each line ending in a carriage return. A name that is blank or
 * missing falls back to the raw id.
 */
package com.selbelor.uflo.provider;

import com.baomidou.mybatisplus.mapper.Condition;
import com.bstek.uflo.diagram.TaskDiagramInfoProvider;
import com.bstek.uflo.diagram.TaskInfo;
import com.selbelor.dao.UfloUserMapper;
import com.selbelor.uflo.model.UfloUser;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomTaskDiagramInfoProvider implements TaskDiagramInfoProvider {

	@Autowired
	private UfloUserMapper ufloUserMapper;
	
	@Override
	public boolean disable() {
		return false;
	}

	@Override
	public String getInfo(String nodeName, List<TaskInfo> tasks) {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// calls.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = null;
		
		// A set, so an id that is both owner and assignee, or that repeats across tasks, is
		// queried once.
		Set<String> listUserId = new HashSet<String>();
		if(tasks!=null&&tasks.size()>0)		{
			for(TaskInfo info : tasks){
				listUserId.add(info.getAssignee());
				listUserId.add(info.getOwner());
			}
		}
		Condition wrapper = Condition.create();
		wrapper.in("id", listUserId);
		List<UfloUser> listUfloUser = ufloUserMapper.selectList(wrapper);
		Map<String, String> mapUser = new HashMap<String, String>();
		if(listUfloUser!=null&&listUfloUser.size()>0)		{
			for(UfloUser user : listUfloUser){
				mapUser.put(user.getId(), user.getName());
			}
		}
		
		String owner = "";
		String assignee = "";
		// With null or empty tasks, sb stays null and the method returns null.
		if (tasks != null && tasks.size() > 0) {
			sb = new StringBuffer();
			// Several tasks each get a numbered header counted from 1, with indented fields below
			// it. A single task gets no header, and its time lines are not indented.
			if (tasks.size() > 1) {
				for (int i = 0; i < tasks.size(); i++) {
					TaskInfo task = tasks.get(i);
					owner = StringUtils.isNotBlank(mapUser.get(task.getOwner()))?mapUser.get(task.getOwner()):task.getOwner();
					assignee = StringUtils.isNotBlank(mapUser.get(task.getAssignee()))?mapUser.get(task.getAssignee()):task.getAssignee();
					sb.append("任务" + (i + 1) + ":" + "\r");
					sb.append("  所有人：" + owner + "\r");
					sb.append("  处理人：" + assignee + "\r");
					sb.append("  创建时间：" + sd.format(task.getCreateDate()) + "\r");
					if(task.getEndDate()!=null){
						sb.append("  完成时间：" + sd.format(task.getEndDate()) + "\r");
					}					
					if(StringUtils.isNotBlank(task.getOpinion())){
						sb.append("  审批意见：" + task.getOpinion() + "\r");
					}
				}
			} else {
				TaskInfo task = tasks.get(0);
				owner = StringUtils.isNotBlank(mapUser.get(task.getOwner()))?mapUser.get(task.getOwner()):task.getOwner();
				assignee = StringUtils.isNotBlank(mapUser.get(task.getAssignee()))?mapUser.get(task.getAssignee()):task.getAssignee();
				sb.append("  所有人：" + owner + "\r");
				sb.append("  处理人：" + assignee + "\r");
				sb.append("创建时间：" + sd.format(task.getCreateDate()) + "\r");
				if(task.getEndDate()!=null){
					sb.append("完成时间：" + sd.format(task.getEndDate()) + "\r");
				}		
				if(StringUtils.isNotBlank(task.getOpinion())){
					sb.append("  审批意见：" + task.getOpinion() + "\r");
				}
			}
		}

		if (sb != null) {
			return sb.toString();
		} else {
			return null;
		}
	}

}
