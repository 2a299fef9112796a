// Stand-in for the network SDK's JSON-over-HTTP client: POSTs the request's JSON to its URL and
// builds the response class from the answer, field by field.
package sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public abstract class NetClient {

	public abstract boolean isCompressed();

	/**
	 * Returns null when the server can't be reached or doesn't answer 200 with JSON.
	 */
	public <T extends NetResponse> T execute(NetRequest request, Class<T> type) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (isCompressed()) {
				conn.setRequestProperty("Content-Encoding", "gzip");
			}
			OutputStream out = conn.getOutputStream();
			if (isCompressed()) {
				out = new GZIPOutputStream(out);
			}
			out.write(request.toJson().toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			T response = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getDeclaredFields()) {
				field.setAccessible(true);
				if ("json".equals(field.getName())) {
					field.set(response, json);
				} else if (json.has(field.getName())) {
					Class<?> t = field.getType();
					if (t == int.class) {
						field.setInt(response, json.getInt(field.getName()));
					} else if (t == boolean.class) {
						field.setBoolean(response, json.getBoolean(field.getName()));
					} else if (t == String.class) {
						field.set(response, json.getString(field.getName()));
					}
				}
			}
			return response;
		} catch (Exception e) {
			Logger.error("NetClient", "request failed: " + request.getUrl(), e);
			return null;
		}
	}
}
