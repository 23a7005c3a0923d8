/*
 * Keeps onboarding state in one lazily created shared instance: target items sorted by integer
 * key, seen ids, per-page metrics, listeners and the current view. reset, the view's reset
 * callback, drops the view and empties items, listeners and seen ids, while static markSeen stores
 * a seen flag per id in shared preferences.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.onboarding.view.OnboardingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

public class OnboardingManager implements OnboardingView.ResetCallback {
	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile OnboardingManager instance;

	private HashMap<Integer, ItemMetrics> pageStates;
	public boolean enabled;
	public OnboardingView view;
	private TreeMap<Integer, TargetItem> entries;
	private HashSet<Integer> seenIds;
	private ArrayList<OnboardingView.OnboardingListener> listeners;
	
	private OnboardingManager() {
		this.pageStates = new HashMap<Integer, ItemMetrics>();
		this.enabled = true;
		this.entries = new TreeMap<Integer, TargetItem>();
		this.seenIds = new HashSet<Integer>();
		this.listeners = new ArrayList<OnboardingView.OnboardingListener>();
	}
	
	public static OnboardingManager getInstance() {
		if ( instance == null ) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized ( OnboardingManager.class ) {
				if ( instance == null )
					instance = new OnboardingManager();
			}
		}
		return instance;
	}

	public static void markSeen(Context context, int id ) {
		if ( context == null )
			return;
		// The id becomes a decimal string key in the private "onboarding_seen" file, and commit
		// writes synchronously. A null context makes this a no-op.
		context.getSharedPreferences( "onboarding_seen", Context.MODE_PRIVATE ).edit().putBoolean( String.valueOf( id ), true ).commit();
	}

	@Override
	public final void reset() {
		this.view = null;
		this.entries.clear();
		this.listeners.clear();
		this.seenIds.clear();
	}
}
