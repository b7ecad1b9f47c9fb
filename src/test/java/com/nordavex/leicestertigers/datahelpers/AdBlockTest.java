/*
 * Starts the app with the ad service unreachable. On the Live, News, Squad and More tabs, the web
 * view must load the asset template with "%@" replaced by nothing. That is what ParseHtml.getHtml
 * produces when the download reads no lines.
 */
package com.nordavex.leicestertigers.datahelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class AdBlockTest extends RunningApp {

	@Test
	public void screensShowTheAdTemplateWithAnEmptyAdWhereTheServiceCantBeReached() throws Exception {
		String template = new String(Files.readAllBytes(Paths.get("src/main/assets/adrev_content.html")));
		String page = template.replace("%@", "");
		start(Host.FEED_DATA);

		for (int tab : new int[] {MainTabActivity.LIVE, MainTabActivity.NEWS, MainTabActivity.SQUAD, MainTabActivity.MORE}) {
			Host.chooseTab(tabs, tab);
			WebView ad = (WebView) tabs.findViewById(R.id.webview);
			assertEquals(page, shadowOf(ad).getLastLoadDataWithBaseURL().data);
		}
	}
}
