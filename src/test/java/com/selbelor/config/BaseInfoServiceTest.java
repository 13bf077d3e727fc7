/*
 * Reads reference data through BaseInfoService (countries, provinces, cities, counties,
 * industries, ERPs and a lookup by name) and compares names (mc) or codes (bj) with fixed expected
 * values. It therefore depends on those rows and their order in the database.
 */
package com.selbelor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.service.BaseInfoService;
import com.selbelor.vo.BaseInfoVO;
import com.selbelor.vo.PageListVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class BaseInfoServiceTest {

	@Autowired
	private BaseInfoService baseInfoService;

	@Test
	@SuppressWarnings("unchecked")
	public void baseDataListsComeFromTheTables() {
		JSONObject all = baseInfoService.findAllCountry();
		assertTrue(names((List<BaseInfoVO>) all.get("listCountry")).contains("中国"));
		// Each lookup takes the code of the level above; the county query takes its city code on a
		// BaseInfoVO.
		assertEquals("[北京市, 上海市, 广东省]", names(baseInfoService.findProviceByCountry("CN")));
		assertEquals("[广州市, 深圳市]", names(baseInfoService.findCityByProvice("440000")));
		BaseInfoVO city = new BaseInfoVO();
		city.setCity("440300");
		assertEquals("[福田区, 南山区]", names(baseInfoService.findCounty(city)));
		assertEquals("[0101, 0102]", String.valueOf(codes(baseInfoService.findIndustryDetail("01"))));
		assertTrue(baseInfoService.findAllERP().size() >= 4);

		BaseInfoVO byName = new BaseInfoVO();
		// reqCode "post" with the name fragment in mc selects the lookup; the first row's bj is
		// compared.
		byName.setReqCode("post");
		byName.setMc("深圳");
		List<?> rows = ((PageListVO) baseInfoService.findPositionByName(byName).getEntity()).getRows();
		assertEquals("518000", ((BaseInfoVO) rows.get(0)).getBj());
	}

	/**
	 * Joins the mc values with ", " inside brackets in the same form as List.toString, so
	 * comparisons can use literal strings; an empty list gives "[]".
	 */
	private static String names(List<BaseInfoVO> list) {
		StringBuilder sb = new StringBuilder();
		for (BaseInfoVO vo : list) {
			sb.append(sb.length() == 0 ? "" : ", ").append(vo.getMc());
		}
		return "[" + sb + "]";
	}

	/**
	 * Collects the bj values in list order.
	 */
	private static List<String> codes(List<BaseInfoVO> list) {
		List<String> codes = new java.util.ArrayList<String>();
		for (BaseInfoVO vo : list) {
			codes.add(vo.getBj());
		}
		return codes;
	}
}
