// Stand-in for the network SDK's request: the JSON body and the URL it is posted to.
package sdk.net;

import org.json.JSONObject;

public abstract class NetRequest {
	protected String url;

	public NetRequest(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public abstract JSONObject toJson();
}
