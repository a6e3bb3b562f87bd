/*
 * The path and parameters are ignored.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the image hosts. Every image path is answered with the placeholder PNG
 * stubs/data/placeholder.png.
 */
public class ImageApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		send(exchange, 200, "image/png",
				Files.readAllBytes(new File(dataDir, "placeholder.png").toPath()));
	}
}
