package chr.com.connectors.http.request.client;

import java.io.IOException;

import org.apache.hc.client5.http.cookie.BasicCookieStore;
import org.apache.hc.client5.http.impl.async.CloseableHttpAsyncClient;
import org.apache.hc.client5.http.impl.async.HttpAsyncClients;

public class HttpClientRequest {

	/**
	 * One cookie store is shared by every client this class builds, so cookies set through one
	 * client are sent by the next.
	 */
	private static BasicCookieStore cookieStore = new BasicCookieStore();

	public static CloseableHttpAsyncClient initializeHttpClient(CloseableHttpAsyncClient httpClient) {
		try {
			httpClient = HttpAsyncClients.createDefault();
			// Closes and replaces the default client built above; only this one gets the shared
			// cookie store and is started.
			stop(httpClient);
			httpClient = HttpAsyncClients.custom().setDefaultCookieStore(cookieStore).build();
			httpClient.start();
			return httpClient;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Close failures are printed rather than thrown, so callers cannot tell whether the close
	 * worked.
	 */
	public static void stop(CloseableHttpAsyncClient httpClient) {
		try {
			httpClient.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
