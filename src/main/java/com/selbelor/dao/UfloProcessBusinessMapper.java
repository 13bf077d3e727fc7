package com.selbelor.dao;

import com.baomidou.mybatisplus.mapper.BaseMapper;
import com.selbelor.uflo.model.UfloProcessBusiness;

/**
 * The deployed processes of the accounts with their callback bean (table uflo_process_business).
 */
public interface UfloProcessBusinessMapper extends BaseMapper<UfloProcessBusiness> {
}
