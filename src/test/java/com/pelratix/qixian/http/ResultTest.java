package com.pelratix.qixian.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.pelratix.utils.JsonUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ResultTest {

	@Test
	public void getDataTurnsTheParsedEnvelopeIntoTypedValues() {
		Result<?> result = JsonUtil.fromJson(
				"{\"ret\":1,\"msg\":\"ok\",\"data\":{\"list\":[{\"id\":\"7\",\"name\":\"乔家大院\"}],\"count\":\"1\"}}",
				Result.class);

		assertEquals(ResultCodeEnums.SUCCESS.getRet(), result.getRet());
		List<Map<String, String>> list = result.getData("list", new TypeToken<List<Map<String, String>>>() {});
		assertEquals("乔家大院", list.get(0).get("name"));
		assertEquals("1", result.getData("count", String.class));
	}
}
