package com.obmevex.wiiudaily;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.provider.ObmevexContract;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Test helper: the replacement server, the app's preferences pointed at it, and waiting. */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        // Picasso keeps one instance per process with the context it was first given; each test
        // has a new application, so the instance of an earlier test is dropped.
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        server = ReplacementServer.start(0);
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> setting : server.preferences().entrySet()) {
            editor.putString(setting.getKey(), setting.getValue());
        }
        editor.commit();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IllegalStateException stoppedByTheTest) {
            // A test that takes the site away has stopped it already.
        }
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock moving on, until the condition holds (fails after 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static int count(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static int articles(String selection, String... args) {
        return count(ObmevexContract.Article.CONTENT_URI, selection, args);
    }

    /** Signs "reader" in on the replacement's Disqus page, as its browser would, and hands the code to the app. */
    public void signInToDisqus(android.content.Context context) throws java.io.IOException {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL("https://" + server.site()
                + "/disqus/api/oauth/2.0/authorize/?client_id=local-disqus-public-key&redirect_uri=http://app/cb&username=reader")
                .openConnection();
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        new com.obmevex.wiiudaily.api.ClientSynchronous(context).getDisqusToken(context, location.substring(location.indexOf("code=") + 5));
    }

    /** Registers the store's billing stand-in for binding, with the replacement's products, as the host would. */
    public static com.android.vending.billing.StoreBillingStandIn billing() {
        Map<String, String> prices = new java.util.HashMap<>();
        prices.put("local.sub.monthly", "$1.99");
        prices.put("local.sub.annual", "$14.99");
        com.android.vending.billing.StoreBillingStandIn store = new com.android.vending.billing.StoreBillingStandIn(prices);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "StoreBillingStandIn"), store);
        return store;
    }
}
