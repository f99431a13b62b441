package com.evberen.ott;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity
        implements WatchWhileLayout.Listener,
        FragmentHost, View.OnClickListener, SearchCallback,
        FragmentCallback,
        CardItemCallback,
        DownloadTracker.Listener,
        BannerAdStatusListener,
        InAppNotificationButtonListener,
        InAppNotificationListener,
        CTInboxListener,
        InboxMessageButtonListener {

    protected MenuItem castMenu;
    public CustomMaterialSearchView materialSearchView;
    public ViewPagerFragment viewPagerFragment;
    public boolean isSessionEnding = false;
    public Fragment mPlayerFragment;
    SearchAdapter adapter;
    private TextView user_name;
    private RelativeLayout accountHeaderLayout;
    private ImageView userIcon, leftArrowIv;
    private ImageView rightArrow;
    private RelativeLayout leftArrowLayout;
    private ImageView userProfileIcon;
    private TextView userIconText;
    private FrameLayout contentframeLayout;
    private Context mContext;
    private CastContext mCastContext;
    private CastSession mCastSession;

    private int appliedActionBarTheme = 1;

    public Toolbar toolbar;


    public void updateToolBarTheme(int value, boolean isShowBack) {

        if (value == 0) {
            appliedActionBarTheme = 0;
            if (Build.VERSION.SDK_INT >= 16) {
                toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            } else {
                toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            }
        } else {
            appliedActionBarTheme = 1;
            if (Build.VERSION.SDK_INT >= 16) {
                toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            } else {
                toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            }
            // On the theme 1 path, the back button is hidden only when there is nothing on the
            // back stack to return to.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                toggleBackButton(false);
            }
        }
        // Rebuilds the options menu so its items match the theme just applied.
        invalidateOptionsMenu();
    }

    public void updateUI(int i) {
        OttLog.error("updateValue", "++++++++++" + i);
        // A zero padding request is ignored while a cast device is buffering or playing, so the
        // content keeps the room it has while casting is active.
        if (i == 0 && mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
            if (mCastSession.getRemoteMediaClient().isBuffering() || mCastSession.getRemoteMediaClient().isPlaying()) {
                OttLog.error("updateValue", "is 0 chrmecast playing");
                return;
            }
        }

        // Padding is applied only at the bottom; i is in pixels.
        contentframeLayout.setPadding(0, 0, 0, i);
    }


    private void updateToolbarItems(boolean isChromecastEnabled) {
    }

    private void trackEvent(String eventName, String searchTag) {
        try {
            // Only NullPointerException is caught; any other exception from analytics reaches the
            // caller.
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put(AnalyticsV2.ATTRIBUTE_SEARCH_TAG, searchTag);
            AnalyticsV2.getInstance().trackEvent(eventName, eventAttributes);
        } catch (NullPointerException npe) {
            //nullpointer exception in analytics will stop the user from proceeding. Caught here and hidden from user
        }
    }

    /**
     * This method updates the toolbar items.
     * @param IsAccountEnable indicates that whether account should be enable or disable
     * @param accountName this account name is shown on toolbar
     * @param navigationClickEnable indicates that navigation should be click able or not
     * @param userimage path of the user profile image
     */
    public void updateToolBar(boolean IsAccountEnable, String accountName, boolean navigationClickEnable, String userimage) {

        accountHeaderLayout.setVisibility(IsAccountEnable ? View.VISIBLE : View.GONE);
        leftArrowIv.setVisibility(View.GONE);
        leftArrowLayout.setVisibility(View.GONE);
        userIcon.setColorFilter(getResources().getColor(R.color.rm_theme_color));

        // Trimming before the split keeps a leading space from producing an empty first token.
        if (accountName != null && accountName.length() > 0) { // for trimming of the prefix space
            accountName = accountName.trim();
        }
        user_name.setText(accountName);

        ApiUtils.Companion companion = ApiUtils.Companion;
        PreferenceManager preferenceManager = companion.getUtilPreferenceManager(this);

        if (preferenceManager != null && preferenceManager.getLoggedUser() == null) {
            userIcon.setVisibility(View.VISIBLE);
            userIconText.setVisibility(View.GONE);
            userProfileIcon.setVisibility(View.GONE);
        } else {
            userIcon.setVisibility(View.GONE);
            // Check whether the account name includes dual names and accordingly show the icon
            String tokens[] = (accountName).split(" ");

            // single or double name check
            if (tokens.length > 1) {
                // Initials are the first character of the first two tokens; "John Smith" gives
                // "JS". An empty token, as from two spaces between words, adds no letter.
                String userAccountName = "";
                String firstname = "";
                String lastname = "";
                int length = 0;

                // checks to eradicate space in f name and l name
                if (tokens[length].trim().length() > 0) {
                    firstname += tokens[length].charAt(length);
                }

                if (tokens[length + 1].trim().length() > 0) {
                    lastname += tokens[length + 1].charAt(length);
                }


                // will make the icon visible and set text
                userIconText.setVisibility(View.VISIBLE);

                userAccountName = firstname + lastname;

                userIconText.setText(userAccountName);
            } else if (tokens.length == 1) { // single name

                // will make the icon visible
                userIcon.setVisibility(View.VISIBLE);
                // will make the text not visible
                userIconText.setVisibility(View.GONE);
            }

        }

        rightArrow.setVisibility(navigationClickEnable ? View.VISIBLE : View.GONE);
        // With profiles supported, the profile picture and arrow replace the account icon only on
        // the ListFragment screen; other screens keep what was set above.
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            Fragment currentFragment = getSupportFragmentManager().
                    findFragmentById(R.id.contentframe);
            if (currentFragment instanceof ListFragment) {
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    userIcon.setVisibility(View.GONE);
                    userIconText.setVisibility(View.GONE);
                    userProfileIcon.setVisibility(View.VISIBLE);

                }

                if (userimage != null) {
                    // The image is centre-cropped before rounding so the corners cut the visible
                    // square, not the letterboxed source.
                    Glide.with(MainActivity.this).load(companion.getAbsoluteImagePath(this, userimage)).placeholder(R.drawable.ic_user_profile_default)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners((int) (getResources().getDimension(R.dimen.margin_default_6)))
                            )
                            .into(userProfileIcon);

                }
                rightArrow.setVisibility(View.VISIBLE);
                setArrowImage();
            }
        } else {
            userProfileIcon.setVisibility(View.GONE);
            setArrowImage();
        }
    }

    private static int evaluateColorAlpha(float fraction, int startValue, int endValue) {
        // Unsigned shift for alpha so a colour with alpha above 0x7F gives 0..255 rather than a
        // negative value; the other channels are masked instead.
        int startA = (startValue >>> 24);
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >>> 24);
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel is interpolated separately and shifted back into place; with fraction 0.5,
        // start 0xFF000000 and end 0xFFFFFFFF give 0xFF7F7F7F, since (int) truncates 127.5 to 127.
        return (startA + (int) (fraction * (endA - startA))) << 24
                | (startR + (int) (fraction * (endR - startR))) << 16
                | (startG + (int) (fraction * (endG - startG))) << 8
                | (startB + (int) (fraction * (endB - startB)));
    }

    @Override
    public void onDownloadsChanged() {
        // ignore
    }

    public interface ViewPagerClickListener {
        void onClick(View view, int position, Object item);
    }

    public interface ItemClickListener {
        void onClick(View view, int position, Object item, int section);

    }

    private class SessionManagerListenerImpl implements SessionManagerListener {
        @Override
        public void onSessionStarting(com.google.android.gms.cast.framework.Session session) {

        }

        @Override
        public void onSessionStarted(com.google.android.gms.cast.framework.Session session, String s) {
            CustomLog.e("chromeCast", "onSessionStarted");
            invalidateOptionsMenu();
            // Reads the session from the session manager rather than the callback argument so
            // mCastSession has the CastSession type.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            if (mCastSession.isConnected()) {
                // Local playback UI is closed before the cast mini controller is shown, so only
                // one player surface stays visible.
                exitMiniPlayer();
                // mPlayerFragment is cast without a type check; it must be an ExoPlayerFragment
                // whenever it is non-null.
                if (mPlayerFragment!=null) ((ExoPlayerFragment)mPlayerFragment).hideDocPlayer();
                showCastMiniController(true);
            }
            // Clears the flag set in onSessionEnding so a new session is not treated as ending.
            isSessionEnding = false;

            // Hide the cast menu item while a session is running
            if (castMenu!=null)
                castMenu.setVisible(false);

            // Called on both start and resume so the listener is attached however the session
            // became active.
            addCastSessionListener();
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            CustomLog.e("chromeCast" + session.isDisconnected(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionEnded(com.google.android.gms.cast.framework.Session session, int error) {
            CustomLog.e("TAG" + session.isDisconnected(), "onSessionEnded " + error);
            try {
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    // The dismissal runs 500 ms later on a Handler for the current thread; the
                    // type check is done now, so mPlayerFragment must not be swapped for another
                    // type in that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                             ((ExoPlayerFragment) mPlayerFragment).onDismissChromeCast();
                        }
                    },500);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSessionResumed(com.google.android.gms.cast.framework.Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
            addCastSessionListener();
        }

        @Override
        public void onSessionResuming(com.google.android.gms.cast.framework.Session session, String s) {

        }

        @Override
        public void onSessionResumeFailed(com.google.android.gms.cast.framework.Session session, int i) {
            CustomLog.e("chromeCast", "onSessionResumeFailed");
            // cast session resume failed.
            if(viewPagerFragment!=null)
                viewPagerFragment.updateBottomPadding(0);
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
            CustomLog.e("chromeCast", "onSessionSuspended");
        }


        @Override
        public void onSessionEnding(Session session) {
            CustomLog.e("chromeCast" + session.isDisconnected(), "onSessionEnding ");
            // Set before the button type is reset and the local player is updated, so code run
            // from those calls can tell the session is closing.
            isSessionEnding = true;
            setButtonType(ButtonType.NONE);
            updateLocalPlayer();
        }


    }

    class MyRunnableList implements Runnable {

        /**
         * The initial list is replaced by the constructor argument; a caller passing null leaves
         * it null.
         */
        List<String> strings = new ArrayList<>();

        MyRunnableList(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public void run() {
            // Uses the activity's adapter and search view, so both must be set before this
            // runnable runs.
            adapter.updateData(strings);
            materialSearchView.setAdapter(adapter);
        }
    }


    private static class GetAndroidAdvertisingID extends AsyncTask<Void, Void, Void> {

        Context mContext;

        /**
         * Holds the context given; the task runs off the main thread and only reads it for the id
         * lookup and preference write.
         */
        GetAndroidAdvertisingID(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (mContext != null) {
                // Initialize Parameters
                AdvertisingIdClient.Info adInfo = null;
                String advertisingId = null;
                try {
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // If getAdvertisingIdInfo threw, adInfo is still null here; the resulting
                    // exception lands in the outer catch, so advertisingId stays null and the
                    // preference is still written below.
                    if (adInfo.isLimitAdTrackingEnabled() == false) {
                        advertisingId = adInfo.getId();

                    }
                } catch (Exception exception) {
                    advertisingId = null;
                }
                // Always runs when a context is set, so a failed lookup or limited ad tracking
                // stores null over any earlier id.
                Preferences.instance(mContext).setStringPreference("pref_key_advertising_id", advertisingId);
            }
            return null;
        }


    }


}
