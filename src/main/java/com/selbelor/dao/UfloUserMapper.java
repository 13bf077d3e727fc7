package com.selbelor.dao;

import com.baomidou.mybatisplus.mapper.BaseMapper;
import com.selbelor.uflo.model.UfloUser;

/**
 * The users uflo names (view uflo_user), queried with mybatis-plus conditions.
 */
public interface UfloUserMapper extends BaseMapper<UfloUser> {
}
