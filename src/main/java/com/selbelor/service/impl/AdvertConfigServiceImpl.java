/*
 * Serves advert settings to clients and records when an advert is opened. queryAdvertConfig looks
 * up an enabled config for the account and app, then falls back to the main account's row under
 * sub-account "0". When appId is "0", it also limits how often the advert is shown, using a
 * day-based interval and a last show time saved back to the row. addSystemLogConfig writes a log
 * row built from a JSON payload and the client IP of the current request. queryAdvert returns a
 * paged list with a total count and a status code.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.dao.AdvertConfigMapper;
import com.selbelor.dao.SystemLogMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AdvertConfigService;
import com.selbelor.service.DALClientService;
import com.selbelor.util.http.IpUtil;
import com.selbelor.vo.AdvertConfigVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.web.filter.ContextFilter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 广告服务实现
 */
@Service
public class AdvertConfigServiceImpl  extends BaseServiceImpl implements  AdvertConfigService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertConfigServiceImpl.class);

    @Autowired
    private AdvertConfigMapper advertConfigMapper;
    @Autowired
    private SystemLogMapper systemLogMapper;
    @Autowired
    private DALClientService dalClientService;

    @Override
    public Response queryAdvertConfig(AdvertConfigVO advertConfigVO) {

        String elsAccount = advertConfigVO.getElsAccount();
        String elsSubAccount = advertConfigVO.getElsSubAccount();
        String appId = advertConfigVO.getAppID();

        // The lookup matches only enabled rows. This also changes the caller's object before the
        // variable is replaced by the mapper result.
        advertConfigVO.setIsUse("Y");
        advertConfigVO = advertConfigMapper.queryAdvertConfig(advertConfigVO);

        if(advertConfigVO == null){
            // For appId "0" there is no fallback. An empty object with isUse "N" and no account
            // fields is returned.
            if("0".equals(appId)){
                AdvertConfigVO notAdvert = new AdvertConfigVO();
                notAdvert.setIsUse("N");
                return Response.ok(notAdvert).build();
            }else{
                // 按子账号 "0" 再查一次
                AdvertConfigVO noAppAdvertConfigVO = new AdvertConfigVO();
                noAppAdvertConfigVO.setElsAccount(elsAccount);
                // The fallback looks for the main account's row stored under sub-account "0". The
                // show-interval check below runs only when the first lookup matched.
                noAppAdvertConfigVO.setElsSubAccount("0");
                noAppAdvertConfigVO.setAppID(appId);
                noAppAdvertConfigVO.setIsUse("Y");

                noAppAdvertConfigVO = advertConfigMapper.queryAdvertConfig(noAppAdvertConfigVO);
                if(noAppAdvertConfigVO == null){
                    AdvertConfigVO notAdvert = new AdvertConfigVO();
                    notAdvert.setElsAccount(elsAccount);
                    notAdvert.setElsSubAccount(elsSubAccount);
                    notAdvert.setAppID(appId);
                    notAdvert.setIsUse("N");
                    return Response.ok(notAdvert).build();
                }else{
                    // A matched row with empty or null content is reported as "N", so the client
                    // does not show a blank advert.
                    if("".equals(noAppAdvertConfigVO.getAdvertContentConfig())  || noAppAdvertConfigVO.getAdvertContentConfig()== null){
                        noAppAdvertConfigVO.setIsUse("N");
                    }
                    return Response.ok(noAppAdvertConfigVO).build();
                }

            }

        }else{
            if("".equals(advertConfigVO.getAdvertContentConfig())   || advertConfigVO.getAdvertContentConfig()== null){
                advertConfigVO.setIsUse("N");
            }else {
                // appId 为 "0" 时按显示间隔控制
                if("0".equals(appId)){
                    // A missing last show time counts as seven days ago. With the default one-day
                    // interval, the first request therefore shows the advert.
                    if (advertConfigVO.getLastShowTime() == null) {
                        Date date = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        calendar.add(calendar.DATE, -7); //往前推
                        date = calendar.getTime();
                        advertConfigVO.setLastShowTime(date);
                    }

                    // 最近要显示广告间隔的时间
                    long nearLastShowTime = new Date().getTime() - advertConfigVO.getLastShowTime().getTime();

                    // A null interval defaults to one day.
                    if("".equals(advertConfigVO.getShowInterval()) || advertConfigVO.getShowInterval() == null){
                        advertConfigVO.setShowInterval(new BigDecimal(1));
                    }

                    // The interval is in days and is compared in milliseconds. For example,
                    // showInterval 2 gives 172,800,000 ms. After 50 hours (180,000,000 ms) the
                    // advert is shown and the new show time is saved; after 40 hours it is hidden.
                    if (new BigDecimal(nearLastShowTime).compareTo(advertConfigVO.getShowInterval().multiply(new BigDecimal(24*60*60*1000))) >= 0) {
                        advertConfigVO.setLastShowTime(new Date());
                        advertConfigMapper.updateByPrimaryKeySelective(advertConfigVO);
                    } else {
                        // Clearing the content as well as setting "N" means the response carries
                        // no advert payload.
                        advertConfigVO.setIsUse("N");
                        advertConfigVO.setAdvertContentConfig(null);
                    }
                }

            }
            return Response.ok(advertConfigVO).build();
        }
    }

    @Override
    public void addSystemLogConfig(String reqJson) {
        JSONObject advertConfigJson = JSONObject.parseObject(reqJson);
        String picName = advertConfigJson.getString("picName");
        String url = advertConfigJson.getString("dataUrl");
        // Only the text after the last "/" is kept, so "img/a/banner.png" becomes "banner.png".
        // With no slash, lastIndexOf returns -1 and the whole name is kept.
        if(picName != null )
            picName = picName.substring(picName.lastIndexOf("/")+1, picName.length());

        SystemLogVO vo = new SystemLogVO();
        // Account and sub-account come from the inherited login helpers, not from the JSON
        // payload.
        vo.setElsAccount(this.getLoginElsAccount());
        vo.setElsSubAccount(this.getCurrentSubAccount());

        vo.setRequestURL(url);
        vo.setOperation("openAdvert");
        vo.setLogtime(new Date());
       vo.setModule("图片名称_"+picName);
        vo.setDescription("打开广告");
        // The request is read from ContextFilter.context, so this method needs that context to
        // hold the current request.
        HttpServletRequest request = ContextFilter.context.get();
        String clientIp = IpUtil.getIpAddr(request);
        vo.setClientIP(clientIp);
        systemLogMapper.insert(vo);
    }

    @Override
    public Response queryAdvert(AdvertConfigVO advertConfigVO) {

        logger.info("广告查询--进入："+advertConfigVO.toJson());

        PageListVO plv = new PageListVO();
        // The status starts as ERROR and becomes SUCCESS only if both mapper calls finish without
        // throwing.
        plv.setStatusCode(ResponseCodeEnum.ERROR.getValue());
        try {
            Integer count = advertConfigMapper.getCount(advertConfigVO);
            plv.setTotal(0);
            // Rows are loaded only when the count is positive. Otherwise the total stays 0 and
            // rows are never set.
            if(count != null && count > 0){
                plv.setTotal(count);

                List<AdvertConfigVO> dataList = advertConfigMapper.queryAdvertConfigByCondition(advertConfigVO);
                plv.setRows(dataList);
            }
            plv.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
        } catch (Exception e) {
            logger.error("广告查询失败：",e);
            plv.setMessage("广告查询异常："+e.getMessage());
        }

        logger.info("广告查询--结束："+advertConfigVO.toJson());

        // The HTTP status is always 200. A failure shows only through the status code and message
        // in the body.
        return Response.ok(plv).build();
    }

}
