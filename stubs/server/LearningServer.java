// Stand-in for the app's learning server: a small HTTP server on 127.0.0.1 that serves every route of the app's 13
// Retrofit services (plus the ipinfo, speed-test and web-page URLs) from the JSON files in server/data, keeping
// accounts, tokens, lesson progress, schedules, settings, word lists and uploads in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ServerData.copy;
import static server.ServerData.date;
import static server.ServerData.list;
import static server.ServerData.map;
import static server.ServerData.num;
import static server.ServerData.obj;
import static server.ServerData.str;

public final class LearningServer {

    private static LearningServer running;
    /** Paid status per part (WORDS, WRITE, GRAMMAR, LISTEN, WATCH, SHELL); unpaid unless a test sets it. */
    private static final Map<String, Boolean> PAID = new ConcurrentHashMap<>();
    /** A status a test forces on the lesson calls of a part (402, 517, 518, 596, 597, 522, ...). */
    private static final Map<String, Integer> FORCED = new ConcurrentHashMap<>();
    private static final Set<String> RESOURCE_SOUNDS =
            new LinkedHashSet<>(Arrays.asList("messagesList", "signalsList", "relatedMessages", "tutorialHints"));
    private static final Map<String, String> PARTS = new HashMap<>();

    static {
        for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR", "LISTEN", "WATCH", "SHELL"}) {
            PARTS.put(part.toLowerCase(), part);
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, Object> common = ServerData.load("common.json");
    private final Map<String, Object> settings = ServerData.load("settings.json");
    private final Map<String, Object> shellData = ServerData.load("shell.json");
    private final Map<String, Map<String, Object>> partData = new HashMap<>();
    private final String contentDate;
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, String> loginKeys = new HashMap<>();
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private LearningServer(int port) throws IOException {
        for (String part : new String[]{"words", "write", "grammar", "listen", "watch"}) {
            partData.put(part.toUpperCase(), ServerData.load(part + ".json"));
        }
        contentDate = str(common, "contentDate");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "learning-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Runs the server until the process ends; the port is the first argument (0 or none = any free port). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Learning server listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts a fresh server (new, empty account store) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new LearningServer(port);
        return running.http.getAddress().getPort();
    }

    /** Stops the server; its accounts go with it, and paid and forced statuses are cleared. */
    public static synchronized void stop() {
        PAID.clear();
        FORCED.clear();
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The base URL the app must use, e.g. http://127.0.0.1:PORT/ (null when stopped). */
    public static synchronized String baseUrl() {
        return running == null ? null : running.base;
    }

    /** Marks a part (WORDS, WRITE, GRAMMAR, LISTEN, WATCH, SHELL) paid or unpaid. */
    public static void setPaid(String part, boolean paid) {
        PAID.put(part.toUpperCase(), paid);
    }

    /** Forces every lesson call of a part to answer this status (0 clears). */
    public static void setStatus(String part, int status) {
        if (status == 0) {
            FORCED.remove(part.toUpperCase());
        } else {
            FORCED.put(part.toUpperCase(), status);
        }
    }

    /**
     * Issues the one-time login key that the web login page would e-mail, making a registered account for
     * the address when none exists; the app logs in with registerDevice{email, key, deviceId}.
     */
    public static synchronized String issueLoginKey(String email) {
        synchronized (running) {
            return running.loginKey(email);
        }
    }

    /** Every upload received so far: route, account, lessonData and the parts' names and sizes. */
    public static synchronized List<Map<String, Object>> uploads() {
        synchronized (running) {
            return new ArrayList<>(running.uploads);
        }
    }

    /** Every request received so far, as "METHOD path?query". */
    public static synchronized List<String> requests() {
        synchronized (running) {
            return new ArrayList<>(running.requests);
        }
    }

    private static boolean paid(String part) {
        return PAID.getOrDefault(part, false);
    }

    // ---------------------------------------------------------------------------------------------------- HTTP

    /** One request. */
    private static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final HttpExchange exchange;
        Account account;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            query = ServerData.form(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer qInt(String name) {
            try {
                return q(name) == null ? null : Integer.valueOf(q(name));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        Map<String, Object> json() throws IOException {
            return map(ServerData.parse(text()));
        }

        Object jsonValue() throws IOException {
            return ServerData.parse(text());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        List<ServerData.Part> parts() {
            return ServerData.multipart(body, header("Content-Type"));
        }
    }

    /** One answer. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (this) {
                String raw = exchange.getRequestURI().getRawQuery();
                requests.add(call.method + " " + call.path + (raw == null ? "" : "?" + raw));
                reply = route(call);
            }
            if (call.path.endsWith("upload.php")) {
                // A speed-test host answers a network round trip after the upload's last byte. The speed-test
                // library stops its writing thread once the answer is read, and one stopped before it has seen its
                // last write done reports a failed write; on this loopback the answer would come that soon.
                Thread.sleep(100);
            }
        } catch (Exception e) {
            reply = text(500, "Server error: " + e);
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply json(Object value) {
        String text = ServerData.write(value).replace("${BASE}", base);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply empty() {
        return new Reply(200, "text/plain; charset=utf-8", new byte[0]);
    }

    private Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.replace("${BASE}", base).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------------- routes

    private Reply route(Call c) throws IOException {
        String p = c.path;
        // Other hosts the app reaches: connection check, ipapi.co, speed-test uploads, the product's web pages.
        if (p.isEmpty()) {
            return text(200, "OK");
        }
        // ipapi.co answers with data about the caller's own address. Here every caller, whatever
        // its address, gets the one ipInfo object from common.json.
        if (p.equals("json") || p.equals("ipinfo/json")) {
            return json(common.get("ipInfo"));
        }
        if (p.endsWith("upload.php")) {
            return text(200, "OK " + c.body.length);
        }
        if (p.equals("web") || p.startsWith("web/")) {
            return web(c);
        }
        if (!p.startsWith("mobile/")) {
            return text(404, "Not found: " + p);
        }
        String api = c.header("Accept-API");
        if (api == null || !api.trim().matches("\\d+") || Long.parseLong(api.trim()) < num(common, "minApiVersion", 64)) {
            return text(501, "Outdated application: Accept-API " + api);
        }
        String route = c.method + " " + p.substring("mobile/".length());
        // Routes the app calls before it has a token.
        switch (route) {
            case "POST registerDevice":
                return registerDevice(c);
            case "GET isDeviceRegistered":
                return isDeviceRegistered(c);
            case "GET languages":
                return json(languages());
            case "GET loadResources":
                return json(resources(c.q("language")));
            default:
                break;
        }
        if (route.equals("GET loadSound") && RESOURCE_SOUNDS.contains(c.q("soundId"))) {
            return media(c, ServerData.silentWav(4000), "audio/wav");
        }
        String auth = c.header("Authorization");
        Account a = auth != null && auth.startsWith("token ") ? byToken.get(auth.substring(6).trim()) : null;
        if (a == null) {
            return text(401, "Authorization required");
        }
        c.account = a;
        String[] segments = p.substring("mobile/".length()).split("/");
        String part = segments.length == 2 ? PARTS.get(segments[0]) : null;
        Reply reply = part == null ? common(c, a, route) : part(c, a, part, c.method + " " + segments[1]);
        if (part != null && !reply.headers.containsKey("Is-Paid-Application")) {
            reply.header("Is-Paid-Application", String.valueOf(paid(part)));
        }
        return reply;
    }

    /** ApiService, RegistrationApiService and LessonApiService routes with no part in their path. */
    private Reply common(Call c, Account a, String route) throws IOException {
        switch (route) {
            case "GET authorizationToken":
                a.webToken = UUID.randomUUID().toString();
                return json(obj("token", a.webToken));
            case "GET getProfile":
                return json(profile(a));
            case "POST updateProfile": {
                Map<String, Object> body = c.json();
                if (body.get("name") != null) {
                    a.name = str(body, "name");
                }
                if (body.get("languageToLearn") != null) {
                    a.languageToLearn = str(body, "languageToLearn");
                }
                return empty();
            }
            case "POST translateText": {
                Map<String, Object> body = c.json();
                String t = translate(str(body, "text"), str(body, "fromLanguage"), str(body, "toLanguage"));
                return t == null ? text(404, "No translation") : json(t);
            }
            case "POST explain":
                return explain(c.json(), a);
            case "GET getInitialFormsDictionary":
                return json(copy(map(common.get("initialForms")).getOrDefault(c.q("language"), new ArrayList<>())));
            case "GET loadSound":
                return themeSound(c);
            case "GET translateWord":
                return translateWord(c.q("word"), c.q("from"), c.q("to"));
            case "GET invitationCode":
                return json(obj("code", a.invitationCode));
            case "POST appErrorReport":
                keepUpload(c, a, "appErrorReport", c.parts());
                return json("OK");
            case "POST getPhrase":
                return phrase(c.json());
            case "POST getGoogleSpeechApiToken":
                return speechToken(c.json(), a);
            case "POST saveAnalytics":
                a.analytics.add(c.json());
                return json("OK");
            case "GET getRecognitionAlternativesDictionary":
                return alternatives(a, c.q("type"), c.q("foreignLanguage"), c.q("nativeLanguage"));
            default:
                return text(404, "Unknown route " + route);
        }
    }

    /** Routes under mobile/{words,write,grammar,listen,watch,shell}/. */
    private Reply part(Call c, Account a, String part, String route) throws IOException {
        boolean phrases = part.equals("WORDS") || part.equals("WRITE") || part.equals("GRAMMAR");
        boolean media = part.equals("LISTEN") || part.equals("WATCH");
        boolean payment = part.equals("WORDS") || part.equals("LISTEN") || part.equals("WATCH") || part.equals("SHELL");
        switch (route) {
            case "GET tariffs":
                return payment ? json(tariffs(a, part)) : null404(route);
            case "POST verifyPurchase":
            case "POST cancelSubscription": {
                if (!payment) {
                    return null404(route);
                }
                Map<String, Object> purchase = c.json();
                purchase.put("part", part);
                purchase.put("action", route.substring(5));
                a.purchases.add(purchase);
                // No store is asked. A verifyPurchase is confirmed only when a test has called
                // setPaid for the part, and otherwise it answers 402 whatever token or product the
                // purchase holds.
                if (route.endsWith("verifyPurchase") && !paid(part)) {
                    return text(402, "Purchase not confirmed").header("Is-Paid-Application", "false");
                }
                // A purchase keeps the time it was first confirmed; verifying it again does not renew it.
                Instant confirmedAt = Instant.now();
                for (Object earlier : a.purchases) {
                    if (map(earlier).get("confirmedAt") != null && Objects.equals(map(earlier).get("purchaseToken"), purchase.get("purchaseToken"))) {
                        confirmedAt = (Instant) map(earlier).get("confirmedAt");
                        break;
                    }
                }
                purchase.put("confirmedAt", confirmedAt);
                return empty();
            }
            case "GET getGlobalSettings":
                return phrases || media ? json(globalSettings(part)) : null404(route);
            case "GET getUserSettings":
                return phrases ? json(a.userSettings.getOrDefault(part, copy(settings.get("userLearning")))) : null404(route);
            case "POST updateUserSettings":
                if (!phrases) {
                    return null404(route);
                }
                // The app sends only the learning mode's fields; the user's other settings stay.
                map(a.userSettings.computeIfAbsent(part, p -> copy(settings.get("userLearning")))).putAll(c.json());
                return empty();
            case "GET learningUnitInfo": {
                Map<String, Object> unit = phrases ? unit(part, c.q("learningUnitId")) : null;
                return unit == null ? text(404, "No such learning unit") : json(course(a, part, unit));
            }
            case "GET getNextLesson":
                if (part.equals("SHELL")) {
                    return shellNextLesson(c, a);
                }
                if (phrases) {
                    String pick = part.equals("GRAMMAR") ? "theoreticalLessonNumber" : "themeNumber";
                    return phraseLesson(a, part, c.q("courseId"), c.q("lessonType"), c.qInt("lessonLength"), c.qInt(pick));
                }
                return mediaLesson(a, part, c.q("learningUnitId"), c.qInt("requestNumber"));
            case "POST saveLessonResults":
                return phrases ? saveResults(c, a, part, null) : null404(route);
            case "GET loadMedia":
                return part.equals("GRAMMAR") || media ? loadMedia(c, part) : null404(route);
            case "GET getNextGlobalLesson":
                if (part.equals("SHELL")) {
                    return shellGlobalLesson(c, a);
                }
                return media ? globalLesson(a, part) : null404(route);
            case "POST saveGlobalLessonResults":
                return media ? saveResults(c, a, part, activeUnit(a, part, null)) : null404(route);
            case "POST saveAnalytics":
                if (!media) {
                    return null404(route);
                }
                a.analytics.add(c.json());
                return json("OK");
            case "GET getBookMarkup":
            case "GET getMediaMarkup":
                return media ? markup(part, c.q("learningUnitId"), c.qInt("episodeNumber")) : null404(route);
            case "GET getLearnedWordsDictionary":
            case "GET getUnlearnedWordsDictionary":
            case "POST addLearnedWordsToDictionary":
            case "POST addUnlearnedWordsToDictionary":
            case "POST removeLearnedWordsFromDictionary":
            case "POST removeUnlearnedWordsFromDictionary":
                return part.equals("LISTEN") ? wordList(c, a, route) : null404(route);
            case "GET getWeeklySchedule":
                return part.equals("SHELL") ? json(weeklySchedule(a)) : null404(route);
            case "POST updateDailySchedule":
                return part.equals("SHELL") ? updateDailySchedule(c, a) : null404(route);
            case "POST startGlobalLessonTask":
                return part.equals("SHELL") ? startTask(c, a) : null404(route);
            case "POST saveGlobalLessonTaskResults":
                return part.equals("SHELL") ? saveTaskResults(c, a) : null404(route);
            default:
                return null404(route);
        }
    }

    private static Reply null404(String route) {
        return text(404, "Unknown route " + route);
    }

    // ---------------------------------------------------------------------------------------------------- accounts

    private Reply registerDevice(Call c) throws IOException {
        Map<String, Object> body = c.json();
        String deviceId = str(body, "deviceId");
        Account a;
        if (body.containsKey("email") || body.containsKey("key")) {
            String email = str(body, "email");
            a = email == null ? null : byEmail.get(email.toLowerCase());
            String key = email == null ? null : loginKeys.get(email.toLowerCase());
            if (a == null || key == null || !key.equals(str(body, "key"))) {
                return text(500, "Unknown login link");
            }
            loginKeys.remove(email.toLowerCase());
        } else {
            if (deviceId == null) {
                return text(409, "deviceId required");
            }
            a = byDevice.get(deviceId);
            if (a == null) {
                a = new Account();
                a.language = "ru";
            }
            if (body.get("language") != null) {
                a.language = str(body, "language");
            }
            if (body.get("languageToLearn") != null) {
                a.languageToLearn = str(body, "languageToLearn");
            }
            String code = str(body, "invitationCode");
            for (Account other : new LinkedHashSet<>(byToken.values())) {
                if (other != a && code != null && code.equalsIgnoreCase(other.invitationCode)) {
                    a.invitedBy = other.name != null ? other.name : other.email;
                }
            }
        }
        if (deviceId != null) {
            a.deviceIds.add(deviceId);
            byDevice.put(deviceId, a);
        }
        if (body.get("installReferrer") != null) {
            a.installReferrer = str(body, "installReferrer");
        }
        if (body.get("deviceInfo") != null) {
            a.deviceInfo = body.get("deviceInfo");
        }
        if (body.get("ipInfo") != null) {
            a.ipInfo = body.get("ipInfo");
        }
        String part = str(body, "applicationId");
        if (part != null && body.get("learningUnitId") != null) {
            activeUnit(a, part, str(body, "learningUnitId"));
        }
        if (a.token == null) {
            a.token = UUID.randomUUID().toString().replace("-", "");
            byToken.put(a.token, a);
        }
        if (a.languageToLearn == null) {
            a.languageToLearn = a.language.equals("en") ? "ru" : "en";
        }
        return json(obj("language", a.language, "token", a.token));
    }

    private Reply isDeviceRegistered(Call c) {
        Account a = c.q("deviceId") == null ? null : byDevice.get(c.q("deviceId"));
        String invitedBy = null;
        for (Account other : byToken.values()) {
            if (c.q("invitationCode") != null && c.q("invitationCode").equalsIgnoreCase(other.invitationCode)) {
                invitedBy = other.name != null ? other.name : other.email;
            }
        }
        if (a == null) {
            return json(obj("registered", false, "invitationCode", c.q("invitationCode"), "invitedUserName", invitedBy));
        }
        return json(obj("registered", true, "language", a.language, "invitedUserName", a.invitedBy != null ? a.invitedBy : invitedBy,
                "invitationCode", c.q("invitationCode") != null ? c.q("invitationCode") : a.invitationCode,
                "installReferrer", a.installReferrer, "authorizationToken", a.token));
    }

    private String loginKey(String email) {
        String address = email.toLowerCase();
        Account a = byEmail.get(address);
        if (a == null) {
            a = new Account();
            a.language = "ru";
            a.languageToLearn = "en";
            a.token = UUID.randomUUID().toString().replace("-", "");
            byToken.put(a.token, a);
        }
        a.email = email;
        a.registered = true;
        byEmail.put(address, a);
        String key = UUID.randomUUID().toString().substring(0, 8);
        loginKeys.put(address, key);
        return key;
    }

    private Map<String, Object> profile(Account a) {
        List<Object> courses = new ArrayList<>();
        for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR"}) {
            for (Object u : units(part)) {
                courses.add(course(a, part, map(u)));
            }
        }
        Map<String, Object> listen = obj("booksGlobalSettingsDate", contentDate,
                "learnedWordsDictionaryInfo", wordListInfo(a, a.learnedWords), "unlearnedWordsDictionaryInfo", wordListInfo(a, a.unlearnedWords));
        List<Object> languagesToLearn = new ArrayList<>();
        for (Object language : list(common.get("languages"))) {
            if (a.language.equals(str(map(language), "code"))) {
                languagesToLearn.addAll(list(map(language).get("languagesToLearn")));
            }
        }
        return obj("registered", a.registered, "_id", a.id, "name", a.name, "email", a.email,
                "profileImageUrl", base + "web/avatar.png", "learningLanguage", a.languageToLearn,
                "languagesToLearn", languagesToLearn, "courses", courses,
                "books", stripped("LISTEN"), "videos", stripped("WATCH"), "listen", listen,
                "watch", obj("watchGlobalSettingsDate", contentDate), "words", obj("globalSettingsDate", contentDate),
                "write", obj("globalSettingsDate", contentDate), "grammar", obj("globalSettingsDate", contentDate));
    }

    private List<Object> wordListInfo(Account a, Map<String, List<String>> lists) {
        List<Object> out = new ArrayList<>();
        for (String pair : lists.keySet()) {
            out.add(obj("language", pair.split("-")[0], "lastModified", a.wordListDates.getOrDefault(pair, contentDate)));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------------- catalogue

    private List<Object> units(String part) {
        Map<String, Object> data = partData.get(part);
        return data == null ? new ArrayList<>() : list(data.containsKey("courses") ? data.get("courses") : data.get("units"));
    }

    private Map<String, Object> unit(String part, String id) {
        for (Object u : units(part)) {
            if (map(u).get("id").equals(id)) {
                return map(u);
            }
        }
        return null;
    }

    /** The unit a part's lessons come from: the requested one (which becomes active), else the active one, else the first. */
    private Map<String, Object> activeUnit(Account a, String part, String requested) {
        Map<String, Object> unit = requested == null ? null : unit(part, requested);
        if (unit == null && a.activeUnit.containsKey(part)) {
            unit = unit(part, a.activeUnit.get(part));
        }
        if (unit == null && !units(part).isEmpty()) {
            unit = map(units(part).get(0));
        }
        if (unit != null) {
            a.activeUnit.put(part, str(unit, "id"));
        }
        return unit;
    }

    /** A unit without its lessons or episodes, as LearningUnit / Course / BookItem / IdentifiedLessonSettings. */
    private static Map<String, Object> strip(Map<String, Object> unit) {
        Map<String, Object> out = map(copy(unit));
        out.remove("lessons");
        out.remove("episodes");
        return out;
    }

    private List<Object> stripped(String part) {
        List<Object> out = new ArrayList<>();
        for (Object u : units(part)) {
            out.add(strip(map(u)));
        }
        return out;
    }

    /** Course: the unit plus its dictionary dates and the user's current theme / theory lesson. */
    private Map<String, Object> course(Account a, String part, Map<String, Object> unit) {
        Map<String, Object> out = strip(unit);
        List<Object> lessons = list(unit.get("lessons"));
        Map<String, Object> current = lessons.isEmpty() ? new HashMap<>()
                : map(lessons.get((int) (a.progress(part, str(unit, "id")) % lessons.size())));
        for (String key : new String[]{"lastSoundActionDate", "foreignInitialFormsDictionaryDate", "nativeInitialFormsDictionaryDate",
                "foreignRecognitionAlternativesDictionaryDate", "nativeRecognitionAlternativesDictionaryDate"}) {
            out.put(key, contentDate);
        }
        out.put("themeNumber", num(current, "themeNumber", 1));
        out.put("theoreticalLessonNumber", num(current, "theoreticalLessonNumber", 0));
        return out;
    }

    /** The language list, each language with its text resources (the app keeps them as its short resources). */
    private Object languages() {
        List<Object> languages = list(copy(common.get("languages")));
        for (Object language : languages) {
            map(language).put("textResources", resources(str(map(language), "code")));
        }
        return languages;
    }

    private Object resources(String language) {
        Map<String, Object> all = map(common.get("resources"));
        return copy(all.containsKey(language) ? all.get(language) : all.get("en"));
    }

    /** The tariffs; a paid part's current tariff is the one its last confirmed purchase named, for its period from then. */
    private Map<String, Object> tariffs(Account a, String part) {
        List<Object> tariffs = list(copy(common.get("tariffs")));
        Map<String, Object> out = obj("tariffs", tariffs);
        Map<String, Object> bought = null;
        for (Object purchase : a.purchases) {
            if (part.equals(map(purchase).get("part")) && map(purchase).get("confirmedAt") != null && "verifyPurchase".equals(map(purchase).get("action"))) {
                bought = map(purchase);
            }
        }
        for (Object tariff : tariffs) {
            Map<String, Object> t = map(tariff);
            if (paid(part) && bought != null && t.get("id").equals(bought.get("productId"))) {
                out.put("currentTariff", obj("id", t.get("id"), "name", t.get("name"), "expiresAt",
                        date(((Instant) bought.get("confirmedAt")).plus(Duration.ofDays(7 * num(t, "periodWeeks", 4)))), "tariffType", t.get("tariffType")));
            }
        }
        return out;
    }

    private Map<String, Object> globalSettings(String part) {
        Map<String, Object> out = obj("lastModified", contentDate);
        if (part.equals("LISTEN") || part.equals("WATCH")) {
            out.putAll(map(copy(settings.get("player"))));
            out.put("recognitionSettings", copy(settings.get("recognition")));
            out.put("mSerialVersion", 1L);
            out.put("learningPrograms", copy(settings.get("learningPrograms")));
            // Named as each part's default program (the reader's full one, the player's vocabulary one).
            ((Map<String, Object>) list(out.get("learningPrograms")).get(0)).put("name", part.equals("LISTEN")
                    ? "ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL" : "ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT");
            if (part.equals("WATCH")) {
                out.putAll(map(copy(settings.get("watchExtra"))));
                // The player's subtitle and delay steps are no step buttons and it plays video steps with picture and sound (as in the app's own watch programs).
                for (Object item : list(((Map<String, Object>) list(out.get("learningPrograms")).get(0)).get("learningProgramScenarioItems"))) {
                    if (map(item).replace("type", "PLAY_AUDIO", "PLAY_VIDEO")) {
                        map(map(item).get("value")).putAll(obj("videoEnabled", true, "audioEnabled", true));
                    }
                    if ("SHOW_TEXT".equals(map(item).get("type")) || "DELAY".equals(map(item).get("type"))) {
                        map(map(item).get("value")).put("manualActivationAllowed", false);
                    }
                    if ("SHOW_TEXT".equals(map(item).get("type"))) {
                        // The film's text panels: its own language above, the translation below.
                        map(map(item).get("value")).put("displayType", "NATIVE".equals(map(map(item).get("value")).get("contentType")) ? "BOTTOM" : "TOP");
                    }
                }
            }
        } else {
            // Words, write and grammar: the voice lesson settings with their learning and user settings.
            out.putAll(map(copy(settings.get("player"))));
            out.put("recognitionSettings", copy(settings.get("recognition")));
            out.put("mSerialVersion", 1L);
            out.put("learningPrograms", copy(settings.get("learningPrograms")));
            out.putAll(map(copy(map(settings.get("section")).get("sectionSettingsExtra"))));
            Object introduction = out.remove("introductionTimeoutSettings");
            out.put("introductionRecognitionTimeoutSettings", obj("EASY", introduction, "OPTIMAL", introduction, "FAST", introduction));
            out.put("learningSettings", copy(settings.get("learning")));
            Map<String, Object> user = map(copy(settings.get("user")));
            user.put("workMode", part.equals("WRITE") ? "KEYBOARD_TYPING" : "RECOGNITION");
            user.put("learningModeSettings", copy(settings.get("userLearning")));
            out.put("userSettings", user);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------------- limits

    /** 517 (daily lesson limit) or 518 (content limit) for unpaid accounts, or the status a test forced. */
    private Reply limit(Account a, String part, String unitId, boolean content) {
        Integer forced = FORCED.get(part);
        if (forced != null) {
            return limitReply(part, forced);
        }
        if (paid(part)) {
            return null;
        }
        if (content && a.progress(part, unitId) >= num(common, "trialContentLessons", 2)) {
            return limitReply(part, 518);
        }
        if (!content && a.savedPerDay.getOrDefault(part + ":" + LocalDate.now(ZoneOffset.UTC), 0) >= num(common, "trialLessonsPerDay", 3)) {
            return limitReply(part, 517);
        }
        return null;
    }

    private static Reply limitReply(String part, int code) {
        String retry = date(LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant());
        return text(code, "Limit reached").header("Is-Paid-Application", String.valueOf(paid(part))).header("Retry-After", retry);
    }

    /** Records a finished lesson: progress moves on when the lesson number passes it. */
    private void record(Account a, String part, String unitId, long lessonNumber) {
        String key = part + ":" + unitId;
        if (unitId != null && lessonNumber > a.progress.getOrDefault(key, 0L)) {
            a.progress.put(key, lessonNumber);
            a.savedPerDay.merge(part + ":" + LocalDate.now(ZoneOffset.UTC), 1, Integer::sum);
        }
    }

    // ---------------------------------------------------------------------------------------------------- lessons

    /** WordsNextLesson / GrammarNextLesson: the lesson after the user's progress (or the theme / theory lesson asked for). */
    private Reply phraseLesson(Account a, String part, String unitId, String pace, Integer length, Integer pick) {
        Map<String, Object> unit = activeUnit(a, part, unitId);
        if (unit == null) {
            return text(404, "No such course");
        }
        String id = str(unit, "id");
        Reply limited = limit(a, part, id, false);
        if (limited != null) {
            return limited;
        }
        List<Object> lessons = list(unit.get("lessons"));
        if (lessons.isEmpty()) {
            return text(522, "Next lesson not available");
        }
        boolean grammar = part.equals("GRAMMAR");
        long done = a.progress(part, id);
        int index = (int) (done % lessons.size());
        for (int i = 0; pick != null && i < lessons.size(); i++) {
            if (num(map(lessons.get(i)), grammar ? "theoreticalLessonNumber" : "themeNumber", -1) == pick) {
                index = i;
            }
        }
        Map<String, Object> lesson = map(lessons.get(index));
        List<Object> sections = new ArrayList<>();
        for (Object o : list(lesson.get("sections"))) {
            Map<String, Object> s = map(o);
            List<Object> phrases = list(copy(s.get("phrases")));
            for (Object phrase : phrases) {
                map(phrase).put("courseId", id);
            }
            sections.add(obj("sectionId", s.get("sectionId"), "settings", sectionSettings(s), "phrases", phrases, "program", s.get("program")));
        }
        Map<String, Object> extras = obj("learningUnitId", id);
        if (grammar) {
            extras.put("theoreticalLessonNumber", num(lesson, "theoreticalLessonNumber", index + 1));
            extras.put("video", mediaItem(lesson.get("video")));
            List<Object> images = new ArrayList<>();
            for (Object image : list(lesson.get("images"))) {
                Map<String, Object> item = mediaItem(image);
                item.put("fileSize", (long) ServerData.png().length);
                images.add(item);
            }
            extras.put("images", images);
            extras.put("wikiPage", lesson.get("wikiPage"));
        } else {
            long passed = 0;
            for (int i = 0; i < done; i++) {
                for (Object s : list(map(lessons.get(i % lessons.size())).get("sections"))) {
                    // A repetition section asks phrases again: they were counted where they were new.
                    passed += String.valueOf(map(s).get("sectionId")).endsWith("REPETITION") ? 0 : list(map(s).get("phrases")).size();
                }
            }
            extras.put("themeNumber", num(lesson, "themeNumber", index + 1));
            extras.put("passedNewPhrases", passed);
        }
        List<Object> themes = new ArrayList<>();
        for (Object theme : list(lesson.get("themes"))) {
            Map<String, Object> t = mediaItem(theme);
            t.put("lastSoundActionDate", contentDate);
            t.put("lastHelpSoundActionDate", contentDate);
            t.put("presentationDate", contentDate);
            themes.add(t);
        }
        Map<String, Object> lessonSettings = obj("lessonType", pace == null ? "REGULAR" : pace, "previousLessonLength", 0L,
                "requestedLessonLength", length == null ? num(map(settings.get("userLearning")), "lessonLength", 600) : length);
        return json(obj("lessonNumber", done + 1, "settings", lessonSettings, "lessonData", sections, "themes", themes, "extras", extras));
    }

    /** PhraseSettings of a section: the shared section settings with the player, recognition and learning settings in. */
    private Map<String, Object> sectionSettings(Map<String, Object> section) {
        Map<String, Object> out = map(copy(settings.get("section")));
        Map<String, Object> extra = map(out.get("sectionSettingsExtra"));
        extra.putAll(map(copy(settings.get("player"))));
        extra.put("recognitionSettings", copy(settings.get("recognition")));
        extra.put("learningSettings", copy(settings.get("learning")));
        out.put("sectionSettingsExtra", extra);
        out.put("sectionType", section.get("sectionId"));
        out.put("learningProgramType", section.get("program"));
        return out;
    }

    /** A MediaItem with its file size and date filled in. */
    private Map<String, Object> mediaItem(Object item) {
        Map<String, Object> out = map(copy(item));
        out.put("fileSize", (long) ServerData.silentWav(num(out, "duration", 4000)).length);
        out.put("lastMediaActionDate", contentDate);
        return out;
    }

    /**
     * ReadingSettings / NextLessonData: the content range after the user's progress in the book or video, or, when the app
     * sends the requestNumber of the range it has reached the end of, the range after that one (the last one at the end).
     */
    private Reply mediaLesson(Account a, String part, String unitId, Integer requestNumber) {
        Map<String, Object> unit = activeUnit(a, part, unitId);
        if (unit == null) {
            return text(404, "No such learning unit");
        }
        String id = str(unit, "id");
        Reply limited = limit(a, part, id, true);
        if (limited != null) {
            return limited;
        }
        List<Map<String, Object>> lessons = new ArrayList<>();
        for (Object e : list(unit.get("episodes"))) {
            for (Object l : list(map(e).get("lessons"))) {
                Map<String, Object> lesson = map(copy(l));
                lesson.put("episodeNumber", num(map(e), "episodeNumber", 1));
                lessons.add(lesson);
            }
        }
        if (lessons.isEmpty()) {
            return text(522, "Next lesson not available");
        }
        long done = requestNumber == null ? a.progress(part, id) % lessons.size() : Math.min(requestNumber, lessons.size() - 1);
        Map<String, Object> lesson = lessons.get((int) done);
        lesson.put("requestNumber", done + 1);
        lesson.put("lastReachedTimePosition", lesson.get("contentRangeStart"));
        lesson.put("allowUnlimitedPreviousContent", paid(part));
        return json(obj("lessonSettings", lesson));
    }

    /** GlobalLessonResponse: the user's next lesson number and its time frame. */
    private Map<String, Object> lessonSchedule(long lessonNumber, long seconds) {
        Instant now = Instant.now();
        return obj("lessonNumber", lessonNumber, "lessonLength", seconds, "lessonEndDate", date(now.plusSeconds(seconds)),
                "serverTime", date(now), "serverTimeOffset", 0L);
    }

    private Reply globalLesson(Account a, String part) {
        Map<String, Object> unit = activeUnit(a, part, null);
        long done = unit == null ? 0 : a.progress(part, str(unit, "id"));
        return json(obj("lessonSettings", lessonSchedule(done + 1, num(common, "lessonLength", 1800))));
    }

    private Reply markup(String part, String unitId, Integer episode) {
        Map<String, Object> unit = unit(part, unitId);
        for (Object e : unit == null ? new ArrayList<>() : list(unit.get("episodes"))) {
            if (episode == null || num(map(e), "episodeNumber", 1) == episode) {
                Map<String, Object> markup = map(copy(map(e).get("markup")));
                String chunks = part.equals("LISTEN") ? "audioChunks" : "videoChunks";
                List<Object> items = new ArrayList<>();
                for (Object chunk : list(markup.get(chunks))) {
                    Map<String, Object> item = map(chunk);
                    long millis = part.equals("LISTEN") ? num(item, "duration", 4000) : (long) (((Number) item.get("duration")).doubleValue() * 1000);
                    Map<String, Object> filled = mediaItem(item);
                    filled.put("fileSize", (long) ServerData.silentWav(millis).length);
                    filled.put("duration", item.get("duration"));
                    items.add(filled);
                }
                markup.put(chunks, items);
                return json(markup);
            }
        }
        return text(404, "No such episode");
    }

    /** Lesson results (multipart lessonData + recordings): progress, user recognition alternatives, the upload kept. */
    private Reply saveResults(Call c, Account a, String part, Map<String, Object> unit) throws IOException {
        List<ServerData.Part> parts = c.parts();
        Map<String, Object> data = null;
        for (ServerData.Part p : parts) {
            if ("lessonData".equals(p.name)) {
                data = map(ServerData.parse(p.text()));
            }
        }
        if (data == null) {
            return text(409, "lessonData part missing");
        }
        if (unit == null) {
            String id = str(data, "courseId") != null ? str(data, "courseId") : str(data, "learningUnitId");
            unit = activeUnit(a, part, id);
        }
        if (unit != null) {
            record(a, part, str(unit, "id"), num(data, "lessonNumber", 0));
            keepAlternatives(a, unit, map(data.get("recognitionAlternativesDictionary")));
        }
        a.results.add(data);
        keepUpload(c, a, part, parts);
        return json("OK");
    }

    private void keepAlternatives(Account a, Map<String, Object> unit, Map<String, Object> dictionary) {
        for (String side : new String[]{"foreign", "native"}) {
            String language = str(unit, side + "Language");
            for (Object o : list(dictionary.get(side))) {
                Map<String, Set<String>> known = a.userAlternatives.computeIfAbsent(language, k -> new LinkedHashMap<>());
                Set<String> set = known.computeIfAbsent(str(map(o), "text"), k -> new LinkedHashSet<>());
                for (Object r : list(map(o).get("recognition"))) {
                    set.add(String.valueOf(r));
                }
            }
        }
    }

    private void keepUpload(Call c, Account a, String what, List<ServerData.Part> parts) {
        List<Object> described = new ArrayList<>();
        Map<String, Object> upload = obj("route", c.path, "what", what, "account", a.id, "parts", described);
        for (ServerData.Part p : parts) {
            described.add(obj("name", p.name, "fileName", p.fileName, "contentType", p.contentType, "size", (long) p.body.length));
            if (p.fileName == null) {
                upload.put(p.name, p.text());
            }
        }
        uploads.add(upload);
    }

    // ---------------------------------------------------------------------------------------------------- shell

    private Map<String, Object> weeklySchedule(Account a) {
        if (a.weeklySchedule == null) {
            Map<String, Object> template = map(shellData.get("weeklySchedule"));
            List<Object> days = new ArrayList<>();
            for (DayOfWeek day : DayOfWeek.values()) {
                List<Object> tasks = new ArrayList<>();
                int k = 0;
                for (Object t : list(template.get("dailyTasks"))) {
                    Map<String, Object> task = map(copy(t));
                    task.put("id", (long) day.getValue() * 10 + ++k);
                    tasks.add(task);
                }
                days.add(obj("tariffLevel", template.get("tariffLevel"), "dayOfWeek", day.name(),
                        "dailyTimeLimit", template.get("dailyTimeLimit"), "tasks", tasks));
            }
            a.weeklySchedule = obj("tariffLevel", template.get("tariffLevel"), "lastModified", date(Instant.now()),
                    "applicationLimits", copy(template.get("applicationLimits")), "schedule", days);
        }
        Map<String, Object> out = map(copy(a.weeklySchedule));
        for (Object day : list(out.get("schedule"))) {
            for (Object task : list(map(day).get("tasks"))) {
                taskState(a, map(task));
            }
        }
        return out;
    }

    /** Puts the task's state, remaining time and device into a copy of a schedule task. */
    private static void taskState(Account a, Map<String, Object> task) {
        long id = num(task, "id", 0);
        String state = a.taskStates.getOrDefault(id, "NOT_STARTED");
        task.put("state", state);
        task.put("remainingTime", state.equals("COMPLETED") ? 0L : num(task, "duration", 0));
        if (a.taskDevices.containsKey(id)) {
            task.put("associatedDevice", a.taskDevices.get(id));
        }
    }

    private Reply updateDailySchedule(Call c, Account a) throws IOException {
        Map<String, Object> schedule = weeklySchedule(a);
        Map<String, Object> body = c.json();
        String day = c.q("dayOfWeek") != null ? c.q("dayOfWeek") : str(body, "dayOfWeek");
        Long tariff = c.q("tariffLevel") == null ? null : Long.valueOf(c.q("tariffLevel"));
        if (day == null || Arrays.stream(DayOfWeek.values()).noneMatch(d -> d.name().equals(day))) {
            return text(409, "Unknown day " + day);
        }
        if (tariff != null && tariff != num(schedule, "tariffLevel", 0)) {
            return text(409, "Tariff level changed");
        }
        Map<String, Map<String, Object>> limits = new HashMap<>();
        for (Object l : list(schedule.get("applicationLimits"))) {
            limits.put(str(map(l), "applicationId"), map(l));
        }
        long total = 0;
        long nextId = 0;
        for (Object d : list(a.weeklySchedule.get("schedule"))) {
            for (Object t : list(map(d).get("tasks"))) {
                nextId = Math.max(nextId, num(map(t), "id", 0));
            }
        }
        List<Object> tasks = new ArrayList<>();
        for (Object o : list(body.get("tasks"))) {
            Map<String, Object> task = map(o);
            Map<String, Object> limit = limits.get(str(task, "applicationId"));
            long duration = num(task, "duration", 0);
            if (limit == null || duration < num(limit, "minimumDuration", 0)
                    || (task.get("type") != null && !list(limit.get("allowedTypes")).contains(task.get("type")))) {
                return text(409, "Task not allowed: " + ServerData.write(task));
            }
            total += duration;
            if (num(task, "id", 0) == 0) {
                task.put("id", ++nextId);
            }
            task.remove("state");
            task.remove("remainingTime");
            tasks.add(task);
        }
        Map<String, Object> dayMap = null;
        for (Object d : list(a.weeklySchedule.get("schedule"))) {
            if (day.equals(map(d).get("dayOfWeek"))) {
                dayMap = map(d);
            }
        }
        if (total > num(dayMap, "dailyTimeLimit", Long.MAX_VALUE)) {
            return text(409, "Daily time limit exceeded");
        }
        dayMap.put("tasks", tasks);
        a.weeklySchedule.put("lastModified", date(Instant.now()));
        return empty();
    }

    private static ZoneId zone(String id) {
        try {
            return id == null ? ZoneOffset.UTC : ZoneId.of(id);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    private List<Map<String, Object>> dayTasks(Account a, DayOfWeek day) {
        Map<String, Object> schedule = weeklySchedule(a);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object d : list(schedule.get("schedule"))) {
            if (day.name().equals(map(d).get("dayOfWeek"))) {
                for (Object t : list(map(d).get("tasks"))) {
                    out.add(map(t));
                }
            }
        }
        return out;
    }

    /** ShellGlobalLessonResponse: today's tasks with their states, the lesson number and the paid status. */
    private Reply shellGlobalLesson(Call c, Account a) {
        List<Map<String, Object>> tasks = dayTasks(a, ZonedDateTime.now(zone(c.q("timeZoneId"))).getDayOfWeek());
        long seconds = 0;
        for (Map<String, Object> task : tasks) {
            seconds += num(task, "remainingTime", 0);
        }
        String status = paid("SHELL") ? "PAID" : a.shellProgress < num(common, "trialContentLessons", 2) ? "TRIAL" : "FREE";
        return json(obj("lessonSettings", lessonSchedule(a.shellProgress + 1, seconds),
                "userStatus", obj("paidStatus", status, "extraNotification", status.equals("FREE")), "tasks", tasks));
    }

    private Map<String, Object> task(Account a, long id) {
        for (Object d : list(weeklySchedule(a).get("schedule"))) {
            for (Object t : list(map(d).get("tasks"))) {
                if (num(map(t), "id", 0) == id) {
                    return map(t);
                }
            }
        }
        return null;
    }

    private Reply startTask(Call c, Account a) {
        Map<String, String> form = ServerData.form(c.text());
        long id = Long.parseLong(form.getOrDefault("id", "0"));
        if (task(a, id) == null) {
            return text(404, "No such task");
        }
        if (Long.parseLong(form.getOrDefault("lessonNumber", "0")) != a.shellProgress + 1) {
            return text(409, "Not the current global lesson");
        }
        if (!"COMPLETED".equals(a.taskStates.get(id))) {
            a.taskStates.put(id, "STARTED");
        }
        a.taskDevices.put(id, form.get("deviceId"));
        return empty();
    }

    private Reply saveTaskResults(Call c, Account a) throws IOException {
        long id = Long.parseLong(c.query.getOrDefault("id", "0"));
        long lessonNumber = Long.parseLong(c.query.getOrDefault("lessonNumber", "0"));
        Map<String, Object> task = task(a, id);
        if (task == null) {
            return text(404, "No such task");
        }
        String part = c.q("applicationId") != null ? c.q("applicationId") : str(task, "applicationId");
        List<ServerData.Part> parts = c.parts();
        Map<String, Object> data = new HashMap<>();
        for (ServerData.Part p : parts) {
            if ("lessonData".equals(p.name)) {
                data = map(ServerData.parse(p.text()));
            }
        }
        String unitId = str(data, "courseId") != null ? str(data, "courseId") : str(data, "learningUnitId");
        Map<String, Object> unit = activeUnit(a, part, unitId);
        if (unit != null) {
            long done = a.progress(part, str(unit, "id"));
            record(a, part, str(unit, "id"), unitId != null ? num(data, "lessonNumber", done + 1) : done + 1);
        }
        a.taskStates.put(id, "COMPLETED");
        a.results.add(data);
        keepUpload(c, a, "SHELL", parts);
        // The global lesson is done when every task of the task's day is done; the next one starts fresh.
        boolean all = true;
        for (Object d : list(a.weeklySchedule.get("schedule"))) {
            List<Object> tasks = list(map(d).get("tasks"));
            if (tasks.stream().anyMatch(t -> num(map(t), "id", 0) == id)) {
                all = tasks.stream().allMatch(t -> "COMPLETED".equals(a.taskStates.get(num(map(t), "id", 0))));
            }
        }
        if (all && lessonNumber == a.shellProgress + 1) {
            a.shellProgress = lessonNumber;
            a.taskStates.clear();
            a.taskDevices.clear();
        }
        return text(200, "OK");
    }

    /** mobile/shell/getNextLesson: the lesson of the task's part, told apart by applicationId. */
    private Reply shellNextLesson(Call c, Account a) {
        String part = c.q("applicationId");
        if (part == null || !partData.containsKey(part)) {
            return text(404, "Unknown applicationId " + part);
        }
        switch (part) {
            case "WORDS":
            case "WRITE":
                return phraseLesson(a, part, c.q("learningUnitId"), c.q("lessonType"), c.qInt("lessonLength"), c.qInt("themeNumber"));
            case "GRAMMAR":
                return phraseLesson(a, part, c.q("learningUnitId"), c.q("lessonType"), c.qInt("lessonLength"), c.qInt("theoreticalLessonNumber"));
            default:
                return mediaLesson(a, part, c.q("learningUnitId"), c.qInt("requestNumber"));
        }
    }

    // ---------------------------------------------------------------------------------------------------- media

    /** Serves bytes with Range (206) and If-Unmodified-Since (412) as the media loaders send them. */
    private Reply media(Call c, byte[] bytes, String type) {
        String since = c.header("If-Unmodified-Since");
        if (since != null) {
            Instant limit = null;
            try {
                limit = Instant.from(ServerData.DATE.parse(since));
            } catch (RuntimeException e) {
                try {
                    limit = Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(since));
                } catch (RuntimeException ignored) {
                    // an unreadable date does not block the download
                }
            }
            if (limit != null && Instant.from(ServerData.DATE.parse(contentDate)).isAfter(limit)) {
                return text(412, "Modified since " + since);
            }
        }
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.from(ServerData.DATE.parse(contentDate)), ZoneOffset.UTC));
        Matcher range = c.header("Range") == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(c.header("Range"));
        if (range != null && range.matches() && !range.group(1).isEmpty()) {
            int start = Integer.parseInt(range.group(1));
            int end = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(range.group(2)));
            if (start >= bytes.length || start > end) {
                return text(416, "Range not satisfiable").header("Content-Range", "bytes */" + bytes.length);
            }
            return new Reply(206, type, Arrays.copyOfRange(bytes, start, end + 1))
                    .header("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                    .header("Accept-Ranges", "bytes").header("Last-Modified", lastModified);
        }
        return new Reply(200, type, bytes).header("Accept-Ranges", "bytes").header("Last-Modified", lastModified);
    }

    /** loadSound for a theme (ThemeSound, HelpSound, ThemePresentationSound) or a course name (CourseName). */
    private Reply themeSound(Call c) {
        String sound = c.q("soundId");
        if ("CourseName".equals(sound)) {
            for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR", "LISTEN", "WATCH"}) {
                if (unit(part, c.q("courseId")) != null) {
                    return media(c, ServerData.silentWav(1000), "audio/wav");
                }
            }
            return text(404, "No such course");
        }
        if (!Arrays.asList("ThemeSound", "HelpSound", "ThemePresentationSound").contains(sound)) {
            return text(404, "Unknown sound " + sound);
        }
        for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR"}) {
            for (Object u : units(part)) {
                for (Object l : list(map(u).get("lessons"))) {
                    for (Object t : list(map(l).get("themes"))) {
                        if (String.valueOf(map(t).get("themeId")).equals(c.q("themeId"))) {
                            return media(c, ServerData.silentWav(num(map(t), "duration", 4000)), "audio/wav");
                        }
                    }
                }
            }
        }
        return text(404, "No such theme");
    }

    /** loadMedia: grammar images (PNG) and videos, book chapter audio, video episodes (silent WAV, see report). */
    private Reply loadMedia(Call c, String part) {
        Map<String, Object> unit = unit(part, c.q("learningUnitId"));
        if (unit == null) {
            return text(404, "No such learning unit");
        }
        if (part.equals("GRAMMAR")) {
            for (Object l : list(unit.get("lessons"))) {
                if ("Image".equals(c.q("mediaId"))) {
                    for (Object image : list(map(l).get("images"))) {
                        if (String.valueOf(map(image).get("fileId")).equals(c.q("fileId"))) {
                            // Every image fileId that a lesson lists gets the same bytes from
                            // ServerData.png(), not a picture of its own.
                            return media(c, ServerData.png(), "image/png");
                        }
                    }
                } else if (String.valueOf(map(map(l).get("video")).get("fileId")).equals(c.q("fileId"))) {
                    return media(c, ServerData.silentWav(4000), "audio/wav");
                }
            }
            return text(404, "No such file");
        }
        for (Object e : list(unit.get("episodes"))) {
            if (String.valueOf(map(e).get("episodeNumber")).equals(c.q("episodeNumber"))) {
                Map<String, Object> markup = map(map(e).get("markup"));
                for (Object chunk : list(markup.get(part.equals("LISTEN") ? "audioChunks" : "videoChunks"))) {
                    Map<String, Object> item = map(chunk);
                    if (part.equals("LISTEN") && String.valueOf(item.get("chapterNumber")).equals(c.q("chapterNumber"))
                            && (c.q("contentType") == null || c.q("contentType").equals(item.get("contentType")))) {
                        return media(c, ServerData.silentWav(num(item, "duration", 4000)), "audio/wav");
                    }
                    if (part.equals("WATCH") && String.valueOf(item.get("fileId")).equals(c.q("fileId"))) {
                        // A video chunk is answered with the bytes of ServerData.silentWav typed
                        // audio/wav, as the grammar video above is, so the client receives no
                        // video data for it.
                        return media(c, ServerData.silentWav((long) (((Number) item.get("duration")).doubleValue() * 1000)), "audio/wav");
                    }
                }
            }
        }
        return text(404, "No such media");
    }

    // ---------------------------------------------------------------------------------------------------- language work

    private Reply phrase(Map<String, Object> request) {
        for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR"}) {
            Map<String, Object> unit = unit(part, str(request, "courseId"));
            for (Object l : unit == null ? new ArrayList<>() : list(unit.get("lessons"))) {
                for (Object s : list(map(l).get("sections"))) {
                    for (Object p : list(map(s).get("phrases"))) {
                        Map<String, Object> phrase = map(p);
                        if (num(phrase, "themeId", -1) == num(request, "themeId", -2) && num(phrase, "phraseId", -1) == num(request, "phraseId", -2)) {
                            Map<String, Object> out = map(copy(phrase));
                            out.put("courseId", str(request, "courseId"));
                            return json(out);
                        }
                    }
                }
            }
        }
        return text(404, "No such phrase");
    }

    private Reply speechToken(Map<String, Object> state, Account a) {
        Map<String, Object> speech = map(common.get("speech"));
        String courseId = str(state, "courseId");
        String part = "WORDS";
        for (String p : new String[]{"WORDS", "WRITE", "GRAMMAR"}) {
            if (unit(p, courseId) != null) {
                part = p;
            }
        }
        a.speechSessions = (int) Math.max(a.speechSessions, num(state, "billedSessionsCount", 0)) + 1;
        if (!paid(part) && a.speechSessions > num(speech, "maximumBillingSessionsCount", 20)) {
            return text(514, "Premium recognition not available").header("Is-Paid-Application", "false");
        }
        return json(obj("tokenValue", "speech-" + UUID.randomUUID(),
                "expirationTime", date(Instant.now().plus(Duration.ofMinutes(num(speech, "tokenLifetimeMinutes", 60)))),
                "courseId", courseId, "billingSessionDurationSeconds", speech.get("billingSessionDurationSeconds"),
                "maximumBillingSessionsCount", speech.get("maximumBillingSessionsCount"),
                "minimumExpirationTimeRestMinutes", speech.get("minimumExpirationTimeRestMinutes"),
                "usedBillingSessionsCount", (long) a.speechSessions,
                "minimumBillingSessionCountRest", speech.get("minimumBillingSessionCountRest")));
    }

    /** Translates from the data's word lists, then from the courses' phrase pairs; null when unknown. */
    private String translate(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        Object known = map(map(common.get("translations")).get(from + "-" + to)).get(text.trim().toLowerCase());
        if (known != null) {
            return String.valueOf(known);
        }
        for (String part : new String[]{"WORDS", "WRITE", "GRAMMAR"}) {
            for (Object u : units(part)) {
                for (Object l : list(map(u).get("lessons"))) {
                    for (Object s : list(map(l).get("sections"))) {
                        for (Object p : list(map(s).get("phrases"))) {
                            String foreign = str(map(map(p).get("foreign")), "text");
                            String nativeText = str(map(map(p).get("native")), "text");
                            if (text.trim().equalsIgnoreCase(foreign) && to != null && to.equals(str(map(u), "nativeLanguage"))) {
                                return nativeText;
                            }
                            if (text.trim().equalsIgnoreCase(nativeText) && to != null && to.equals(str(map(u), "foreignLanguage"))) {
                                return foreign;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private Reply explain(Map<String, Object> request, Account a) {
        String text = str(request, "text");
        String language = str(request, "language") != null ? str(request, "language") : a.language;
        Object explanation = text == null ? null : map(map(common.get("explanations")).get(language)).get(text.trim().toLowerCase());
        if (explanation == null) {
            String other = "ru".equals(language) ? "en" : "ru";
            explanation = translate(text, other, language);
        }
        return explanation == null ? text(404, "No explanation") : json(obj("language", language, "translation", explanation));
    }

    private Reply translateWord(String word, String from, String to) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(common.get("dictionary"))) {
            Map<String, Object> entry = map(copy(o));
            if (word != null && word.trim().equalsIgnoreCase(str(entry, "name")) && (from == null || from.equals(entry.get("lang")))) {
                List<Object> variants = new ArrayList<>();
                for (Object v : list(entry.get("translations"))) {
                    if (to == null || to.equals(map(v).get("toLang"))) {
                        variants.add(v);
                    }
                }
                entry.put("translations", variants);
                out.add(entry);
            }
        }
        return json(out);
    }

    /** GLOBAL: the data's recognition alternatives; USER: those the user's lesson results sent. */
    private Reply alternatives(Account a, String type, String foreign, String nativeLanguage) {
        List<Object> out = new ArrayList<>();
        for (String language : new String[]{foreign, nativeLanguage}) {
            if ("USER".equals(type)) {
                a.userAlternatives.getOrDefault(language, new HashMap<>()).forEach((text, recognition) ->
                        out.add(obj("text", text, "recognition", new ArrayList<Object>(recognition))));
            } else {
                out.addAll(list(copy(map(common.get("recognitionAlternatives")).get(language))));
            }
        }
        return json(out);
    }

    /** The listen part's learned / unlearned word lists per language pair. */
    private Reply wordList(Call c, Account a, String route) throws IOException {
        String pair = c.q("foreignLanguage") + "-" + c.q("nativeLanguage");
        boolean learned = !route.contains("Unlearned");
        Map<String, List<String>> lists = learned ? a.learnedWords : a.unlearnedWords;
        List<String> words = lists.computeIfAbsent(pair, k -> {
            List<String> initial = new ArrayList<>();
            for (Object w : list(map(partData.get("LISTEN").get(learned ? "learnedWords" : "unlearnedWords")).get(k))) {
                initial.add(String.valueOf(w));
            }
            return initial;
        });
        if (route.startsWith("GET")) {
            return json(new ArrayList<Object>(words));
        }
        for (Object w : list(c.jsonValue())) {
            String word = String.valueOf(w);
            if (route.contains("add") && !words.contains(word)) {
                words.add(word);
            } else if (route.contains("remove")) {
                words.remove(word);
            }
        }
        a.wordListDates.put(pair, date(Instant.now()));
        return json("OK");
    }

    // ---------------------------------------------------------------------------------------------------- web pages

    /** The product's web pages: login (issues the e-mailed link), registration, payment, wiki, the avatar. */
    private Reply web(Call c) {
        String page = c.path.equals("web") ? "" : c.path.substring(4);
        Account a = null;
        for (Account x : byToken.values()) {
            if (c.q("token") != null && c.q("token").equals(x.webToken)) {
                a = x;
            }
        }
        if (page.equals("avatar.png")) {
            return media(c, ServerData.png(), "image/png");
        }
        if (page.equals("login") && c.method.equals("POST")) {
            Map<String, String> form = ServerData.form(c.text());
            String email = form.get("email");
            if (email == null || !email.contains("@")) {
                return html("Log in", "<p>Please enter an e-mail address.</p>");
            }
            String app = form.getOrDefault("app", "SHELL");
            // No mail goes out, though the page says one was sent. The one-time key is put into a
            // link on the page itself, where the web login this route imitates would e-mail it.
            String link = base + "web/authorize/" + app + "?email=" + email + "&key=" + loginKey(email);
            return html("Check your mail", "<p>We sent a login link to " + email + ":</p><p><a id=\"link\" href=\"" + link + "\">" + link + "</a></p>");
        }
        if (page.equals("login")) {
            return html("Log in", "<form method=\"post\" action=\"${BASE}web/login\"><input name=\"email\" type=\"email\">"
                    + "<input name=\"app\" type=\"hidden\" value=\"" + (c.q("app") == null ? "SHELL" : c.q("app")) + "\">"
                    + "<button type=\"submit\">Send login link</button></form>");
        }
        if (page.startsWith("authorize/")) {
            return html("Open the app", "<p>Open this link on your device to log in.</p>");
        }
        String who = a == null ? "" : "<p>Signed in as " + (a.name != null ? a.name : a.id) + ".</p>";
        if (a != null && page.endsWith("/learning/unit/selection") && !page.startsWith("books") && !page.startsWith("watch")) {
            // The words/write/grammar course choice (books and watch: their catalogue below): each link hands the chosen course to the app's page script bridge.
            String part = page.substring(0, page.indexOf('/')).toUpperCase(Locale.ROOT);
            StringBuilder links = new StringBuilder(who);
            for (Object u : units(part)) {
                links.append("<p><a href='javascript:CUSTOMSCRIPT.selectLearningUnit(JSON.stringify(")
                        .append(ServerData.write(course(a, part, map(u))).replace("'", "&#39;")).append("))'>")
                        .append(str(map(u), "name")).append("</a></p>");
            }
            return html("Choose a course", links.toString());
        }
        switch (page.split("/")[0]) {
            case "register":
                return html("Create an account", who + "<p>Registration page.</p>");
            case "payment":
                return html("Payment", who + "<p>Choose a tariff in the app. <a href=\"javascript:pay()\">Pay</a> <a href=\"javascript:invite()\">Invite a friend</a></p>");
            case "premium":
                return html("Premium recognition", who + "<p>Premium recognition needs a paid tariff.</p>");
            case "books":
            case "watch":
                // The catalogue: each unit's link hands the unit to the app through its script bridge.
                StringBuilder links = new StringBuilder();
                for (Object u : stripped(page.startsWith("books") ? "LISTEN" : "WATCH")) {
                    String unit = ServerData.write(u).replace("&", "&amp;").replace("\"", "&quot;").replace("'", "\\'");
                    links.append("<p><a href=\"javascript:CUSTOMSCRIPT.selectLearningUnit('").append(unit).append("')\">")
                            .append(map(u).get("name")).append("</a></p>");
                }
                return html("Choose", who + links);
            case "wiki":
                return html("Grammar: " + page.substring(page.indexOf('/') + 1), "<p>Theory for this lesson.</p>");
            default:
                return html("Learning server", who + "<p>Page " + page + ".</p>");
        }
    }
}
