// Stand-in for the app's backend data: everything the stand-in API server holds, loaded from seed.json.
package stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * All state of the stand-in server. The lists are public so tests can read what the server holds;
 * StubServer changes them under the lock of this object.
 */
public class Data {

    public static class Shop {
        public String id;
        public String mobile;
        public String password;
        public String imid;
        public String im_pwd;
        public String nickname;
        public String realname;
        public int sex;
        public String birthday;
        /** file id of the avatar */
        public String avatar;
        public String address;
        public String latitude;
        public String longitude;
        public double balance;
        public double can_withdrawal_amount;
        public double delivery_fee;
    }

    public static class SeedImage {
        public String id;
        public String color;
    }

    public static class Category {
        public String id;
        public String name;
        public String pid;
    }

    public static class Goods {
        public String id;
        public String name;
        public double price;
        public String cat_id;
        public String brand;
        public String specs;
        public String barcode;
        public String number;
        /** 1 on shelf, 0 off shelf */
        public int status;
        /** true while the goods awaits review */
        public boolean pending;
        /** platform goods id this goods was imported from */
        public String from_id;
        /** file ids of its pictures */
        public List<String> img = new ArrayList<>();
    }

    public static class Courier {
        public String id;
        public String realname;
        public String mobile;
        public String imid;
        public String avatar;
        public String latitude;
        public String longitude;
    }

    public static class Buyer {
        public String id;
        public String imid;
        public String nickname;
        public String mobile;
        public String avatar;
    }

    public static class OrderLine {
        public String goods_id;
        public int num;
        /** copied from the goods when the order is made */
        public String name;
        public double price;
        public String img;
    }

    public static class Comment {
        public int goods_star;
        public int business_star;
        public int courier_star;
        public String content;
    }

    public static class Order {
        public String order_sn;
        public String buyer;
        /** 1 unpaid, 2 paid, 3 delivering, 6 cancelled, 8 done, 9 done and rated */
        public int status;
        public int days_ago;
        public int hours_ago;
        public String pay_code;
        public String cnee_name;
        public String cnee_mobile;
        public String cnee_address;
        public String courier;
        public String cancel_remark;
        public Comment comment;
        public List<OrderLine> goods = new ArrayList<>();
        public double goods_amount;
        public double exp_amount;
        public double amount;
        public transient long time;
    }

    public static class Message {
        public String id;
        public String f_title;
        public String f_content;
        public int days_ago;
        public transient long time;
    }

    public static class Withdrawal {
        public String id;
        public double amount;
        /** 1 pending, 2 done */
        public int status;
        public int days_ago;
        public transient long time;
    }

    public static class StoredFile {
        public final byte[] bytes;
        public final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public Shop shop;
    public List<SeedImage> images = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Goods> platform_goods = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Courier> couriers = new ArrayList<>();
    public List<Buyer> buyers = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public transient List<String> feedbacks = new ArrayList<>();
    public transient Map<String, StoredFile> files = new HashMap<>();
    /** token -> shop id */
    public transient Map<String, String> tokens = new HashMap<>();
    /** mobile -> last SMS code sent to it */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** device_token sent with the last login that succeeded */
    public transient String deviceToken;

    /**
     * Reads seed.json from the class path beside this class, or else from
     * stubs/server/stubserver/seed.json under the working directory.
     */
    static Data load() throws Exception {
        InputStream in = Data.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/stubserver/seed.json"));
        }
        Data data;
        try {
            data = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Data.class);
        } finally {
            in.close();
        }
        data.feedbacks = new ArrayList<>();
        data.files = new HashMap<>();
        data.tokens = new HashMap<>();
        data.smsCodes = new HashMap<>();
        for (SeedImage image : data.images) {
            data.files.put(image.id, new StoredFile(png(Color.decode(image.color)), "image/png"));
        }
        long now = System.currentTimeMillis();
        for (Order order : data.orders) {
            order.time = timeAgo(now, order.days_ago, order.hours_ago);
            for (OrderLine line : order.goods) {
                Goods g = data.findGoods(line.goods_id);
                line.name = g.name;
                line.price = g.price;
                line.img = g.img.isEmpty() ? null : g.img.get(0);
            }
            data.total(order);
        }
        for (Message message : data.messages) {
            message.time = timeAgo(now, message.days_ago, 0);
        }
        for (Withdrawal withdrawal : data.withdrawals) {
            withdrawal.time = timeAgo(now, withdrawal.days_ago, 0);
        }
        return data;
    }

    /**
     * now minus the days and hours, kept within the calendar day that is daysAgo days back and
     * within this month.
     */
    static long timeAgo(long now, int daysAgo, int hoursAgo) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long dayTime = c.getTimeInMillis();
        long t = dayTime - hoursAgo * 3600000L;
        long dayStart = startOfDay(dayTime, 0);
        long monthStart = startOfMonth(now);
        return Math.max(Math.max(t, dayStart), monthStart);
    }

    static long startOfDay(long time, int daysBack) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }

    static long startOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(time, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** A small one-colour PNG. */
    static byte[] png(Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    void total(Order order) {
        double sum = 0;
        for (OrderLine line : order.goods) {
            sum += line.price * line.num;
        }
        order.goods_amount = sum;
        order.exp_amount = shop.delivery_fee;
        order.amount = sum + shop.delivery_fee;
    }

    /** Paid orders and later ones, cancelled and unpaid ones left out. */
    static boolean counted(Order order) {
        return order.status == 2 || order.status == 3 || order.status == 8 || order.status == 9;
    }

    /** Units of the goods sold in counted orders. */
    public int sold(String goodsId) {
        int n = 0;
        for (Order order : orders) {
            if (counted(order)) {
                for (OrderLine line : order.goods) {
                    if (goodsId.equals(line.goods_id)) {
                        n += line.num;
                    }
                }
            }
        }
        return n;
    }

    public Goods findGoods(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public Category findCategory(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Order findOrder(String sn) {
        for (Order o : orders) {
            if (o.order_sn.equals(sn)) {
                return o;
            }
        }
        return null;
    }

    public Courier findCourier(String id) {
        for (Courier c : couriers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Buyer findBuyer(String id) {
        for (Buyer b : buyers) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** The next free numeric id among the given ids. */
    static String nextId(Iterable<String> ids) {
        long max = 0;
        for (String id : ids) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException e) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Distance in km between two points given as decimal degrees. */
    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(Double.parseDouble(lat1));
        double a2 = Math.toRadians(Double.parseDouble(lat2));
        double dLat = a2 - a1;
        double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
