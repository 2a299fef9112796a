// Stand-in for the Baidu navigation SDK's position report (com.baidu.navisdk), not rebuilt: the
// project only names the type in a listener it leaves empty.
package com.baidu.navisdk.model.datastruct;

public class LocData {
}
