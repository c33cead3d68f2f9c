/*
 * Tests the library's three REST clients against an HttpServer on a free local port, started anew
 * for each test. The server records every request in a blocking queue and answers with the status
 * named by the path's last part, plus the body and headers the test set, gzipped on request. Each
 * helper starts a call, then pumps the main looper until the listener has recorded a result, so
 * tests read the listener's result first and the server's record second.
 */
package fenvelia.devapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import fenvelia.devapi.config.MainContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's REST calls against a server of this test on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

	/** A request as the server saw it. */
	static class Seen {
		String method;
		String body;
		Headers headers;
	}

	private HttpServer server;
	/**
	 * The server's handler runs on its own thread, so requests reach the test through a blocking
	 * queue and the reply settings are volatile.
	 */
	private final LinkedBlockingQueue<Seen> seen = new LinkedBlockingQueue<>();
	private final Headers replyHeaders = new Headers();
	private volatile String reply = "";
	/** Whether the server compresses its reply for a client that accepts gzip. */
	private volatile boolean gzip;

	private final List<String> results = new ArrayList<>();
	private final DoRestEventListener listener = new DoRestEventListener() {
		public void onComplete(int status, String body) {
			results.add(status + " " + body);
		}

		public void onError() {
			results.add("error");
		}
	};

	@Before
	public void startServer() throws Exception {
		// MainContext is a singleton that outlives each test, so the cookie, email and client
		// headers left by an earlier test are cleared first.
		MainContext.getInstance().setCoockie(null);
		MainContext.getInstance().setEmail(null);
		MainContext.getInstance().deleteHeaders();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reply's status is the path's last part: /200, /404 ...
		server.createContext("/", exchange -> {
			Seen request = new Seen();
			request.method = exchange.getRequestMethod();
			request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			request.headers = exchange.getRequestHeaders();
			seen.add(request);
			exchange.getResponseHeaders().putAll(replyHeaders);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// String.valueOf turns a missing header into the text null, so a client that sends no
			// Accept-Encoding gets the plain body instead of an exception.
			if (gzip && String.valueOf(request.headers.getFirst("Accept-Encoding")).contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
					out.write(body);
				}
				body = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// getPath leaves out the query, so a url such as /200?placa=ABC123 still yields status
			// 200.
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
			// For 204 the length -1 tells the server there is no body, and nothing is written.
			exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(status == 204 ? new byte[0] : body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(int status) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + status;
	}

	private static List<NameValuePair> form() {
		return Arrays.<NameValuePair>asList(new BasicNameValuePair("placa", "ABC 123"), new BasicNameValuePair("nombre", "Peña"));
	}

	/** What the listener got: "status body" or "error". */
	private String result() throws InterruptedException {
		// Pumps the main looper, where the listener is called, up to 500 times with 10 ms sleeps,
		// about five seconds; if nothing arrives, remove(0) throws and the test fails.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.remove(0);
	}

	private Seen request() throws InterruptedException {
		return seen.poll(5, TimeUnit.SECONDS);
	}

	private String doRest(String url, DoRest.Verbs verb) throws InterruptedException {
		DoRest rest = new DoRest(url, verb, form());
		rest.setListener(listener);
		rest.call();
		return result();
	}

	private String doRestRuby(String url, DoRestRuby.Verbs verb) throws InterruptedException {
		DoRestRuby rest = new DoRestRuby(url, verb, form());
		rest.setListener(listener);
		rest.call();
		return result();
	}

	private String doRestJSON(String url, DoRestJSON.Verbs verb) throws Exception {
		DoRestJSON rest = new DoRestJSON(url, verb, new JSONObject().put("estado", "Añadido"));
		rest.setListener(listener);
		rest.call();
		return result();
	}

	@Test
	public void doRestSendsEachVerbWithItsForm() throws Exception {
		reply = "{\"ok\": true}";
		assertEquals("200 {\"ok\": true}", doRest(url(200), DoRest.Verbs.POST));
		Seen post = request();
		assertEquals("POST", post.method);
		// The form is encoded as ISO-8859-1, so ñ becomes %F1 and the space a plus.
		assertEquals("placa=ABC+123&nombre=Pe%F1a", post.body);
		assertEquals("200 {\"ok\": true}", doRest(url(200), DoRest.Verbs.PUT));
		assertEquals("placa=ABC+123&nombre=Pe%F1a", request().body);
		assertEquals("200 {\"ok\": true}", doRest(url(200) + "?placa=ABC123", DoRest.Verbs.GET));
		assertEquals("GET", request().method);
		assertEquals("200 {\"ok\": true}", doRest(url(200), DoRest.Verbs.DELETE));
		assertEquals("DELETE", request().method);
	}

	@Test
	public void doRestCompletesOnlyTheStatusesItKnows() throws Exception {
		// These statuses reach onComplete with the empty body; 204 is checked on its own because
		// the server sends it with no body at all.
		for (int status : new int[] { 200, 201, 202, 401, 406, 409, 422 }) {
			assertEquals(status + " ", doRest(url(status), DoRest.Verbs.GET));
		}
		assertEquals("204 ", doRest(url(204), DoRest.Verbs.POST));
		// Other statuses, and a refused connection on port 1, go to onError.
		for (int status : new int[] { 400, 404, 500, 503 }) {
			assertEquals("error", doRest(url(status), DoRest.Verbs.GET));
		}
		assertEquals("error", doRest("http://127.0.0.1:1/200", DoRest.Verbs.POST));
	}

	@Test
	public void doRestKeepsTheLastCookieAndSendsTheAgentOnceItHasAnEmail() throws Exception {
		// Two cookies come in one reply; the stored cookie is the last one, without its
		// attributes.
		replyHeaders.put("Set-Cookie", Arrays.asList("lang=es; Path=/", "sid=abc123; Path=/; HttpOnly"));
		doRest(url(200), DoRest.Verbs.GET);
		assertNull(request().headers.getFirst("X-Agent-Email"));
		replyHeaders.clear();
		assertEquals("sid=abc123", MainContext.getInstance().getCoockie());

		MainContext.getInstance().setEmail("agente@taxibaq.co");
		MainContext.getInstance().setToken("t0k3n");
		doRest(url(200), DoRest.Verbs.POST);
		Seen post = request();
		// With an email and token set, the next request carries the stored cookie and both agent
		// headers; the later GET shows the cookie keeps going out.
		assertEquals("sid=abc123", post.headers.getFirst("Cookie"));
		assertEquals("agente@taxibaq.co", post.headers.getFirst("X-Agent-Email"));
		assertEquals("t0k3n", post.headers.getFirst("X-User-Token"));
		doRest(url(200), DoRest.Verbs.GET);
		assertEquals("sid=abc123", request().headers.getFirst("Cookie"));
	}

	@Test
	public void doRestRubyStoresTheClientTokenOfAPostAndSendsItAfterwards() throws Exception {
		doRestRuby(url(200), DoRestRuby.Verbs.GET);
		assertNull(request().headers.getFirst("X-Client-Token"));

		// The reply to the POST carries the client email and token, which the client is expected
		// to store in MainContext and then send with every verb.
		replyHeaders.add("X-Client-Email", "cliente@taxibaq.co");
		replyHeaders.add("X-Client-Token", "c1i3nt3");
		assertEquals("201 ", doRestRuby(url(201), DoRestRuby.Verbs.POST));
		assertEquals("placa=ABC+123&nombre=Pe%F1a", request().body);
		replyHeaders.clear();
		assertEquals("cliente@taxibaq.co", MainContext.getInstance().getxClientEmail());
		assertEquals("c1i3nt3", MainContext.getInstance().getxClientToken());

		for (DoRestRuby.Verbs verb : DoRestRuby.Verbs.values()) {
			doRestRuby(url(200), verb);
			Seen request = request();
			assertEquals(verb.name(), request.method);
			assertEquals("cliente@taxibaq.co", request.headers.getFirst("X-Client-Email"));
			assertEquals("c1i3nt3", request.headers.getFirst("X-Client-Token"));
		}
	}

	@Test
	public void doRestRubyRoutesTheStatusLikeDoRest() throws Exception {
		// The Ruby client sorts these statuses into onComplete and onError the same way DoRest
		// does.
		assertEquals("409 ", doRestRuby(url(409), DoRestRuby.Verbs.PUT));
		assertEquals("204 ", doRestRuby(url(204), DoRestRuby.Verbs.DELETE));
		assertEquals("error", doRestRuby(url(500), DoRestRuby.Verbs.POST));
		assertEquals("error", doRestRuby("http://127.0.0.1:1/200", DoRestRuby.Verbs.GET));
	}

	@Test
	public void doRestJSONSendsTheJsonBodyAndReadsUtf8Replies() throws Exception {
		reply = "{\"estado\": \"Añadido\"}";
		// The ñ must survive both ways: the server parses the JSON body it got, and the listener
		// gets the reply unchanged.
		assertEquals("200 {\"estado\": \"Añadido\"}", doRestJSON(url(200), DoRestJSON.Verbs.POST));
		Seen post = request();
		assertEquals("POST", post.method);
		assertEquals("application/json", post.headers.getFirst("Content-Type"));
		assertEquals("Añadido", new JSONObject(post.body).getString("estado"));
		assertEquals("401 {\"estado\": \"Añadido\"}", doRestJSON(url(401), DoRestJSON.Verbs.PUT));
		Seen put = request();
		assertEquals("PUT", put.method);
		assertEquals("Añadido", new JSONObject(put.body).getString("estado"));
	}

	@Test
	public void aCompressedReplyReachesTheListenerAsText() throws Exception {
		reply = "{\"estado\": \"Añadido\"}";
		gzip = true;
		// The server compresses only when the request accepts gzip, so each client must either not
		// ask for it or inflate the reply before the listener sees it.
		assertEquals("200 " + reply, doRest(url(200) + "?placa=ABC123", DoRest.Verbs.GET));
		assertEquals("200 " + reply, doRestRuby(url(200), DoRestRuby.Verbs.PUT));
		assertEquals("200 " + reply, doRestJSON(url(200), DoRestJSON.Verbs.POST));
	}

	@Test
	public void doRestJSONFailsOnOtherStatusesAndVerbs() throws Exception {
		// For the JSON client only 200, 204 and 401 complete; 201 is an error here, unlike DoRest.
		assertEquals("204 ", doRestJSON(url(204), DoRestJSON.Verbs.PUT));
		assertEquals("error", doRestJSON(url(201), DoRestJSON.Verbs.POST));
		assertEquals("error", doRestJSON(url(500), DoRestJSON.Verbs.POST));
		assertEquals("error", doRestJSON("http://127.0.0.1:1/200", DoRestJSON.Verbs.POST));
		seen.clear();
		assertEquals("error", doRestJSON(url(200), DoRestJSON.Verbs.GET));
		assertEquals("error", doRestJSON(url(200), DoRestJSON.Verbs.DELETE));
		// GET and DELETE fail before any request leaves, so the cleared queue stays empty.
		assertNull(seen.poll());
	}
}
