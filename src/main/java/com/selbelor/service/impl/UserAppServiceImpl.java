/*
 * Returns the app permission list for an account and sub-account, reading a Redis cache first and
 * falling back to the database. On a miss it looks up the sub-account and uses the company-wide
 * list for admins and the user-specific list otherwise. It then stores the result under the same
 * cache key.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.UserAppMapper;
import com.selbelor.service.UserAppService;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.UserAppVO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @功能: APP相关业务实现
 */
@Service
public class UserAppServiceImpl extends BaseServiceImpl implements UserAppService{

    private static final Logger logger =
            LoggerFactory.getLogger(UserAppServiceImpl.class);

    private static final String USER_APP_KEY_PREFIX = "key_UserApp#";
    
    /**
     * The DAO is created here, not injected, so this one instance serves every call on this bean.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    @Autowired
    private UserAppMapper userAppMapper;
    
    @Autowired
    private AccountMapper accountMapper;

    /**
     * 获取账号所有权限
     * step 1 ： 缓存最新角色列表
     * step 2 ： 如果当时可以查询到角色列表就返回去，要不就到数据库查，并存入缓存
     */
    @Override
    public List<UserAppVO> getAllAppList(UserAppVO userAppVO) {
        // The cache key is the prefix plus account and sub-account joined by "$"; for example
        // account A1 with sub-account 2 gives "key_UserApp#A1$2". The write below rebuilds the
        // same key.
        List<UserAppVO> lstData = redisDao.getObjectList(USER_APP_KEY_PREFIX +
                userAppVO.getElsAccount() + "$" + userAppVO.getElsSubAccount());
        // An empty cached list counts as a miss, so an empty permission list is fetched from the
        // database on every call.
        if (null != lstData  && lstData.size() > 0) {
            logger.info("从缓存获取权限");
            return lstData;
        }
        
		
        SubAccountVO subAccountVO = new SubAccountVO();
	    subAccountVO.setElsAccount(userAppVO.getElsAccount());
        subAccountVO.setElsSubAccount(userAppVO.getElsSubAccount());
	    subAccountVO = accountMapper.findSubAccountByNumber(subAccountVO).get(0);
	    String isAdmin = subAccountVO.getIsAdmin();
	    
	    // Only the exact string "Y" selects the company list; null or any other value uses the
	    // per-user list.
	    if ("Y".equals(isAdmin)) {
	    	lstData = userAppMapper.getCompanyAllAppList(userAppVO);
	    }else {
	    	lstData = userAppMapper.getUserAllAppList(userAppVO);
	    }

	    
        redisDao.setObjectList(USER_APP_KEY_PREFIX +
                userAppVO.getElsAccount() + "$" + userAppVO.getElsSubAccount(),
                lstData);
        return lstData;
    }
}
