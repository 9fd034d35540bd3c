/*
 * Stand-in for the public registration status site that RTOUtility looks vehicles up on, which
 * can't be reached from here. Written from RTOUtility's side of the exchange:
 * GET /rcdlstatus/?pur_cd=102 answers the search page, with a session cookie, the
 * javax.faces.ViewState hidden field and the form's submit button; POST
 * /rcdlstatus/vahan/rcDlHome.xhtml takes the JSF partial AJAX form and, for that session's cookie
 * and view state only, looks the joined registration number up in a tab-separated data file.
 *
 * Start: java stubs/site/rtosite/RtoSite.java <port> [data file, default stubs/site/vehicles.tsv]
 */
package rtosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds only to the loopback address and reads the whole data file once at start, keying each row
 * by its first field, so a repeated registration number keeps its last row. Each search page adds
 * a session to viewStates and nothing removes it. A missing cookie or a view state that doesn't
 * match gives a ViewExpiredException error, and an unknown number gives a "does not exist"
 * fragment, both with status 200.
 */
public class RtoSite {
    static final String BUTTON = "form_rcdl:j_idt42";
    static final String[] LABELS = {"Registration No:", "Registration Date:", "Chassis No:", "Engine No:",
            "Owner Name:", null, "Vehicle Class:", "Fuel Type:", "Maker / Model:", null,
            "Fitness/REGN Upto:", "Insurance Upto:"};

    /** Session id (the JSESSIONID cookie) to the view state its search page was given. */
    private final Map<String, String> viewStates = new ConcurrentHashMap<>();
    private final Map<String, String[]> vehicles = new HashMap<>();
    private final HttpServer server;

    public RtoSite(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\t");
                vehicles.put(fields[0], fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rcdlstatus/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RtoSite site = new RtoSite(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/site/vehicles.tsv"));
        System.out.println("Registration site stand-in at http://localhost:" + site.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET") && path.equals("/rcdlstatus/")) {
            searchPage(ex);
        } else if (ex.getRequestMethod().equals("POST") && path.equals("/rcdlstatus/vahan/rcDlHome.xhtml")) {
            search(ex);
        } else {
            send(ex, 404, "text/plain", "Not Found");
        }
    }

    private void searchPage(HttpExchange ex) throws IOException {
        String session = UUID.randomUUID().toString();
        String viewState = UUID.randomUUID().toString();
        viewStates.put(session, viewState);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/rcdlstatus");
        send(ex, 200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><body>"
                + "<form id=\"form_rcdl\" name=\"form_rcdl\" method=\"post\" action=\"/rcdlstatus/vahan/rcDlHome.xhtml\">"
                + "<input type=\"text\" name=\"form_rcdl:tf_reg_no1\"/><input type=\"text\" name=\"form_rcdl:tf_reg_no2\"/>"
                + "<button id=\"" + BUTTON + "\" name=\"" + BUTTON + "\" type=\"submit\">Check Status</button>"
                + "<input type=\"hidden\" name=\"javax.faces.ViewState\" id=\"j_id1:javax.faces.ViewState:0\" value=\""
                + viewState + "\"/></form></body></html>");
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String expected = viewStates.get(cookie(ex, "JSESSIONID"));
        String update;
        if (expected == null || !expected.equals(form.get("javax.faces.ViewState"))) {
            update = "<error><error-name>javax.faces.application.ViewExpiredException</error-name></error>";
        } else {
            String regNo = (form.getOrDefault("form_rcdl:tf_reg_no1", "")
                    + form.getOrDefault("form_rcdl:tf_reg_no2", "")).replace(" ", "").toUpperCase();
            String[] vehicle = vehicles.get(regNo);
            update = "<update id=\"form_rcdl:pnl_show\"><![CDATA["
                    + (vehicle == null ? "<div>Registration No. does not exist!!!</div>" : details(vehicle))
                    + "]]></update>";
        }
        send(ex, 200, "text/xml;charset=UTF-8",
                "<?xml version='1.0' encoding='UTF-8'?><partial-response><changes>" + update + "</changes></partial-response>");
    }

    /** The authority line and a table of label/value rows, two pairs a row where the site has two. */
    private static String details(String[] v) {
        String[] values = {v[0], v[2], v[3], v[4], v[5], null, v[6], v[7], v[8], null, v[9], v[10]};
        StringBuilder html = new StringBuilder("<div class=\"font-bold top-space bottom-space text-capitalize\">"
                + "Registering Authority: " + escape(v[1]) + "</div><table>");
        for (int i = 0; i < LABELS.length; i += 2) {
            html.append("<tr><td>").append(LABELS[i]).append("</td><td>").append(escape(values[i])).append("</td>");
            if (LABELS[i + 1] != null) {
                html.append("<td>").append(LABELS[i + 1]).append("</td><td>").append(escape(values[i + 1])).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv[0].equals(name) && kv.length > 1) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
