/*
 * Tests of the lite flavour's gold membership, run under LiteTestRunner. openGold logs in through
 * LiteTest, starts the gold screen from its intent and idles until the sections list has an
 * adapter; paywall then reads the data binding of the paywall container's first view. What the
 * store does on a purchase is the static InAppBillingStore.answer, which a test may replace. A
 * purchase the store confirms shows up as a started GoldPurchaseService intent carrying sku,
 * receipt and duration.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.android.vending.billing.InAppBillingStore;
import com.dradatro.android.gold.activities.GoldActivity;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.heartrate.activities.MainActivity;

import app.core.AppResources;
import app.core.GoldSection;
import app.core.GoldUtils;
import app.core.HrConfigHolder;
import app.core.PaywallButtonsBinding;
import app.core.UserSession;

/** The gold membership of the lite app: its screen, the paywall with the store's prices, and the purchase. */
@RunWith(LiteTestRunner.class)
public class GoldTest
{
	/**
	 * Runs both before and after each test, so neither a flavour's cached configuration nor a
	 * replaced store answer reaches the next test.
	 */
	@Before
	@After
	public void reset()
	{
		HrConfigHolder.instance = null;
		InAppBillingStore.answer = InAppBillingStore.NOT_PURCHASED;
	}

	@Test
	public void goldScreenListsItsSectionsAndThePaywallTheStoresPrices() throws Exception
	{
		GoldActivity gold = openGold();
		// the sections, each followed by its benefits
		ListView list = findList(gold.findViewById(AppResources.id.fragment_gold_content));
		assertTrue(list.getAdapter().getCount() > 1);
		assertTrue(list.getAdapter().getItem(0) instanceof GoldSection);

		PaywallButtonsBinding paywall = paywall(gold);
		assertEquals("EUR 4.99", paywall.paywallButton1.getText().toString());
		assertEquals("EUR 29.99", paywall.paywallButton3.getText().toString());
		// twelve months for the price of about six
		assertEquals("-49%", paywall.paywallSpecialOfferAnnotation.getText().toString());
	}

	@Test
	public void aPurchaseTheStoreDoesNotConfirmLeavesTheUserWithoutGold() throws Exception
	{
		GoldActivity gold = openGold();
		// With the default NOT_PURCHASED answer, tapping the yearly offer must start no report
		// service and leave goldUser false.
		paywall(gold).paywallButton3.performClick();
		AppStart.idle();
		assertNull(shadowOf(gold).getNextStartedService());
		assertFalse(UserSession.getInstance().goldUser.get());
	}

	@Test
	public void aPaidPurchaseIsReportedToTheWebServiceWhichDecidesAboutGold() throws Exception
	{
		// The receipt is built from the sku, so the test can check that the exact string reaches
		// the report intent.
		InAppBillingStore.answer = new InAppBillingStore.Answer()
		{
			@Override
			public String purchase(InAppBillingStore.Product product)
			{
				return "receipt-of-" + product.sku;
			}
		};
		GoldActivity gold = openGold();
		paywall(gold).paywallButton3.performClick();
		AppStart.idle();
		Intent report = shadowOf(gold).getNextStartedService();
		assertEquals(GoldPurchaseService.class.getName(), report.getComponent().getClassName());
		// The yearly sku is the package name plus ".gold_1year"; the report carries its duration
		// as 12.
		String yearly = gold.getPackageName() + ".gold_1year";
		assertEquals(yearly, report.getStringExtra("sku"));
		assertEquals("receipt-of-" + yearly, report.getStringExtra("receipt"));
		assertEquals(12L, report.getLongExtra("duration", 0));

		// no server answers here: the purchase stays unconfirmed and the user without gold
		Robolectric.buildIntentService(GoldPurchaseService.class, report).handleIntent();
		AppStart.idle();
		assertFalse(UserSession.getInstance().goldUser.get());
	}

	@Test
	public void eachOfferIsAButtonOfItsOwnThatBuysThatOffer() throws Exception
	{
		// Collects each sku the store is asked for, in order; returning null gives no receipt, so
		// nothing is reported.
		final List<String> asked = new ArrayList<>();
		InAppBillingStore.answer = new InAppBillingStore.Answer()
		{
			@Override
			public String purchase(InAppBillingStore.Product product)
			{
				asked.add(product.sku);
				return null;
			}
		};
		GoldActivity gold = openGold();
		PaywallButtonsBinding paywall = paywall(gold);
		// the monthly and yearly offers and the yearly one's saving: whole on screen, none over another
		View[] shown = { paywall.paywallButton1, paywall.paywallButton3, paywall.paywallSpecialOfferAnnotation };
		Rect[] places = new Rect[shown.length];
		// For each view, getGlobalVisibleRect must report it visible and its visible area must
		// equal width times height, so none is clipped; each new rectangle is checked against all
		// earlier ones, three pairs for three views.
		for (int i = 0; i < shown.length; i++)
		{
			places[i] = new Rect();
			assertTrue(shown[i].getGlobalVisibleRect(places[i]));
			assertEquals(shown[i].getWidth() * shown[i].getHeight(), places[i].width() * places[i].height());
			for (int j = 0; j < i; j++)
			{
				assertFalse(Rect.intersects(places[i], places[j]));
			}
		}
		// the middle button has no offer
		assertFalse(paywall.paywallButton2.isShown());

		// Taps go through the decor view's touch dispatch rather than performClick, so a view
		// lying over a button would take the touch instead; the order of taps fixes the order
		// expected in asked.
		tap(gold, paywall.paywallButton1);
		tap(gold, paywall.paywallButton3);
		assertEquals(Arrays.asList(gold.getPackageName() + ".gold_1month", gold.getPackageName() + ".gold_1year"), asked);
	}

	// a finger's tap in the middle of the view's place in the window
	static void tap(GoldActivity gold, View view)
	{
		// Centre of the view in window coordinates: a 200 by 80 view at (100, 400) is tapped at
		// (200, 440).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make one tap.
		gold.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		gold.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppStart.idle();
	}

	static GoldActivity openGold() throws Exception
	{
		MainActivity main = LiteTest.startLoggedIn();
		GoldActivity gold = (GoldActivity) AppStart.start(GoldUtils.createGoldIntent(main, "test", null));
		// At most five idle passes; if the adapter is still missing the method returns anyway and
		// the test's own assertions fail.
		for (int i = 0; i < 5 && findList(gold.getWindow().getDecorView()).getAdapter() == null; i++)
		{
			// the sections are read on a thread of their own
			AppStart.idle();
		}
		return gold;
	}

	static PaywallButtonsBinding paywall(GoldActivity gold)
	{
		// The bound layout is the first view of the paywall container, so the binding is looked up
		// on that view.
		return DataBindingUtil.getBinding(((ViewGroup) gold.findViewById(AppResources.id.activity_gold_paywall)).getChildAt(0));
	}

	static ListView findList(View view)
	{
		// Depth-first search in child order: returns the first ListView met, or null for a view
		// that is neither a ListView nor holds one.
		if (view instanceof ListView)
		{
			return (ListView) view;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null)
				{
					return list;
				}
			}
		}
		return null;
	}
}
