/*
 * Shows a grid of up to six promotion cards for related apps, leaving out apps that the package
 * lookup finds on the device, and reports the views to analytics. onCreate builds promoItems in a
 * fixed priority order through addPromo, which stops at maxItems, drops entries whose key is
 * already listed and drops entries whose checked or alternative packages are found. onCreateView
 * binds the list to PromoAdapter and shows a note when fewer than five cards remain. The origin
 * argument, "settings" by default, labels the tracking events sent from setUserVisibleHint, and
 * the options menu offers a store search only for the "GOOGLE" market.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppResources.DrawableIds;
import com.dradatro.android.common.AppResources.LayoutIds;
import com.dradatro.android.common.AppResources.MenuIds;
import com.dradatro.android.common.AppResources.StringIds;
import com.dradatro.android.common.AppResources.ViewIds;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.layout.CardGridItem;
import app.core.PackageInfoHelper;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import app.core.EventTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrossPromoFragment extends DradatroFragment
{
	// data related
	List<PromoItem> promoItems;
	/**
	 * Category passed with every analytics event sent by this fragment.
	 */
	private final String trackingPrefix = "cross_promo";
	/**
	 * Tracking label taken from the arguments in onCreate, "settings" when absent.
	 */
	String origin;
	/**
	 * Key of the promo whose checked package is this app's own package; a later promo with the
	 * same key is inserted at the front.
	 */
	private String ownPackageId;

	// view related
	protected GridView gridView;
	protected TextView emptyMessageView;
	private View rootView;
	/**
	 * Cap on cards: addPromo stops adding at this size and the adapter shows at most this many.
	 */
	public int maxItems;

	/**
	 * used to init the fragment
	 */
	public CrossPromoFragment()
	{
		maxItems = 6;
	}

	/**
	 * Creates a new instance of this fragment.
	 * 
	 * @return a new instance of {@link CrossPromoFragment} with the cross promo page as origin.
	 */
	public static CrossPromoFragment newInstance()
	{
		CrossPromoFragment fragment = new CrossPromoFragment();
		Bundle args = new Bundle();
		args.putString("origin", "cross_promo_page");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof DradatroEmptyFragmentActivity)
		{
			activity.setTitle(StringIds.crossPromoTitle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			origin = getArguments().getString("origin");
		if (origin == null)
			origin = "settings";

		setHasOptionsMenu(true);

		// The event task runs only when the launching intent carries extraAfterSession set to
		// true.
		if (getActivity().getIntent().hasExtra("extraAfterSession")
				&& getActivity().getIntent().getBooleanExtra("extraAfterSession", false))
		{
			new EventTask(getActivity().getApplicationContext(), 17196646403L).execute();
		}

		// data related
		promoItems = new ArrayList<PromoItem>();

		// Call order sets priority: with maxItems at 6, the entries listed first fill the list
		// before later ones are considered. The first package argument is both checked and
		// compared with this app's package; the remaining ones only suppress the card when found.
		PromoItem dradatro = new PromoItem(DrawableIds.promoDradatroLite, StringIds.promoDradatroLite, "dradatro", false);
		addPromo(dradatro, "com.dradatro.android", "com.dradatro.android.pro2");
		PromoItem sixpack = new PromoItem(DrawableIds.promoSixpackLite, StringIds.promoSixpackLite, "sixpack", false);
		addPromo(sixpack, "com.dradatro.android.sixpack.lite");

		PromoItem roadbikeLite = new PromoItem(DrawableIds.promoRoadbikeLite, StringIds.promoRoadbikeLite, "roadbike", false);
		addPromo(roadbikeLite, "com.dradatro.android.roadbike.lite", "com.dradatro.android.roadbike.pro");

		PromoItem mountainbikeLite = new PromoItem(DrawableIds.promoMountainbikeLite, StringIds.promoMountainbikeLite, "mountainbike", false);
		addPromo(mountainbikeLite, "com.dradatro.android.mountainbike.lite", "com.dradatro.android.mountainbike.pro");

		PromoItem pedometerLite = new PromoItem(DrawableIds.promoPedometerLite, StringIds.promoPedometerLite, "pedometer", false);
		addPromo(pedometerLite, "com.dradatro.android.pedometer.lite", "com.dradatro.android.pedometer.pro");

		PromoItem pushupLite = new PromoItem(DrawableIds.promoPushupsLite, StringIds.promoPushupsLite, "pushups", false);
		addPromo(pushupLite, "com.dradatro.android.pushup.lite", "com.dradatro.android.pushup.pro");

		PromoItem situpLite = new PromoItem(DrawableIds.promoSitupsLite, StringIds.promoSitupsLite, "situps", false);
		addPromo(situpLite, "com.dradatro.android.situp.lite", "com.dradatro.android.situp.pro");

		PromoItem heartrateLite = new PromoItem(DrawableIds.promoHeartrateLite, StringIds.promoHeartrateLite, "heartrate", false);
		addPromo(heartrateLite, "com.dradatro.android.heartrate.lite", "com.dradatro.android.heartrate.pro");

		// Shares its key with the first lite entry, so it is added only when that entry was not;
		// when the lite card is listed this one is dropped as a duplicate.
		PromoItem dradatroPro = new PromoItem(DrawableIds.promoDradatroPro, StringIds.promoDradatroPro, "dradatro", true);
		addPromo(dradatroPro, "com.dradatro.android.pro2");

		PromoItem roadbikePro = new PromoItem(DrawableIds.promoRoadbikePro, StringIds.promoRoadbikePro, "roadbike", true);
		addPromo(roadbikePro, "com.dradatro.android.roadbike.pro");

		PromoItem mountainbikePro = new PromoItem(DrawableIds.promoMountainbikePro, StringIds.promoMountainbikePro, "mountainbike", true);
		addPromo(mountainbikePro, "com.dradatro.android.mountainbike.pro");

		PromoItem pedometerPro = new PromoItem(DrawableIds.promoPedometerPro, StringIds.promoPedometerPro, "pedometer", true);
		addPromo(pedometerPro, "com.dradatro.android.pedometer.pro");

		PromoItem squatsLite = new PromoItem(DrawableIds.promoSquatsLite, StringIds.promoSquatsLite, "squats", false);
		addPromo(squatsLite, "com.dradatro.android.squats.lite", "com.dradatro.android.squats.pro");

		PromoItem pullupsLite = new PromoItem(DrawableIds.promoPullupsLite, StringIds.promoPullupsLite, "pullups", false);
		addPromo(pullupsLite, "com.dradatro.android.pullup.lite", "com.dradatro.android.pullup.pro");

		PromoItem altimeterPro = new PromoItem(DrawableIds.promoAltimeterPro, StringIds.promoAltimeterPro, "altimeter", true);
		addPromo(altimeterPro, "com.dradatro.android.altimeter", "com.dradatro.android.altimeter.pro");

		PromoItem musicLite = new PromoItem(DrawableIds.promoMusic, StringIds.promoMusic, "music", false);
		addPromo(musicLite, "com.dradatro.android.music");

		PromoItem pushupLitePro = new PromoItem(DrawableIds.promoPushupsPro, StringIds.promoPushupsPro, "pushups", true);
		addPromo(pushupLitePro, "com.dradatro.android.pushup.pro");

		PromoItem situpPro = new PromoItem(DrawableIds.promoSitupsPro, StringIds.promoSitupsPro, "situps", true);
		addPromo(situpPro, "com.dradatro.android.situp.pro");

		PromoItem heartratePro = new PromoItem(DrawableIds.promoHeartratePro, StringIds.promoHeartratePro, "heartrate", true);
		addPromo(heartratePro, "com.dradatro.android.heartrate.pro");

		PromoItem squatsPro = new PromoItem(DrawableIds.promoSquatsPro, StringIds.promoSquatsPro, "squats", true);
		addPromo(squatsPro, "com.dradatro.android.squats.pro");

		PromoItem pullupsPro = new PromoItem(DrawableIds.promoPullupsPro, StringIds.promoPullupsPro, "pullups", true);
		addPromo(pullupsPro, "com.dradatro.android.pullup.pro");

		PromoItem altimeterLite = new PromoItem(DrawableIds.promoAltimeterLite, StringIds.promoAltimeterLite, "altimeter", false);
		addPromo(altimeterLite, "com.dradatro.android.altimeter.pro");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuIds.crossPromo, menu);
		// Hides the store item for any other market; onOptionsItemSelected throws for other
		// markets, so the item has to stay hidden there.
		if(!"GOOGLE".equalsIgnoreCase(ApplicationStatus.getInstance().getMarket())){
			MenuItem marketMenu = menu.findItem(ViewIds.menuCrossPromoMarket);
			if(menu != null){
				marketMenu.setVisible(false);
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean state;
		if(item.getItemId() == ViewIds.menuCrossPromoMarket){
			Context context = getActivity();
			// Tries the store app's market URI first and falls back to the store's web page when
			// no activity handles that scheme.
			if ("GOOGLE".equalsIgnoreCase(ApplicationStatus.getInstance().getMarket()))
			{
				try
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
				}
				catch (ActivityNotFoundException anfe)
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher")));
				}
			}
			else
			{
				throw new RuntimeException("Wrong Market");
			}
			state = true;
		}
		else
		{
			state = super.onOptionsItemSelected(item);
		}
		return state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.fragmentCrossPromo, container, false);

		// view related
		gridView = (GridView) rootView.findViewById(ViewIds.crossPromoGrid);
		emptyMessageView = (TextView) rootView.findViewById(ViewIds.crossPromoMessage);

		// An empty list shows one message and one to four cards another; from five cards on no
		// message is shown. The adapter is set in every case.
		if (promoItems.isEmpty())
		{
			emptyMessageView.setText(StringIds.crossPromoEmpty);
			emptyMessageView.setVisibility(View.VISIBLE);
		}
		else if (promoItems.size() < 5)
		{
			emptyMessageView.setText(StringIds.crossPromoFewItems);
			emptyMessageView.setVisibility(View.VISIBLE);
		}
		gridView.setAdapter(new PromoAdapter());
		gridView.setOnItemClickListener(new ItemClickListener(CrossPromoFragment.this));

		return rootView;
	}

	public final class PromoAdapter extends BaseAdapter
	{

		@Override
		public final int getCount()
		{
			// Never more than maxItems cards, even if the list holds more.
			return Math.min(promoItems.size(), maxItems);
		}

		@Override
		public final Object getItem(int arg0)
		{
			// Items are not exposed through the adapter; getView reads promoItems by position
			// instead.
			return null;
		}

		@Override
		public final long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			CardGridItem item;

			// Reuses a recycled view when the grid passes one; the cast relies on the grid
			// recycling only CardGridItem views created here.
			if (convertView == null)
			{
				item = new CardGridItem(getActivity());
			}
			else
			{
				item = (CardGridItem) convertView;
			}

			PromoItem promoItem = promoItems.get(position);
			item.setText(promoItem.getTextResource());
			item.setImageRessource(promoItem.getImageResource());
			return item;
		}
	}

	/**
	 * Adds promo only when the list has room, no listed promo has the same key, and the lookup
	 * finds neither checkPackage nor any of packages. A promo whose key equals ownPackageId goes
	 * to index 0, others to the end.
	 */
	private void addPromo(PromoItem promo, String checkPackage, String... packages)
	{
		if (promoItems.size() < maxItems)
		{
			// check if already added!
			boolean alreadyAdded = false;
			// check for null
			if (promo.getPackageId() != null)
			{
				Iterator<PromoItem> iter = promoItems.iterator();
				PromoItem itemToCheck;
				while (iter.hasNext())
				{
					itemToCheck = iter.next();
					if (promo.getPackageId().equals(itemToCheck.getPackageId()))
					{
						alreadyAdded = true;
						break;
					}
				}
			}

			if (alreadyAdded == false)
			{
				// remember the promo of the own app
				if (checkPackage.equals(getActivity().getPackageName()))
				{
					ownPackageId = promo.getPackageId();
				}

				if (PackageInfoHelper.getPackageInfoOrNull(getActivity(), checkPackage) == null)
				{
					// Any found alternative package, such as the pro edition of a lite app,
					// suppresses the card.
					for (String pack : packages)
					{
						if (PackageInfoHelper.getPackageInfoOrNull(getActivity(), pack) != null)
						{
							return;
						}
					}
					if (promo.getPackageId().equals(ownPackageId))
					{
						promoItems.add(0, promo);
					}
					else
					{
						promoItems.add(promo);
					}
				}
			}
		}
	}

	public final class PromoItem
	{
		private int imageResource, textResource;
		private final boolean isPro;
		/**
		 * Holds a short app key such as "sixpack", not a full package name; it drives duplicate
		 * checks and event names.
		 */
		private final String packageName;

		public PromoItem(int imageResource, int textResource, String packageName, boolean isPro)
		{
			this.imageResource = imageResource;
			this.textResource = textResource;
			this.isPro = isPro;
			this.packageName = packageName;
		}

		public final int getImageResource()
		{
			return imageResource;
		}

		public final int getTextResource()
		{
			return textResource;
		}

		public final String getEdition()
		{
			// Used in tracking event names, for example "show.dradatro.lite".
			return isPro ? "pro" : "lite";
		}

		public final String getPackageId()
		{
			return packageName;
		}
	}

	/**
	 * Each time the fragment becomes visible, sends one screen view, one "show" event and one
	 * event per listed card named show.<key>.<edition>, e.g. show.sixpack.pro, all labelled with
	 * origin.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)
		{
			// tracking
			AnalyticsTracker.getInstance().trackScreenView(getActivity(), "cross_promo");
			AnalyticsTracker.getInstance().trackEvent(getActivity(), trackingPrefix, "show", origin, null);
			for (PromoItem item : promoItems)
			{
				AnalyticsTracker.getInstance().trackEvent(getActivity(), trackingPrefix, "show." + item.getPackageId() + "." + item.getEdition(), origin, null);
			}
		}
	}

}
