/*
 * Defines an abstract Activity subclass that also implements ActionTracker and overrides a wide
 * set of Activity, Context and Object methods, all with the same one-line body. Each override
 * casts null to Activity, or to Object for equals, hashCode and toString, and invokes the
 * same-named method with the caller's arguments unchanged. Because the target reference is null,
 * Java throws NullPointerException at that invocation, so no override returns a value or reaches
 * the inherited implementation of this instance. The class declares no fields, so the methods
 * share no state and need no call order. Being abstract, it cannot be instantiated directly, and
 * concrete subclasses must supply any ActionTracker methods these overrides do not satisfy.
 */
package com.dradatro.android.ads.provider.yoc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.zendelia.sdk.view.category.ActionTracker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * Lint's NewApi check is turned off for the whole class because several overridden methods, such
 * as isDestroyed and createDisplayContext, belong to later Android API levels and would otherwise
 * be flagged under a lower minimum SDK. The annotation affects only static analysis, not run-time
 * behavior.
 */
@SuppressLint("NewApi")
public abstract class YocActivityWrapper extends Activity implements ActionTracker {

	/**
	 * Casting the null literal to Activity always succeeds, because null converts to every
	 * reference type. The cast only sets the static type that the compiler uses to resolve the
	 * method. The null check comes at the call itself, where NullPointerException is thrown.
	 */
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		((Activity) null).addContentView(view, params);
	}

	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		((Activity) null).applyOverrideConfiguration(overrideConfiguration);
	}

	/**
	 * Java evaluates the arguments before it checks the target for null. Here each argument is a
	 * plain parameter, so nothing runs before the exception, and the caller gets no bound or
	 * unbound result.
	 */
	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return ((Activity) null).bindService(service, conn, flags);
	}

	/**
	 * The check* family returns grant or denial codes in the inherited contract. Here no code is
	 * returned, so a caller comparing against PackageManager.PERMISSION_GRANTED never reaches its
	 * comparison.
	 */
	@Override
	public int checkCallingOrSelfPermission(String permission) {
		return ((Activity) null).checkCallingOrSelfPermission(permission);
	}

	@Override
	public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
		return ((Activity) null).checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	@Override
	public int checkCallingPermission(String permission) {
		return ((Activity) null).checkCallingPermission(permission);
	}

	@Override
	public int checkCallingUriPermission(Uri uri, int modeFlags) {
		return ((Activity) null).checkCallingUriPermission(uri, modeFlags);
	}

	@Override
	public int checkPermission(String permission, int pid, int uid) {
		return ((Activity) null).checkPermission(permission, pid, uid);
	}

	@Override
	public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
		return ((Activity) null).checkUriPermission(uri, pid, uid, modeFlags);
	}

	/**
	 * Of the two checkUriPermission overloads, the compiler picks this six-argument form from the
	 * argument types and the Activity static type of the cast. The null target plays no part in
	 * that choice.
	 */
	@Override
	public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
		return ((Activity) null).checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
	}

	@Override
	public void clearWallpaper() throws IOException {
		((Activity) null).clearWallpaper();
	}

	@Override
	public void closeContextMenu() {
		((Activity) null).closeContextMenu();
	}

	@Override
	public void closeOptionsMenu() {
		((Activity) null).closeOptionsMenu();
	}

	/**
	 * No Context is built here: the invocation on null ends the method before a return value
	 * exists. The same holds for the display and package variants below.
	 */
	@Override
	public Context createConfigurationContext(Configuration overrideConfiguration) {
		return ((Activity) null).createConfigurationContext(overrideConfiguration);
	}

	@Override
	public Context createDisplayContext(Display display) {
		return ((Activity) null).createDisplayContext(display);
	}

	/**
	 * NameNotFoundException is declared to match the inherited signature. Lookup of packageName
	 * never starts, so an unknown package name does not lead to that exception from this body.
	 */
	@Override
	public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return ((Activity) null).createPackageContext(packageName, flags);
	}

	@Override
	public PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
		return ((Activity) null).createPendingResult(requestCode, data, flags);
	}

	@Override
	public String[] databaseList() {
		return ((Activity) null).databaseList();
	}

	@Override
	public boolean deleteDatabase(String name) {
		return ((Activity) null).deleteDatabase(name);
	}

	@Override
	public boolean deleteFile(String name) {
		return ((Activity) null).deleteFile(name);
	}

	/**
	 * The dispatch methods sit on the input path: an activity's window delivers touch, key,
	 * trackball and generic motion events through them. With this body, each delivered event ends
	 * in NullPointerException instead of a handled or unhandled boolean.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		return ((Activity) null).dispatchGenericMotionEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return ((Activity) null).dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent ev) {
		return ((Activity) null).dispatchKeyShortcutEvent(ev);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return ((Activity) null).dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return ((Activity) null).dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return ((Activity) null).dispatchTrackballEvent(ev);
	}

	/**
	 * In its inherited form, dump prints diagnostic state, each line starting with prefix, to
	 * writer. Here nothing is written to writer or fd.
	 */
	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		((Activity) null).dump(prefix, fd, writer, args);
	}

	/**
	 * The inherited enforce methods return quietly when the permission is held and throw
	 * SecurityException when it is not. Here both outcomes give way to NullPointerException, so a
	 * caller catching only SecurityException does not catch what this throws.
	 */
	@Override
	public void enforceCallingOrSelfPermission(String permission, String message) {
		((Activity) null).enforceCallingOrSelfPermission(permission, message);
	}

	@Override
	public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
		((Activity) null).enforceCallingOrSelfUriPermission(uri, modeFlags, message);
	}

	@Override
	public void enforceCallingPermission(String permission, String message) {
		((Activity) null).enforceCallingPermission(permission, message);
	}

	@Override
	public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
		((Activity) null).enforceCallingUriPermission(uri, modeFlags, message);
	}

	@Override
	public void enforcePermission(String permission, int pid, int uid, String message) {
		((Activity) null).enforcePermission(permission, pid, uid, message);
	}

	@Override
	public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
		((Activity) null).enforceUriPermission(uri, pid, uid, modeFlags, message);
	}

	@Override
	public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
		((Activity) null).enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
	}

	/**
	 * equals casts null to Object rather than Activity because equals is declared by Object. Any
	 * call, even equals(this), throws, so instances cannot take part in equality checks.
	 * Comparisons with == do not use this method.
	 */
	@Override
	public boolean equals(Object o) {
		return ((Object) null).equals(o);
	}

	@Override
	public String[] fileList() {
		return ((Activity) null).fileList();
	}

	/**
	 * No view lookup takes place. Since setContentView below also installs no layout, this class
	 * offers no view hierarchy to search for any id.
	 */
	@Override
	public View findViewById(int id) {
		return ((Activity) null).findViewById(id);
	}

	/**
	 * finish, finishActivity, finishAffinity and the fromChild variants all go through the null
	 * target. None of them marks this activity, or one started for a given request code, as
	 * finishing.
	 */
	@Override
	public void finish() {
		((Activity) null).finish();
	}

	@Override
	public void finishActivity(int requestCode) {
		((Activity) null).finishActivity(requestCode);
	}

	@Override
	public void finishActivityFromChild(Activity child, int requestCode) {
		((Activity) null).finishActivityFromChild(child, requestCode);
	}

	@Override
	public void finishAffinity() {
		((Activity) null).finishAffinity();
	}

	@Override
	public void finishFromChild(Activity child) {
		((Activity) null).finishFromChild(child);
	}

	@Override
	public ActionBar getActionBar() {
		return ((Activity) null).getActionBar();
	}

	/**
	 * Code that first obtains a Context from this instance, whether through this getter,
	 * getBaseContext or getResources, fails at that first getter, before it can use the result.
	 */
	@Override
	public Context getApplicationContext() {
		return ((Activity) null).getApplicationContext();
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return ((Activity) null).getApplicationInfo();
	}

	@Override
	public AssetManager getAssets() {
		return ((Activity) null).getAssets();
	}

	@Override
	public Context getBaseContext() {
		return ((Activity) null).getBaseContext();
	}

	@Override
	public File getCacheDir() {
		return ((Activity) null).getCacheDir();
	}

	@Override
	public ComponentName getCallingActivity() {
		return ((Activity) null).getCallingActivity();
	}

	@Override
	public String getCallingPackage() {
		return ((Activity) null).getCallingPackage();
	}

	@Override
	public int getChangingConfigurations() {
		return ((Activity) null).getChangingConfigurations();
	}

	@Override
	public ClassLoader getClassLoader() {
		return ((Activity) null).getClassLoader();
	}

	@Override
	public ComponentName getComponentName() {
		return ((Activity) null).getComponentName();
	}

	@Override
	public ContentResolver getContentResolver() {
		return ((Activity) null).getContentResolver();
	}

	@Override
	public View getCurrentFocus() {
		return ((Activity) null).getCurrentFocus();
	}

	/**
	 * The inherited file and database methods resolve names inside the app's private storage, and
	 * getDir also creates the directory if it is missing. Here no path is resolved and nothing is
	 * created on disk.
	 */
	@Override
	public File getDatabasePath(String name) {
		return ((Activity) null).getDatabasePath(name);
	}

	@Override
	public File getDir(String name, int mode) {
		return ((Activity) null).getDir(name, mode);
	}

	@Override
	public File getExternalCacheDir() {
		return ((Activity) null).getExternalCacheDir();
	}

	@Override
	public File getExternalFilesDir(String type) {
		return ((Activity) null).getExternalFilesDir(type);
	}

	@Override
	public File getFileStreamPath(String name) {
		return ((Activity) null).getFileStreamPath(name);
	}

	@Override
	public File getFilesDir() {
		return ((Activity) null).getFilesDir();
	}

	@Override
	public FragmentManager getFragmentManager() {
		return ((Activity) null).getFragmentManager();
	}

	@Override
	public Intent getIntent() {
		return ((Activity) null).getIntent();
	}

	/**
	 * This getter pairs with onRetainNonConfigurationInstance further down. In the inherited
	 * design, the object one returns before a configuration change is handed back by the other
	 * afterwards. Here neither side produces an object.
	 */
	@Override
	public Object getLastNonConfigurationInstance() {
		return ((Activity) null).getLastNonConfigurationInstance();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return ((Activity) null).getLayoutInflater();
	}

	@Override
	public LoaderManager getLoaderManager() {
		return ((Activity) null).getLoaderManager();
	}

	@Override
	public String getLocalClassName() {
		return ((Activity) null).getLocalClassName();
	}

	@Override
	public Looper getMainLooper() {
		return ((Activity) null).getMainLooper();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return ((Activity) null).getMenuInflater();
	}

	@Override
	public File getObbDir() {
		return ((Activity) null).getObbDir();
	}

	@Override
	public String getPackageCodePath() {
		return ((Activity) null).getPackageCodePath();
	}

	@Override
	public PackageManager getPackageManager() {
		return ((Activity) null).getPackageManager();
	}

	@Override
	public String getPackageName() {
		return ((Activity) null).getPackageName();
	}

	@Override
	public String getPackageResourcePath() {
		return ((Activity) null).getPackageResourcePath();
	}

	@Override
	public Intent getParentActivityIntent() {
		return ((Activity) null).getParentActivityIntent();
	}

	/**
	 * The inherited getPreferences opens a preferences file named after the activity's local class
	 * name, with the given mode. No file is opened here, and getLocalClassName also gives no name.
	 */
	@Override
	public SharedPreferences getPreferences(int mode) {
		return ((Activity) null).getPreferences(mode);
	}

	@Override
	public int getRequestedOrientation() {
		return ((Activity) null).getRequestedOrientation();
	}

	@Override
	public Resources getResources() {
		return ((Activity) null).getResources();
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return ((Activity) null).getSharedPreferences(name, mode);
	}

	/**
	 * name selects a system service, for example Context.WINDOW_SERVICE. No lookup happens, so
	 * callers get neither a service object nor a null to test.
	 */
	@Override
	public Object getSystemService(String name) {
		return ((Activity) null).getSystemService(name);
	}

	@Override
	public int getTaskId() {
		return ((Activity) null).getTaskId();
	}

	@Override
	public Resources.Theme getTheme() {
		return ((Activity) null).getTheme();
	}

	@Override
	public Drawable getWallpaper() {
		return ((Activity) null).getWallpaper();
	}

	@Override
	public int getWallpaperDesiredMinimumHeight() {
		return ((Activity) null).getWallpaperDesiredMinimumHeight();
	}

	@Override
	public int getWallpaperDesiredMinimumWidth() {
		return ((Activity) null).getWallpaperDesiredMinimumWidth();
	}

	@Override
	public Window getWindow() {
		return ((Activity) null).getWindow();
	}

	@Override
	public WindowManager getWindowManager() {
		return ((Activity) null).getWindowManager();
	}

	@Override
	public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
		((Activity) null).grantUriPermission(toPackage, uri, modeFlags);
	}

	@Override
	public boolean hasWindowFocus() {
		return ((Activity) null).hasWindowFocus();
	}

	/**
	 * Hash-based collections call hashCode when an instance is added or looked up, so
	 * HashSet.add(this) throws NullPointerException. System.identityHashCode and == do not go
	 * through this method and still work.
	 */
	@Override
	public int hashCode() {
		return ((Object) null).hashCode();
	}

	@Override
	public void invalidateOptionsMenu() {
		((Activity) null).invalidateOptionsMenu();
	}

	/**
	 * isChangingConfigurations, isDestroyed, isFinishing and isRestricted give callers no boolean
	 * to branch on. State checks of this kind therefore end by exception before any branch is
	 * taken.
	 */
	@Override
	public boolean isChangingConfigurations() {
		return ((Activity) null).isChangingConfigurations();
	}

	@Override
	public boolean isDestroyed() {
		return ((Activity) null).isDestroyed();
	}

	@Override
	public boolean isFinishing() {
		return ((Activity) null).isFinishing();
	}

	@Override
	public boolean isRestricted() {
		return ((Activity) null).isRestricted();
	}

	@Override
	public boolean isTaskRoot() {
		return ((Activity) null).isTaskRoot();
	}

	/**
	 * The inherited moveTaskToBack, when nonRoot is false, acts only if this activity is the root
	 * of its task. Here the task stays where it is, whatever nonRoot is.
	 */
	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		return ((Activity) null).moveTaskToBack(nonRoot);
	}

	@Override
	public boolean navigateUpTo(Intent upIntent) {
		return ((Activity) null).navigateUpTo(upIntent);
	}

	@Override
	public boolean navigateUpToFromChild(Activity child, Intent upIntent) {
		return ((Activity) null).navigateUpToFromChild(child, upIntent);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		((Activity) null).onActionModeFinished(mode);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		((Activity) null).onActionModeStarted(mode);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		((Activity) null).onAttachFragment(fragment);
	}

	@Override
	public void onAttachedToWindow() {
		((Activity) null).onAttachedToWindow();
	}

	/**
	 * The inherited back handling neither runs nor is reached through super. A back press
	 * delivered to this override therefore ends in NullPointerException, and the activity does not
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		((Activity) null).onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		((Activity) null).onConfigurationChanged(newConfig);
	}

	@Override
	public void onContentChanged() {
		((Activity) null).onContentChanged();
	}

	/**
	 * The menu callbacks here return true in the inherited contract when an item is handled or a
	 * menu is to be shown. No boolean comes back, so no menu decision is made.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return ((Activity) null).onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		((Activity) null).onContextMenuClosed(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		((Activity) null).onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public CharSequence onCreateDescription() {
		return ((Activity) null).onCreateDescription();
	}

	@Override
	public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
		((Activity) null).onCreateNavigateUpTaskStack(builder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return ((Activity) null).onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return ((Activity) null).onCreatePanelMenu(featureId, menu);
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return ((Activity) null).onCreatePanelView(featureId);
	}

	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		return ((Activity) null).onCreateThumbnail(outBitmap, canvas);
	}

	/**
	 * Activity serves as a LayoutInflater factory: the inflater calls this for each inflated tag,
	 * and a null result tells it to build the view itself. Here neither a view nor null comes
	 * back.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return ((Activity) null).onCreateView(name, context, attrs);
	}

	/**
	 * This four-argument form also receives the parent view of the tag being inflated. Otherwise
	 * it behaves the same as the three-argument overload above and does not forward to it.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return ((Activity) null).onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onDetachedFromWindow() {
		((Activity) null).onDetachedFromWindow();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return ((Activity) null).onGenericMotionEvent(event);
	}

	/**
	 * The inherited key callbacks return true when the event is consumed and false to let it pass
	 * on. Here neither value is returned for down, long-press, multiple, shortcut or up events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return ((Activity) null).onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return ((Activity) null).onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return ((Activity) null).onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return ((Activity) null).onKeyShortcut(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return ((Activity) null).onKeyUp(keyCode, event);
	}

	/**
	 * onLowMemory and onTrimMemory are component callbacks the system may invoke under memory
	 * pressure. level carries a trim level such as a TRIM_MEMORY constant, but no memory is
	 * released here at any level.
	 */
	@Override
	public void onLowMemory() {
		((Activity) null).onLowMemory();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return ((Activity) null).onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return ((Activity) null).onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onNavigateUp() {
		return ((Activity) null).onNavigateUp();
	}

	@Override
	public boolean onNavigateUpFromChild(Activity child) {
		return ((Activity) null).onNavigateUpFromChild(child);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ((Activity) null).onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		((Activity) null).onOptionsMenuClosed(menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		((Activity) null).onPanelClosed(featureId, menu);
	}

	@Override
	public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
		((Activity) null).onPrepareNavigateUpTaskStack(builder);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return ((Activity) null).onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return ((Activity) null).onPreparePanel(featureId, view, menu);
	}

	/**
	 * Any object meant to survive a configuration change would be returned here. The null-target
	 * call returns nothing, so getLastNonConfigurationInstance above has nothing to hand back
	 * either.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return ((Activity) null).onRetainNonConfigurationInstance();
	}

	@Override
	public boolean onSearchRequested() {
		return ((Activity) null).onSearchRequested();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return ((Activity) null).onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return ((Activity) null).onTrackballEvent(event);
	}

	@Override
	public void onTrimMemory(int level) {
		((Activity) null).onTrimMemory(level);
	}

	@Override
	public void onUserInteraction() {
		((Activity) null).onUserInteraction();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		((Activity) null).onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		((Activity) null).onWindowFocusChanged(hasFocus);
	}

	/**
	 * In the inherited contract, returning null lets the window start the action mode itself. Here
	 * no value is returned, so callback receives no calls.
	 */
	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return ((Activity) null).onWindowStartingActionMode(callback);
	}

	@Override
	public void openContextMenu(View view) {
		((Activity) null).openContextMenu(view);
	}

	/**
	 * FileNotFoundException is declared for the inherited contract. The file named name is not
	 * looked up, so this exception does not come from this body.
	 */
	@Override
	public FileInputStream openFileInput(String name) throws FileNotFoundException {
		return ((Activity) null).openFileInput(name);
	}

	@Override
	public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
		return ((Activity) null).openFileOutput(name, mode);
	}

	@Override
	public void openOptionsMenu() {
		((Activity) null).openOptionsMenu();
	}

	/**
	 * Of the two openOrCreateDatabase overloads, this one also takes a DatabaseErrorHandler. The
	 * three-argument overload below does not forward to this one; each makes its own null-target
	 * call.
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return ((Activity) null).openOrCreateDatabase(name, mode, factory, errorHandler);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return ((Activity) null).openOrCreateDatabase(name, mode, factory);
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		((Activity) null).overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public Drawable peekWallpaper() {
		return ((Activity) null).peekWallpaper();
	}

	@Override
	public void recreate() {
		((Activity) null).recreate();
	}

	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		((Activity) null).registerComponentCallbacks(callback);
	}

	@Override
	public void registerForContextMenu(View view) {
		((Activity) null).registerForContextMenu(view);
	}

	/**
	 * This four-argument registerReceiver also takes a broadcastPermission that senders must hold
	 * and a Handler on which onReceive runs. The receiver is not recorded anywhere, so a later
	 * unregisterReceiver for it also gets no effect.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
		return ((Activity) null).registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return ((Activity) null).registerReceiver(receiver, filter);
	}

	@Override
	public void removeStickyBroadcast(Intent intent) {
		((Activity) null).removeStickyBroadcast(intent);
	}

	@Override
	public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
		((Activity) null).removeStickyBroadcastAsUser(intent, user);
	}

	@Override
	public void revokeUriPermission(Uri uri, int modeFlags) {
		((Activity) null).revokeUriPermission(uri, modeFlags);
	}

	/**
	 * The send methods pass intent to no receiver. receiverPermission, which in the inherited
	 * versions limits delivery to receivers holding it, is therefore not applied.
	 */
	@Override
	public void sendBroadcast(Intent intent, String receiverPermission) {
		((Activity) null).sendBroadcast(intent, receiverPermission);
	}

	@Override
	public void sendBroadcast(Intent intent) {
		((Activity) null).sendBroadcast(intent);
	}

	@Override
	public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
		((Activity) null).sendBroadcastAsUser(intent, user, receiverPermission);
	}

	@Override
	public void sendBroadcastAsUser(Intent intent, UserHandle user) {
		((Activity) null).sendBroadcastAsUser(intent, user);
	}

	/**
	 * In an ordered broadcast, initialCode, initialData and initialExtras seed the result that is
	 * passed from receiver to receiver and finally to resultReceiver. Nothing is delivered here,
	 * so resultReceiver is not called.
	 */
	@Override
	public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		((Activity) null).sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
		((Activity) null).sendOrderedBroadcast(intent, receiverPermission);
	}

	@Override
	public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		((Activity) null).sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public void sendStickyBroadcast(Intent intent) {
		((Activity) null).sendStickyBroadcast(intent);
	}

	@Override
	public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
		((Activity) null).sendStickyBroadcastAsUser(intent, user);
	}

	@Override
	public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		((Activity) null).sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	@Override
	public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		((Activity) null).sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);
	}

	/**
	 * The setContentView overloads take a layout resource id, a view, or a view with layout
	 * params. None of them installs content, and onContentChanged is not triggered.
	 */
	@Override
	public void setContentView(int layoutResID) {
		((Activity) null).setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		((Activity) null).setContentView(view, params);
	}

	@Override
	public void setContentView(View view) {
		((Activity) null).setContentView(view);
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		((Activity) null).setFinishOnTouchOutside(finish);
	}

	@Override
	public void setIntent(Intent newIntent) {
		((Activity) null).setIntent(newIntent);
	}

	/**
	 * setRequestedOrientation and getRequestedOrientation above form a pair, but no orientation is
	 * stored. A value set here therefore cannot be read back.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		((Activity) null).setRequestedOrientation(requestedOrientation);
	}

	@Override
	public void setTheme(int resid) {
		((Activity) null).setTheme(resid);
	}

	@Override
	public void setTitle(CharSequence title) {
		((Activity) null).setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		((Activity) null).setTitle(titleId);
	}

	@Override
	public void setTitleColor(int textColor) {
		((Activity) null).setTitleColor(textColor);
	}

	@Override
	public void setVisible(boolean visible) {
		((Activity) null).setVisible(visible);
	}

	/**
	 * The Bitmap and InputStream overloads of setWallpaper both declare IOException for the
	 * inherited signature. Neither reads bitmap or data before the exception.
	 */
	@Override
	public void setWallpaper(Bitmap bitmap) throws IOException {
		((Activity) null).setWallpaper(bitmap);
	}

	@Override
	public void setWallpaper(InputStream data) throws IOException {
		((Activity) null).setWallpaper(data);
	}

	@Override
	public boolean shouldUpRecreateTask(Intent targetIntent) {
		return ((Activity) null).shouldUpRecreateTask(targetIntent);
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		return ((Activity) null).startActionMode(callback);
	}

	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		((Activity) null).startActivities(intents, options);
	}

	@Override
	public void startActivities(Intent[] intents) {
		((Activity) null).startActivities(intents);
	}

	/**
	 * The startActivity overloads, with or without the options Bundle, launch nothing. Code that
	 * starts another screen from this instance stops at this call.
	 */
	@Override
	public void startActivity(Intent intent, Bundle options) {
		((Activity) null).startActivity(intent, options);
	}

	@Override
	public void startActivity(Intent intent) {
		((Activity) null).startActivity(intent);
	}

	/**
	 * No request is sent, so no result carrying requestCode comes back to this activity later. The
	 * two-argument overload below behaves the same.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		((Activity) null).startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) null).startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		((Activity) null).startActivityFromChild(child, intent, requestCode, options);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
		((Activity) null).startActivityFromChild(child, intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
		((Activity) null).startActivityFromFragment(fragment, intent, requestCode, options);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		((Activity) null).startActivityFromFragment(fragment, intent, requestCode);
	}

	/**
	 * The inherited startActivityIfNeeded returns false when this activity itself would handle the
	 * intent, and true after launching another. Here no boolean is produced for either case.
	 */
	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
		return ((Activity) null).startActivityIfNeeded(intent, requestCode, options);
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		return ((Activity) null).startActivityIfNeeded(intent, requestCode);
	}

	@Override
	public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
		return ((Activity) null).startInstrumentation(className, profileFile, arguments);
	}

	/**
	 * In the inherited contract, flagsMask selects which Intent flags of the original to change
	 * and flagsValues gives their new values, with extraFlags always zero. None of these is
	 * applied here.
	 */
	@Override
	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	@Override
	public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		((Activity) null).startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	/**
	 * startManagingCursor and stopManagingCursor below form a pair. Cursor c is not tracked, so
	 * its lifecycle is not tied to this activity.
	 */
	@Override
	public void startManagingCursor(Cursor c) {
		((Activity) null).startManagingCursor(c);
	}

	@Override
	public boolean startNextMatchingActivity(Intent intent, Bundle options) {
		return ((Activity) null).startNextMatchingActivity(intent, options);
	}

	@Override
	public boolean startNextMatchingActivity(Intent intent) {
		return ((Activity) null).startNextMatchingActivity(intent);
	}

	@Override
	public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
		((Activity) null).startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
	}

	/**
	 * startService returns the started component's name in the inherited contract, and stopService
	 * reports whether a service was stopped. Neither result is produced here.
	 */
	@Override
	public ComponentName startService(Intent service) {
		return ((Activity) null).startService(service);
	}

	@Override
	public void stopManagingCursor(Cursor c) {
		((Activity) null).stopManagingCursor(c);
	}

	@Override
	public boolean stopService(Intent name) {
		return ((Activity) null).stopService(name);
	}

	/**
	 * takeKeyEvents, when true, asks for key events to reach this activity even without a focused
	 * view. No such setting is stored.
	 */
	@Override
	public void takeKeyEvents(boolean get) {
		((Activity) null).takeKeyEvents(get);
	}

	/**
	 * String conversion goes through this method, so "activity=" + this or String.valueOf(this)
	 * throws NullPointerException. This also affects any log line that includes the instance.
	 */
	@Override
	public String toString() {
		return ((Object) null).toString();
	}

	@Override
	public void triggerSearch(String query, Bundle appSearchData) {
		((Activity) null).triggerSearch(query, appSearchData);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		((Activity) null).unbindService(conn);
	}

	/**
	 * This pairs with registerComponentCallbacks above. Neither call records callback, so
	 * unregistering here undoes nothing.
	 */
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		((Activity) null).unregisterComponentCallbacks(callback);
	}

	@Override
	public void unregisterForContextMenu(View view) {
		((Activity) null).unregisterForContextMenu(view);
	}

	/**
	 * A receiver passed to either registerReceiver overload is never recorded, and this call
	 * likewise removes nothing.
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		((Activity) null).unregisterReceiver(receiver);
	}
}
