/*
 * Serves reference data, mostly as direct pass-throughs to CommonMapper: countries, provinces,
 * cities, counties, ERP entries, industries and positions. The country lookups replace names
 * beginning with "i18n" by text from BaseServiceImpl's getI18n. The name search picks its query by
 * request code and wraps the rows in a page object. System log queries are handed to the base
 * class.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.dao.CommonMapper;
import com.selbelor.service.BaseInfoService;
import com.selbelor.vo.BaseInfoVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SystemLogVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseInfoServiceImpl extends BaseServiceImpl implements BaseInfoService {

    /**
     * Only set and read through its accessors; no method in this class uses it.
     */
    private String defaultServiceUrl;
    @Autowired
    private CommonMapper commonMapper;


    /**
     * @return the defaultServiceUrl
     */
    public String getDefaultServiceUrl() {
        return defaultServiceUrl;
    }

    /**
     * @param defaultServiceUrl the defaultServiceUrl to set
     */
    public void setDefaultServiceUrl(String defaultServiceUrl) {
        this.defaultServiceUrl = defaultServiceUrl;
    }

    @Override
    public JSONObject findAllCountry() {
        List<BaseInfoVO> list1 = commonMapper.findAllCountry();
        // Provinces and cities are queried with an empty string as argument, then merged with the
        // countries into one list for translation.
        List<BaseInfoVO> list2 = commonMapper.findProviceByCountry("");
        List<BaseInfoVO> list3 = commonMapper.findCityByProvice("");

        List<BaseInfoVO> list = new ArrayList<BaseInfoVO>();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);

        // 国际化  
        for (BaseInfoVO vo : list) {
            String Mc = vo.getMc();
            if (Mc != null && Mc.startsWith("i18n")) {
                // For example, "i18n.k:Beijing" calls getI18n("i18n.k", "Beijing"). Anything after
                // a second colon is dropped, and a name with no colon passes an empty argument.
                if (Mc.split(":").length > 1) {//带参数的国际化
                    vo.setMc(getI18n(Mc.split(":")[0], Mc.split(":")[1]));
                } else {
                    vo.setMc(getI18n(Mc, ""));
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("listCountry", list1);
        jsonObject.put("listProvice", list2);
        jsonObject.put("listCity", list3);
        return jsonObject;
    }

    @Override
    public List<BaseInfoVO> findAllCountry1() {
        List<BaseInfoVO> list = commonMapper.findAllCountry();

        // 国际化  
        for (BaseInfoVO vo : list) {
            String Mc = vo.getMc();
            if (Mc != null && Mc.startsWith("i18n")) {
                if (Mc.split(":").length > 1) {//带参数的国际化
                    vo.setMc(getI18n(Mc.split(":")[0], Mc.split(":")[1]));
                } else {
                    vo.setMc(getI18n(Mc, ""));
                }
            }
        }

        return list;
    }

    @Override
    public Response findPositionByName(BaseInfoVO base) {

        PageListVO pageList = new PageListVO();
        String type = base.getReqCode();
        List<BaseInfoVO> list = null;
        // A null reqCode throws a NullPointerException here.
        if (type.equals("country")) {
        	list=commonMapper.findCountryByName(base);
        } else if (type.equals("province")) {
        	list=commonMapper.findPovinceByName(base);
        } else if (type.equals("city")) {
        	list=commonMapper.findCityByName(base);
        } else if (type.equals("post")){// 职位内置代码
        	list=commonMapper.findPostByName(base);
        }

        // A reqCode matching none of the four values leaves list null, so list.size() throws. The
        // total is just the number of rows returned.
        pageList.setRows(list);
        pageList.setTotal(list.size());
        return Response.ok(pageList).build();
    }

    @Override
    public List<BaseInfoVO> findProviceByCountry(String country) {
        return commonMapper.findProviceByCountry(country);
    }

    @Override
    public List<BaseInfoVO> findCityByProvice(String province) {
        return commonMapper.findCityByProvice(province);
    }

    @Override
    public List<BaseInfoVO> findAllERP() {
        return commonMapper.findAllERP();
    }

    @Override
    public List<BaseInfoVO> findAllIndustry() {
        return commonMapper.findAllIndustry();
    }

    @Override
    public List<BaseInfoVO> findIndustryDetail(String industry) {
        return commonMapper.findIndustryDetail(industry);
    }

    @Override
	public List<BaseInfoVO> findCounty(BaseInfoVO baseInfoVO) {
		return commonMapper.findCounty(baseInfoVO);
	}

	@Override
	public List<SystemLogVO> querySystemLog(SystemLogVO systemLogVO) {
		// Delegates to the base class log query with the filter unchanged.
		return super.queryLog(systemLogVO);
	}
}
