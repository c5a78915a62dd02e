/*
 * Shows one web page inside a WebFragment. The page's title and address are picked in onCreate
 * from the "WebViewContent" intent extra, and this happens before the base activity is created.
 * The string key is first mapped to an int code, then that code picks resource strings or intent
 * extras. Some pages use an alternate resource set when the app locale is CA and the locale tag is
 * not "en-CA". The final pageUrl feeds getInitialFragment and the copy-link and open-in-browser
 * menu actions, and a back press first walks the web history.
 */
package com.ebay.app.common.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.core.fragments.WebFragment;
import com.ebay.elnelix.ca.R;

public class WebViewActivity extends BaseActivity {

	/**
	 * Int codes used only inside onCreate, once the string extra has been matched; they are switch
	 * labels there, so each value must stay distinct.
	 */
	private static final int PrivacyPolicy = 0;
	private static final int TermsAndConditions = 1;
	private static final int AdmarktLearnMore = 2;
	private static final int AdmarktRegister = 3;
	private static final int CookiePolicy = 4;
	private static final int VehicleReport = 5;
	private static final int HelpDesk = 6;
	private static final int ExternalWebsite = 7;

	/**
	 * Set in onCreate before super.onCreate is called; read by getInitialFragment and by both menu
	 * actions in onOptionsItemSelected.
	 */
	protected String pageUrl;
	protected String pageTitle;
	private String contentType;
	protected WebFragment webFragment;
	/**
	 * Stays at its default false unless the app locale is CA and the locale tag is not "en-CA";
	 * only the privacy policy, both Admarkt cases and the help desk case read it.
	 */
	private boolean useAlternateUrls;


    /**
     * Appends the app type and version as query parameters and returns the whole string. The
     * parameters start with "?", so the base must not already carry a query. Example: base B with
     * version 1.2 gives "B?apptype=android_app&appversion=1.2".
     */
    private String buildUrlWithAppInfo(StringBuffer urlBuffer) {
        urlBuffer.append("?apptype=android_app");
        urlBuffer.append("&appversion=");
        urlBuffer.append(getAppVersion(this));
        return urlBuffer.toString();
    }

	@Override
	protected String getActivityTitle() {
		// Can be null, for example for ExternalWebsite with no "WebViewTitle" extra, or when no
		// content type was given.
		return pageTitle;
	}

	@Override
	protected boolean atTopLevelScreen() {
		return false;
	}

	@Override
	public BaseFragment getInitialFragment() {
		// The reference is kept because onBackPressed and onResume use it.
		webFragment = WebFragment.newInstance(pageUrl);
		return webFragment;
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the web view's own history, and leaves the activity only when
		// there is none.
		if (webFragment.canGoBack()) {
			webFragment.goBack();
		} else {
			super.onBackPressed();
		}
	}

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		contentType = intent.getStringExtra("WebViewContent");
		// Computed only for the CA locale; every other locale keeps the default URLs.
		if (AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleCA) {
			useAlternateUrls = !AppConfig.getInstance().getLocaleTag().equals("en-CA");
		}
		// With no extra, both title and URL stay null, and pageUrl still goes through
		// resolveSiteUrl below.
		if (contentType != null) {
			int content;
			// Unknown keys map to -1, which reaches the second switch's default and gives an empty
			// title and an empty URL.
			switch (contentType) {
				case "PrivacyPolicy":
					content = PrivacyPolicy;
					break;
				case "TermsAndConditions":
					content = TermsAndConditions;
					break;
				case "AdmarktLearnMore":
					content = AdmarktLearnMore;
					break;
				case "AdmarktRegister":
					content = AdmarktRegister;
					break;
				case "CookiePolicy":
					content = CookiePolicy;
					break;
				case "VehicleReport":
					content = VehicleReport;
					break;
				case "HelpDesk":
					content = HelpDesk;
					break;
				case "ExternalWebsite":
					content = ExternalWebsite;
					break;
				default:
					content = -1;
					break;
			}

			switch (content) {
				case PrivacyPolicy:
					pageTitle = getResources().getString(R.string.privacy_policy);
					if (useAlternateUrls) {
						pageUrl = getResources().getString(R.string.privacyPolicyAlternateURL);
					} else {
						pageUrl = getResources().getString(R.string.privacyPolicyURL);
					}
					break;
				case CookiePolicy:
					pageTitle = getResources().getString(R.string.cookie_policy);
					pageUrl = getResources().getString(R.string.cookiePolicyURL);
					break;
				case TermsAndConditions:
					pageTitle = getResources().getString(R.string.terms_of_use);
					pageUrl = getResources().getString(R.string.termsAndConditionsURL);
					break;
				case AdmarktLearnMore:
					pageTitle = getString(R.string.admarkt);
					if (useAlternateUrls) {
						pageUrl = getResources().getString(R.string.admarktLearnMoreAlternateURL);
					} else {
						pageUrl = getResources().getString(R.string.admarktLearnMoreURL);
					}
					break;
				case AdmarktRegister:
					pageTitle = getString(R.string.admarkt);
					if (useAlternateUrls) {
						pageUrl = getResources().getString(R.string.admarktRegisterAlternateURL);
					} else {
						pageUrl = getResources().getString(R.string.admarktRegisterURL);
					}
					break;
				case VehicleReport:
					pageTitle = getResources().getString(R.string.VehicleReportWebViewTitle);
					// The title comes from resources, but the address must come from the caller
					// through the "WebViewUrl" extra.
					pageUrl = intent.getStringExtra("WebViewUrl");
					break;
				case HelpDesk:
					pageTitle = getString(R.string.HelpDesk);
					// Both base URLs get the app type and version appended; if the version lookup
					// fails, the URL ends in "appversion=".
					pageUrl = useAlternateUrls ? buildUrlWithAppInfo(new StringBuffer(getResources().getString(R.string.helpDeskAlternateURL))) : buildUrlWithAppInfo(new StringBuffer(getResources().getString(R.string.helpDeskURL)));
					break;
				case ExternalWebsite:
					// Title and address both come from the caller's extras, and either is null if
					// it was omitted.
					pageUrl = intent.getStringExtra("WebViewUrl");
					pageTitle = intent.getStringExtra("WebViewTitle");
					break;
				default:
					pageTitle = "";
					pageUrl = "";
					break;
			}
		}
		// Runs for every case, including a missing extra, and before super.onCreate, so all later
		// readers of pageUrl see the resolved value.
		pageUrl = WebFragment.resolveSiteUrl(pageUrl);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.copyLink) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the resolved pageUrl, not the page currently shown after in-page navigation.
			ClipData clip = ClipData.newPlainText("websiteUrl", pageUrl);
			clipboard.setPrimaryClip(clip);
			return true;
		} else if (id == R.id.openInBrowser) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Hands the same resolved pageUrl to whichever app handles ACTION_VIEW for it.
			i.setData(Uri.parse(pageUrl));
			startActivity(i);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// If no fragment was created yet, one is built from pageUrl and installed as the only
		// entry on the stack.
		if(webFragment == null){
			replaceStack(getInitialFragment());
		}

        lockLeftDrawer();
	}

	/**
	 * Returns this package's installed versionName, or an empty string if the package lookup
	 * throws NameNotFoundException.
	 */
	private static String getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public interface WebViewListener {
	}
}
