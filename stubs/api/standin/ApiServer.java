/*
 * Stand-in for the marketplace's REST API and its SMS gateway (servers that cannot be had),
 * written from the app's calls (ServerConstant, NetworkInterfaces, Repository and the models).
 * One HTTP server on 127.0.0.1; its state lives in memory, seeded from seed.json (system property
 * "standin.seed", default stubs/api/seed.json), and every answer is computed from that state and
 * the request. The API is under /api/v1/{lang}/... (lang "ar" or "en"); the SMS gateway is
 * /api.php?send_sms&username=..&password=..&numbers=..&message=..&sender=.. .
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Set<String> ID_ROUTES = Set.of("professional_order_details", "delete_order",
            "refuse_order", "send_offer", "delete_Notifications");

    // ---- state, with the JSON names of seed.json ----

    static class Named { int id; String name; }
    static class Country { int id; String name; List<Named> cities = new ArrayList<>(); }
    static class Pack { int id; int price; int number; }
    static class User {
        int id, user_type, country_id, city_id, job_type;
        String name, username, email, phone_number, password, image, id_image, api_token, device_token, language;
        float rate;
    }
    static class Order {
        int id, owner, job_id, package_id, city_id, status;
        String title, description, created_at, image, video, record;
    }
    /** One provider's copy of an order: state "open", "refused" or "deleted". */
    static class Assignment { int id, order_id, provider_id; String state; }
    static class Offer { int id, order_id, provider_id, status; double price; String comment, created_at; }
    static class Note { int id, user_id; String message, created_at; }
    static class Page { String title, content; }
    static class State {
        List<Country> countries = new ArrayList<>();
        List<Named> jobs = new ArrayList<>();
        List<Pack> packages = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Assignment> assignments = new ArrayList<>();
        List<Offer> offers = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
        Map<String, Map<String, Page>> pages = new HashMap<>();
    }

    /** A refusal: its status code and message become the error answer. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One API request: path parts and the body, read as JSON or as multipart form. */
    static class Req {
        String method, lang, name;
        Integer id;
        String auth;
        JsonElement json;
        Map<String, String> form;              // text parts
        Map<String, String> files = new HashMap<>(); // part name -> file name
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private State s;
    private final List<Map<String, String>> sms = new ArrayList<>();
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Set<String> confirmed = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String lang = "en"; // of the request being answered, for the messages

    private ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Reloads the state from the seed file and forgets codes, SMS, messages and files. */
    public synchronized void reset() {
        String path = System.getProperty("standin.seed", "stubs/api/seed.json");
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            s = GSON.fromJson(in, State.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sms.clear();
        contacts.clear();
        resetCodes.clear();
        confirmed.clear();
        files.clear();
        for (Order o : s.orders) {
            for (User p : providersOf(o.job_id)) assign(o, p);
        }
    }

    public static void main(String[] args) {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API base URL: http://127.0.0.1:" + api.port() + "/api/v1/");
        System.out.println("SMS gateway base URL: http://127.0.0.1:" + api.port() + "/");
    }

    // ---- test hooks ----

    public synchronized String resetCode(String email) { return resetCodes.get(email); }

    public synchronized List<Map<String, String>> smsLog() { return new ArrayList<>(sms); }

    public synchronized List<Map<String, String>> contactMessages() { return new ArrayList<>(contacts); }

    /** The stored user with this phone number (its fields and "notifications", their count), or null. */
    public synchronized Map<String, Object> user(String phone) {
        User u = byPhone(phone);
        if (u == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_type", u.user_type);
        m.put("name", u.name);
        m.put("username", u.username);
        m.put("email", u.email);
        m.put("password", u.password);
        m.put("country_id", u.country_id);
        m.put("city_id", u.city_id);
        m.put("job_type", u.job_type);
        m.put("image", u.image);
        m.put("id_image", u.id_image);
        m.put("api_token", u.api_token);
        m.put("device_token", u.device_token);
        m.put("language", u.language);
        m.put("notifications", (int) s.notifications.stream().filter(n -> n.user_id == u.id).count());
        return m;
    }

    /** The bytes of an uploaded file, by its file name, or null. */
    public synchronized byte[] file(String name) { return files.get(name); }

    /** The recorded offers: order_id, provider_id, price, comment. */
    public synchronized List<Map<String, Object>> offers() {
        return s.offers.stream().map(f -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", f.order_id);
            m.put("provider_id", f.provider_id);
            m.put("price", f.price);
            m.put("comment", f.comment);
            return m;
        }).collect(Collectors.toList());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            int code = 200;
            Object answer;
            lang = "en";
            try {
                if (path.equals("/api.php")) {
                    answer = sendSms(ex.getRequestURI().getRawQuery());
                } else if (path.startsWith("/api/v1/")) {
                    answer = Map.of("data", api(read(ex, path.substring("/api/v1/".length()))));
                } else {
                    throw new Fail(404, "Not found");
                }
            } catch (Fail f) {
                code = f.code;
                answer = Map.of("error", List.of(Map.of("value", f.getMessage())));
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                answer = Map.of("error", List.of(Map.of("value", String.valueOf(e))));
            }
            send(ex, code, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req read(HttpExchange ex, String rest) throws IOException {
        Req r = new Req();
        String[] seg = rest.split("/");
        if (seg.length < 2 || seg.length > 3 || !(seg[0].equals("ar") || seg[0].equals("en"))) {
            throw new Fail(404, "Not found");
        }
        r.method = ex.getRequestMethod();
        r.lang = lang = seg[0];
        r.name = seg[1];
        if (seg.length == 3) {
            try {
                r.id = Integer.valueOf(seg[2]);
            } catch (NumberFormatException e) {
                throw new Fail(404, "Not found");
            }
        }
        if ((r.id != null) != ID_ROUTES.contains(r.name)) throw new Fail(404, "Not found");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            r.form = new HashMap<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (b.find()) readMultipart(body, b.group(1), r);
        } else if (body.length > 0) {
            try {
                r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } catch (JsonSyntaxException e) {
                throw fail(422, "The request body is not valid JSON", "محتوى الطلب ليس JSON صالحاً");
            }
        }
        return r;
    }

    /** Text parts go to r.form; file parts keep their file name in r.files and their bytes in files. */
    private void readMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = PART_NAME.matcher(head);
            Matcher filename = PART_FILENAME.matcher(head);
            if (name.find()) {
                if (filename.find()) {
                    r.files.put(name.group(1), filename.group(1));
                    files.put(filename.group(1), content);
                } else {
                    r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- the API ----

    private Object api(Req r) {
        switch (r.method + " " + r.name) {
            case "GET allCountries":
                return s.countries.stream().map(c -> named(c.id, c.name)).collect(Collectors.toList());
            case "POST city": {
                Country c = country(needInt(r, "country_id"));
                if (c == null) throw fail(422, "Unknown country", "الدولة غير معروفة");
                return c.cities.stream().map(c2 -> named(c2.id, c2.name)).collect(Collectors.toList());
            }
            case "GET order": {
                Country c = country(user(r).country_id);
                return c == null ? List.of() : c.cities.stream().map(c2 -> named(c2.id, c2.name)).collect(Collectors.toList());
            }
            case "POST jobs":
                return s.jobs.stream().map(j -> {
                    Map<String, Object> m = named(j.id, j.name);
                    m.put("number", providersOf(j.id).size());
                    return m;
                }).collect(Collectors.toList());
            case "GET packages":
                return s.packages;
            case "POST register-mobile": {
                if (byPhone(need(r, "phone_number")) != null) throw phoneTaken();
                return List.of();
            }
            case "POST register":
                return register(r);
            case "POST login": {
                User u = byPhone(need(r, "phone_number"));
                if (u == null || !u.password.equals(need(r, "password"))) {
                    throw fail(422, "Wrong phone number or password", "رقم الجوال أو كلمة المرور غير صحيحة");
                }
                if (str(r, "device_token") != null) u.device_token = str(r, "device_token");
                return List.of(userJson(u));
            }
            case "POST logout":
                user(r).device_token = null;
                return List.of();
            case "GET profileProfessional":
                return List.of(userJson(user(r)));
            case "POST edit_profileProfessional":
                return editProfile(r);
            case "POST changePassword": {
                User u = user(r);
                if (!need(r, "current_password").equals(u.password)) {
                    throw fail(422, "The current password is wrong", "كلمة المرور الحالية غير صحيحة");
                }
                String pw = need(r, "new_password");
                checkConfirmation(pw, str(r, "password_confirmation"));
                if (pw.length() < 6) {
                    throw fail(422, "The password must be at least 6 characters", "يجب ألا تقل كلمة المرور عن 6 أحرف");
                }
                u.password = pw;
                return List.of();
            }
            case "POST forgetPassword": {
                String email = need(r, "email");
                if (byEmail(email) == null) throw fail(422, "This email is not registered", "البريد الإلكتروني غير مسجل");
                String code = String.format("%04d", random.nextInt(10000));
                resetCodes.put(email, code);
                confirmed.remove(email);
                System.out.println("reset code for " + email + ": " + code);
                return Map.of();
            }
            case "POST confirmResetCode": {
                String email = need(r, "email");
                String code = resetCodes.get(email);
                if (code == null || !code.equals(str(r, "reset_code"))) throw fail(422, "Wrong code", "الكود غير صحيح");
                confirmed.add(email);
                return Map.of();
            }
            case "POST resetPassword": {
                String email = need(r, "email");
                User u = byEmail(email);
                if (u == null || !confirmed.contains(email)) {
                    throw fail(422, "Confirm the reset code first", "يرجى تأكيد كود الاستعادة أولاً");
                }
                String pw = need(r, "password");
                checkConfirmation(pw, str(r, "password_confirmation"));
                u.password = pw;
                resetCodes.remove(email);
                confirmed.remove(email);
                return Map.of();
            }
            case "POST professional_orders": {
                User u = provider(r);
                int status = bareInt(r);
                List<Map<String, Object>> rows = newest(s.orders.stream()
                        .filter(o -> o.job_id == u.job_type && o.status == status && assign(o, u).state.equals("open")),
                        o -> o.created_at, o -> o.id)
                        .map(o -> {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("order_id", o.id);
                            m.put("title", o.title);
                            m.put("description", o.description);
                            m.put("created_at", o.created_at);
                            return m;
                        }).collect(Collectors.toList());
                return List.of(Map.of("orders", rows));
            }
            case "GET professional_order_details": {
                User u = user(r);
                Order o = order(r.id);
                Assignment a = assign(o, u);
                return details(o, a == null ? 0 : a.id);
            }
            case "POST order_post":
                return createOrder(r);
            case "POST delete_order": {
                User u = user(r);
                Order o = order(r.id);
                if (o.owner == u.id) {
                    s.orders.remove(o);
                    s.assignments.removeIf(a -> a.order_id == o.id);
                } else {
                    Assignment a = assign(o, u);
                    if (a == null) throw notFound();
                    a.state = "deleted";
                }
                return List.of();
            }
            case "POST refuse_order": {
                User u = user(r);
                Assignment a = s.assignments.stream()
                        .filter(x -> x.id == r.id && x.provider_id == u.id).findFirst().orElseThrow(this::notFound);
                a.state = "refused";
                return List.of();
            }
            case "POST send_offer": {
                User u = provider(r);
                Order o = order(r.id);
                Offer f = new Offer();
                try {
                    f.price = Double.parseDouble(need(r, "price").trim());
                } catch (NumberFormatException e) {
                    throw fail(422, "The price must be a number", "يجب أن يكون السعر رقماً");
                }
                f.id = s.offers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                f.order_id = o.id;
                f.provider_id = u.id;
                f.comment = str(r, "comment");
                f.status = 1;
                f.created_at = now();
                s.offers.add(f);
                note(o.owner, "New offer on " + o.title);
                return List.of();
            }
            case "POST professional_offers_price": {
                User u = user(r);
                int status = bareInt(r);
                List<Map<String, Object>> rows = newest(s.offers.stream().filter(f -> f.status == status
                                && s.orders.stream().anyMatch(o -> o.id == f.order_id && o.owner == u.id)),
                        f -> f.created_at, f -> f.id)
                        .map(f -> {
                            User p = byId(f.provider_id);
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("order_name", order(f.order_id).title);
                            m.put("username", p == null ? null : p.username);
                            m.put("created_at", f.created_at);
                            m.put("price", f.price);
                            m.put("rate", p == null ? 0f : p.rate);
                            return m;
                        }).collect(Collectors.toList());
                return List.of(Map.of("offers", rows));
            }
            case "POST contact_us": {
                Map<String, String> m = new LinkedHashMap<>();
                for (String key : List.of("name", "email", "phone_number", "message")) m.put(key, need(r, key));
                contacts.add(m);
                return List.of();
            }
            case "GET list-notifications": {
                User u = user(r);
                return newest(s.notifications.stream().filter(n -> n.user_id == u.id), n -> n.created_at, n -> n.id)
                        .map(n -> {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("id", n.id);
                            m.put("message", n.message);
                            m.put("created_at", n.created_at);
                            return m;
                        }).collect(Collectors.toList());
            }
            case "POST delete_Notifications": {
                User u = user(r);
                if (!s.notifications.removeIf(n -> n.id == r.id && n.user_id == u.id)) throw notFound();
                return List.of();
            }
            case "GET getLanguage":
                user(r).language = r.lang;
                return List.of();
            case "GET about_us":
            case "GET terms_and_conditions":
                return s.pages.get(r.name).get(r.lang);
            default:
                throw new Fail(404, "Not found");
        }
    }

    private Object register(Req r) {
        User u = new User();
        u.name = need(r, "name");
        u.username = need(r, "username");
        u.password = need(r, "password");
        u.phone_number = need(r, "phone_number");
        u.email = need(r, "email");
        u.country_id = needInt(r, "country_id");
        u.city_id = needInt(r, "city_id");
        String type = str(r, "user_type");
        u.user_type = type == null || type.isBlank() ? 2 : toInt(type, "user_type");
        String job = str(r, "job_type");
        u.job_type = job == null || job.isBlank() ? 0 : toInt(job, "job_type");
        checkConfirmation(u.password, str(r, "password_confirmation"));
        if (byPhone(u.phone_number) != null) throw phoneTaken();
        if (byEmail(u.email) != null) throw emailTaken();
        checkPlace(u.country_id, u.city_id);
        if (u.user_type == 2 && job(u.job_type) == null) throw fail(422, "Choose a job", "اختر المهنة");
        u.id = s.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.api_token = UUID.randomUUID().toString().replace("-", "");
        u.device_token = str(r, "device_token");
        u.language = r.lang;
        u.id_image = r.files.get("id_image");
        s.users.add(u);
        return List.of(userJson(u));
    }

    private Object editProfile(Req r) {
        User u = user(r);
        String email = need(r, "email");
        User other = byEmail(email);
        if (other != null && other != u) throw emailTaken();
        int countryId = needInt(r, "country_id");
        int cityId = needInt(r, "city_id");
        checkPlace(countryId, cityId);
        String job = str(r, "job_type");
        int jobId = job == null || job.isBlank() ? u.job_type : toInt(job, "job_type");
        if (u.user_type == 2 && job(jobId) == null) throw fail(422, "Choose a job", "اختر المهنة");
        u.name = need(r, "name");
        u.username = need(r, "username");
        u.email = email;
        u.country_id = countryId;
        u.city_id = cityId;
        u.job_type = jobId;
        if (r.files.containsKey("image")) u.image = r.files.get("image");
        return List.of();
    }

    private Object createOrder(Req r) {
        User u = user(r);
        Order o = new Order();
        o.package_id = needInt(r, "package_id");
        o.job_id = needInt(r, "job_id");
        o.title = need(r, "title");
        o.description = need(r, "description");
        o.city_id = needInt(r, "city_id");
        if (job(o.job_id) == null) throw fail(422, "Unknown job", "المهنة غير معروفة");
        if (s.packages.stream().noneMatch(p -> p.id == o.package_id)) throw fail(422, "Unknown package", "الباقة غير معروفة");
        if (cityName(o.city_id) == null) throw fail(422, "Unknown city", "المدينة غير معروفة");
        o.id = s.orders.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        o.owner = u.id;
        o.status = 1;
        o.created_at = now();
        o.image = r.files.get("image");
        o.video = r.files.get("video");
        o.record = r.files.get("record");
        s.orders.add(o);
        for (User p : providersOf(o.job_id)) {
            assign(o, p);
            note(p.id, "New order: " + o.title);
        }
        return details(o, 0);
    }

    private Map<String, String> sendSms(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String kv : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!q.containsKey("send_sms")) throw new Fail(404, "Not found");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("numbers", q.get("numbers"));
        m.put("message", q.get("message"));
        m.put("sender", q.get("sender"));
        sms.add(m);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", "sent");
        answer.put("numbers", q.get("numbers"));
        return answer;
    }

    // ---- answers ----

    private Map<String, Object> userJson(User u) {
        Named job = job(u.job_type);
        Country c = country(u.country_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_token", u.api_token);
        m.put("username", u.username);
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("country", c == null ? null : c.name);
        m.put("city", cityName(u.city_id));
        m.put("job_type", job == null ? null : job.name);
        m.put("country_id", u.country_id);
        m.put("city_id", u.city_id);
        m.put("image", u.image);
        m.put("img_path", "/uploads/users/");
        return m;
    }

    private Map<String, Object> details(Order o, int professionalsId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", o.id);
        m.put("professionals_id", professionalsId);
        m.put("title", o.title);
        m.put("description", o.description);
        m.put("city", cityName(o.city_id));
        m.put("created_at", o.created_at);
        m.put("status", o.status);
        m.put("img_path", "/uploads/orders/");
        m.put("image", o.image);
        m.put("video", o.video);
        m.put("record", o.record);
        return m;
    }

    private static Map<String, Object> named(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    /** Newest first: by created_at, then by id. */
    private static <T> Stream<T> newest(Stream<T> items, java.util.function.Function<T, String> time,
                                        java.util.function.ToIntFunction<T> id) {
        return items.sorted(Comparator.comparing(time).thenComparingInt(id).reversed());
    }

    // ---- lookups and checks ----

    private String msg(String en, String ar) { return "ar".equals(lang) ? ar : en; }

    private Fail fail(int code, String en, String ar) { return new Fail(code, msg(en, ar)); }

    private Fail notFound() { return fail(404, "Not found", "غير موجود"); }

    private Fail phoneTaken() {
        return fail(422, "This phone number is already registered", "رقم الجوال مسجل من قبل");
    }

    private Fail emailTaken() {
        return fail(422, "This email is already registered", "البريد الإلكتروني مسجل من قبل");
    }

    /** A text field of the form or the JSON object, or null. */
    private static String str(Req r, String key) {
        if (r.form != null) return r.form.get(key);
        if (r.json == null || !r.json.isJsonObject()) return null;
        JsonElement e = ((JsonObject) r.json).get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String need(Req r, String key) {
        String v = str(r, key);
        if (v == null || v.isBlank()) throw fail(422, "The " + key + " field is required", "حقل " + key + " مطلوب");
        return v;
    }

    private int needInt(Req r, String key) { return toInt(need(r, key), key); }

    private int toInt(String v, String key) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail(422, "The " + key + " must be a number", "حقل " + key + " يجب أن يكون رقماً");
        }
    }

    /** The body is a bare number (the status). */
    private int bareInt(Req r) {
        if (r.json == null || !r.json.isJsonPrimitive()) throw fail(422, "The status is required", "الحالة مطلوبة");
        return toInt(r.json.getAsString(), "status");
    }

    private void checkConfirmation(String password, String confirmation) {
        if (!password.equals(confirmation)) {
            throw fail(422, "The password confirmation does not match", "تأكيد كلمة المرور غير مطابق");
        }
    }

    private void checkPlace(int countryId, int cityId) {
        Country c = country(countryId);
        if (c == null || c.cities.stream().noneMatch(x -> x.id == cityId)) {
            throw fail(422, "Unknown city", "المدينة غير معروفة");
        }
    }

    /** The user of the bearer token; 401 when it is missing or unknown. */
    private User user(Req r) {
        String token = r.auth == null ? "" : r.auth.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        String t = token;
        return s.users.stream().filter(u -> !t.isEmpty() && t.equals(u.api_token)).findFirst()
                .orElseThrow(() -> fail(401, "Unauthenticated", "غير مصرح بالدخول"));
    }

    private User provider(Req r) {
        User u = user(r);
        if (u.user_type != 2) throw fail(422, "Only service providers can do this", "هذا متاح لمقدمي الخدمات فقط");
        return u;
    }

    private User byId(int id) { return s.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    private User byPhone(String phone) {
        return s.users.stream().filter(u -> u.phone_number.equals(phone)).findFirst().orElse(null);
    }

    private User byEmail(String email) {
        return s.users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private List<User> providersOf(int jobId) {
        return s.users.stream().filter(u -> u.user_type == 2 && u.job_type == jobId).collect(Collectors.toList());
    }

    private Country country(int id) { return s.countries.stream().filter(c -> c.id == id).findFirst().orElse(null); }

    private String cityName(int id) {
        return s.countries.stream().flatMap(c -> c.cities.stream()).filter(c -> c.id == id)
                .map(c -> c.name).findFirst().orElse(null);
    }

    private Named job(int id) { return s.jobs.stream().filter(j -> j.id == id).findFirst().orElse(null); }

    private Order order(int id) {
        return s.orders.stream().filter(o -> o.id == id).findFirst()
                .orElseThrow(() -> fail(404, "Order not found", "الطلب غير موجود"));
    }

    /**
     * The provider's assignment for the order, made (open) if the provider has the order's job and
     * has none yet; null when the user is not such a provider and has none.
     */
    private Assignment assign(Order o, User u) {
        for (Assignment a : s.assignments) {
            if (a.order_id == o.id && a.provider_id == u.id) return a;
        }
        if (u.user_type != 2 || u.job_type != o.job_id) return null;
        Assignment a = new Assignment();
        a.id = s.assignments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        a.order_id = o.id;
        a.provider_id = u.id;
        a.state = "open";
        s.assignments.add(a);
        return a;
    }

    private void note(int userId, String message) {
        Note n = new Note();
        n.id = s.notifications.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        n.user_id = userId;
        n.message = message;
        n.created_at = now();
        s.notifications.add(n);
    }

    private static String now() { return LocalDateTime.now().format(TIME); }
}
