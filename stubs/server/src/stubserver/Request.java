/*
 * Part of the backend stand-in (see StubServer): one form request, url-encoded or multipart.
 * Uploaded files are stored under the server's folder, in uploads/, and kept as the paths it serves.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Request {
	public final StubServer server;
	public final Map<String, String> params;
	/** field name -> served paths of the files uploaded under it (e.g. "/uploads/x.jpg") */
	public final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();
	/** The account the session_id is logged in as, or null. */
	public JsonObject account;

	Request(StubServer server, HttpExchange ex) throws IOException {
		this.server = server;
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			params = new LinkedHashMap<String, String>();
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			params = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
		}
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? null : v;
	}

	public String param(String name, String def) {
		String v = param(name);
		return v == null ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public List<String> files(String name) {
		List<String> list = files.get(name);
		return list == null ? new ArrayList<String>() : list;
	}

	static Map<String, String> parseUrlEncoded(String text) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private void parseMultipart(byte[] body, String boundary) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next - 2; // CRLF before the delimiter
			String name = headerValue(headers, "name");
			String filename = headerValue(headers, "filename");
			if (name != null) {
				if (filename == null) {
					params.put(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
				} else {
					File dir = new File(server.folder, "uploads");
					dir.mkdirs();
					String stored = UUID.randomUUID() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
					byte[] content = new byte[contentEnd - contentStart];
					System.arraycopy(body, contentStart, content, 0, content.length);
					Files.write(new File(dir, stored).toPath(), content);
					if (!files.containsKey(name)) {
						files.put(name, new ArrayList<String>());
					}
					files.get(name).add("/uploads/" + stored);
				}
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
