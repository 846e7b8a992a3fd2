/*
 * Stand-in of the two servers of Guangdong University of Technology that gdutday talks to: the unified
 * login (CAS, authserver.gdut.edu.cn) and the education system (jxfw.gdut.edu.cn). It is not the school's
 * code: a small HTTP proxy on 127.0.0.1 that serves both hosts itself, from its own few students, for runs
 * and tests on machines that cannot reach the school. JDK only.
 *
 * Run alone: java stubs/GdutServerStub.java [port]   (it prints the port it listens on)
 * Point a JVM at it: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT -Djavax.net.ssl.trustStore=stubs/gdut.p12 -Djavax.net.ssl.trustStorePassword=changeit
 */
package stubs;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GdutServerStub {
    /** id, password, name, campus, status; a student who has left (退学) may not use the education system */
    static final String[][] STUDENTS = {
            {"3119000001", "gdut2019", "张三", "大学城校区", "在读"},
            {"3119000002", "gdut2019b", "李四", "龙洞校区", "在读"},
            {"3117000003", "gdut2017", "王五", "东风路校区", "退学"},
    };

    /** the education system's records: field names, then rows of the student (xh) and semester (xnxqdm) first */
    static final String[] COURSE_FIELDS = {"xh", "xnxqdm", "kcmc", "teaxms", "zc", "xq", "jcdm2", "jxcdmc"};
    static final String[][] COURSES = {
            {"3119000001", "202501", "高等数学A(1)", "陈明", "1", "1", "0102", "教1-201"},
            {"3119000001", "202501", "高等数学A(1)", "陈明", "2", "1", "0102", "教1-201"},
            {"3119000001", "202501", "大学英语(1)", "林芳", "1", "3", "0304", "教2-305"},
            {"3119000001", "202502", "线性代数", "黄伟", "1", "2", "0102", "教3-108"},
            {"3119000001", "202502", "C语言程序设计", "周强", "1", "4", "0506", "实验楼-402"},
            {"3119000002", "202501", "工程制图", "吴静", "1", "5", "0304", "工1-110"},
    };
    static final String[] EXAM_FIELDS = {"xh", "xnxqdm", "kcmc", "ksrq", "kssj", "kscdmc"};
    static final String[][] EXAMS = {
            {"3119000001", "202501", "高等数学A(1)", "2026-01-12", "09:00--11:00", "教1-201"},
            {"3119000001", "202501", "大学英语(1)", "2026-01-14", "14:30--16:30", "教2-305"},
            {"3119000001", "202502", "线性代数", "2026-06-29", "09:00--11:00", "教3-108"},
            {"3119000002", "202501", "工程制图", "2026-01-13", "09:00--11:00", "工1-110"},
    };
    static final String[] GRADE_FIELDS = {"xh", "xnxqdm", "kcmc", "zcj", "xf", "cjjd"};
    static final String[][] GRADES = {
            {"3119000001", "202501", "高等数学A(1)", "92", "5", "4.2"},
            {"3119000001", "202501", "大学英语(1)", "85", "3", "3.5"},
            {"3119000001", "202502", "线性代数", "78", "3", "2.8"},
            {"3119000002", "202501", "工程制图", "88", "2", "3.8"},
    };

    /** login form cookie → the hidden values issued for it */
    private static final Map<String, Map<String, String>> FORMS = new ConcurrentHashMap<>();
    /** ticket → student, each used once */
    private static final Map<String, String[]> TICKETS = new ConcurrentHashMap<>();
    /** JSESSIONID → student */
    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    private static SSLSocketFactory tls;

    public static void main(String[] args) throws Exception {
        System.out.println("GdutServerStub listening on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    /** Starts the proxy on a daemon thread; port 0 takes a free one. Returns the port. */
    public static int start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/gdut.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> handle(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    private static void handle(Socket socket) {
        try (socket) {
            String line = readLine(socket.getInputStream());
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] parts = line.split(" ");
            if ("CONNECT".equals(parts[0])) {
                for (String h = readLine(socket.getInputStream()); h != null && !h.isEmpty(); h = readLine(socket.getInputStream())) {
                    // the proxy's own headers are not needed
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                String host = parts[1].substring(0, parts[1].indexOf(':'));
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(socket, host, 443, true)) {
                    ssl.setUseClientMode(false);
                    String inner = readLine(ssl.getInputStream());
                    if (inner != null) {
                        String[] innerParts = inner.split(" ");
                        serve(innerParts[0], host, innerParts[1], ssl.getInputStream(), ssl.getOutputStream());
                    }
                }
            } else if (parts[1].startsWith("http://")) {
                String rest = parts[1].substring("http://".length());
                int slash = rest.indexOf('/');
                serve(parts[0], rest.substring(0, slash), rest.substring(slash), socket.getInputStream(), socket.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void serve(String method, String host, String target, InputStream in, OutputStream out) throws IOException {
        Map<String, String> cookies = new HashMap<>();
        int length = 0;
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            String name = header.substring(0, header.indexOf(':')).trim().toLowerCase();
            String value = header.substring(header.indexOf(':') + 1).trim();
            if ("content-length".equals(name)) {
                length = Integer.parseInt(value);
            } else if ("cookie".equals(name)) {
                for (String pair : value.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    cookies.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
        }
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> params = parse(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        params.putAll(parse(new String(in.readNBytes(length), StandardCharsets.UTF_8)));

        if ("authserver.gdut.edu.cn".equals(host) && "/authserver/login".equals(path)) {
            login(method, params, cookies.get("AUTHSESSION"), out);
        } else if ("jxfw.gdut.edu.cn".equals(host) && "/new/ssoLogin".equals(path)) {
            String[] student = params.containsKey("ticket") ? TICKETS.remove(params.get("ticket")) : null;
            if (student == null || "退学".equals(student[4])) {
                respond(out, "200 OK", "", page("教务系统", "<p>该用户不能登录教务系统</p>"));
            } else {
                String session = UUID.randomUUID().toString().replace("-", "");
                SESSIONS.put(session, student);
                respond(out, "200 OK", "Set-Cookie: JSESSIONID=" + session + "; Path=/\r\n",
                        page("教务系统", "<p>欢迎，" + student[2] + "</p>"));
            }
        } else if ("jxfw.gdut.edu.cn".equals(host)) {
            education(path, params, SESSIONS.get(cookies.getOrDefault("JSESSIONID", "")), out);
        } else {
            respond(out, "404 Not Found", "", page("404", "<p>" + path + " not found</p>"));
        }
    }

    /** GET: a fresh form tied to the cookie; POST: checks the issued values and the student, then redirects with a ticket */
    private static void login(String method, Map<String, String> params, String formCookie, OutputStream out) throws IOException {
        Map<String, String> issued = formCookie == null ? null : FORMS.get(formCookie);
        if ("POST".equals(method) && issued != null) {
            boolean formBack = issued.entrySet().stream().allMatch(e -> e.getValue().equals(params.get(e.getKey())));
            for (String[] student : STUDENTS) {
                if (formBack && student[0].equals(params.get("username")) && student[1].equals(params.get("password"))) {
                    FORMS.remove(formCookie);
                    String ticket = "ST-" + UUID.randomUUID();
                    TICKETS.put(ticket, student);
                    respond(out, "302 Found", "Set-Cookie: CASTGC=TGT-" + UUID.randomUUID() + "; Path=/authserver\r\n"
                            + "Location: " + params.get("service") + "?ticket=" + ticket + "\r\n", "");
                    return;
                }
            }
        }
        String setCookie = "";
        if (!"POST".equals(method)) {
            formCookie = UUID.randomUUID().toString();
            setCookie = "Set-Cookie: AUTHSESSION=" + formCookie + "; Path=/authserver\r\n";
        }
        issued = new HashMap<>();
        issued.put("lt", "LT-" + UUID.randomUUID());
        issued.put("execution", "e" + UUID.randomUUID().toString().substring(0, 8) + "s1");
        issued.put("_eventId", "submit");
        if (formCookie != null) {
            FORMS.put(formCookie, issued);
        }
        StringBuilder form = new StringBuilder("<form id=\"casLoginForm\" method=\"post\">"
                + "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\">");
        issued.forEach((name, value) -> form.append("<input type=\"hidden\" name=\"").append(name)
                .append("\" value=\"").append(value).append("\">"));
        respond(out, "200 OK", setCookie, page("统一身份认证", form + "<button>登录</button></form>"));
    }

    /** The education system's pages, for the student of the session; without one, the login page */
    private static void education(String path, Map<String, String> params, String[] student, OutputStream out) throws IOException {
        if (student == null) {
            respond(out, "200 OK", "", page("统一身份认证", "<a href=\"https://authserver.gdut.edu.cn/authserver/login"
                    + "?service=http://jxfw.gdut.edu.cn/new/ssoLogin\">请先登录</a>"));
        } else if ("/xjkpxx!xjkpxx.action".equals(path)) {
            respond(out, "200 OK", "", page("学籍卡片", "<table><tr><td>学号：</td><td>" + student[0] + "</td><td>姓名：</td><td>"
                    + student[2] + "</td></tr><tr><td>校区：</td><td>" + student[3] + "</td><td>学生状态：</td><td>"
                    + student[4] + "</td></tr></table>"));
        } else if ("/xsgrkbcx!getDataList.action".equals(path)) {
            respond(out, "200 OK", "", rows(COURSE_FIELDS, COURSES, student, params));
        } else if ("/xsksap!getDataList.action".equals(path)) {
            respond(out, "200 OK", "", rows(EXAM_FIELDS, EXAMS, student, params));
        } else if ("/xskccjxx!getDataList.action".equals(path)) {
            respond(out, "200 OK", "", rows(GRADE_FIELDS, GRADES, student, params));
        } else {
            respond(out, "404 Not Found", "", page("404", "<p>" + path + " not found</p>"));
        }
    }

    /** {"total":n,"rows":[...]} of the student's records, filtered by xnxqdm and zc where the request gives them */
    private static String rows(String[] fields, String[][] records, String[] student, Map<String, String> params) {
        StringJoiner rows = new StringJoiner(",");
        int total = 0;
        for (String[] record : records) {
            boolean match = record[0].equals(student[0]);
            for (String key : new String[]{"xnxqdm", "zc"}) {
                int i = Arrays.asList(fields).indexOf(key);
                String wanted = params.getOrDefault(key, "");
                match &= i < 0 || wanted.isEmpty() || wanted.equals(record[i]);
            }
            if (match) {
                StringJoiner row = new StringJoiner(",", "{", "}");
                for (int i = 0; i < fields.length; i++) {
                    row.add("\"" + fields[i] + "\":\"" + record[i] + "\"");
                }
                rows.add(row.toString());
                total++;
            }
        }
        return "{\"total\":" + total + ",\"rows\":[" + rows + "]}";
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static void respond(OutputStream out, String status, String headers, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html;charset=UTF-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** One line of the request, read byte by byte so that nothing of what follows is taken */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
