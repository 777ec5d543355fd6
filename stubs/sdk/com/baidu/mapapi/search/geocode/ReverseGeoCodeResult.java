// Stand-in for the Baidu search SDK reverse geocode result: the address (here only its city) of a point.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

	public static class AddressComponent {
		public String city;
	}

	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(String city) {
		addressDetail.city = city;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
