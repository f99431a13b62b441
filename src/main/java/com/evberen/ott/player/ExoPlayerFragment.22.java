package com.evberen.ott.player;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.t2;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks,
        PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner,
        CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {
    
    PageInfo pageInfo;
    public TextView mPlayerHeaderMarker;
    public TextView mPlayerHeaderTitle;
    public TextView mPlayerHeaderSubTitle;
    public ImageView mPlayerHeaderIcon;
        public ImageView playerShareBtn;
    TextView mTitleView;
    TextView mSubTitleView;
    AppCompatButton mBottomButton3;
    public AppCompatButton player_replay;
    public AppCompatButton retry_button;
        RelativeLayout mNextVideoLayout;
    public ImageView errorWarningImg;
    public TextView error_text_view;
    private PlayerView simpleExoPlayerView;
    private ImageView waterMark;
    private int playBackState;

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private String pagePath = "";
    private String mTitle = "";
    private String mSubTitle = "";
    private boolean isKlikVideoViewSent, isKlikVideoImpressionSent = false;

    boolean showNextVideo = false;
    String testURL = "";
    private Long testStartTime = 0L;
    private String description = "";
    private String imageUrl = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host Activity must implement FragmentHost. Otherwise this cast throws
        // ClassCastException when the fragment is attached.
        mFragmentHost = (FragmentHost) activity;
    }

    private FragmentHost mFragmentHost;

    // Update item data
    public void updateItem(Object object) {
        // Both flags are cleared before the null check, so even a null item resets them for the
        // next piece of content.
        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;

        if (object == null)
            return;

        if (object instanceof ContentPage) {
            pagePath = ((ContentPage) object).getPageInfo().getPath();
            List<PageData> pageList = ((ContentPage) object).getPageData();
            Content content = new Content();
            // The first pane whose type is "content" wins. If there is none, content stays a new
            // empty Content rather than null, so the block below still runs with empty data.
            for (int i = 0; i < pageList.size(); i++) {
                if (pageList.get(i).getPaneType().equalsIgnoreCase("content")) {
                    content = pageList.get(i).getContent();
                    break;
                }
            }
            PageInfo pageInfo = ((ContentPage) object).getPageInfo();
            // The test URL and start time are replaced only when a non-blank URL arrives.
            // Otherwise the values from an earlier item are kept.
            if (pageInfo != null && pageInfo.getAttributes() != null
                    && pageInfo.getAttributes().getTakeaTestURL() != null && pageInfo.getAttributes().getTakeaTestURL().trim().length() > 0) {
                testURL = pageInfo.getAttributes().getTakeaTestURL();
                // A blank or missing start time becomes 0. A non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                testStartTime = pageInfo.getAttributes().getTakeaTestStartTime() != null && pageInfo.getAttributes().getTakeaTestStartTime().trim().length() > 0 ? Long.parseLong(pageInfo.getAttributes().getTakeaTestStartTime()) : 0;
            }
            if (content != null) {
                mTitleView.setText(content.getTitle());
                mPlayerHeaderIcon.setVisibility(View.GONE);
                imageUrl = content.getBackgroundImage();
                String title = "";
                String subTitle = "";
                String expirayDays = "";
                String restriction = "";
                if (content.getDataRows() != null) {
                    for (int i = 0; i < content.getDataRows().size(); i++) {
                        if (content.getDataRows().get(i).getElements() != null) {
                            for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                                // Only rows whose data type is "content" add anything. Rows of any
                                // other type are skipped element by element.
                                if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {
                                    if (content.getDataRows().get(i).getRowNumber() == 1) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("image")) {
                                            // The image path must be longer than one character to
                                            // load. Otherwise the header icon is hidden.
                                            if (content.getDataRows().get(i).getElements().get(j).getData() != null && content.getDataRows().get(i).getElements().get(j).getData().length()>1) {
                                                Glide.with(getActivity())
                                                        .asBitmap()
                                                        .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content.getDataRows().get(i).getElements().get(j).getData()))
                                                        .error(Constants.error_image)
                                                        .into(new BitmapImageViewTarget(mPlayerHeaderIcon) {
                                                            // Glide delivers the bitmap asynchronously, so the
                                                            // fragment may be detached by then. The
                                                            // getActivity() check below skips the circular crop
                                                            // in that case instead of failing on a null
                                                            // Activity.
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                if(getActivity()!=null){
                                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                                            RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                                                    circularBitmapDrawable.setCircular(true);
                                                                    mPlayerHeaderIcon.setImageDrawable(circularBitmapDrawable);
                                                                }
                                                            }
                                                        });
                                                // The icon is made visible right away, before the
                                                // image finishes loading. Until then it shows
                                                // whatever it held before, or the error image if the
                                                // load fails.
                                                mPlayerHeaderIcon.setVisibility(View.VISIBLE);
                                            }else{
                                                mPlayerHeaderIcon.setVisibility(View.GONE);
                                            }

                                        }


                                    }
                                    // Every text element in row 1 is appended with a trailing
                                    // space. For example, "Ep 3" and "Pilot" give "Ep 3 Pilot ".
                                    // mTitle always holds the running total.
                                    if (content.getDataRows().get(i).getRowNumber() == 1) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            title += content.getDataRows().get(i).getElements().get(j).getData() + " ";
                                            mTitle = title;
                                        }
                                    }
                                    // Subtitle elements are collected from any content row, not
                                    // only row 1, and use the same space-joined form.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("subtitle")) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            subTitle += content.getDataRows().get(i).getElements().get(j).getData() + " ";
                                            mSubTitle = subTitle;
                                        }
                                    }
                                    // If several markers match, the last one of each kind wins. A
                                    // "duration" marker feeds the clock suffix of the subtitle.
                                    // The expiry-like subtypes feed the restriction marker.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("marker")) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("duration")) {
                                            expirayDays = content.getDataRows().get(i).getElements().get(j).getData();
                                        } else if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("exipiryDays")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("expiryDays")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("expiry")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("available_soon")) {
                                            restriction = content.getDataRows().get(i).getElements().get(j).getData();
                                        }
                                    }
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("description")) {
                                        description = content.getDataRows().get(i).getElements().get(j).getData();
                                    }
                                    // The first image element is only a fallback for a blank
                                    // background image. Once imageUrl is non-blank, later image
                                    // elements leave it alone.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("image")
                                            && imageUrl.trim().length()==0 ) {
                                        imageUrl = content.getDataRows().get(i).getElements().get(j).getData();
                                    }
                                }
                            }
                        }
                    }
                }
                // The title is shown only when at least one text element was found. A single
                // element gives at least "x ", two characters, which passes. Otherwise the
                // previous header title remains.
                if (title.length() > 1) {
                    mPlayerHeaderTitle.setText(title);
                }
                if (subTitle != null && subTitle.length() > 1) {
                    if (expirayDays != null && expirayDays.length() > 0) {
                        // The subtitle is built as subtitle, two spaces, clock icon, then the
                        // duration. The span covers only the last appended space, so that one
                        // character draws as the clock. For example, "Ep 3 " becomes "Ep 3  " with
                        // the final space replaced by the icon, followed by "  45m".
                        SpannableStringBuilder str = new SpannableStringBuilder();
                        String text = subTitle;
                        str.append(text).append("  ");
                        str.setSpan(new ImageSpan(getActivity(), R.drawable.clock),
                                str.length() - 1, str.length(), 0);
                        text = "  " + expirayDays;
                        str.append(text);
                        mPlayerHeaderSubTitle.setText(str);
                        mPlayerHeaderSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        mPlayerHeaderSubTitle.setText(subTitle);
                        mPlayerHeaderSubTitle.setVisibility(View.VISIBLE);
                    }
                }
                // The plain subtitle view is always updated, even with an empty string. This
                // clears text left over from the previous item.
                mSubTitleView.setText(subTitle);
                // The restriction marker is trimmed for display and hidden when blank, so it never
                // shows a stale value.
                if (restriction != null && restriction.trim().length() > 0) {
                    mPlayerHeaderMarker.setText(restriction.trim());
                    mPlayerHeaderMarker.setVisibility(View.VISIBLE);
                } else {
                    mPlayerHeaderMarker.setVisibility(View.GONE);
                }
            }
        } else if (object instanceof OfflineDownloadData) {
            // Offline items take their text and image straight from the download record. Share and
            // the third bottom button are hidden here, and nothing in this branch shows them
            // again.
            mPlayerHeaderTitle.setText(((OfflineDownloadData) object).getTitle());
            mPlayerHeaderSubTitle.setText(((OfflineDownloadData) object).getSubTitle());
            Glide.with(getActivity())
                    .asBitmap()
                    .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), ((OfflineDownloadData) object).getImageUrl()))
                    .error(Constants.error_image)
                    .into(mPlayerHeaderIcon);
            mTitleView.setText(((OfflineDownloadData) object).getTitle());
            mSubTitleView.setText(((OfflineDownloadData) object).getSubTitle());
            if (playerShareBtn != null) {
                playerShareBtn.setVisibility(View.GONE);
            }
            if (mBottomButton3 != null) {
                mBottomButton3.setVisibility(View.GONE);
            }
        }
    }

    private void showControls() {
    }
    private void updateButtonVisibilities() {

    }

    private CountDownTimer timer;
    public void updateNextVideo() {
        // The next-video layout appears only after playback has reached STATE_ENDED and
        // showNextVideo is set. Before it appears, the replay button is hidden.
        if (mNextVideoLayout != null && playBackState == Player.STATE_ENDED && showNextVideo) {
            // When the replay button was showing, the timer reference is dropped first. The
            // CountDownTimer object itself is not cancelled here.
            if (player_replay != null && player_replay.getVisibility() == View.VISIBLE) {
                timer = null;
            }
            showReplayButton(false);
            showNextVideo();
        }
    }

    boolean mIsError = false;

    public void updatePlayerControls() {

        // The error flag is consumed here, so the error text is re-shown once per error.
        if (mIsError) {
            mIsError = false;
            if (error_text_view != null)
                error_text_view.setVisibility(View.VISIBLE);
            // Retry is offered only when the error text equals the no-internet message, compared
            // case-insensitively. Other errors show text without a retry button.
            if (retry_button != null && error_text_view.getText().toString().equalsIgnoreCase(getString(R.string.unable_to_connect_to_internet)))
                retry_button.setVisibility(View.VISIBLE);

        }
        if (errorWarningImg != null)
            errorWarningImg.setVisibility(View.GONE);
            // The watermark is restored only when it was GONE. An INVISIBLE watermark is left
            // unchanged.
            if (waterMark != null && waterMark.getVisibility() == View.GONE)
                waterMark.setVisibility(View.VISIBLE);

    }

    public void updateSurfaceView(boolean isShow) {
        // The player view and its video surface are toggled together. INVISIBLE keeps the layout
        // size while hiding the content.
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (simpleExoPlayerView.getVideoSurfaceView() != null)
                simpleExoPlayerView.getVideoSurfaceView().setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

            // Marking the SurfaceView secure keeps its content out of screenshots and screen
            // recordings. This runs on every call, whether showing or hiding. Surfaces that are
            // not SurfaceView, such as a TextureView, are not covered.
            if (simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView)
                ((SurfaceView) simpleExoPlayerView.getVideoSurfaceView()).setSecure(true);

        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // The bandwidth meter is one static instance shared by all fragments, so bandwidth
        // estimates carry over between sessions. Passing null builds a factory without it. This
        // requires the fragment to be attached, because getActivity() is dereferenced.
        return ((OTTApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Both callbacks default to doing nothing, so subclasses override only the events they need.
     */
    public abstract static class VideoListener {
        // Do nothing.
        public void onVideoStarted() {
        }

        public void onVideoStopped() {
        }
    }

    // Hands the same DRM session manager to every media item.
    private static DrmSessionManager drmSessionManagerFor1(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor2(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor3(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor4(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    @Override
    public DataSource createDataSource() {
        return null;
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return null;
    }

    @Override
    public int[] getSupportedTypes() {
        return new int[0];
    }

    @Override
    public void onActionItemClicked(Object object, int index, View view, int pos) {

    }

    @Override
    public void onItemClicked(Object object, int pos, ImageView view) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onHeaderClicked(Object object) {

    }


    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        t2.a(this, audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        t2.b(this, i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        t2.c(this, commands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        t2.d(this, cueGroup);
    }

    @Override
    public void onCues(List<Cue> cues) {
        t2.e(this, cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        t2.f(this, deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        t2.g(this, i, b);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        t2.h(this, player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        t2.i(this, b);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {
        t2.l(this, l);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
        t2.m(this, mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        t2.n(this, mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        t2.o(this, metadata);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        t2.s(this, i);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException e) {
        t2.u(this, e);
    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        t2.v(this, b, i);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        t2.w(this, mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo1, int i) {
        t2.y(this, positionInfo, positionInfo1, i);
    }

    @Override
    public void onRenderedFirstFrame() {
        t2.z(this);
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onSeekBackIncrementChanged(long l) {
        t2.B(this, l);
    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {
        t2.C(this, l);
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        t2.F(this, b);
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        t2.G(this, i, i1);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        t2.H(this, timeline, i);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        t2.I(this, trackSelectionParameters);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        t2.K(this, videoSize);
    }

    @Override
    public void onVisibilityChange(int i) {

    }

    @Override
    public void onVolumeChanged(float v) {
        t2.L(this, v);
    }

    @Override
    public MediaSourceFactory setDrmSessionManagerProvider(@Nullable DrmSessionManagerProvider drmSessionManagerProvider) {
        return null;
    }

    @Override
    public MediaSourceFactory setLoadErrorHandlingPolicy(@Nullable LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return null;
    }

    // AutoPlay
    @Override
    public void onTriggerAutoPlay(int i) {

    }
}
