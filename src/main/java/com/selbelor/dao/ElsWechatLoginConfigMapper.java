package com.selbelor.dao;

import com.selbelor.vo.ElsWechatLoginConfigVO;

/**
 * WeChat sign-in settings (els_wechat_login_config): an official account (appId, secret) or a
 * WeCom application (corpId, agentId, corpsecret) whose users sign in through SSOFilter.
 */
public interface ElsWechatLoginConfigMapper {

	/** The setting of the vo's appId, or else of its corpId and agentId. */
	ElsWechatLoginConfigVO findBycorpIdOrAppId(ElsWechatLoginConfigVO vo);
}
