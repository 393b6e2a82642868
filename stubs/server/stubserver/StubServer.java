// Stand-in for the app's HTTP API (/business/api/... and the /qifu-api licence switch): answers from in-memory data on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in API server. Every start loads seed.json afresh; all state lives in memory until
 * stop. Replies use the envelope {"status", "message", "data"}: 0 is success, 401 a missing or
 * unknown user_token, 400 any other failure (its message is shown by the app).
 */
public class StubServer {

    private static final String API = "/business/api";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static Data sData;
    private static String sBaseUrl;

    /**
     * Starts a fresh server on 127.0.0.1 (port 0 picks a free one), stopping any running one.
     * Returns its base URL, e.g. http://127.0.0.1:8090.
     */
    public static synchronized String start(int port) throws Exception {
        stop();
        sData = Data.load();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.handle(exchange);
            }
        });
        sExecutor = Executors.newCachedThreadPool();
        sServer.setExecutor(sExecutor);
        sServer.start();
        sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
        return sBaseUrl;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
            sExecutor = null;
        }
    }

    public static String baseUrl() {
        return sBaseUrl;
    }

    /** What the server holds now; lock it while reading lists a request may change. */
    public static Data data() {
        return sData;
    }

    public static String lastSmsCode(String mobile) {
        synchronized (sData) {
            return sData.smsCodes.get(mobile);
        }
    }

    /** Usage: StubServer [port]; prints the base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int httpCode = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Data.StoredFile upload = null;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                upload = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), p);
            } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            Object reply;
            Data data = sData;
            synchronized (data) {
                reply = route(data, exchange.getRequestMethod(), exchange.getRequestURI().getPath(), p, upload);
            }
            if (reply instanceof Data.StoredFile) {
                out = ((Data.StoredFile) reply).bytes;
                type = ((Data.StoredFile) reply).contentType;
            } else if (reply == null) {
                httpCode = 404;
                out = GSON.toJson(fail("未找到")).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpCode = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpCode, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Returns a reply map, a StoredFile for GET /file, or null for an unknown path or file. */
    private static Object route(Data d, String method, String path, Map<String, String> p,
                                Data.StoredFile upload) throws Exception {
        if (path.equals("/qifu-api/v1/customer/version/permission")) {
            return ok(1);
        }
        if (!path.startsWith(API)) {
            return null;
        }
        path = path.substring(API.length());
        switch (path) {
            case "/auth/login":
                return login(d, p);
            case "/captcha/sms":
                return sendSms(d, p);
            case "/auth/find-pwd":
                return findPassword(d, p);
            case "/goods/page": {
                Data.Goods g = d.findGoods(str(p.get("goods_id")));
                return g == null ? null : new Data.StoredFile(("<html><body><h3>" + g.name + "</h3><p>" + g.brand
                        + " " + g.specs + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            case "/file":
                if ("GET".equals(method)) {
                    return d.files.get(p.get("id"));
                }
                if (!d.tokens.containsKey(p.get("token"))) {
                    return notLogin();
                }
                if (upload == null) {
                    return fail("没有上传文件");
                }
                String fileId = Data.nextId(d.files.keySet());
                d.files.put(fileId, upload);
                Map<String, Object> file = img(fileId);
                file.put("file_id", fileId);
                file.remove("id");
                return ok(file);
        }
        String token = p.get("user_token");
        if (!d.tokens.containsKey(token)) {
            return notLogin();
        }
        switch (path) {
            case "/auth/loginout":
                d.tokens.remove(token);
                return ok(null);
            case "/index":
                return index(d);
            case "/user/info":
                return ok(userInfo(d, token));
            case "/user/edit-info":
                return editInfo(d, p);
            case "/user/advice":
                if (isEmpty(p.get("content"))) {
                    return fail("请输入反馈内容");
                }
                d.feedbacks.add(p.get("content"));
                return ok(null);
            case "/user/message":
                return messages(d, p);
            case "/user/message/delete":
                for (Iterator<Data.Message> it = d.messages.iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(p.get("message_id"))) {
                        it.remove();
                        return ok(null);
                    }
                }
                return fail("消息不存在");
            case "/user/withdrawal/apply":
                return applyWithdrawal(d, p);
            case "/user/withdrawal/apply-list":
                return withdrawals(d, p);
            case "/user/im/user-info":
                return imUsers(d, p);
            case "/order/list":
                return orders(d, p);
            case "/order/detail": {
                Data.Order order = d.findOrder(str(p.get("order_sn")));
                return order == null ? fail("订单不存在") : ok(orderJson(d, order, true));
            }
            case "/order/cancel":
                return cancelOrder(d, p);
            case "/courier/list":
                return couriers(d, p);
            case "/order/delivery":
                return deliver(d, p);
            case "/order/confirm-goods": {
                Data.Order order = d.findOrder(str(p.get("order_sn")));
                if (order == null || order.status != 3) {
                    return fail("订单不在配送中");
                }
                order.status = 8;
                return ok(null);
            }
            case "/order/place":
                return placeOrder(d, p);
            case "/order/evaluation":
                return evaluate(d, p);
            case "/goods/goods-cat":
                return ok(categoryTree(d, isEmpty(p.get("pid")) ? "0" : p.get("pid")));
            case "/goods/list":
                return goodsList(d, p);
            case "/goods/sale-ranking-list":
                return saleRanking(d, p);
            case "/goods/detail": {
                Data.Goods g = d.findGoods(str(p.get("goods_id")));
                return g == null ? fail("商品不存在") : ok(goodsJson(d, g));
            }
            case "/goods/up-or-down": {
                Data.Goods g = d.findGoods(str(p.get("goods_id")));
                if (g == null) {
                    return fail("商品不存在");
                }
                g.status = g.status == 1 ? 0 : 1;
                return ok(null);
            }
            case "/goods/delete": {
                Data.Goods g = d.findGoods(str(p.get("goods_id")));
                if (g == null) {
                    return fail("商品不存在");
                }
                d.goods.remove(g);
                return ok(null);
            }
            case "/goods/import":
                return importGoods(d);
            case "/goods/edit":
                return editGoods(d, p);
            case "/goods/auth/list": {
                List<Object> list = new ArrayList<>();
                for (Data.Goods g : d.goods) {
                    if (g.pending) {
                        list.add(authGoodsJson(d, g));
                    }
                }
                return page(list, p);
            }
            default:
                return null;
        }
    }

    // ---- account ----

    private static Object login(Data d, Map<String, String> p) {
        if (!d.shop.mobile.equals(p.get("mobile"))) {
            return fail("该手机号未注册");
        }
        if (!d.shop.password.equals(p.get("password"))) {
            return fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        d.tokens.put(token, d.shop.id);
        d.deviceToken = p.get("device_token");
        return ok(userInfo(d, token));
    }

    private static Object sendSms(Data d, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!d.shop.mobile.equals(mobile)) {
            return fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        d.smsCodes.put(mobile, code);
        System.out.println("[StubServer] SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    private static Object findPassword(Data d, Map<String, String> p) {
        String mobile = p.get("mobile");
        String code = d.smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("smsvcode"))) {
            return fail("验证码错误");
        }
        if (isEmpty(p.get("password"))) {
            return fail("请输入新密码");
        }
        d.shop.password = p.get("password");
        d.smsCodes.remove(mobile);
        return ok(null);
    }

    private static Object editInfo(Data d, Map<String, String> p) {
        Data.Shop s = d.shop;
        if (!isEmpty(p.get("password")) && !s.password.equals(p.get("old_password"))) {
            return fail("原密码错误");
        }
        if (!isEmpty(p.get("avatar_id")) && !d.files.containsKey(p.get("avatar_id"))) {
            return fail("头像文件不存在");
        }
        if (!isEmpty(p.get("password"))) {
            s.password = p.get("password");
        }
        if (!isEmpty(p.get("avatar_id"))) {
            s.avatar = p.get("avatar_id");
        }
        if (!isEmpty(p.get("nickname"))) {
            s.nickname = p.get("nickname");
        }
        if (!isEmpty(p.get("realname"))) {
            s.realname = p.get("realname");
        }
        // 0 is what the app sends when the sex is not being changed
        if ("1".equals(p.get("sex")) || "2".equals(p.get("sex"))) {
            s.sex = Integer.parseInt(p.get("sex"));
        }
        if (!isEmpty(p.get("longitude"))) {
            s.longitude = p.get("longitude");
        }
        if (!isEmpty(p.get("latitude"))) {
            s.latitude = p.get("latitude");
        }
        if (!isEmpty(p.get("address"))) {
            s.address = p.get("address");
        }
        return ok(null);
    }

    // ---- shop ----

    private static Object index(Data d) {
        long now = System.currentTimeMillis();
        long[] starts = {Data.startOfDay(now, 0), Data.startOfDay(now, 6), Data.startOfMonth(now)};
        int[] counts = new int[3];
        double[] amounts = new double[3];
        for (Data.Order o : d.orders) {
            for (int i = 0; i < 3; i++) {
                if (Data.counted(o) && o.time >= starts[i]) {
                    counts[i]++;
                    amounts[i] += o.amount;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("today_order", String.valueOf(counts[0]));
        m.put("today_amount", money(amounts[0]));
        m.put("seven_day_order", String.valueOf(counts[1]));
        m.put("seven_day_amount", money(amounts[1]));
        m.put("month_order", String.valueOf(counts[2]));
        m.put("month_amount", money(amounts[2]));
        m.put("can_withdrawal_amount", money(d.shop.can_withdrawal_amount));
        return ok(m);
    }

    private static Object messages(Data d, Map<String, String> p) {
        List<Data.Message> sorted = new ArrayList<>(d.messages);
        Collections.sort(sorted, new Comparator<Data.Message>() {
            @Override
            public int compare(Data.Message a, Data.Message b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Data.Message m : sorted) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", m.id);
            j.put("f_title", m.f_title);
            j.put("f_content", m.f_content);
            j.put("created_at", time(m.time));
            list.add(j);
        }
        return page(list, p);
    }

    private static Object applyWithdrawal(Data d, Map<String, String> p) {
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (Exception e) {
            return fail("请输入正确的金额");
        }
        if (amount <= 0) {
            return fail("请输入正确的金额");
        }
        if (amount > d.shop.can_withdrawal_amount + 0.001) {
            return fail("提现金额超过可提现金额");
        }
        d.shop.can_withdrawal_amount = Math.round((d.shop.can_withdrawal_amount - amount) * 100) / 100.0;
        Data.Withdrawal w = new Data.Withdrawal();
        List<String> ids = new ArrayList<>();
        for (Data.Withdrawal x : d.withdrawals) {
            ids.add(x.id);
        }
        w.id = Data.nextId(ids);
        w.amount = amount;
        w.status = 1;
        w.time = System.currentTimeMillis();
        d.withdrawals.add(w);
        return ok(null);
    }

    private static Object withdrawals(Data d, Map<String, String> p) {
        int status = "1".equals(p.get("type")) ? 1 : 2;
        List<Data.Withdrawal> sorted = new ArrayList<>(d.withdrawals);
        Collections.sort(sorted, new Comparator<Data.Withdrawal>() {
            @Override
            public int compare(Data.Withdrawal a, Data.Withdrawal b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Data.Withdrawal w : sorted) {
            if (w.status == status) {
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("id", w.id);
                j.put("f_amount", money(w.amount));
                j.put("status", w.status);
                j.put("created_at", time(w.time));
                list.add(j);
            }
        }
        return page(list, p);
    }

    private static Object imUsers(Data d, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String imid : str(p.get("im_ids")).split(",")) {
            for (Data.Buyer b : d.buyers) {
                if (b.imid.equals(imid)) {
                    list.add(buyerJson(d, b));
                }
            }
            for (Data.Courier c : d.couriers) {
                if (c.imid.equals(imid)) {
                    list.add(courierJson(d, c));
                }
            }
            if (d.shop.imid.equals(imid)) {
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("id", d.shop.id);
                j.put("imid", d.shop.imid);
                j.put("nickname", d.shop.nickname);
                j.put("avatar", img(d.shop.avatar));
                list.add(j);
            }
        }
        return ok(list);
    }

    // ---- orders ----

    private static int typeOf(Data.Order o) {
        switch (o.status) {
            case 1:
            case 2:
            case 3:
                return o.status;
            case 8:
            case 9:
                return 4;
            default:
                return 0;
        }
    }

    private static String statusName(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待接单";
            case 3:
                return "配送中";
            case 6:
                return "已取消";
            case 8:
                return "已完成";
            case 9:
                return "已评价";
            default:
                return "";
        }
    }

    private static Object orders(Data d, Map<String, String> p) {
        int type = toInt(p.get("type"));
        int cat = toInt(p.get("cat"));
        long now = System.currentTimeMillis();
        long from = cat == 1 ? Data.startOfDay(now, 0) : cat == 2 ? Data.startOfDay(now, 6)
                : cat == 3 ? Data.startOfMonth(now) : Long.MIN_VALUE;
        List<Data.Order> sorted = new ArrayList<>(d.orders);
        Collections.sort(sorted, new Comparator<Data.Order>() {
            @Override
            public int compare(Data.Order a, Data.Order b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Data.Order o : sorted) {
            if ((type == 0 || typeOf(o) == type) && o.time >= from) {
                list.add(orderJson(d, o, false));
            }
        }
        return page(list, p);
    }

    private static Object cancelOrder(Data d, Map<String, String> p) {
        Data.Order order = d.findOrder(str(p.get("order_sn")));
        if (order == null || (order.status != 1 && order.status != 2)) {
            return fail("该订单不能取消");
        }
        order.status = 6;
        order.cancel_remark = p.get("business_cancel_remark");
        return ok(null);
    }

    private static Object couriers(Data d, Map<String, String> p) {
        final double limit = "1".equals(p.get("type")) ? 2 : 3;
        final Map<Data.Courier, Double> distances = new HashMap<>();
        List<Data.Courier> near = new ArrayList<>();
        for (Data.Courier c : d.couriers) {
            double km = Data.distanceKm(d.shop.latitude, d.shop.longitude, c.latitude, c.longitude);
            if (km <= limit) {
                distances.put(c, km);
                near.add(c);
            }
        }
        Collections.sort(near, new Comparator<Data.Courier>() {
            @Override
            public int compare(Data.Courier a, Data.Courier b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Data.Courier c : near) {
            Map<String, Object> j = courierJson(d, c);
            j.put("distance", String.format(Locale.ROOT, "%.2f", distances.get(c)));
            list.add(j);
        }
        return ok(list);
    }

    private static Object deliver(Data d, Map<String, String> p) {
        Data.Order order = d.findOrder(str(p.get("order_sn")));
        if (order == null || order.status != 2) {
            return fail("订单不是待配送状态");
        }
        if (d.findCourier(str(p.get("courier_id"))) == null) {
            return fail("配送员不存在");
        }
        order.status = 3;
        order.courier = p.get("courier_id");
        return ok(null);
    }

    private static Object placeOrder(Data d, Map<String, String> p) {
        Data.Order order = new Data.Order();
        for (String item : str(p.get("goods")).split(",")) {
            String[] parts = item.split(":");
            Data.Goods g = d.findGoods(parts[0]);
            if (g == null || g.pending || g.status != 1) {
                return fail("商品已下架");
            }
            Data.OrderLine line = new Data.OrderLine();
            line.goods_id = g.id;
            line.num = parts.length > 1 ? toInt(parts[1]) : 1;
            line.name = g.name;
            line.price = g.price;
            line.img = g.img.isEmpty() ? null : g.img.get(0);
            order.goods.add(line);
        }
        List<String> ids = new ArrayList<>();
        for (Data.Order o : d.orders) {
            ids.add(o.order_sn);
        }
        Data.Buyer buyer = d.buyers.get(0);
        order.order_sn = Data.nextId(ids);
        order.buyer = buyer.id;
        order.status = 1;
        order.cnee_name = buyer.nickname;
        order.cnee_mobile = buyer.mobile;
        order.time = System.currentTimeMillis();
        d.total(order);
        d.orders.add(order);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("order_sn", order.order_sn);
        j.put("order_amount", order.amount);
        j.put("goods_amount", order.goods_amount);
        j.put("privilege_price", order.exp_amount);
        return ok(j);
    }

    private static Object evaluate(Data d, Map<String, String> p) {
        Data.Order order = d.findOrder(str(p.get("order_sn")));
        if (order == null || order.status != 8) {
            return fail("该订单不能评价");
        }
        Data.Comment c = new Data.Comment();
        c.goods_star = toInt(p.get("goods_star"));
        c.business_star = toInt(p.get("business_star"));
        c.courier_star = toInt(p.get("courier_star"));
        c.content = p.get("content");
        order.comment = c;
        order.status = 9;
        return ok(null);
    }

    // ---- goods ----

    private static List<Object> categoryTree(Data d, String pid) {
        List<Object> list = new ArrayList<>();
        for (Data.Category c : d.categories) {
            if (c.pid.equals(pid)) {
                Map<String, Object> j = categoryJson(c);
                j.put("subset", categoryTree(d, c.id));
                list.add(j);
            }
        }
        return list;
    }

    /** True when the category is catId or lies under it. */
    private static boolean inCategory(Data d, String category, String catId) {
        while (category != null) {
            if (category.equals(catId)) {
                return true;
            }
            Data.Category c = d.findCategory(category);
            category = c == null ? null : c.pid;
        }
        return false;
    }

    private static Object goodsList(Data d, Map<String, String> p) {
        String catId = p.get("cat_id");
        String key = p.get("key");
        List<Object> list = new ArrayList<>();
        for (Data.Goods g : d.goods) {
            if (!g.pending && (isEmpty(catId) || inCategory(d, g.cat_id, catId))
                    && (isEmpty(key) || g.name.contains(key) || key.equals(g.barcode))) {
                list.add(goodsJson(d, g));
            }
        }
        return page(list, p);
    }

    private static Object saleRanking(final Data d, Map<String, String> p) {
        List<Data.Goods> sold = new ArrayList<>();
        for (Data.Goods g : d.goods) {
            if (!g.pending && d.sold(g.id) > 0) {
                sold.add(g);
            }
        }
        Collections.sort(sold, new Comparator<Data.Goods>() {
            @Override
            public int compare(Data.Goods a, Data.Goods b) {
                return d.sold(b.id) - d.sold(a.id);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Data.Goods g : sold) {
            list.add(goodsJson(d, g));
        }
        return page(list, p);
    }

    private static Object importGoods(Data d) {
        int n = 0;
        for (Data.Goods pg : d.platform_goods) {
            boolean had = false;
            for (Data.Goods g : d.goods) {
                had |= pg.id.equals(g.from_id);
            }
            if (!had) {
                Data.Goods g = GSON.fromJson(GSON.toJson(pg), Data.Goods.class);
                g.id = nextGoodsId(d);
                g.from_id = pg.id;
                g.status = 0;
                g.pending = false;
                d.goods.add(g);
                n++;
            }
        }
        Map<String, Object> m = ok(null);
        m.put("message", n > 0 ? "已导入" + n + "件商品" : "没有可导入的新商品");
        return m;
    }

    private static Object editGoods(Data d, Map<String, String> p) {
        boolean add = isEmpty(p.get("goods_id"));
        Data.Goods g;
        if (add) {
            if (isEmpty(p.get("name")) || isEmpty(p.get("price")) || isEmpty(p.get("cat_id")) || isEmpty(p.get("img"))) {
                return fail("请填写商品名称、价格、分类和图片");
            }
            g = new Data.Goods();
        } else {
            g = d.findGoods(p.get("goods_id"));
            if (g == null) {
                return fail("商品不存在");
            }
        }
        double price = g.price;
        if (!isEmpty(p.get("price"))) {
            try {
                price = Double.parseDouble(p.get("price"));
            } catch (NumberFormatException e) {
                return fail("价格格式不正确");
            }
        }
        if (!isEmpty(p.get("cat_id")) && d.findCategory(p.get("cat_id")) == null) {
            return fail("分类不存在");
        }
        List<String> img = g.img;
        if (!isEmpty(p.get("img"))) {
            img = new ArrayList<>(Arrays.asList(p.get("img").split(",")));
            for (String id : img) {
                if (!d.files.containsKey(id)) {
                    return fail("图片不存在");
                }
            }
        }
        g.price = price;
        g.img = img;
        if (!isEmpty(p.get("cat_id"))) {
            g.cat_id = p.get("cat_id");
        }
        if (!isEmpty(p.get("name"))) {
            g.name = p.get("name");
        }
        if (!isEmpty(p.get("brand"))) {
            g.brand = p.get("brand");
        }
        if (!isEmpty(p.get("specs"))) {
            g.specs = p.get("specs");
        }
        if (!isEmpty(p.get("number"))) {
            g.number = p.get("number");
        }
        if (!isEmpty(p.get("barcode"))) {
            g.barcode = p.get("barcode");
        }
        if (add) {
            g.id = nextGoodsId(d);
            g.pending = true;
            g.status = 0;
            d.goods.add(g);
        }
        return ok(null);
    }

    private static String nextGoodsId(Data d) {
        List<String> ids = new ArrayList<>();
        for (Data.Goods g : d.goods) {
            ids.add(g.id);
        }
        return Data.nextId(ids);
    }

    // ---- JSON shapes ----

    private static Map<String, Object> userInfo(Data d, String token) {
        Data.Shop s = d.shop;
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", s.id);
        j.put("token", token);
        j.put("imid", s.imid);
        j.put("im_pwd", s.im_pwd);
        j.put("nickname", s.nickname);
        j.put("realname", s.realname);
        j.put("mobile", s.mobile);
        j.put("birthday", s.birthday);
        j.put("sex", s.sex);
        j.put("avatar", img(s.avatar));
        j.put("balance", money(s.balance));
        j.put("can_withdrawal_amount", money(s.can_withdrawal_amount));
        j.put("address", s.address);
        j.put("latitude", s.latitude);
        j.put("longitude", s.longitude);
        return j;
    }

    private static Map<String, Object> buyerJson(Data d, Data.Buyer b) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", b.id);
        j.put("imid", b.imid);
        j.put("nickname", b.nickname);
        j.put("mobile", b.mobile);
        j.put("avatar", img(b.avatar));
        return j;
    }

    private static Map<String, Object> courierJson(Data d, Data.Courier c) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", c.id);
        j.put("imid", c.imid);
        j.put("realname", c.realname);
        j.put("nickname", c.realname);
        j.put("mobile", c.mobile);
        j.put("avatar", img(c.avatar));
        j.put("latitude", c.latitude);
        j.put("longitude", c.longitude);
        return j;
    }

    private static Map<String, Object> businessJson(Data d) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", d.shop.id);
        j.put("nickname", d.shop.nickname);
        j.put("address", d.shop.address);
        j.put("latitude", d.shop.latitude);
        j.put("longitude", d.shop.longitude);
        j.put("avatar", img(d.shop.avatar));
        j.put("distance", "0");
        return j;
    }

    private static Map<String, Object> categoryJson(Data.Category c) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", c.id);
        j.put("name", c.name);
        j.put("pid", c.pid);
        return j;
    }

    /** The shape of GoodsObj. */
    private static Map<String, Object> goodsJson(Data d, Data.Goods g) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", g.id);
        j.put("name", g.name);
        j.put("shopprice", g.price);
        j.put("img_obj", g.img.isEmpty() ? null : img(g.img.get(0)));
        List<Object> imgList = new ArrayList<>();
        for (String id : g.img) {
            Map<String, Object> item = img(id);
            item.put("qiniu_url", item.get("url"));
            imgList.add(item);
        }
        j.put("img_list", imgList);
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("name", g.brand);
        j.put("brand", brand);
        Data.Category c = d.findCategory(g.cat_id);
        j.put("cat", c == null ? null : categoryJson(c));
        j.put("business", businessJson(d));
        j.put("business_id", d.shop.id);
        j.put("salenum", String.valueOf(d.sold(g.id)));
        j.put("number", g.number);
        j.put("barcode", g.barcode);
        j.put("specs", g.specs);
        j.put("status", g.status);
        j.put("detail_url", sBaseUrl + API + "/goods/page?goods_id=" + g.id);
        return j;
    }

    /** The shape of entity.Goods, which the review list is parsed into. */
    private static Map<String, Object> authGoodsJson(Data d, Data.Goods g) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", g.id);
        j.put("name", g.name);
        j.put("shopprice", g.price);
        j.put("unitPrice", g.price);
        j.put("img_obj", g.img.isEmpty() ? null : img(g.img.get(0)));
        j.put("iconUrl", g.img.isEmpty() ? null : img(g.img.get(0)).get("url"));
        List<Object> urls = new ArrayList<>();
        for (String id : g.img) {
            urls.add(img(id).get("url"));
        }
        j.put("iconUrls", urls);
        j.put("iconIds", g.img);
        Data.Category c = d.findCategory(g.cat_id);
        if (c != null) {
            Map<String, Object> cat = new LinkedHashMap<>();
            cat.put("id", c.id);
            cat.put("name", c.name);
            cat.put("parentId", c.pid);
            j.put("cat", cat);
        }
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("name", g.brand);
        j.put("brand", brand);
        j.put("specs", g.specs);
        j.put("number", g.number);
        j.put("barcode", g.barcode);
        j.put("salenum", String.valueOf(d.sold(g.id)));
        j.put("status", g.status);
        return j;
    }

    /** The shape of OrderObj, or of OrderDetailObj when detail is set. */
    private static Map<String, Object> orderJson(Data d, Data.Order o, boolean detail) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("order_sn", o.order_sn);
        j.put("type", String.valueOf(typeOf(o)));
        j.put("created_at", time(o.time));
        Data.Buyer buyer = d.findBuyer(str(o.buyer));
        j.put("user", buyer == null ? null : buyerJson(d, buyer));
        j.put("status", String.valueOf(o.status));
        j.put("status_name", statusName(o.status));
        int count = 0;
        List<Object> lines = new ArrayList<>();
        for (Data.OrderLine line : o.goods) {
            count += line.num;
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("id", line.goods_id);
            goods.put("name", line.name);
            goods.put("shopprice", line.price);
            goods.put("img_obj", line.img == null ? null : img(line.img));
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("goods", goods);
            l.put("goods_id", line.goods_id);
            l.put("num", String.valueOf(line.num));
            l.put("price", money(line.price));
            lines.add(l);
        }
        j.put("goods_count", String.valueOf(count));
        j.put("goods_amount", money(o.goods_amount));
        j.put("exp_amount", money(o.exp_amount));
        j.put("amount", money(o.amount));
        j.put("business", businessJson(d));
        j.put("goods", lines);
        if (detail) {
            j.put("cnee_name", o.cnee_name);
            j.put("cnee_mobile", o.cnee_mobile);
            j.put("cnee_address", o.cnee_address);
            j.put("pay_code", o.pay_code);
            j.put("business_cancel_remark", o.cancel_remark);
            Data.Courier courier = d.findCourier(str(o.courier));
            if (courier != null) {
                j.put("courier_name", courier.realname);
                j.put("courier_mobile", courier.mobile);
            }
            if (o.comment != null) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("f_goods_star", String.valueOf(o.comment.goods_star));
                c.put("f_business_star", String.valueOf(o.comment.business_star));
                c.put("f_courier_star", String.valueOf(o.comment.courier_star));
                c.put("f_content", o.comment.content);
                j.put("comment", c);
            }
        }
        return j;
    }

    /** {id, url} of a stored file; the url is GET /file on this server. */
    private static Map<String, Object> img(String fileId) {
        if (fileId == null) {
            return null;
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", fileId);
        j.put("url", sBaseUrl + API + "/file?id=" + fileId);
        return j;
    }

    // ---- envelope ----

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 400);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> notLogin() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 401);
        m.put("message", "请先登录");
        return m;
    }

    /** page 1 is the first; without a limit the whole list is one page. */
    private static Map<String, Object> page(List<Object> list, Map<String, String> p) {
        int page = Math.max(1, toInt(p.get("page")));
        int limit = toInt(p.get("limit"));
        if (limit <= 0) {
            limit = Math.max(1, list.size());
        }
        int from = Math.min(list.size(), (page - 1) * limit);
        int to = Math.min(list.size(), from + limit);
        Map<String, Object> m = ok(new ArrayList<>(list.subList(from, to)));
        m.put("hasNext", to < list.size());
        return m;
    }

    // ---- helpers ----

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Text parts go into p; the part named "body" is the returned file. */
    private static Data.StoredFile parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Data.StoredFile file = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher type = TYPE.matcher(headers);
            String partName = name.find() ? name.group(1) : "";
            if (partName.equals("body")) {
                file = new Data.StoredFile(content, type.find() ? type.group(1) : "application/octet-stream");
            } else {
                p.put(partName, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
