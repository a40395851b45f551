/*
 * Contract for turning a stream into a list of Country objects and for turning such a list back
 * into a string.
 */
package com.mobile.util;

import com.mobile.po.Country;

import java.io.InputStream;
import java.util.List;

/**
 * 国家列表解析器接口
 */
public interface CountryPareser {

	/*获得国家名称列表*/
	public List<Country> parse (InputStream is) throws Exception;

	public String serialize (List<Country> countries) throws Exception;
}
