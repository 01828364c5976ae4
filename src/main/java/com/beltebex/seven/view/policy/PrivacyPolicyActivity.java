/*
 * Shows a screen of fixed legal and app-description text under a toolbar that serves as the action
 * bar, and closes itself when the toolbar's up arrow is pressed. onCreate inflates the layout,
 * looks up the toolbar and text view by id, installs the toolbar as the support action bar, sets
 * its title and up arrow, and then fills the text view with one long literal.
 * onOptionsItemSelected receives the up-arrow press as the android.R.id.home item and finishes the
 * activity. The two methods share no fields. They are linked only through the up arrow enabled in
 * onCreate, which produces the event the second method handles.
 */
package com.beltebex.seven.view.policy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;

/**
 * Holds no fields of its own. Each onCreate looks up every view again and sets the text anew, so a
 * recreated instance, for example after a rotation, rebuilds the same screen without needing any
 * saved state.
 */
public class PrivacyPolicyActivity extends BaseActivity {
	/**
	 * Builds the whole screen in one pass, in this order: inflate the layout, look up views,
	 * configure the action bar, set the text. savedInstanceState is only handed to the superclass
	 * and is not read here, because every value shown is fixed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass call must come first. Android requires every activity to pass through
		// super.onCreate and throws a SuperNotCalledException if it is skipped.
		super.onCreate(savedInstanceState);
		// The layout must be inflated before both findViewById calls below. Before this point the
		// lookups find no views and return null, so the later setSupportActionBar or setText call
		// would fail with a NullPointerException.
		setContentView(R.layout.activity_privacy_policy);
		// The assignment target is the AndroidX Toolbar, which is the type setSupportActionBar
		// accepts. The view with id toolbar in the inflated layout must be of that class, or this
		// assignment throws a ClassCastException.
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The single content view of the screen. It stays empty until the long setText call at the
		// end of onCreate.
		TextView content = findViewById(R.id.content);
		// Installs the toolbar as this activity's action bar. After this, getSupportActionBar
		// below returns a wrapper around it, and menu events, including the up arrow, are
		// delivered to onOptionsItemSelected. AppCompat throws an IllegalStateException here if
		// the activity's theme already provides a window action bar.
		setSupportActionBar(toolbar);
		// getSupportActionBar may return null, so both configuration calls are guarded. If it were
		// null, the screen would still appear, showing the bare toolbar without a title or an up
		// arrow.
		if(getSupportActionBar() != null) {
			// The title is passed as a string resource id, so it follows the device locale. The
			// body text set below does not, because it is a Java literal.
			getSupportActionBar().setTitle(R.string.privacy_policy_title);
			// Shows the up arrow in the toolbar. Tapping it arrives as a menu item with id
			// android.R.id.home, which onOptionsItemSelected turns into finish().
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
        // The body is one string built by joining many literal pieces with +. Each piece ends with
        // \n, so every clause, heading and list item starts on its own line in the TextView, and
        // pieces that are only \n leave blank lines between sections. The text covers terms of
        // use, privacy, advertising cookies and a feature list for the app. Because it lives in
        // code rather than in a string resource, it reads the same in every locale, and changing
        // any wording means editing this expression directly.
        content.setText("You may not accept any of the following terms and conditions in order to apply for a “Manga Dogs” account.\n" +
                        "1. Special Notice\n" +
                        "“Manga Dogs” agrees to provide Internet-based services (\"Web Services\") in accordance with the provisions of this Agreement and the rules of operation published from time to time, and agrees to the terms and conditions of this Agreement for the purpose of obtaining the User of the Web Services (\"User\" The prompts on the page complete all the registration procedures.\n" +
                        "By clicking on the \"Register\" button during the registration process, the user fully accepts all the terms of this Agreement. These terms may be updated at any time by the owner of “Manga Dogs”. Users should read the Service Agreement carefully before using the services provided by “Manga Dogs”. If users do not agree with the Service Agreement and / or modify it at any time, users can take the initiative to cancel the services provided by “Manga Dogs”.\n" +
                        "2. Services\n" +
                        "2.1 “Manga Dogs” The specific content of the network service is provided by “Manga Dogs” according to the actual situation, such as literary works reading, station news, commenting and so on. “Manga Dogs” reserves the right to change, discontinue or terminate all network services at any time.\n" +
                        "2.2 “Manga Dogs” In the provision of network services, may be part of the network services (such as VIP work reading) users charge a fee. In this case, “Manga Dogs” will make an explicit prompt on the relevant page. If the user refuses to pay such fees, you can not use the relevant network services.\n" +
                        "2.3 Users understand that “Manga Dogs” only provides the relevant network services, in addition to the related network services related equipment (such as computers, modems and other Internet-related devices, etc.) and the required costs (such as access Internet and pay for telephone charges and Internet access fees, etc.) should be the user's own burden.\n" +
                        "3. Use the rules\n" +
                        "3.1 When applying for the use of “Manga Dogs” Web Services, the user must apply to “Manga Dogs” for registration and provide accurate personal information. If there is any change in personal data, it must be updated in time. “Manga Dogs” shall not be liable for any loss of access to the Services as a result of inaccurate data.\n" +
                        "3.2 User registration is successful, “Manga Dogs” will record each user user account and the corresponding password, the user account and password by the user responsible for the custody of the user account should be responsible for all activities and events of legal responsibility.\n" +
                        "3.3 The User agrees to receive any promotional or other relevant commercial information that “Manga Dogs” may send to the User by e-mail or otherwise.\n" +
                        "3.4 Users in the process of using “Manga Dogs” Web Services, must follow the following principles:\n" +
                        "(A) comply with the relevant laws and regulations;\n" +
                        "(B) shall not use the Web Services System for any unlawful purpose;\n" +
                        "(C) comply with all network protocols, regulations and procedures relating to network services;\n" +
                        "(D) shall not use the “Manga Dogs” Web Service System to perform any action which may adversely affect the normal operation of the Internet;\n" +
                        "(E) shall not transmit any harassing, abusive, abusive, intimidating, vulgar, obscene or any other unlawful information material using the “Manga Dogs” Web Services System;\n" +
                        "(F) shall not use the “Manga Dogs” Web Service System for any behavior that is detrimental to “Manga Dogs”;\n" +
                        "(G) shall take the communication channels provided by the relevant agencies for the services, products and business consultancy of “Manga Dogs” and cooperative business partners, and shall not publish negative publicity about “Manga Dogs” and related services in public places.\n" +
                        "(H) If any illegal use of user accounts or account security vulnerabilities, should immediately notify “Manga Dogs”.\n" +
                        "4. Content ownership\n" +
                        "4.1 “Manga Dogs” Web services may include: text, software, sound, pictures, video, graphics and so on. All of these contents are protected by copyright law, trademark law and other property ownership laws.\n" +
                        "4.2 The User may use such Content only after obtaining written authorization from “Manga Dogs” or other relevant rights holders.\n" +
                        "4.3“Manga Dogs” only provides the business of the manga reminder, “Manga Dogs” provides the text, pictures, etc., can not copy, recreate the content, or create content-related derivative products.\n" +
                        "5. Privacy protection\n" +
                        "5.1 Protecting the privacy of users, especially minors, is a fundamental policy of “Manga Dogs”, so if a parent (guardian) wishes to have minors (especially children under the age of 10) to use the service, parents (guardians) ) In the name of the application for registration, in accepting the service, should be the legal guardian status to determine whether the service is in line with minors. “Manga Dogs” undertakes not to provide user registration information to third parties (other than those listed in 5.2) nor to non-public content stored on “Manga Dogs” when users use the Web Services, except in the following cases:\n" +
                        "(A) prior authorization of the user;\n" +
                        "(B) in accordance with the relevant laws and regulations;\n" +
                        "(C) in accordance with the requirements of the relevant government departments;\n" +
                        "(D) to safeguard the interests of the public;\n" +
                        "(E) To maintain the legitimate rights and interests of “Manga Dogs”.\n" +
                        "5.2 “Manga Dogs” may cooperate with third parties to provide the relevant network services to the user. In this case, if the third party agrees to bear the same responsibility for protecting the user's privacy as Manga, “Manga Dogs” may provide the user's registration information, To the third party.\n" +
                        "5.3 Without the disclosure of individual user privacy data, “Manga Dogs” has the right to conduct technical analysis of the entire user database and commercial analysis of the user database has been analyzed, the use of. Although “Manga Dogs” has made great efforts to protect the privacy of users, there is no guarantee that the existing security measures will make the technical information of users free from any loss.\n" +
                        "6. Disclaimer\n" +
                        "6.1 “Manga Dogs” The owner does not guarantee the following:\n" +
                        "(A) This Service will meet your requirements.\n" +
                        "(B) The Service will be uninterrupted, timely, secure, or error-free.\n" +
                        "(C) “Manga Dogs” shall endeavor to ensure the integrity of the Serial Works, but NOBRA shall not be liable to the user for any serialization of the work that can not be continued due to the author or any other cause beyond the control of “Manga Dogs”.\n" +
                        "(D) “Manga Dogs” reserves the right to suspend the use of the account in the event of any damage to, or damage to, the “Manga Dogs” Service.\n" +
                        "6.2 Users expressly agree that their use of “Manga Dogs” network services will be entirely at their own risk; its use of “Manga Dogs” network services arising from all the consequences borne by itself, “Manga Dogs” the user does not bear any responsibility.\n" +
                        "7. Service change, interruption or termination\n" +
                        "7.1 “Manga Dogs” will notify you as much as possible of the need to suspend network services for system maintenance or upgrades.\n" +
                        "7.2 “Manga Dogs” shall have the right to discontinue or terminate the provision of the Network Services to the User at any time without notice to the User in the event of any of the following:\n" +
                        "(A) The personal data provided by the User is untrue;\n" +
                        "(B) The User violates the usage rules set forth in this Agreement.\n" +
                        "7.3 Except as described in the preceding paragraph, “Manga Dogs” reserves the right to discontinue or terminate any part or all of the Network Services at any time without prior notice to the User, and for any loss or damage resulting from the discontinuance or termination of all Services, The user or any third party assumes any responsibility.\n" +
                        "8. Compensation for breach of contract\n" +
                        "User agrees to indemnify and defend the interests of “Manga Dogs” and other Users, and damages to “Manga Dogs” or any other third party as a result of User's violation of applicable laws, regulations or any provision of this Agreement, and User agrees to indemnify and hold harmless reparation Liberty.\n" +
                        "9. Jurisdiction\n" +
                        "9.1 The creation, enforcement and interpretation of this Agreement and the resolution of the dispute shall be governed by the law of the location of the owner of “Manga Dogs”.\n" +
                        "9.2 In the event of any dispute between the parties concerning the content of this Agreement or its implementation, the Parties shall endeavor to settle the dispute in an amicable manner and, if the negotiation fails, any party shall bring a lawsuit to the People's Court of “Manga Dogs” owner.\n" +
                        "10. Notification and Service\n" +
                        "All notices under this Agreement may be made by way of important page announcements, e-mails or regular mail transmissions, which are deemed to have been delivered to the addressee at the date of dispatch.\n" +
                        "11. Advertisements\n" +
                        "Google, as a third party vendor, uses cookies to serve ads on your site. Google's use of the DART cookie enables it to serve ads to your users based on their visit to your sites and other sites on the Internet. Users may opt out of the use of the DART cookie by visiting the Google ad and content network privacy policy.\n" +
                        "\n" +
                        "We allow third-party companies to serve ads and/or collect certain anonymous information when you visit our web site. These companies may use non-personally identifiable information (e.g., click stream information, browser type, time and date, subject of advertisements clicked or scrolled over) during your visits to this and other Web sites in order to provide advertisements about goods and services likely to be of greater interest to you. These companies typically use a cookie or third party web beacon to collect this information. To learn more about this behavioral advertising practice or to opt-out of this type of advertising, you can visit http://www.networkadvertising.org/managing/opt_out.asp.\n" +
                        "12. Other provisions\n" +
                        "12.1 This Agreement constitutes the entire agreement between the parties with respect to the matters contemplated by this Agreement and other related matters, and no rights to the parties hereto are hereby granted except as provided in this Agreement.\n" +
                        "12.2 If any provision of this Agreement is for any reason wholly or partly invalid or unenforceable, the remaining provisions of this Agreement shall remain in force and binding.\n" +
                        "12.3 The headings in this Agreement are for convenience only and do not have legal or contractual effect.\n" +
                        "12.4 This Agreement shall enter into force on 1 January 2017.\n" +
                        "\n" +
                        "\n" +
                        "App Introduction\n" +
                        "\n" +
                        "Discover,Bookshelf,Discover, Read, and Download thousands of manga for FREE!\n" +
                        "The whole experience is esay and fast!\n" +
                        "\n" +
                        "DISCOVER\n" +
                        "- Browse thousands of manga from 26 sources, in 6 languages\n" +
                        "- Get recommended manga based on what you read\n" +
                        "- See what others are reading and what is popular on Manga Dogs\n" +
                        "- View related manga of the current manga you are reading\n" +
                        "\n" +
                        "Bookhelf And History\n" +
                        "- Follow your favorite books\n" +
                        "- Notification when your favorite books updated!\n" +
                        "- One account for all your iPhone, iPad,iTouch and Android device!\n" +
                        "\n" +
                        "READ\n" +
                        "- Specially-made viewer deliver the best manga reading experience\n" +
                        "- 2 reading mode: Horizontal, Vertical\n" +
                        "- Advanced Settings accessible right in the viewer for deep customization\n" +
                        "- While reading online, the next page will automatically be downloaded in the background\n" +
                        "- Smart speed optimizer to save battery & data usage\n" +
                        "\n" +
                        "\n" +
                        "Features\n" +
                        "- Push Notification: get instantly notified when your favorite manga has new chapters\n" +
                        "- Favorites: Manage manga that you love\n" +
                        "- History: Pick up where you left off from your reading history\n" +
                        "- Continuous Reading: Start on one device, finish on another seamlessly\n" +
                        "- Manga Rock Cloud: backup & restore all your data for multi-device usage\n" +
                        "\n" +
                        "DISCLAIMER\n" +
                        "I am just a easy tool for reading. Due to copyrights, not all manga are available for users!\n" +
                        "If you are the copyright owner of the source manga and copyright restrictions, please send your proof to my email.I will remove it if your proof is full!");
	}

	/**
	 * Handles taps on action bar items. Only the up arrow enabled in onCreate is matched; any
	 * other id skips the branch and goes straight to the superclass, so menu items added elsewhere
	 * keep their default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the framework's id for the up/home button, not an id from this
		// app's own R class. It only matches when the up arrow is tapped.
		if(item.getItemId() == android.R.id.home) {
			// Closes this screen and returns to whichever activity lies beneath it in the task. It
			// does not start or navigate to any declared parent activity, so the previous screen
			// keeps its existing state.
			finish();
		}
		// The superclass result is returned for every item, including home after finish(). finish
		// only requests that the activity be destroyed, so this call still runs normally, and the
		// value it returns tells the framework whether the event was consumed.
		return super.onOptionsItemSelected(item);
	}
}
