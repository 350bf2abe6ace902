/*
 * Shows two partner pages in a ViewPager and lets each page switch to the other. The adapter
 * builds a new LAFragmentDeprecated per position, passing a bundle with its layout, its two links
 * and the index of the other page. The fragment calls changePage on this activity, which moves the
 * pager. Leaving with back plays a custom exit animation.
 */
package com.jalnerel.chronosport.partenaire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalnerel.chronosport.R;
import com.jalnerel.chronosport.actionbar.ActionBarFragmentActivity;

public class PartenaireFragmentActivityDeprecated extends ActionBarFragmentActivity implements
		LAFragmentDeprecated.ChangePageListener {

	/**
	 * These constants serve both as adapter positions and as the appPage targets sent back through
	 * changePage.
	 */
	public static final int LAMOBILE = 0;
	public static final int LASNACK = 1;

	AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_credit);

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// The listener overrides onPageSelected with an empty body, so page changes trigger no
		// extra work.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					}
				});
	}

	@Override
	public void changePage(int item) {
		mViewPager.setCurrentItem(item);
	}

	public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions other than the two handled return null, so getCount must keep the adapter
			// within 0 and 1.
			Fragment fragment = null;
			Bundle args = null;
			switch (i) {
			case LAMOBILE:
				fragment = new LAFragmentDeprecated();
				args = new Bundle();
				args.putInt("layout",R.layout.fragment_la_mobile_deprecated);
				args.putString("appfb", "fb://profile/100000000000001");
				args.putString("urlfb", "http://www.facebook.com/Partner.Alpha");
				// The first page targets the second, and the second targets the first, so the
				// arrow toggles between them.
				args.putInt("appPage",LASNACK);
				fragment.setArguments(args);
				break;
			case LASNACK:
				fragment = new LAFragmentDeprecated();
				args = new Bundle();
				args.putInt("layout",R.layout.fragment_la_snack_deprecated);
				args.putString("appfb", "fb://profile/100000000000002");
				args.putString("urlfb", "http://www.facebook.com/Partner.Beta");
				args.putInt("appPage",LAMOBILE);
				fragment.setArguments(args);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the number of cases in getItem and getPageTitle.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String res = null;
			switch (position) {
			case LAMOBILE:
				res="Partner Alpha";
				break;
			case LASNACK:
				res="Partner Beta";
				break;	
			}
			return res;
		}
	}
	
	/**
	 * Transition personnalisee au retour
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the given animations replace the default one for the
		// closing activity.
		overridePendingTransition(R.anim.other_to_chronosport_in,
				R.anim.other_to_chronosport_out);
	}
}
