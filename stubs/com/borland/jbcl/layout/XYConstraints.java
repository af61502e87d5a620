package com.borland.jbcl.layout;

/**
 * Stand-in for JBuilder's XYConstraints (not served by any registry): where XYLayout places one
 * component. A width or height of -1 means the component's preferred one.
 */
public class XYConstraints {
	public int x;
	public int y;
	public int width;
	public int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
