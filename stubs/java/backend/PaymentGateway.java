// Stand-in for the card-payment gateway: serves the public key of an RSA pair it made, takes the checkout form,
// decrypts enc_val and records the amount per order id. It declines (unpaid): it has no member that sets it to paid,
// and nothing here or in the app sets its paid flag; only the test harness sets that field, by reflection.
package backend;

import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PaymentGateway {

    /** Path of the checkout form (the activity posts it to https://secure.ccavenue.com/transaction/initTrans). */
    public static final String FORM_PATH = "/transaction/initTrans";

    private static SSLContext tls;
    private final KeyPair keys;
    private final Map<String, Double> amounts = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    /** Whether the next card payments go through: false (declined), set only by the test harness. */
    private boolean paid;

    public PaymentGateway() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            keys = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * TLS of https://shop.example: serves a self-signed certificate for DNS name shop.example and trusts only that
     * certificate. Made on first use and kept, by the JDK's keytool into a temp PKCS12 file.
     */
    public static synchronized SSLContext tls() {
        if (tls == null) {
            try {
                char[] pass = "changeit".toCharArray();
                File dir = Files.createTempDirectory("gateway").toFile(), file = new File(dir, "shop.p12");
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=shop.example",
                        "-ext", "SAN=dns:shop.example", "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(),
                        "-storepass", new String(pass)).inheritIO().start();
                if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
                KeyStore store = KeyStore.getInstance(file, pass);
                file.delete();
                dir.delete();
                KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
                km.init(store, pass);
                TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
                tm.init(store);
                tls = SSLContext.getInstance("TLS");
                tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return tls;
    }

    /** The amount the gateway decrypted for this order id, or null. */
    public synchronized Double amountFor(String orderId) {
        return amounts.get(orderId);
    }

    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    void register(HttpServer server) {
        server.createContext("/staging/v1/getrsa", x -> {
            BackendServer.read(x);
            BackendServer.send(x, "text/plain", publicKey());
        });
        server.createContext(FORM_PATH, x -> BackendServer.send(x, "text/html; charset=utf-8", pay(form(BackendServer.read(x)))));
    }

    /** Charges the order and answers the page that posts the order id on to the shop's redirect URL. */
    private synchronized String pay(Map<String, String> f) {
        String orderId = f.get("order_id");
        amounts.remove(orderId);
        paidOrders.remove(orderId);
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String plain = new String(c.doFinal(Base64.getDecoder().decode(f.get("enc_val"))), StandardCharsets.UTF_8);
            amounts.put(orderId, Double.parseDouble(form(plain).get("amount")));
            if (paid) paidOrders.add(orderId);
        } catch (Exception e) {
            System.out.println("[gateway] cannot read enc_val: " + e);
        }
        System.out.println("[gateway] order " + orderId + ", amount " + amounts.get(orderId) + (paidOrders.contains(orderId) ? ", paid" : ", declined"));
        return "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + f.get("redirect_url")
                + "\"><input type=\"hidden\" name=\"order_id\" value=\"" + orderId + "\"></form></body></html>";
    }

    /** Whether the gateway was paid this amount for the order id. */
    synchronized boolean paid(String orderId, double amount) {
        return paidOrders.contains(orderId) && Math.abs(amounts.get(orderId) - amount) < 0.005;
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
