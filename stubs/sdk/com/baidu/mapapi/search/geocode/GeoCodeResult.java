// Stand-in for the Baidu search SDK geocode (address to point) result: the app asks for none.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
