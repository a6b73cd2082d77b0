/*
 * Builds a list of social-network links from the app configuration and opens the chosen one with
 * an ACTION_VIEW intent. onCreate loads the settings and adds one row per network whose setting is
 * non-empty, each row calling the matching open method. For Facebook, Instagram and Twitter, that
 * method builds an app-specific URI when the app is installed and otherwise uses the configured
 * value. Every open method logs the final path before starting the intent. The settings field is
 * assigned in onCreate and must be set before any open method runs.
 */
package com.cynenix.mrshop.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.ScreenTracker;
import unnamed.AppInstalledChecker;
import unnamed.FollowUsAdapter;
import unnamed.FollowUsBinding;
import unnamed.FollowUsItem;
import unnamed.FeatureFlags;
import unnamed.AnalyticsLogger;
import unnamed.AppConfig;
import unnamed.ConfigHelper;

public final class FollowUsActivity extends BaseActivity {
   @Nullable
   private FollowUsAdapter adapter;
   private FollowUsBinding binding;
   /**
    * Read once in onCreate from ConfigHelper; every open method takes its link from here.
    */
   private AppConfig settings;

   public final void openFacebook() {
      boolean installed = AppInstalledChecker.isInstalled(this, "com.facebook.katana");
      String path;
      if (installed) {
         PackageManager packageManager = this.getPackageManager();

         try {
            // newer Facebook app versions open the page through the faceweb modal
            if (packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
               String facebookPage = this.settings.getFacebookPage();
               path = "fb://facewebmodal/f?href=" + facebookPage;
            } else {
               String facebookPage = this.settings.getFacebookPage();
               path = "fb://page/" + FeatureFlags.extractLastSegment(facebookPage);
            }
         } catch (PackageManager.NameNotFoundException e) {
            path = this.settings.getFacebookPage();
         }
      } else {
         // Without the app, the configured page value is parsed directly as the URI to view.
         path = this.settings.getFacebookPage();
      }

      // Each network logs under its own event name, with the path chosen above.
      AnalyticsLogger.logEvent("follow facebook", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openGooglePlus() {
      // Google+, Pinterest, Vimeo and YouTube have no app-specific branch, so the configured URL
      // is opened unchanged.
      String path = this.settings.getGooglePlusUrl();
      AnalyticsLogger.logEvent("follow googleplus", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openInstagram() {
      boolean installed = AppInstalledChecker.isInstalled(this, "com.instagram.android");
      String path;
      // With Instagram installed, the link is instagram.com/_u/ plus the extracted segment of the
      // configured value; otherwise the configured value itself is opened.
      if (installed) {
         String instagramUser = this.settings.getInstagramUser();
         path = "http://instagram.com/_u/" + FeatureFlags.extractLastSegment(instagramUser);
      } else {
         path = this.settings.getInstagramUser();
      }

      AnalyticsLogger.logEvent("follow instagram", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openPinterest() {
      String path = this.settings.getPinterestUrl();
      AnalyticsLogger.logEvent("follow pinterest", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openTwitter() {
      boolean installed = AppInstalledChecker.isInstalled(this, "com.twitter.android");
      String path;
      if (installed) {
         String twitterScreenName = this.settings.getTwitterScreenName();
         path = "twitter://user?screen_name=" + FeatureFlags.extractLastSegment(twitterScreenName);
      } else {
         path = this.settings.getTwitterScreenName();
      }

      AnalyticsLogger.logEvent("follow twitter", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openVimeo() {
      String path = this.settings.getVimeoUrl();
      AnalyticsLogger.logEvent("follow vimeo", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   public final void openYoutube() {
      String path = this.settings.getYoutubeUrl();
      AnalyticsLogger.logEvent("follow youtube", "path: " + path);
      this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(path)));
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_followus);
      this.binding = (FollowUsBinding) contentBinding;
      ScreenTracker screenTracker = this.getAnalyticsManager();
      if (screenTracker != null) {
         screenTracker.trackScreen(this, "social_networks");
      }

      this.setBackButton(this.binding.toolbar);
      this.settings = ConfigHelper.getAppConfig(this);
      this.adapter = new FollowUsAdapter();
      // Rows follow the order of the checks below: Facebook, Instagram, Twitter, YouTube, Google+,
      // Pinterest, Vimeo. A network whose setting is empty gets no row.
      List itemsList = new ArrayList<>();

      if (!TextUtils.isEmpty(this.settings.getFacebookPage())) {
         String label = this.getString(R.string.facebook);
         // The lambda calls back into this activity, so the row's action reads this.settings,
         // loaded above.
         itemsList.add(new FollowUsItem(R.drawable.ic_facebook, label, () -> openFacebook()));
      }

      if (!TextUtils.isEmpty(this.settings.getInstagramUser())) {
         String label = this.getString(R.string.instagram);
         itemsList.add(new FollowUsItem(R.drawable.ic_instagram, label, () -> openInstagram()));
      }

      if (!TextUtils.isEmpty(this.settings.getTwitterScreenName())) {
         String label = this.getString(R.string.twitter);
         itemsList.add(new FollowUsItem(R.drawable.ic_twitter_24dp, label, () -> openTwitter()));
      }

      if (!TextUtils.isEmpty(this.settings.getYoutubeUrl())) {
         String label = this.getString(R.string.youtube);
         itemsList.add(new FollowUsItem(R.drawable.ic_youtube, label, () -> openYoutube()));
      }

      if (!TextUtils.isEmpty(this.settings.getGooglePlusUrl())) {
         String label = this.getString(R.string.googleplus);
         itemsList.add(new FollowUsItem(R.drawable.ic_google_plus, label, () -> openGooglePlus()));
      }

      if (!TextUtils.isEmpty(this.settings.getPinterestUrl())) {
         String label = this.getString(R.string.pinterest);
         itemsList.add(new FollowUsItem(R.drawable.ic_pinterest, label, () -> openPinterest()));
      }

      if (!TextUtils.isEmpty(this.settings.getVimeoUrl())) {
         String label = this.getString(R.string.vimeo);
         itemsList.add(new FollowUsItem(R.drawable.ic_vimeo, label, () -> openVimeo()));
      }

      FollowUsAdapter followUsAdapter = this.adapter;
      followUsAdapter.setItems(itemsList, 0);
      this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      // The list's own size does not depend on its content, which lets RecyclerView skip
      // re-measuring itself when items change.
      this.binding.recyclerView.setHasFixedSize(true);
      this.binding.recyclerView.setAdapter(this.adapter);
   }

   @Override
   public void onResume() {
      super.onResume();
   }
}
