/*
 * Holds an id and a name, both set by the constructor and exposed only through getters.
 */
package cn.com.syvovik.bean;

/**
 * 省份或城市：行政区划代码和名称
 */
public class Province {

	private String id;

	private String name;

	public Province(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
