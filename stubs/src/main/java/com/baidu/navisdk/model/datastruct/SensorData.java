// Stand-in for the Baidu navigation SDK's sensor report (com.baidu.navisdk), not rebuilt: the
// project only names the type in a listener it leaves empty.
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
