// Stand-in for the Baidu search SDK place detail result: the app asks for none.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
