/*
 * HttpServer picks the longest matching context prefix, so /JuHePlus/images/ goes to ImageApi and
 * the rest of /JuHePlus/ goes to PhoneDirectoryApi. standin.url is set only after start() has
 * bound the port.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in server: one small HTTP server on 127.0.0.1 that stands for every outside server the
 * code names (the data API hosts, the phone directory, the image hosts and the POI search). Each
 * path family is answered by its own Api from the data files in stubs/data; the setting
 * standin.url points the replacements in stubs/ at it.
 */
public class StandInServer {

	/** Starts the server on 127.0.0.1 at port (0: a free one) and sets standin.url to it. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/exp/", new ExpressApi());
		server.createContext("/wz/", new ViolationApi());
		server.createContext("/train/", new TrainApi());
		server.createContext("/hospital/", new HospitalApi());
		server.createContext("/JuHePlus/", new PhoneDirectoryApi());
		server.createContext("/JuHePlus/images/", new ImageApi());
		server.createContext("/poi/", new PoiApi());
		server.createContext("/catering/", new CateringApi());
		server.createContext("/oil/", new OilApi());
		server.createContext("/plan/", new PlanApi());
		server.createContext("/images/", new ImageApi());
		server.start();
		System.setProperty("standin.url", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stand-in server at " + System.getProperty("standin.url"));
	}
}
