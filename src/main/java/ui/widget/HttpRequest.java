/*
 * Holds the settings of one HTTP call: target URL, parameter string, whether it is a POST, a retry
 * count and the listener to notify. toString prints only the URL and parameters.
 */
package ui.widget;

public class HttpRequest {
	String url;
	String params;
	boolean post;
	int retries;
	HttpListener listener;
	
	public HttpRequest(String url, String params, boolean post,int retry, HttpListener listener) {
		this.url = url;
		this.params = params;
		this.post = post;
		this.retries=retry;
		this.listener = listener;
	}
	
	public boolean isPost(){
		return post;
	}
	
	@Override
	public String toString(){
		StringBuffer s = new StringBuffer("\t[\n");
		s.append("\t\tURL   : ").append(url).append("\n");
		s.append("\t\tparams: ").append(params).append("\n");
		s.append("\t]");
		return s.toString();
	}

}
