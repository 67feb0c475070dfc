/*
 * Plain record that pairs name, kind and path with two floats and two long start and end values,
 * all set by its one constructor.
 */
package com.sy.check.plugin.entity;

public final class ScanRecord {
	
	public String name;
	
	public String kind;
	
	public float weight, ratio;
	
	public long startMs, endMs;
	
	public String path;
	
	public ScanRecord(String name, String kind, float weight, float ratio, long startMs, long endMs, String path) {
		this.name = name;
		this.kind = kind;
		this.weight = weight;
		this.ratio = ratio;
		this.startMs = startMs;
		this.endMs = endMs;
		this.path = path;
	}
}
