// Stand-in for the Baidu search SDK place record: name and address of a found place.
package com.baidu.mapapi.search.core;

public class PoiInfo {

	public String name;
	public String address;
}
