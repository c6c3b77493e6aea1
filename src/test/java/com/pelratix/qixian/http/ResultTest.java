/*
 * Parses a JSON envelope into a raw Result and checks that getData turns a named member of data
 * into typed values: the sellers array into ComBaseBean objects through a TypeToken, and count
 * into a String.
 */
package com.pelratix.qixian.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.utils.JsonUtil;

import java.util.List;

import org.junit.Test;

public class ResultTest {

	@Test
	public void getDataTurnsTheParsedEnvelopeIntoBeans() {
		Result<?> result = JsonUtil.fromJson("{\"ret\":1,\"msg\":\"ok\",\"data\":{\"sellers\":[{\"id\":\"101\","
				+ "\"name\":\"乔家大院\",\"imgUrl\":[\"a.png\"],\"latitude\":\"37.4262\"}],\"count\":\"1\"}}", Result.class);

		// The envelope's ret of 1 must match the SUCCESS code.
		assertEquals(ResultCodeEnums.SUCCESS.getRet(), result.getRet());
		List<ComBaseBean> sellers = result.getData("sellers", new TypeToken<List<ComBaseBean>>() {});
		assertEquals("乔家大院", sellers.get(0).getName());
		assertEquals("a.png", sellers.get(0).getImgUrl().get(0));
		assertEquals("37.4262", sellers.get(0).getLatitude());
		assertEquals("1", result.getData("count", String.class));
	}
}
