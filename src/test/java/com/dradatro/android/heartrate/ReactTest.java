/*
 * Exercises three of the app's React Native modules without a JavaScript engine. module() takes
 * each module from a fresh ContentReactPackage and calls initialize() as the bridge would. call()
 * drives each bridge method that takes a Promise: it passes an Answer and waits until that Answer
 * is settled. FriendsModule runs against a BackendServer and the helpers of FriendsTest. AdModule
 * gets a ReactApplicationContext whose CatalystInstance, event emitter and queue configuration are
 * reflection proxies, so emitted events are captured as plain argument arrays.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.dradatro.android.content.react.modules.AdModule;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.ui.NotificationInboxActivity;
import com.dradatro.android.content.react.ui.ReactActivity;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.backend.BackendServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.core.ContentReactPackage;
import app.core.ReactNativeManager;

/**
 * The notification inbox (a ReactActivity) opens with its toolbar and title though no JavaScript runs here (React
 * Native's JavaScript engine is native code), and ContentModule.openScreen, called as the bridge calls it, starts
 * a ReactActivity with the screen name and the map turned into a Bundle (numbers as doubles). FriendsModule and
 * AdModule are called as the bridge calls them, on the instances ContentReactPackage makes; the bridge's maps and
 * arrays are native code, so JavaArguments gives its Java-only ones (as React Native's own tests do).
 */
@RunWith(RobolectricTestRunner.class)
public class ReactTest {
    @Test
    public void inboxOpensAndContentModuleOpensAScreen() {
        NotificationInboxActivity a = Robolectric.buildActivity(NotificationInboxActivity.class).setup().get();
        assertEquals(a.getString(shared.ContentR.string.content_notification_inbox_title), a.getTitle().toString());
        // ContentModule is given this manager, and the screen it starts shows up on a, the
        // activity the manager holds as current, which is why the started intent is read from a's
        // shadow.
        assertSame(a, ReactNativeManager.getInstance().currentActivity);
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("id", "7");
        // Stored as a double, so the Bundle's getDouble reads 3.0 below.
        args.putDouble("n", 3);
        new ContentModule(new ReactApplicationContext(RuntimeEnvironment.application), ReactNativeManager.getInstance()).openScreen("Inbox", args);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Inbox", next.getStringExtra("screenName"));
        assertEquals(3.0, next.getBundleExtra("navigationArgs").getDouble("n"), 0);
        // Back finishes the inbox activity itself, as isFinishing shows.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = JavaArguments.class)
    public void friendsModuleAsksAcceptsAndListsFriendsOnTheBackend() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The app's web service reads its server address from this system property; the finally
        // block clears it, resets the user token and stops the server so later tests start clean.
        System.setProperty("server.url", server.url());
        try {
            StartTest.launch();
            JsonObject ann = FriendsTest.register(server, "ann@example.com", "Ann", "Ames");
            JsonObject ben = FriendsTest.register(server, "ben@example.com", "Ben", "Baker");
            // The module's methods take ids as strings, the way JavaScript passes them, so the
            // numeric ids are turned into text here.
            String annId = "" + FriendsTest.id(ann), benId = "" + FriendsTest.id(ben);
            FriendsModule friends = module(FriendsModule.class, new ReactApplicationContext(RuntimeEnvironment.getApplication()));
            FriendsTest.signIn(ann);
            // An empty friend id is rejected with code 100; code is only ever set by a reject.
            assertEquals("100", call(p -> friends.requestFriendship(annId, "", p)).code);
            // The second call resolves with a map carrying the new friendship's id.
            assertNotNull(((WritableMap) call(p -> friends.requestFriendship(annId, benId, p)).value).getString("friendshipId"));
            // Runs the services the request started before switching to the other user.
            FriendsTest.runStartedServices();

            // Ben syncs, finds Ann's request among his friendships and accepts it
            FriendsTest.signIn(ben);
            friends.startSync();
            FriendsTest.runStartedServices();
            WritableArray list = (WritableArray) call(p -> friends.getFriends(benId, p)).value;
            assertEquals(1, list.size());
            assertEquals("Ann", list.getMap(0).getString("friendFirstName"));
            // initiator is false on Ben's side because Ann, not Ben, sent the request.
            assertFalse(list.getMap(0).getBoolean("initiator"));
            // The accept call receives Ben's own id plus the friendship id read from the list.
            assertNull(call(p -> friends.acceptFriendship(benId, list.getMap(0).getString("friendshipId"), p)).error);
            // Checked on the server directly, so the acceptance must have reached the backend and
            // not only local state.
            assertTrue(server.friends(FriendsTest.id(ann), FriendsTest.id(ben)));
            FriendsTest.runStartedServices();
            assertEquals(2, ((WritableArray) call(p -> friends.getFriends(benId, p)).value).getMap(0).getInt("status"));
            // The teardown call that pairs with the initialize() made in module().
            friends.onCatalystInstanceDestroy();
        } finally {
            app.core.WebService.setUserToken(null);
            System.clearProperty("server.url");
            server.stop();
        }
    }

    @Test
    @Config(shadows = { JavaArguments.class, NoBridgeLibrary.class })
    public void adModuleTellsJsThatNoAdCame() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<Object[]> emitted = new ArrayList<>();
        // Each call on this proxy, such as emit, adds its argument array to emitted: element 0 is
        // the event name and element 1 the payload map, which is how the loop below reads them.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (DeviceEventManagerModule.RCTDeviceEventEmitter) proxy(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class, (o, m, args) -> emitted.add(args));
        // Every call on the queue configuration returns null; the object only has to exist for the
        // context to be initialized.
        ReactQueueConfiguration queues = (ReactQueueConfiguration) proxy(ReactQueueConfiguration.class, (o, m, args) -> null);
        // The instance answers getJSModule with the emitter and getReactQueueConfiguration with
        // the queues, and null to every other method; a method with a primitive return type would
        // therefore throw on unboxing null.
        context.initializeWithInstance((CatalystInstance) proxy(CatalystInstance.class,
                (o, m, args) -> m.getName().equals("getJSModule") ? emitter : m.getName().equals("getReactQueueConfiguration") ? queues : null));
        AdModule ads = module(AdModule.class, context);
        // Two ad units are requested, and each is expected to end with its own error event, so two
        // events are awaited.
        ads.requestNativeCustomTemplateAds("hashed", JavaOnlyArray.of("/6499/example/native-a", "/6499/example/native-b"));
        FriendsTest.waitFor(() -> emitted.size() == 2);
        // Collected as a set because the two failures may arrive in either order.
        Set<String> units = new HashSet<>();
        for (Object[] event : emitted) {
            assertEquals("onNativeAdLoadingError", event[0]);
            units.add(((WritableMap) event[1]).getString("adUnitId"));
        }
        assertEquals(new HashSet<>(Arrays.asList("/6499/example/native-a", "/6499/example/native-b")), units);
    }

    /** The package's module of the type, made for the context and initialized as the bridge does. */
    static <T> T module(Class<T> type, ReactApplicationContext context) {
        // Each call builds a new package and thus new modules; the first module of the requested
        // type is initialized and returned, and the others are dropped without being initialized.
        for (NativeModule module : new ContentReactPackage(ReactNativeManager.getInstance(), new FriendsConfiguration()).createNativeModules(context)) {
            if (type.isInstance(module)) {
                module.initialize();
                return type.cast(module);
            }
        }
        // No module of that type exists in the package: the error names the type.
        throw new AssertionError(type.getSimpleName());
    }

    static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        // A JDK dynamic proxy that implements only this one interface and sends every call to the
        // handler, including toString, equals and hashCode.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    /** What JS gets back through the promise the bridge passes: the resolved value, or the rejection's code and message. */
    static final class Answer implements Promise {
        Object value;
        String code, error;
        /**
         * volatile because the module may settle the promise on another thread while call() polls
         * it; value, code and error are written before settled, so a reader that sees settled as
         * true also sees them.
         */
        volatile boolean settled;

        public void resolve(Object value) { this.value = value; settled = true; }
        /**
         * Every reject overload ends in the three-argument one, which records code and message and
         * drops the Throwable; overloads without a code leave code null.
         */
        public void reject(String code, String message) { reject(code, message, null); }
        /**
         * e.getMessage() may be null, in which case error stays null even though settled is true,
         * so a null error alone doesn't tell a resolve from a reject.
         */
        public void reject(String code, Throwable e) { reject(code, e.getMessage(), e); }
        public void reject(String code, String message, Throwable e) { this.code = code; error = message; settled = true; }
        public void reject(String message) { reject(null, message, null); }
        public void reject(Throwable e) { reject(null, e.getMessage(), e); }
    }

    /**
     * Hands a fresh Answer to the bridge method and returns once it is settled; how long it waits
     * is up to FriendsTest.waitFor.
     */
    static Answer call(java.util.function.Consumer<Promise> method) throws Exception {
        Answer answer = new Answer();
        method.accept(answer);
        FriendsTest.waitFor(() -> answer.settled);
        return answer;
    }

    /** The bridge's native maps and arrays as their Java-only counterparts. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        /**
         * While this shadow is configured, Robolectric routes Arguments.createMap here, so modules
         * that build result maps get plain Java maps whose getters work in the test.
         */
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    /** The bridge's native library, which the JVM can't load; the bridge's native types only pass through signatures here. */
    @Implements(com.facebook.react.bridge.ReactBridge.class)
    public static class NoBridgeLibrary {
        /**
         * The empty body makes the bridge's static initialisation, which would load the library,
         * do nothing when bridge classes are touched.
         */
        @Implementation
        protected static void staticInit() {
        }
    }
}
