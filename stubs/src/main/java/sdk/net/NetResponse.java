// Stand-in for the network SDK's response base: NetClient fills a subclass's fields from the
// answer's JSON (a field named "json" gets the whole object).
package sdk.net;

public abstract class NetResponse {
}
