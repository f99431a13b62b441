package com.evberen.ott.player;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.cast.ExpandedControlsFragment;
import com.evberen.ott.player.cast.PlayCompletionListenr;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
        PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {
	/**
	 * Cast layout
	 */
	private FrameLayout mCastLayout;

	FragmentTransaction castingtransaction;
	private ExpandedControlsFragment chromecast_fragment;
	Object itemObject;
	private MediaRouteButton mMediaRouteButton;
	private CastContext mc;
	public ExoPlayer player;
	private PlayerView simpleExoPlayerView;
	private ImageView waterMark;
	private CountDownTimer timer;
	public FrameLayout watchCreditsFrameLayout;
	public TextView watchCreditsTv;
	public PlayerControlView mPlayerControlView;
	StreamResponse streamResponseObject;

	TextView mComingUpText, mComingUpTextTitle;
	RelativeLayout mNextVideoLayout;
	private TextView mNextVideoTimerText;

	public AppCompatButton player_replay;

	private boolean NEXT_VIDEO = false;

	private boolean mNextVideoTimerExpired = false;
	private int nextvideo_time_left_in_seconds = -1;
	private int playBackState;
	Section.SectionData mNextVideoObject = null;
	FragmentManager fragmentManager;
	public boolean isLive;
	public TextView error_text_view;
	public ImageView errorWarningImg;

	public String contentId = "";
	private boolean isFANAdPlaying = false;
	public boolean isPlayingAd = false;
	boolean showNextVideo = false;

	public void showChromeCast() {

		OttLog.error("stateChangedOnCastConnected","showChromeCast");
		// The transaction is started before the attached check, so when the fragment is detached
		// it is simply never committed.
		castingtransaction = fragmentManager.beginTransaction();
		if (getActivity() != null & isAdded()) {
			castingtransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

			if (chromecast_fragment == null) {
				chromecast_fragment = new ExpandedControlsFragment();
			}

			chromecast_fragment.setItemObject(itemObject);

			chromecast_fragment.setListener(this);


			// The completion listener is registered and the fragment committed only on first
			// attach, so repeated calls reuse the same cast fragment without stacking listeners.
			if (!chromecast_fragment.isAdded()) {
				chromecast_fragment.setPlayCompletionListener(new PlayCompletionListenr() {
					@Override
					public void onPlayBackCompleted() {
						// Clearing the content id and the countdown on cast completion keeps the
						// next item from being treated as the one that just ended.
						contentId = "";
						nextvideo_time_left_in_seconds = -1;
						OttLog.error("chromecast", "onPlayBackCompleted : " + showNextVideo);
						// Autoplay of the next item needs both the up-next flag and the show flag;
						// otherwise the replay button is offered.
						if (showNextVideo && NEXT_VIDEO) {


							showNextVideo();
							if (getActivity() != null) {
								((MainActivity) getActivity()).maximizePlayer();
							}
							updateSurfaceView(true);
							removedStreamActiveSession();
							playNextVideo();
						} else {
							 showReplayButton(true);
						}
					}
				});

				castingtransaction.replace(R.id.chromecast_fragment, chromecast_fragment);
				// State loss is allowed because cast state changes can arrive after the activity
				// has saved its state.
				castingtransaction.commitAllowingStateLoss();
			}
		}

		mCastLayout.setVisibility(View.VISIBLE);
		chromecast_fragment.hideChromeCastErrorView();
		// An error already shown by the local controls is carried over to the cast screen so the
		// user still sees it.
		if (mPlayerControlView!=null
				&& mPlayerControlView.getError_text_view()!=null
				&& mPlayerControlView.getError_text_view().getVisibility()==View.VISIBLE){
			chromecast_fragment.showError(mPlayerControlView.getError_text_view().getText().toString());
		}
	}

	@Override
	public void showNextVideo() {
		if (streamResponseObject != null&&streamResponseObject.getPageAttributes()!=null
				&& streamResponseObject.getPageAttributes().getCreditsLabel() != null
				&& streamResponseObject.getPageAttributes().getCreditsLabel().trim().length() > 0
				&& streamResponseObject.getPageAttributes().getCreditsStartTime() != null
				&& streamResponseObject.getPageAttributes().getCreditsStartTime().trim().length() > 0
				&& streamResponseObject.getPageAttributes().getCreditsDuration() != null
				&& streamResponseObject.getPageAttributes().getCreditsDuration().trim().length() > 0) {
			// The credits path runs only in player state 1 and outside picture-in-picture mode.
			if (((MainActivity) getContext()).getPlayerCurrentState() == 1
					&& !MainActivity.enterPIPMode) {
				long durationInSeconds_l = player == null ? 0 : player.getDuration();
				long currentPos = player == null ? 0 : player.getCurrentPosition();
				String label = streamResponseObject.getPageAttributes().getCreditsLabel();
				// Credits start time is given in seconds and compared with player positions in
				// milliseconds, so it is scaled by 1000; e.g. "300" becomes 300000 ms.
				long startTimeInMilliSeconds_l = Long.parseLong(streamResponseObject.getPageAttributes().getCreditsStartTime())*1000;
				long duration_l = Long.parseLong(streamResponseObject.getPageAttributes().getCreditsDuration());

				// The up-next card shows only while playback sits between the credits start and
				// the end of the stream; the remaining seconds are (duration - position) / 1000,
				// e.g. (1800000 - 1790000) / 1000 = 10 sec.
				if (startTimeInMilliSeconds_l<=currentPos&&currentPos<=durationInSeconds_l) {
					watchCreditsFrameLayout.setVisibility(View.GONE);
					watchCreditsTv.setText(label);
					mNextVideoLayout.setVisibility(View.VISIBLE);
					mNextVideoLayout.setVisibility(View.VISIBLE);
					mComingUpTextTitle.setText(getContext().getResources().getString(R.string.upnext_in) + " " + (durationInSeconds_l - currentPos) / 1000 + " sec");
					mComingUpText.setText("" + mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1());
					RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) watchCreditsFrameLayout.getLayoutParams();
					if (mPlayerControlView != null&& mPlayerControlView.isVisible()) {
						mLayoutParams.setMargins(0, 0, 20, (int) getContext().getResources().getDimension(R.dimen.skip_intro_bottom_margin));
					} else {
						mLayoutParams.setMargins(0, 0, 20, (int) getContext().getResources().getDimension(R.dimen.margin_default_5));
					}

					watchCreditsFrameLayout.setLayoutParams(mLayoutParams);
				} else {
					watchCreditsFrameLayout.setVisibility(View.GONE);
					mNextVideoLayout.setVisibility(View.GONE);
				}
			}
		} else if (mNextVideoLayout != null) {
			mNextVideoLayout.setVisibility(View.GONE);
			Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
			if (!isLive) {
				if (mNextVideoObject != null && !isPlayingAd && (player == null || !player.isPlayingAd())) {
					if (getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() == 2) {
						mNextVideoLayout.setVisibility(View.GONE);
					} else {
						if (NEXT_VIDEO) {
							mNextVideoLayout.setVisibility(View.VISIBLE);
						} else if (configs != null
								&& configs.getMinDurationToShowUpnext() != null
								&& (((player == null ? 0 : player.getDuration()) + 500) / 1000) > Integer.parseInt(configs.getMinDurationToShowUpnext())) {

							mNextVideoLayout.setVisibility(View.VISIBLE);
						} else
							mNextVideoLayout.setVisibility(View.GONE);
					}
				}

			}
		}
	}
	public void showOverLayLayoutIfAny() {
		OttLog.error("showOverLayLayoutIfAny","showOverLayLayoutIfAny");
		if (streamResponseObject == null)
			return;

		// Posting with zero delay runs the overlay and cast checks after the current message has
		// finished, rather than inline.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (player != null  && (player.isPlayingAd() || isFANAdPlaying)) {
					try {
						simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.getMessage();
					}
				}
				if(mc!=null&&mc.getCastState()== CastState.CONNECTED){
					try {
						if(chromecast_fragment!=null&&chromecast_fragment.getFragmentView()!=null)
							chromecast_fragment.getFragmentView().setVisibility(View.VISIBLE);
						stateChangedOnCastConnected();
						mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.mr_button_connecting_dark));

					}catch (Exception ex){

					}
				}
			}
		}, 0);
	}

	boolean mIsError = false;

	public void showError(boolean status, String message) {
		// An error on the last channel launches another activity and skips the error view
		// entirely.
		if (status && Constants.IS_LAST_CHANNEL) {
			Constants.IS_LAST_CHANNEL = false;
			launchActivity();
			return;
		}
		if (error_text_view != null) {
			error_text_view.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
			error_text_view.setText(message);
			mIsError = status;
			// In player state 2 the message text is replaced by the warning icon, except once
			// playback has ended.
			if (status&&((MainActivity) getActivity()).getPlayerCurrentState() == 2 && playBackState != Player.STATE_ENDED) {
				error_text_view.setVisibility(View.INVISIBLE);
				errorWarningImg.setVisibility(View.VISIBLE);
			}
		}
		if (mPlayerControlView != null) {
			if (status) {
				mPlayerControlView.hideLoadingBar();
			}
		}
		if (waterMark != null) {
			waterMark.setVisibility(View.GONE);
		}
	}

	public void showHideForwardRewindLayout(boolean status) {
		mPlayerControlView.showHideForwardRewindLayout(status);
	}

	/**
	 * The player is released before the replay button is shown, so replay has to build a new
	 * player.
	 */
	public void showReplayLayout() {
		releaseAnalyticsAuto();
		releasePlayer();
		showReplayButton(true);
		mPlayerControlView.hideLoadingBar();
		mPlayerControlView.hide();
		waterMark.setVisibility(View.GONE);
	}


	public void startNextVideoTimer(int position) {
		hideChromeCast();
		// The position argument is taken as seconds and turned into milliseconds for the
		// countdown; afterwards onTick stores whole seconds in the same field, so its unit depends
		// on whether the timer has ticked.
		nextvideo_time_left_in_seconds = position * 1000;
		// A timer that already exists is left running, so a second call does not restart the
		// countdown with the new position.
		if (timer == null) {
			CustomLog.e("cancel timer ", "null");
			mNextVideoTimerExpired = false;
			// Ticks arrive once per second and drive the visible countdown text.
			timer = new CountDownTimer(nextvideo_time_left_in_seconds, 1000) {
				@Override
				public void onFinish() {
					CustomLog.e("cancel timer ", "finished");
					mNextVideoTimerExpired = true;
					// If the up-next card was hidden before the countdown ended, the timer only
					// records that it expired and does not navigate.
					if (mNextVideoLayout.getVisibility() != View.VISIBLE) return;
					nextvideo_time_left_in_seconds = -1;
					if (getActivity() != null && !getActivity().isFinishing()) {
						// Navigation goes to the first card of the next item; with no cards the
						// replay button is shown instead.
						if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().size() > 0) {
							NavigationUtils.performItemClickNavigation(getActivity(), mNextVideoObject.getCards().get(0).getTarget().getPath());
						} else {
							if (null != player_replay) {
								player_replay.setVisibility(View.VISIBLE);
							}
						}
						mNextVideoLayout.setVisibility(View.GONE);
						// Cancelling at the end lets a later call create a fresh timer, as long as
						// cancelNextVideoTimer clears the field.
						cancelNextVideoTimer();
					}
				}

				@Override
				public void onTick(long millisUntilFinished) {
					hideChromeCast();
					nextvideo_time_left_in_seconds = (int) (millisUntilFinished / 1000);
					CustomLog.e("Exoplayer", "NExt Video in seconds : " + nextvideo_time_left_in_seconds);
					String time = millisUntilFinished / 1000 + " seconds";
					mNextVideoTimerText.setText(Html.fromHtml(time));
				}
			}.start();
		} else {
			CustomLog.e("cancel timer ", "not null");
			mNextVideoLayout.getVisibility();
		}

	}

}
