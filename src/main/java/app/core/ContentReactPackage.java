/*
 * Registers this app's native modules with React Native when a React context is built.
 * ReactNativeManager adds it to its ReactInstanceManager builder, passing itself as the activity
 * source and the friends configuration from its props provider.
 */
package app.core;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dradatro.android.content.react.modules.AdModule;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.SharedPreferencesModule;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentReactPackage implements ReactPackage {
    private final FriendsConfiguration friendsConfiguration;
    private final ActivityProvider activityProvider;

    public ContentReactPackage(ReactNativeManager reactNativeManager, FriendsConfiguration friendsConfiguration) {
        // The manager is kept only as an ActivityProvider, so ContentModule can reach whichever
        // activity is current at call time.
        this.activityProvider = reactNativeManager;
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> arrayList = new ArrayList<>();
        arrayList.add(new ContentModule(reactApplicationContext, this.activityProvider));
        arrayList.add(new SharedPreferencesModule(reactApplicationContext));
        arrayList.add(new AdModule(reactApplicationContext));
        arrayList.add(new FriendsModule(reactApplicationContext, this.friendsConfiguration));
        return arrayList;
    }

    @Override
    public final List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return new ArrayList();
    }
}
