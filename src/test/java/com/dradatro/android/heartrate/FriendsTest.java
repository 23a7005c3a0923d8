package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.FriendsOverviewFragment;
import app.core.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest
{
	@Test
	public void scratch() throws Exception
	{
		StartTest.launch();
		UserSession.getInstance().userId.set(7L);
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		FrameLayout frame = new FrameLayout(host);
		frame.setId(View.generateViewId());
		host.setContentView(frame);
		host.getSupportFragmentManager().beginTransaction().add(frame.getId(), FriendsOverviewFragment.newInstance(new Bundle())).commitNow();
		AppStart.idle();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) System.out.println("service " + i);
		ShareTest.dump(host.getWindow().getDecorView(), "");
	}
}
