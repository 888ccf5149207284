/*
 * Opens the store page named by the sublink string resource, choosing the link format from the
 * store flags in FeatureFlags.
 */
package com.mivorio.dev712582.app767614;

import android.content.Context;
import android.widget.Toast;

public class Market237435 {


	public void runIntent(Context context) {

	String contentId = context.getApplicationContext().getResources()
			.getString(R.string.Market237435_sublink);


		// Amazon builds open an app-store link for the mapped id, with a web page as fallback; an
		// empty mapping shows a toast instead.
		if (FeatureFlags.isAmazonStore()) {
			String amazonId = FeatureFlags.amazonIdFor(contentId);
			if (amazonId.length() > 0) {
				FeatureFlags.openLink(context,
						"amzn://apps/" + amazonId,
						"http://www.amazon.com/gp/mas/dl/" + amazonId);
			} else { // App doesn't have an Amazon version
				Toast.makeText(context,
						R.string.unable_to_open_market_link,
						Toast.LENGTH_SHORT).show();
			}
		} else if (FeatureFlags.isGooglePlayStore()) {
			// The resolved URL serves as both the primary and the fallback link; a null or empty
			// result opens nothing.
			@SuppressWarnings({ "deprecation" })
			String intentURL = FeatureFlags
					.resolveGooglePlayId(context, contentId);
			if (intentURL != null && !intentURL.equals("")) {
				FeatureFlags.openLink(context, intentURL, intentURL);
			}
		} else {
			// Other builds try a market: URI and fall back to a web store address picked by
			// prefix. For example, "details?id=x" goes under the apps path, "dev?" does too but
			// over https, and anything else sits directly under the store path.
			String fallbackUrl;
			String url = "market://" + contentId;

			if (contentId.startsWith("details?") || contentId.startsWith("developer?")) {
				fallbackUrl = "http://play.google.com/store/apps/" + contentId;
			} else if (contentId.startsWith("dev?")) {
				fallbackUrl = "https://play.google.com/store/apps/" + contentId;
			} else {
				fallbackUrl = "http://play.google.com/store/" + contentId;
			}

			FeatureFlags.openLink(context, url, fallbackUrl);
		}
	}
}
