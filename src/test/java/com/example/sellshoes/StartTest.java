/*
 * Launches the splash screen and follows it to the intro pager, then asserts the pager has three
 * pages. A swipe past the last page must open login. Each screen on the way is printed with its
 * class and visible texts.
 */
package com.example.sellshoes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.example.sellshoes.login.LoginActivity;

import org.junit.Test;

/** The app's start, and the README's start command: launcher → intro pages → the screen a swipe opens. */
public class StartTest extends AppTest {

	@Test
	public void splashOpensIntroAndSwipePastLastPageOpensLogin() {
		HellowActivity splash = launch(HellowActivity.class, null);
		GuidanceActivity guidance = next(splash, GuidanceActivity.class);
		show(guidance);
		assertEquals(3, ((ViewPager) guidance.findViewById(R.id.guidance_viewpager)).getAdapter().getCount());
		swipePastLastPage(guidance);
		show(next(guidance, LoginActivity.class));
	}

	/**
	 * Only prints for someone reading the run output; it asserts nothing, so a changed text never
	 * fails the test.
	 */
	static void show(Activity screen) {
		System.out.println("screen: " + screen.getClass().getName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
	}
}
