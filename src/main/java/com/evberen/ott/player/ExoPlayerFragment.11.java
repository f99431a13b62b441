package com.evberen.ott.player;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener  {

    TextView mReplayGoLive;
    public Dialog mDialog;
    public ExoPlayer player;
    public AppCompatButton player_replay;
    ActionBottomSheetDialogFragment mBottomSheetDialog;
    public ProgressBar miniPlayerLoader;
    public int currentSpeedIndex = 2;
    public ContentPage contentPageItem;
    public PlayerControlView mPlayerControlView;
    public View mMiniControlsContainer;
    public ImageView mPlayButton, mPauseButton, mReplayButton;
    private String[] playerSpeeds;
    private String[] playerSpeedsList;
    private String pagePath = "";
    Dialog dialog;
    private FrameLayout mCastLayout;
    private PlayerView simpleExoPlayerView;
    FragmentManager fragmentManager;
    AnalyticsManager analyticsManager;
    FragmentTransaction castingtransaction;
    public ButtonType mButtonType = ButtonType.NONE;
    AppCompatButton takeTestButton;
    String takeTestButtonText = "";
    private CountDownTimer countDownTimer;

    private boolean navigationToPackage = false;

    boolean showGoLive = false;

    /**
     * Durations under one second are ignored, so no timer starts and the button keeps its current
     * text; the previous countDownTimer is not cancelled here, so callers should call stopTimer
     * first.
     */
    private void startTimer(Long milliseconds) {
        if (milliseconds<1000){
            return;
        }
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds, e.g. 125000 ms gives 2
                // minutes and 5 seconds, shown as "02:05".
                int minutes = (int) (millisUntilFinished / 60000);
                int seconds = (int) ((millisUntilFinished % 60000) / 1000);
                // Minutes above 9 are printed as they are; below that a leading zero keeps the
                // two-digit form, and seconds are padded the same way.
                if (minutes > 9) {
                    takeTestButton.setText("Test will be enabled in " + minutes + ":" + (seconds > 9 ? seconds : "0" + seconds));
                } else {
                    takeTestButton.setText("Test will be enabled in 0" + minutes + ":" + (seconds > 9 ? seconds : "0" + seconds));
                }


            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets back the text saved in
                // takeTestButtonText and the focused background.
                takeTestButton.setText(takeTestButtonText);
                takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_onfocus));
            }
        }.start();
    }

    /**
     * Safe to call before any timer was started, because a null timer is skipped.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * z asks for the replay state; the mini controls only switch to replay when they are already
     * visible and the activity's player state is not 1.
     */
    private void showReplayButton(boolean z) {
        if (z) {
            if (mMiniControlsContainer.getVisibility() == View.VISIBLE && ((MainActivity) getActivity()).getPlayerCurrentState() != 1) {
                mMiniControlsContainer.setVisibility(View.VISIBLE);
                // In player state 2 only the mini replay icon is shown, and the full replay button
                // stays as it was.
                if (((MainActivity) getActivity()).getPlayerCurrentState() != 2)
                    this.player_replay.setVisibility(View.VISIBLE);
                mPauseButton.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);
                miniPlayerLoader.setVisibility(View.GONE);
                mReplayButton.setVisibility(View.VISIBLE);
            } else {
                // When the mini controls are not showing, or the state is 1, the full controller
                // is hidden and only the replay button is toggled.
                mPlayerControlView.hide();
                mMiniControlsContainer.setVisibility(View.GONE);
                if (this.player_replay != null) {
                    this.player_replay.setVisibility(z ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (this.player_replay != null) {
                this.player_replay.setVisibility(z ? View.VISIBLE : View.GONE);
            }

        }
        // Both branches hide mReplayGoLive, so the go-live replay label ends up gone whatever
        // showGoLive is.
        if (showGoLive && mReplayGoLive != null && ((MainActivity) getActivity()).getPlayerCurrentState() != 2) {
            mReplayGoLive.setVisibility(View.GONE);
        } else if (mReplayGoLive != null) {
            mReplayGoLive.setVisibility(View.GONE);
        }
    }

    private void showToast(int id) {
        showToast(getString(id));
    }

    /**
     * Simple radio-list version of the speed picker; currentSpeedIndex starts at 2 and picks the
     * preselected entry.
     */
    private void showPlaybackSpeedsSelection1() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Speed");
        // add a radio button list
        builder.setSingleChoiceItems(playerSpeedsList, currentSpeedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // playerSpeedsList holds the labels and playerSpeeds the values, so both arrays
                // must have matching order and length for the index to map to the right speed.
                currentSpeedIndex = which;
                setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_PLAYER_SPEED_CONTROL, "" + Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                // user checked an item
                dialog.dismiss();
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the custom speed dialog only while attached to an activity, because the dialog and
     * inflater need its context.
     */
    private void showPlaybackSpeedsSelection() {
        if (getActivity() != null) {
            mDialog = new Dialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = buildView(LayoutInflater.from(mDialog.getContext()), getActivity());
            mDialog.setContentView(view);
            mDialog.show();
        }
    }

    private void showConnectCastPlayer() {
        // The transaction is only started and given fade animations; it is never committed here,
        // and the cast layout is shown directly.
        castingtransaction = fragmentManager.beginTransaction();

        // Uses the non-short-circuit '&', so isAdded() is evaluated even when there is no
        // activity.
        if (getActivity() != null & isAdded()) {
            castingtransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        mCastLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses between jumping to the live edge and restarting the current programme, based on
     * startOver and the button type.
     */
    private void showStartOverDialog() {
        if (mPlayerControlView != null) {
            // The second part of the condition can only be true when startOver is true, so this
            // branch runs exactly when startOver is false.
            if (!mPlayerControlView.startOver && !(mPlayerControlView.startOver && mButtonType == ButtonType.START_OVER)) {
                // With a network, going to live means seeking to the live edge; offline, playback
                // restarts from position 0.
                if (UiUtils.isNetworkConnected(getActivity()) && mPlayerControlView != null) {
                    mPlayerControlView.seekToLive();
                    mPlayerControlView.updateGoLiveButton();
                } else if (player != null) {
                    player.seekTo(0);
                }
            } else if (contentPageItem != null && contentPageItem.getPageInfo() != null) {
                if (contentPageItem.getPageInfo().getAttributes() != null) {
                    if (contentPageItem.getPageInfo().getAttributes().getIsLive() != null && contentPageItem.getPageInfo().getAttributes().getIsLive() && contentPageItem.getPageInfo().getAttributes().getStartTime() != null) {
                        String startTime = contentPageItem.getPageInfo().getAttributes().getStartTime();
                        // These two configuration reads discard their results.
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxdvrtime();
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxDvrDisplayText();
                        String mesg = ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getStartOverTextMessage();
                        // The allowed rewind window is the live window duration when playing live,
                        // otherwise the configured maximum DVR time.
                        long proStartTime = player != null && player.isCurrentWindowLive() ? player.getDuration() : ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getMaxdvrtime();
                        try {
                            long starttime = Long.parseLong(startTime);
                            long currentTime = System.currentTimeMillis();
                            // If the programme began longer ago than the rewind window, playback
                            // can only start from the window's oldest point. For example, with the
                            // current time at 10,000,000, start at 2,000,000 and a window of
                            // 3,600,000, the start becomes 6,400,000, and the user is asked to
                            // confirm first.
                            if (currentTime - starttime > proStartTime) {
                                boolean playerwhenReady = player != null && player.getPlayWhenReady();
                                long programstarttime = currentTime - proStartTime;
                                // Playback is paused while the dialog is open and resumed
                                // afterwards only if it was playing before.
                                if (playerwhenReady) {
                                    player.setPlayWhenReady(false);
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("msg2", mesg == null ? "" : mesg);
                                map.put("msg1", "");
                                boolean finalPlayerwhenReady = playerwhenReady;
                                NavigationUtils.showDialog(getActivity(), DialogType.STARTOVER_DIALOG, map, new DialogListener() {
                                    @Override
                                    public void itemClicked(boolean contentSelected, int itemSelected, HashMap<String, String> data) {
                                        // In the start-over dialog, item 1 confirms the restart
                                        // from the clamped start time and item 0 cancels and
                                        // resumes playback.
                                        if (itemSelected == 1) {
                                            // With no player yet and a Start Over button, the
                                            // restart is handed to the resume-or-start-over flow
                                            // for this page path.
                                            if (mButtonType == ButtonType.START_OVER && player == null) {
                                                LaunchResumeOrStartOverDialog(programstarttime, contentPageItem.getPageInfo().getPath());
                                            } else if (mPlayerControlView.startOver) {
                                                mPlayerControlView.setProgramStartTime(programstarttime);
                                                mPlayerControlView.startProgramFromStart();
                                                mPlayerControlView.updateGoLiveButton();
                                                if (finalPlayerwhenReady && player != null) {
                                                    player.setPlayWhenReady(true);
                                                }
                                            }
                                        } else if (itemSelected == 0) {
                                            if (finalPlayerwhenReady && player != null) {
                                                player.setPlayWhenReady(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void itemClicked(boolean contentSelected, int itemSelected, int rating) {

                                    }
                                });

                            } else {
                                // Programme is still inside the rewind window, so it can restart
                                // from its real start time without asking.
                                if (mButtonType == ButtonType.START_OVER && player == null) {
                                    LaunchResumeOrStartOverDialog(starttime, contentPageItem.getPageInfo().getPath());
                                } else if (mPlayerControlView.startOver) {
                                    mPlayerControlView.setProgramStartTime(starttime);
                                    mPlayerControlView.startProgramFromStart();
                                    mPlayerControlView.updateGoLiveButton();
                                }
                            }

                        } catch (NumberFormatException e) {
                            mPlayerControlView.startProgramFromStart();
                        }
                    } else if (mPlayerControlView.startOver) {
                        mPlayerControlView.setProgramStartTime(0);
                        mPlayerControlView.startProgramFromStart();
                    } else if (mButtonType == ButtonType.START_OVER) {
                        LaunchResumeOrStartOverDialog(0L, contentPageItem.getPageInfo().getPath());
                    }
                }

            } else if (player != null) {
                player.seekTo(0);
            }
        }

    }

    private void showDialogPopup(HashMap<String, String> data, String paymentType, String streamPollKey) {
        // Any open bottom sheet is closed first so the active-screens dialog is not stacked on top
        // of it.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        if (player != null) {
            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
        }
        NavigationUtils.showDialog(getActivity(), DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, data, new DialogListener() {
            @Override
            public void itemClicked(boolean contentSelected, int itemSelected, HashMap<String, String> data) {
                Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                String mRokuGatewayUpgradeMessage = configs.getRokuPaymentUpgradeMessage();
                String mAmazonGatewayUpgradeMessage = configs.getAmazonPaymentUpgradeMessage();
                if (itemSelected == 0) {
                    // Item 0 upgrades the plan. The active packages decide whether the purchase is
                    // blocked because it was billed through another store's in-app gateway.
                    OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // If the package lookup fails, the user goes to the generic payments
                            // screen instead of being blocked.
                            navigationToPackage = true;
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, "", "");
                        }

                        @Override
                        public void onSuccess(List<ActivePackagesResponse> activePackagesResponse) {
                            if (activePackagesResponse.size() > 0) {
                                int count = activePackagesResponse.size();
                                // Every package is checked, so several matches can open several
                                // dialogs or payment screens in a row.
                                for (int i = 0; i < count; i++) {
                                    if (activePackagesResponse.get(i).getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                                        if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                            // A configured upgrade message that is blank after
                                            // trimming falls back to the built-in string resource.
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), mRokuGatewayUpgradeMessage.trim().length() > 0 ? mRokuGatewayUpgradeMessage : getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                                        } else {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_roku));
                                        }
                                    } else if (activePackagesResponse.get(i).getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                                        if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), mAmazonGatewayUpgradeMessage.trim().length() > 0 ? mAmazonGatewayUpgradeMessage : getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                                        } else {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_amazon));
                                        }
                                    } else {
                                        navigationToPackage = true;
                                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, NavigationConstants.PAYMENT_UPGRADE_PLAN, "");
                                    }
                                }
                            } else {
                                // With no active packages, the payments screen opens without
                                // setting navigationToPackage.
                                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, "", "");
                            }
                        }
                    });
                } else if (itemSelected == 1) {
                    navigationToPackage = true;
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.ACTIVE_SCREEN, null, NavigationConstants.NAV_FROM_PLAYER, 9, streamPollKey);
                } else if (itemSelected == 2) {
                    // Item 2 collapses the player and then, after 50 ms so the collapse can start,
                    // slides the watch-while layout sideways with its state set to 2.
                    CO_doCollapse();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((MainActivity) getActivity()).mWatchWhileLayout != null) {
                                ((MainActivity) getActivity()).mWatchWhileLayout.mState = 2;
                                ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                            }
                        }
                    }, 50);

                }
            }

            @Override
            public void itemClicked(boolean contentSelected, int itemSelected, int rating) {

            }
        });

    }

    private void showGatewayBlockDialog(String title, String message) {
        // The dialog is 90% of the screen width and wraps its content height; the height value is
        // not used.
        int widthOfScreen = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int heightOfScreen = getResources().getDisplayMetrics().heightPixels;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(widthOfScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog, so the "no" button is the only way out and always
        // collapses the player.
        dialog.setCanceledOnTouchOutside(false);
        TextView header = (TextView) dialog.findViewById(R.id.headerTitle);
        TextView des = (TextView) dialog.findViewById(R.id.cancel_description);
        // Blank titles or messages keep whatever text the layout already defines.
        if (title.trim().length() > 0) {
            header.setText(title);
        }
        if (message.trim().length() > 0) {
            des.setText(message);
        }

        AppCompatButton no = (AppCompatButton) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();

                CO_doCollapse();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                    }
                }, 50);
            }
        });

        dialog.show();

    }

    private void showSigninSignupPopup() {
        // Shown only to signed-out users, and at most once at a time through the activity's
        // signinPopupVisible flag.
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            if (getActivity() == null || getActivity().isFinishing() || ((MainActivity) getActivity()).signinPopupVisible)
                return;
            HashMap<String, String> map = new HashMap<>();
            map.put("msg1", getResources().getString(R.string.player_signin_popup_title));
            map.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));

            analyticsManager.setSignInScreenCTA("player");
            ((MainActivity) getActivity()).signinPopupVisible = true;
            NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new DialogListener() {
                @Override
                public void itemClicked(boolean contentSelected, int contentPosition, HashMap<String, String> data) {
                    ((MainActivity) getActivity()).signinPopupVisible = false;
                    // Position 0 only dismisses, 1 opens sign-in and 2 opens sign-up, both passing
                    // pagePath back with request code 9.
                    if (contentPosition == 0) {
                        return;
                    } else if (contentPosition == 1) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9);
                    } else if (contentPosition == 2) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9);
                    }
                }

                @Override
                public void itemClicked(boolean contentSelected, int itemSelected, int rating) {
                    ((MainActivity) getActivity()).signinPopupVisible = false;
                }

            });
        }

    }

}
