// Stand-in for the Baidu map platform's map status (com.baidu.nplatform), not rebuilt: the view of
// the (undrawn) map.
package com.baidu.nplatform.comapi.basestruct;

public class MapStatus {
	public int _Rotation;
	public int _Overlooking;
	public int _Xoffset;
	public int _Yoffset;
	public int _CenterPtX;
	public int _CenterPtY;
	public int _Level = 18;
}
