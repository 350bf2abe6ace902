/*
 * Builds one partner page of a pager. The layout id, an app link, a web link and a target page
 * index all come from the fragment arguments. The button opens the partner's profile, trying the
 * app link first and the web link if that launch throws. The image asks the hosting activity,
 * through ChangePageListener, to show the target page.
 */
package com.jalnerel.chronosport.partenaire;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnerel.chronosport.R;

public class LAFragmentDeprecated extends Fragment {

	/**
	 * Set only when the host is a PartenaireFragmentActivityDeprecated; under any other host it
	 * stays null.
	 */
	private ChangePageListener listener;

	/**
	 * Interface to change fragment
	 */
	public interface ChangePageListener {
		public void changePage(int item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PartenaireFragmentActivityDeprecated) {
			listener = (ChangePageListener) activity;
		}
	}

	/**
	 * Drawing de l'ecran.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final Bundle args = getArguments();
		View rootView = inflater.inflate(args.getInt("layout"), container,
				false);

		((Button) rootView.findViewById(R.id.fb))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Launching the app link throws if no installed app handles it, and the
						// catch then opens the web address instead.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(args.getString("appfb"))));
						} catch (Exception e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(args.getString("urlfb"))));
						}
					}
				});
		((ImageView) rootView.findViewById(R.id.change_page))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// appPage holds the pager index of the other partner, so each page's arrow
						// moves to its sibling.
						listener.changePage(args.getInt("appPage"));
					}
				});
		return rootView;
	}
}
