package com.evberen.ott.player;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    private FragmentHost mFragmentHost;
    private PlayerView simpleExoPlayerView;
    public ExoPlayer player;


    public PlayerControlView mPlayerControlView;
    private boolean isReplayClicked;
    private FrameLayout mCastLayout;
    private CastStateListener mCastStateListener;
    private CastContext mc;

    public AppCompatButton verify_button;
    private boolean initialOTPVerify = true;

    private ArrayList mStreamList;
    String metaDataId = "";
    public String contentId = "";
    String mUrl = "";
    String mUrlPlayReady = "";
    private String licenseUrl = "";
    private String licensePlayReadyUrl = "";
    private int previewDuration = 0;
    private int streamPosition = 0;

    private String mBackgroundImage = "";
    private String mTitle = "";
    private String mSubTitle = "";

    private boolean navigationToPackage = false;
    private boolean isPlayerError = false;

    private String parentalPassCode = "";

    JSONObject chromecastJson;
    Object itemObject;


    /**
     * Handles a failed stream response: shows the error and suggestions and disables replay, then
     * opens a parental PIN dialog for codes -820, -821 and -823 or OTP verification for -14 and
     * -15. Any other code clears the stored PIN.
     */
    private void mHandleStreamResponseErrorResponse(Object streamappObject, com.evberen.ottsdk.model.Error error) {
        if (getActivity() == null) {
            return;
        }
        // The last-channel flag is cleared before relaunching so that only one stream error
        // relaunches the main activity; later errors fall through to the normal handling.
        if (Constants.IS_LAST_CHANNEL) {
            Constants.IS_LAST_CHANNEL = false;
            launchActivity();
            return;
        }
        showError(true, error.getMessage());
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSuggestionsLayout(streamappObject);
        }
        showReplayButton(false);

        if (mPlayerControlView != null) {
            mPlayerControlView.setListener(this);

        }
        // The error flag is set before any dialog opens, so code that runs while a dialog is
        // showing already sees the error state.
        isPlayerError = true;
        HashMap map = new HashMap<>();
        map.put("errorMsg", error.getMessage());
        map.put("PIN", parentalPassCode);
        // A configured popup message is used when it has visible text; otherwise the title string
        // is formatted with the PIN length.
        if (Configurations.ParentalControlPopupMessage!=null && Configurations.ParentalControlPopupMessage.trim().length()>0)
            map.put("msg1", Configurations.ParentalControlPopupMessage);
        else
            map.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));


        switch (error.getCode()) {

            case -823:
            case -821:
            case -820:
                // The overlay is hidden only while a player exists, though the dialog opens either
                // way.
                if (player != null) {
                    simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                }
                NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, map, dialogListener);
                break;
            case -15:
            case -14:
                if (verify_button != null) {
                    verify_button.setVisibility(View.VISIBLE);
                }
                // The OTP screen opens once per fragment instance; later OTP errors only show the
                // message. Request code 9 identifies this result.
                if (initialOTPVerify) {
                    initialOTPVerify = false;
                    AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_OTP);
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_PLAYER, null, 9);
                } else {
                    showError(true, error.getMessage());
                }
                break;
            default:
                parentalPassCode = "";
                break;
        }

        // Hiding the cast controls is best effort, and any exception there is swallowed so it
        // cannot stop error handling.
        try {
            if (mCastLayout != null) {
                hideChromeCast();
                mCastLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Restarts the main activity as a launcher entry in a fresh task, clearing the current back
     * stack. It needs an attached activity.
     */
    private void launchActivity() {
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(i);
    }


    private void loadChromeCast() {
        OttLog.error("loadChromeCast", "loadChromeCast");
        // Falls back to the metadata id when the content id is blank, so casting always sends some
        // id.
        contentId = contentId.trim().length() > 0 ? contentId : metaDataId;

        // A stream list takes precedence over a single URL; with neither, only an error is shown.
        if (mStreamList != null && mStreamList.size() > 0) {
            long currentPosition = 0l;
            // Resumes from the local player position when it is positive, else from the start.
            if (player != null && player.getCurrentPosition() > 0) {
                currentPosition = player.getCurrentPosition();

            }
            ChromeCastUtils.loadRemoteMediaQueue(mc.getSessionManager().getCurrentCastSession(), mStreamList, mBackgroundImage, currentPosition, mTitle, mSubTitle, streamPosition, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
            showOverLayLayoutIfAny();
        } else if (mUrl != null && mUrl.length() > 0) {
            long currentPosition = 0l;
            if (player != null && player.getCurrentPosition() > 0) {
                currentPosition = player.getCurrentPosition();

            }
            ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, currentPosition, mTitle, mSubTitle, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
            showOverLayLayoutIfAny();
        } else {
            showError(true, "Unable to play");
        }
        // The cast state listener is removed after one load, so later cast state changes do not
        // reload media.
        mc.removeCastStateListener(mCastStateListener);
        if (mFragmentHost != null) mFragmentHost.exitMiniPlayer();
    }

    private void loadChromeCastFromStart(Object playCallbackObject, long playingPosition, String contentKey) {

        OttLog.error("loadChromeCastFromStart", "loadChromeCastFromStart");
        CustomLog.e("loadChromeCastFromStart ", "contentId :" + contentId);
        CustomLog.e("loadChromeCastFromStart", "contentKey :" + contentKey);

        // Casting restarts only when the cast content differs from this content or a stop was
        // recorded; for the same content it resends only after a replay click, and otherwise does
        // nothing.
        if (!contentId.equalsIgnoreCase(contentKey) || Preferences.instance(getActivity()).getBooleanPreference("chromecast_stopped")) {
            if (mStreamList != null && mStreamList.size() > 0) {
                // A pending package navigation is consumed once and only polls the stream status,
                // so returning from the package screen does not reload the cast media.
                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                } else {
                    intiateStreamPollHandler();
                    // playingPosition is multiplied by 1000 for the queue call but passed unscaled
                    // to the single-URL call, so the two paths read it in different units; with
                    // 30, the queue call gets 30000.
                    ChromeCastUtils.loadRemoteMediaQueue(mc.getSessionManager().getCurrentCastSession(), mStreamList, mBackgroundImage, playingPosition * 1000, mTitle, mSubTitle, streamPosition, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                }
            } else if (mUrl != null && mUrl.length() > 0) {
                // For a single URL the field contentId takes the key being cast, so the next call
                // with the same key lands in the replay branch.
                this.contentId = contentKey;
                intiateStreamPollHandler();
                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                } else {
                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, playingPosition, mTitle, mSubTitle, previewDuration, licenseUrl, playCallbackObject, contentKey, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                }
            } else {
                showError(true, "Unable to play");
            }
        } else {
            if (isReplayClicked) {
                if (mUrl != null && mUrl.length() > 0) {
                    intiateStreamPollHandler();
                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, 0l, mTitle, mSubTitle, previewDuration, licenseUrl, playCallbackObject, contentKey, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                    // Reset after loading so a second call with the same key does not restart from
                    // zero again.
                    isReplayClicked = false;


                } else {
                    showError(true, "Unable to play");
                }
            }
        }
    }


}
