package server;

/** Test switch: while down, the server replacement drops every request unanswered, so the app sees a network failure. */
public final class Network {

	public static void down(boolean down) {
		BackendServer.http.removeContext("/");
		if (down) {
			BackendServer.http.createContext("/", x -> x.close());
		} else {
			BackendServer.http.createContext("/", BackendServer::handle);
		}
	}
}
