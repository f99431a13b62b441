/*
 * Paints a scrollable programme guide on its own canvas: a pinned channel-logo column, a time bar
 * with half-hour labels, one row of time-positioned programme blocks per channel, and a "now"
 * line. Time maps to x through mMillisPerPixel and mTimeOffset, which resetBoundaries derives from
 * the viewport width and the days-back window, while getTopFrom maps a channel index to y. Each
 * onDraw recomputes the visible time window from the scroll position, draws channels, events, time
 * bar and time line in that order, and steps the Scroller. Callers set data, listener and activity
 * context, then call recalculateAndRedraw; gestures scroll within computed limits and taps reach
 * EPGClickListener by hit rectangle.
 */
package com.evberen.ott.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Maps;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.epg.misc.EPGUtil;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class EPGView extends ViewGroup {
    /**
     * Spacing of the time bar labels: 1,800,000 ms is 30 minutes, and drawTimebar rounds each
     * label time to a multiple of this value.
     */
    public static final int TIME_LABEL_SPACING_MILLIS = 1800000;
    /**
     * The programme area spans this much time, one hour. calculateMillisPerPixel divides it by the
     * area width; for example, a 1,080 px width less a 200 px column and a 4 px margin leaves 876
     * px, giving 3,600,000 / 876 = 4,109 ms per pixel after integer division.
     */
    public static final int HOURS_IN_VIEWPORT_MILLIS = 3600000;
    /**
     * These window sizes are static and mutable, so updateDurationsInMillis changes them for every
     * EPGView instance at once. The scroll origin (content x of zero) lies DAYS_BACK_MILLIS before
     * the current time; four days is 345,600,000 ms, which still fits in an int.
     */
    public static int DAYS_BACK_MILLIS = 4 * 24 * 3600000;
    public static int DAYS_FORWARD_MILLIS = 2 * 24 * 3600000;
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Extra rows added below the last channel when calculateMaxVerticalScroll sizes the vertical
     * range; resetScrollOffsetValue puts it back to zero.
     */
    public int vertical_scroll_offset = 0;
    /**
     * Drives both flings and programmatic scrolls; onDraw advances it once per frame and applies
     * its position with scrollTo.
     */
    public final Scroller mScroller;
    public boolean isGoLiveToolTipShown = true;
    Bitmap arrowDrawable;
    Typeface mRecTypeFace;
    Typeface eventTextTypeFace;
    private int circleRadius;
    private int circleMargin;
    private long baseLineStarttime = 0;
    /**
     * Companion view whose parent onScroll asks to allow or block touch interception; it is read
     * through the static getEPGView and must be set with setEPGObject before any horizontal or
     * downward scroll that starts at the top, because onScroll dereferences it then.
     */
    private EPGView linkedEpgView;
    /**
     * Vertical scroll position past which onScroll calls loadMore on the listener; unlike
     * mMaxVerticalScroll it is computed without vertical_scroll_offset, so it is reached before
     * the scroll limit.
     */
    private int mLoadMoreScroll;
    private int banner = 0;
    /**
     * Records whether the go-live button was last drawn in its active colour; onSingleTapUp
     * forwards a tap on that button only while this is true.
     */
    private boolean goLiveActive = false;
    private EPGClickListener mClickListener;
    private final GestureDetector mGestureDetector;
    /**
     * Milliseconds represented by one horizontal pixel. Kept as a long so that getXFrom divides
     * and getTimeFrom multiplies in long arithmetic.
     */
    private long mMillisPerPixel;
    /**
     * Largest allowed horizontal scroll; flings and onScroll clamp to zero..this value.
     */
    private int mMaxHorizontalScroll;
    /**
     * Largest allowed vertical scroll; zero when all rows fit in the view height.
     */
    private int mMaxVerticalScroll;
    /**
     * Time at content x of zero, set by calculatedBaseLine; getTimeFrom adds it and getXFrom
     * subtracts it.
     */
    private long mTimeOffset;
    /**
     * Lower and upper edges of the visible time window. onDraw recomputes both every frame, and
     * isEventVisible and shouldDrawTimeLine test against them.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;
    private String recordButtonText = "";
    private String program_not_available = "";
    private String recordStopButtonText = "";
    private String recordText = "";
    private String recordedText = "";
    private String recordingText = "";
    private String recordScheduledText = "";
    /**
     * Kept as a string and compared case-insensitively with "false"; while it stays "false",
     * isWatchableEvent returns true for every program.
     */
    private String enableNdvr = "false";
    /**
     * Viewport width used only for the time scale. setWidthInPixels changes it, but
     * mMillisPerPixel picks up the new width only at the next resetBoundaries call, for example
     * through recalculateAndRedraw.
     */
    private int mWidthInPixels = 100;
    /**
     * Set for the duration of drawEvents so that a second entry during the same pass returns at
     * once instead of drawing rows twice.
     */
    private boolean drawingEventsInProgress = false;
    private EPGData epgData = null;
    /**
     * Maps a channel id to the user's programs on that channel; getrecordtextCustom searches it by
     * program id to decide whether drawEvent shows a record badge.
     */
    private HashMap<Integer, List<UserPrograms.UserEpgProgram>> userEPGData = new HashMap<Integer, List<UserPrograms.UserEpgProgram>>();
    /**
     * These three rectangles are reused every frame to avoid allocations. mMeasuringRect is also
     * the return value of every calculate…HitArea method, so a returned Rect holds only until the
     * next such call or the next draw that writes it.
     */
    private final Rect mDrawingRect;
    private final Rect mClipRect;
    private final Rect mMeasuringRect;
    private final Paint mPaint;
    private final Paint mBorderPaint;
    private final Paint mShadowPaint;
    private final Paint mRecordPaint;
    private final Paint mStrokePaint;
    /**
     * Bitmaps for channel logos and banners keyed by absolute URL; entries stay until
     * clearEPGImageCache.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Glide targets for loads still in flight, keyed by the same URL, so a URL that is drawn again
     * before its bitmap arrives is not requested a second time.
     */
    private final Map<String, BaseTarget> mChannelImageTargetCache;
    private final int mEPGTimeBarBackground;
    private final int mEPGBackground;
    private final int mGoLiveButtonMargin;
    private final int mGoLiveButtonMarginLeft;
    private final int mGoLiveButtonWidth;
    private final int mChannelLayoutMargin;
    private final int mChannelLayoutPadding;
    private final int mChannelLayoutHeight;
    private final int mChannelLayoutWidth;
    private final int mChannelLayoutBackground;
    private final int mEventLayoutBackground;
    private final int mEventLayoutBackgroundCurrent;
    private final int mEventLayoutNonPlayableBackground;
    private final int mEventLayoutFutureProgramTextColor;
    private final int mEventLayoutTextColor;
    private final int mEventLayoutGreyTextColor;
    private final int mEventLayoutTextSize;
    private final int mEventPopupTextSize;
    private final int mTimeBarHeadHeight;
    private final int mTimeBarHeadWidth;
    private final int mTimeBarHeadTextSize;
    private final int mTimeBarHeight;
    private final int mTimeBarTextSize;
    private final int mTimeBarLineWidth;
    private final int mTimeBarDividerColor;
    private final int mDateDividerColor;
    private final int mTimeBarLineColor;
    private final int mTimeBarNowLiveColor;
    private final int mTimeBarGoLiveColorActive;
    private final int mTimeBarGoLiveColorInActive;
    private final int mRecordedEventColor;
    private final int mResetButtonSize;
    private final int mResetButtonMargin;
    private final Bitmap mResetButtonIcon;
    /**
     * Last day offset reported to the listener, so updateScroll fires only when the viewed
     * calendar day changes.
     */
    private int currentDayOffset;
    private float dragX, dragY;
    private boolean dragged, zooming;
    private View dummyChannelView;
    private Rect mGoLiveRect;
    private TextPaint mTextPaint;
    /**
     * Must be a MainActivity: drawChannelItem and the banner tap path cast it to one. It defaults
     * to getContext() in the constructor, and setActivityContext can replace it.
     */
    private Context mContext;

    public EPGView(Context context) {
        this(context, null);
    }

    public EPGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // ViewGroup skips onDraw by default; without this flag none of the guide would be painted.
        setWillNotDraw(false);

        if (mWidthInPixels < 100) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mWidthInPixels = metrics.widthPixels;
        }
        // This runs before the dimension fields below are assigned, so mChannelLayoutWidth and
        // mChannelLayoutMargin are still zero and getWidth() is zero; the first scale is 3,600,000
        // / 100 = 36,000 ms per pixel. recalculateAndRedraw later recomputes it with the real
        // dimensions.
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRecordPaint = new Paint();
        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2f);
        mStrokePaint.setColor(getResources().getColor(R.color.epg_event_strokecolor));
        // Bold face for the record badge text and regular face for event titles; the assignments
        // also keep both typefaces in fields.
        mRecordPaint.setTypeface(mRecTypeFace = ResourcesCompat.getFont(context,R.font.poppins_bold));
        mPaint.setTypeface(eventTextTypeFace = ResourcesCompat.getFont(context,R.font.poppins_regular));
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();
        mScroller = new Scroller(context);
        // Friction well above the platform default, so flings decelerate and stop quickly.
        mScroller.setFriction(0.2f);
        mEPGTimeBarBackground = getResources().getColor(R.color.epg_timebar_background);
        mEPGBackground = getResources().getColor(R.color.epg_background);
        mGoLiveButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_margin);
        mGoLiveButtonMarginLeft = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_margin_left);
        mGoLiveButtonWidth = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_width);
        mChannelLayoutMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        mChannelLayoutPadding = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        mChannelLayoutHeight = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        mChannelLayoutWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        mChannelLayoutBackground = getResources().getColor(R.color.epg_channel_layout_background);
        // Both colours come from the same resource, so blocks filled with either colour look
        // alike.
        mEventLayoutBackground = getResources().getColor(R.color.epg_event_layout_background_current);
        mEventLayoutBackgroundCurrent = getResources().getColor(R.color.epg_event_layout_background_current);
        mEventLayoutNonPlayableBackground = getResources().getColor(R.color.epg_golive_inactive_bgcolor);
        mEventLayoutFutureProgramTextColor = getResources().getColor(R.color.epg_event_future_program_text);
        mEventLayoutTextColor = getResources().getColor(R.color.epg_event_layout_text);
        mEventLayoutGreyTextColor = getResources().getColor(R.color.epg_event_layout_grey_text);
        mEventLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_layout_text);
        mEventPopupTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_record_popup_text);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.epgcircleradius);
        circleMargin = getResources().getDimensionPixelSize(R.dimen.epgcirclemargin);
        mTimeBarHeadHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_height);
        mTimeBarHeadWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_width);
        mTimeBarHeadTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_text_size);
        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text);
        mTimeBarLineWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarDividerColor = getResources().getColor(R.color.epg_date_tab_divider_color);
        mDateDividerColor = getResources().getColor(R.color.epg_date_tab_divider_color);
        mTimeBarLineColor = getResources().getColor(R.color.epg_time_bar);
        mTimeBarNowLiveColor = getResources().getColor(R.color.epg_now_head_background);
        mTimeBarGoLiveColorActive = getResources().getColor(R.color.epg_golive_active_bgcolor);
        mTimeBarGoLiveColorInActive = getResources().getColor(R.color.epg_golive_inactive_bgcolor);
        mRecordedEventColor = getResources().getColor(R.color.sea_green);
        program_not_available = getResources().getString(R.string.program_not_available);
        mResetButtonSize = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_size);
        mResetButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_margin);

        recordText = getResources().getString(R.string.record);
        // Labels come from the record configuration; any null result falls back to "REC" below.
        recordingText = UiUtils.getRecordConfigTexts(31);
        recordedText = UiUtils.getRecordConfigTexts(30);
        recordScheduledText = UiUtils.getRecordConfigTexts(32);

        if (recordingText == null) {
            recordingText = "REC";
        }
        if (recordedText == null) {
            recordedText = "REC";
        }
        if (recordScheduledText == null) {
            recordScheduledText = "Recording scheduled";
        }
        // From here on the scheduled label is "REC" whatever the configuration returned; the drawn
        // badge and the tag match in isWatchableEvent both use this text.
        recordScheduledText = "REC";
        if (mContext == null) {
            mContext = this.getContext();
        }

        // When no configuration is available, or it has no nDVR flag, enableNdvr keeps its default
        // "false".
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        if (configs != null && configs.getEnableNdvr() != null) {
            enableNdvr = configs.getEnableNdvr();
        }
        // The icon is later scaled into the reset button rectangle by drawBitmap, so its decoded
        // size does not set the size it is drawn at.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = mResetButtonSize;
        options.outHeight = mResetButtonSize;
        mResetButtonIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_favourite_active, options);

        mTextPaint = new TextPaint();

        // The border paint strokes lines as wide as the gap between channel rows.
        mBorderPaint.setColor(mTimeBarLineColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mChannelLayoutMargin);

    }

    /**
     * Channel column hit area in view coordinates, unscrolled, because onSingleTapUp tests it with
     * the raw tap point. The bottom is the smaller of the rows' total height and the view height;
     * for example, 10 channels × (120 + 4) = 1,240 px in a 900 px view gives 900.
     */
    private Rect calculateChannelsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        int channelsHeight = epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = channelsHeight >= getHeight() ? getHeight() : channelsHeight;
        mMeasuringRect.left = 0;
        mMeasuringRect.right = mChannelLayoutWidth;
        return mMeasuringRect;
    }

    /**
     * Go-live button area in content coordinates, matching the rectangle drawGoLive paints;
     * onSingleTapUp tests it with the tap point plus the scroll offset.
     */
    private Rect calculateGoLiveButtonHitArea() {
        mMeasuringRect.left = getScrollX() + mGoLiveButtonMarginLeft;
        mMeasuringRect.top = getScrollY() + mGoLiveButtonMargin;
        mMeasuringRect.right = getScrollX() + mChannelLayoutWidth - mGoLiveButtonMarginLeft;
        mMeasuringRect.bottom = mMeasuringRect.top + mTimeBarHeight - mGoLiveButtonMargin - mGoLiveButtonMargin;
        return mMeasuringRect;
    }

    /**
     * Horizontal scroll range: the time from the window start to the end of the forward window,
     * less one visible hour, in pixels. With both DateHelper terms at zero, six days (518,400,000
     * ms) less 3,600,000 ms at 4,109 ms per pixel gives 125,285 px.
     */
    private void calculateMaxHorizontalScroll() {
        mMaxHorizontalScroll = (int) ((DAYS_BACK_MILLIS + (DAYS_FORWARD_MILLIS + DateHelper.getInstance().getElapsedTime()) + DateHelper.getInstance().getDayTimeInMillis() - HOURS_IN_VIEWPORT_MILLIS) / mMillisPerPixel);
    }

    /**
     * Vertical scroll range: the bottom of the row at channelCount + vertical_scroll_offset, less
     * the view height, or zero when everything fits. With 20 channels, offset 0, 120 px rows, 4 px
     * margin and a 60 px time bar: 20 × 124 + 4 + 60 + 120 = 2,664, so a 900 px view gives 1,764.
     * mLoadMoreScroll repeats this without the offset.
     */
    private void calculateMaxVerticalScroll() {
        int maxVertical = epgData == null ? 0 : getTopFrom(epgData.getChannelCount() + vertical_scroll_offset) + mChannelLayoutHeight;
        mMaxVerticalScroll = maxVertical < getHeight() ? 0 : maxVertical - getHeight();

        int maxVertical1 = epgData == null ? 0 : getTopFrom(epgData.getChannelCount()) + mChannelLayoutHeight;
        mLoadMoreScroll = maxVertical1 < getHeight() ? 0 : maxVertical1 - getHeight();
    }

    /**
     * mWidthInPixels must exceed mChannelLayoutWidth + mChannelLayoutMargin; otherwise the integer
     * division throws or yields a zero or negative scale.
     */
    private long calculateMillisPerPixel() {
        return HOURS_IN_VIEWPORT_MILLIS / (mWidthInPixels - mChannelLayoutWidth - mChannelLayoutMargin);
    }

    /**
     * Programme area in view coordinates, from the right edge of the channel column to the right
     * edge of the view. Here the bottom adds the time bar height to the capped row height, unlike
     * the channel area.
     */
    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        int channelsHeight = epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = mTimeBarHeight + (channelsHeight >= getHeight() ? getHeight() : channelsHeight);
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();
        return mMeasuringRect;
    }

    /**
     * Square in the bottom-right corner of the visible viewport, in content coordinates, inset by
     * mResetButtonMargin from both edges.
     */
    private Rect calculateResetButtonHitArea() {
        mMeasuringRect.left = getScrollX() + getWidth() - mResetButtonSize - mResetButtonMargin;
        mMeasuringRect.top = getScrollY() + getHeight() - mResetButtonSize - mResetButtonMargin;
        mMeasuringRect.right = mMeasuringRect.left + mResetButtonSize;
        mMeasuringRect.bottom = mMeasuringRect.top + mResetButtonSize;
        return mMeasuringRect;
    }

    /**
     * Returns the time shown at content x of zero: the current local time less DAYS_BACK_MILLIS
     * and less DateHelper's elapsed time, the latter truncated to int.
     */
    private long calculatedBaseLine() {
        long mEPGBaseLine = baseLineStarttime;
        int value = 0;
        if (mEPGBaseLine < 0) {
            value = -1;
        } else if (mEPGBaseLine == 0) {
            value = 0;
        } else {
            value = 1;
        }
        return new DateTime(getCurrentTimeInMillis()).minus(DAYS_BACK_MILLIS + (int) DateHelper.getInstance().getElapsedTime()).getMillis();
    }

    /**
     * Fills a row with a marketing banner instead of programme blocks. The cached bitmap spans the
     * visible time window, so it stays in place while the user scrolls horizontally, and is
     * enlarged by 10 px on each side; the row clip set by drawEvents trims the overlap. On a cache
     * miss a Glide load is started once per URL, and its callback stores the bitmap and redraws.
     */
    private void drawBanner(Canvas canvas, Rect drawingRect, int channelIndex, List<EPGProgramsData.MarketingBanner> banners) {
        String bannerUrl = getBannerImagePath(banners);
        String bannerURL = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(bannerUrl);
        banner++;

        if (mChannelImageCache.containsKey(bannerURL)) {
            Bitmap banner = mChannelImageCache.get(bannerURL);
            setBannerDrawingRectangle(channelIndex, mTimeLowerBoundary, mTimeUpperBoundary, drawingRect);
            drawingRect.left = drawingRect.left - 10;
            drawingRect.top = drawingRect.top - 10;
            drawingRect.bottom = drawingRect.bottom + 10;
            drawingRect.right = drawingRect.right + 10;
            if (banner != null) {
                canvas.drawBitmap(banner, null, drawingRect, mPaint);
            }
        } else {
            final int iconSize = Math.min(mChannelLayoutHeight, mChannelLayoutWidth);
            if (!mChannelImageTargetCache.containsKey(bannerURL)) {
                // The target asks Glide for the original size; on arrival the bitmap goes into the
                // cache before the pending entry is removed, so the next draw hits the cache.
                mChannelImageTargetCache.put(bannerURL, new BaseTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mChannelImageCache.put(bannerURL, resource);
                        redraw();
                        mChannelImageTargetCache.remove(bannerURL);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {
                    }
                });
                EPGUtil.loadImageInto(getContext(), bannerURL, iconSize, iconSize, mChannelImageTargetCache.get(bannerURL));
            }
        }
    }

    /**
     * Draws one channel cell pinned to the left edge by using getScrollX(). Logo URLs come from
     * MainActivity's saved channel list, not from epgData, so a position beyond that list gets
     * only its background. getDrawingRectForChannelImage adjusts drawingRect in place before the
     * bitmap is drawn.
     */
    private void drawChannelItem(Canvas canvas, int channelPosition, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;

        mPaint.setColor(mChannelLayoutBackground);

        mShadowPaint.setColor(Color.BLACK);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(2f);
        mShadowPaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(drawingRect, mPaint);
        // Throws ClassCastException if mContext is not a MainActivity.
        EPGUserChannels savedEPGChannelsList = ((MainActivity) mContext).getSavedEPGChannelsList();
        if (savedEPGChannelsList == null || savedEPGChannelsList.getData() == null || channelPosition >= savedEPGChannelsList.getData().size()) {
            return;
        }
        String channelImageUrl = savedEPGChannelsList.getData().get(channelPosition).getDisplay().getImageUrl();

        String channelImageURL = ApiUtils.Companion.getAbsoluteImagePath(mContext, channelImageUrl);

        if (mChannelImageCache.containsKey(channelImageURL)) {
            Bitmap channelImage = mChannelImageCache.get(channelImageURL);
            Rect finalDrawingRect = getDrawingRectForChannelImage(drawingRect, channelImage);
            canvas.drawBitmap(channelImage, null, finalDrawingRect, null);
        } else {
            // Same asynchronous load pattern as banners: one pending target per URL, a cache
            // insert and redraw on arrival.
            final int iconSize = Math.min(mChannelLayoutHeight, mChannelLayoutWidth);
            if (!mChannelImageTargetCache.containsKey(channelImageURL)) {
                mChannelImageTargetCache.put(channelImageURL, new BaseTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mChannelImageCache.put(channelImageURL, resource);
                        redraw();
                        mChannelImageTargetCache.remove(channelImageURL);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }
                });
                EPGUtil.loadImageInto(getContext(), channelImageURL, iconSize, iconSize, mChannelImageTargetCache.get(channelImageURL));
            }
        }
    }

    /**
     * Paints the column background over the whole visible height, then each visible channel cell
     * on top. Since onDraw set drawingRect.left to getScrollX(), the right edge lands at scroll x
     * plus the column width.
     */
    private void drawChannelListItems(Canvas canvas, Rect drawingRect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY();
        mMeasuringRect.right = drawingRect.left + mChannelLayoutWidth;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(mMeasuringRect, mPaint);

        int firstChannelPosition = getFirstVisibleChannelPosition();
        int lastChannelPosition = getLastVisibleChannelPosition();

        int channelPosition = firstChannelPosition;
        while (channelPosition <= lastChannelPosition) {
            drawChannelItem(canvas, channelPosition, drawingRect);
            channelPosition++;
        }
    }

    /**
     * Draws one programme block: a fill chosen by past, current or future, an optional record
     * badge, then a title. For a current programme the block is split at the now x into two
     * rectangles. The badge appears when the user's list for the channel has this programme id and
     * the title is not the "not available" text; it is a red filled pill for current and future
     * programmes and an outlined pill for past ones.
     */
    private void drawEvent(Canvas canvas, int epgChannel, int channelPosition, EPGProgramsData.Program program, Rect drawingRect) {
        long currentTime = getCurrentTimeInMillis();
        long eventStart = getEventStartTime(program);
        long eventEnd = getEventEndTime(program);
        setEventDrawingRectangle(channelPosition, eventStart, eventEnd, drawingRect);
        boolean isProgramInFuture = isFutureProgram(eventStart);
        boolean isCurrentProgram = isProgramInFuture ? false : isCurrent(eventStart, eventEnd);
        int programType = isProgramInFuture ? EPGView.FUTURE_PROGRAM : isCurrentProgram ? EPGView.CURRENT_PROGRAM : EPGView.PAST_PROGRAM;

        switch (programType) {
            case EPGView.PAST_PROGRAM:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
            case EPGView.CURRENT_PROGRAM:
                Rect playBackTrianglerect = new Rect();
                playBackTrianglerect.left = drawingRect.left;
                playBackTrianglerect.top = drawingRect.top;
                playBackTrianglerect.right = getXFrom(currentTime);
                playBackTrianglerect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutNonPlayableBackground);
                canvas.drawRect(playBackTrianglerect, mPaint);

                Rect rect = new Rect();
                rect.left = getXFrom(currentTime);
                rect.top = drawingRect.top;
                rect.right = drawingRect.right;
                rect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutNonPlayableBackground);
                canvas.drawRect(rect, mPaint);
                break;
            case EPGView.FUTURE_PROGRAM:
                if (!isPlayableEvent(program)) {
                    mPaint.setColor(mEventLayoutBackground);
                    canvas.drawRect(drawingRect, mPaint);
                } else {
                    mPaint.setColor(mEventLayoutBackground);
                    canvas.drawRect(drawingRect, mPaint);
                }
                break;
        }
        String eventTitle = program.getDisplay().getTitle();
        String EitherRecordingOrRecorded_With_RECtext = getrecordtextCustom(program, epgChannel);

        if (EitherRecordingOrRecorded_With_RECtext != null && EitherRecordingOrRecorded_With_RECtext.trim().length() != 0 && !program_not_available.equalsIgnoreCase(eventTitle)) {
            Paint.FontMetrics fm = new Paint.FontMetrics();
            // The local recordText hides the field of the same name; the badge shows a space
            // followed by the scheduled label.
            String recordText = " " + recordScheduledText;
            boolean isFutureProgram = isFutureProgram(program);
            boolean isCurrent = isCurrent(program);

            mRecordPaint.setTextSize(circleMargin * 2);
            mRecordPaint.getFontMetrics(fm);
            // Badge box: starts circleRadius right of and below the block corner, is 4r + text
            // width + r wide and 2r + 2m tall. With r = 6 and m = 8 it runs from top + 6 to top +
            // 34, and the text size is 16.
            Rect eventDrawingRectangle = new Rect(drawingRect.left + circleRadius, drawingRect.top + circleRadius, (int) (drawingRect.left + circleRadius * 4 + mRecordPaint.measureText(recordText) + circleRadius), drawingRect.top + circleRadius * 3 + circleMargin * 2);
            RectF r = new RectF(eventDrawingRectangle);
            if (isFutureProgram || isCurrent) {
                mRecordPaint.setColor(Color.RED);
                canvas.drawRoundRect(r, 2, 2, mRecordPaint);
                mRecordPaint.setColor(Color.WHITE);
                canvas.drawText(recordText, drawingRect.left + circleRadius * 3, (float) (drawingRect.top + circleMargin * 2 + circleRadius * 1.5), mRecordPaint);
                mPaint.setColor(mEventLayoutTextColor);
                mPaint.setStyle(Paint.Style.FILL);
                // The dot sits at 2.5 radii from the block's left edge, centred on the badge, with
                // radius r / 2 after integer division (6 gives 3).
                canvas.drawCircle((float) (drawingRect.left + circleRadius * 2.5), ((eventDrawingRectangle.top + eventDrawingRectangle.bottom) / 2), circleRadius / 2, mPaint);
            } else {
                Paint strokePaint = new Paint();

                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(getResources().getColor(R.color.white70));
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                canvas.drawRoundRect(r, 2, 2, strokePaint);
                r.inset(mTimeBarLineWidth / 3, mTimeBarLineWidth / 3);

                mRecordPaint.setColor(Color.WHITE);
                canvas.drawText(recordText, drawingRect.left + circleRadius * 3, (float) (drawingRect.top + circleMargin * 2 + circleRadius * 1.5), mRecordPaint);
                mPaint.setColor(mTimeBarLineColor);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((float) (drawingRect.left + circleRadius * 2.5), ((eventDrawingRectangle.top + eventDrawingRectangle.bottom) / 2), circleRadius / 2, mPaint);
            }
        }
        // Padding on both sides keeps the title off the block edges; drawingRect is modified from
        // here on and is no longer the block rectangle.
        drawingRect.left += mChannelLayoutPadding;
        drawingRect.right -= mChannelLayoutPadding;
        // Since a future programme is never current, this picks the future-text colour for every
        // non-current programme, and the normal colour only for the one on air.
        if (isProgramInFuture || !isCurrentProgram) {
            mPaint.setColor(mEventLayoutFutureProgramTextColor);
            mTextPaint.setColor(mEventLayoutFutureProgramTextColor);
        } else {
            mPaint.setColor(mEventLayoutTextColor);
            mTextPaint.setColor(mEventLayoutTextColor);
        }
        mPaint.setTextSize(mEventLayoutTextSize);

        if (eventTitle != null) {
            if (eventTitle.equalsIgnoreCase(program_not_available)) {
                mTextPaint.setColor(mEventLayoutGreyTextColor);
            }
            mTextPaint.getTextBounds(eventTitle, 0, eventTitle.length(), mMeasuringRect);
            mTextPaint.setTextSize(mEventLayoutTextSize);
            // Moves the baseline to the vertical middle of the block plus half the text height, so
            // the text is visually centred.
            drawingRect.top = drawingRect.top + (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;
            // When the block starts behind the pinned channel column, the title is shifted right
            // by the hidden part. For example, scroll x 5,000, column 200 and block start 5,100
            // give 5,200 > 5,100, so the title moves 100 px right.
            if (getScrollX() + mChannelLayoutWidth > getXFrom(eventStart)) {
                drawingRect.left = drawingRect.left + getScrollX() + mChannelLayoutWidth - getXFrom(eventStart);
            }
            // The ellipsized title leaves 30 px of room at the right end of the block.
            int maxWidth = drawingRect.right - drawingRect.left - 30;
            canvas.drawText(TextUtils.ellipsize(eventTitle, mTextPaint, maxWidth, TextUtils.TruncateAt.END).toString(), drawingRect.left, drawingRect.top, mTextPaint);
        }
    }

    /**
     * Same drawing as drawEvent for a placeholder span that has no programme object, without a
     * badge. The position argument is used as the row index. For a current span the part after now
     * uses mEventLayoutBackgroundCurrent.
     */
    private void drawEventForProgramNotAvailable(Canvas canvas, int epgChannel, String eventTitle, long eventStart, long eventEnd, Rect drawingRect) {
        long currentTime = getCurrentTimeInMillis();
        setEventDrawingRectangle(epgChannel, eventStart, eventEnd, drawingRect);
        boolean isProgramInFuture = isFutureProgram(eventStart);
        boolean isCurrentProgram = isProgramInFuture ? false : isCurrent(eventStart, eventEnd);
        int programType = isProgramInFuture ? EPGView.FUTURE_PROGRAM : isCurrentProgram ? EPGView.CURRENT_PROGRAM : EPGView.PAST_PROGRAM;

        switch (programType) {
            case EPGView.PAST_PROGRAM:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
            case EPGView.CURRENT_PROGRAM:
                Rect playBackTrianglerect = new Rect();
                playBackTrianglerect.left = drawingRect.left;
                playBackTrianglerect.top = drawingRect.top;
                playBackTrianglerect.right = getXFrom(currentTime);
                playBackTrianglerect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutNonPlayableBackground);
                canvas.drawRect(playBackTrianglerect, mPaint);

                Rect rect = new Rect();
                rect.left = getXFrom(currentTime);
                rect.top = drawingRect.top;
                rect.right = drawingRect.right;
                rect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutBackgroundCurrent);
                canvas.drawRect(rect, mPaint);
                break;
            case EPGView.FUTURE_PROGRAM:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
        }

        drawingRect.left += mChannelLayoutPadding;
        drawingRect.right -= mChannelLayoutPadding;
        if (isProgramInFuture || !isCurrentProgram) {
            mPaint.setColor(mEventLayoutFutureProgramTextColor);
            mTextPaint.setColor(mEventLayoutFutureProgramTextColor);
        } else {
            mPaint.setColor(mEventLayoutTextColor);
            mTextPaint.setColor(mEventLayoutTextColor);
        }
        mPaint.setTextSize(mEventLayoutTextSize);

        if (eventTitle != null) {
            if (eventTitle.equalsIgnoreCase(program_not_available)) {
                mTextPaint.setColor(mEventLayoutGreyTextColor);
            }
            mTextPaint.getTextBounds(eventTitle, 0, eventTitle.length(), mMeasuringRect);
            mTextPaint.setTextSize(mEventLayoutTextSize);
            drawingRect.top = drawingRect.top + (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;

            int maxWidth = drawingRect.right - drawingRect.left - 30;
            int xPosition = drawingRect.left;

            // When the span began before the visible window, the title starts at the window's left
            // edge instead; getXFrom(mTimeLowerBoundary) is about scroll x plus the column width
            // and two margins, the first pixel right of the logos.
            if (eventStart < mTimeLowerBoundary) {
                xPosition = getXFrom(mTimeLowerBoundary);
            }
            canvas.drawText(TextUtils.ellipsize(eventTitle, mTextPaint, maxWidth, TextUtils.TruncateAt.END).toString(), xPosition, drawingRect.top, mTextPaint);
        }
    }

    /**
     * For each visible row, clips to that row's programme area right of the channel column, so
     * blocks never paint over logos or neighbouring rows, then draws a banner, a placeholder or
     * the row's programmes. Every branch restores the canvas once to match the save.
     */
    private void drawEvents(Canvas canvas, Rect rect) {
        if (drawingEventsInProgress) {
            return;
        }
        drawingEventsInProgress = true;
        int firstChannelPosition = getFirstVisibleChannelPosition();
        int lastChannelPosition = getLastVisibleChannelPosition();

        int channelPosition = firstChannelPosition;
        while (channelPosition <= lastChannelPosition) {
            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
            mClipRect.top = getTopFrom(channelPosition);
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight;
            canvas.save();
            canvas.clipRect(mClipRect);

            List<EPGProgramsData.Program> eventList = epgData.getEPGPrograms(channelPosition);
            Integer epgChannel = epgData.getEPGChannel(channelPosition);
            List<EPGProgramsData.MarketingBanner> mBannerModelList = epgData.getMarketingBanner(epgChannel);

            EPGProgramsData.EPGMetadata epgMetadata = null;

            // Only the first programme's metadata decides whether the row is a banner row.
            if (eventList != null && eventList.size() > 0 && eventList.get(0) != null) {
                epgMetadata = eventList.get(0).getMetadata();
            }

            if (epgMetadata != null && epgMetadata.getIsChannelBanner() != null && epgMetadata.getIsChannelBanner().trim().equalsIgnoreCase("true") && mBannerModelList != null && mBannerModelList.size() > 0 && !mBannerModelList.isEmpty()) {
                drawBanner(canvas, rect, channelPosition, mBannerModelList);
                canvas.restore();
            } else {

                final int eventCount = eventList == null ? 0 : eventList.size();

                Preferences preferences = Preferences.instance(mContext);
                // Placeholder bounds are read from preferences under keys built from a fixed
                // prefix and the channel id; whatever is stored is drawn as one block if it
                // overlaps the window.
                long epgDayStartTime = preferences.getProgramNotAvailable("epgDayStartTime" + epgChannel);
                long epgDayEndTime = preferences.getProgramNotAvailable("epgDayEndTime" + epgChannel);

                if (eventCount <= 0) {
                    int j = 0;
                    int eventsDrawn = drawProgramNotAvailableEvents(canvas, rect, epgDayStartTime, epgDayEndTime, channelPosition, j, false);
                } else {
                    int j = 0;
                    int i = 0;
                    // once four events were drawn, stop at the first one that is out of sight
                    boolean outOfSight = false;
                    while (i < eventCount) {
                        EPGProgramsData.Program event = eventList.get(i);
                        long eventStart = getEventStartTime(event);
                        long eventEnd = getEventEndTime(event);

                        if (isEventVisible(eventStart, eventEnd)) {
                            drawEvent(canvas, epgChannel, channelPosition, event, rect);
                            // Stops early by assuming the list is in time order: invisible
                            // programmes before the window are skipped, but after four programmes
                            // are drawn the first invisible one ends the loop. With programmes B
                            // to E visible, j reaches 4 at E and an invisible F breaks out; with
                            // fewer than four visible, every programme is tested.
                            if (++j == 4) {
                                outOfSight = true;
                            }
                        } else if (outOfSight) {
                            break;
                        }
                        i++;
                    }
                }
                canvas.restore();
            }
            channelPosition++;
        }
        drawingEventsInProgress = false;
    }

    /**
     * Pins the go-live button to the top-left corner in content coordinates and records its state
     * in goLiveActive for tap handling. The label is centred vertically using the font metrics:
     * with ascent -20 and descent 5 the baseline goes 7.5 px below the centre.
     */
    private void drawGoLive(Canvas canvas, Rect drawingRect, boolean isGoLiveVisible) {
        drawingRect.left = getScrollX() + mGoLiveButtonMarginLeft;
        drawingRect.top = getScrollY() + mGoLiveButtonMargin;
        drawingRect.right = getScrollX() + mChannelLayoutWidth - mGoLiveButtonMarginLeft;
        drawingRect.bottom = drawingRect.top + mTimeBarHeight - mGoLiveButtonMargin - mGoLiveButtonMargin;

        mPaint.setColor(isGoLiveVisible ? mTimeBarGoLiveColorActive : mTimeBarGoLiveColorInActive);
        if (isGoLiveVisible) {
            goLiveActive = true;
        } else {
            goLiveActive = false;
        }
        canvas.drawRect(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom, mPaint);
        mPaint.setColor(mEventLayoutBackground);
        mPaint.setTextSize(mTimeBarTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint.setColor(mEventLayoutBackground);
        mTextPaint.setTextSize(mTimeBarTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int x = drawingRect.left + drawingRect.width() / 2;
        int y = (int) ((int) (drawingRect.top + drawingRect.height() / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2));
        canvas.drawText(getResources().getString(R.string.golive), x, y, mTextPaint);
        // Resets the alignment on the shared mPaint because later text calls draw left-aligned.
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws one placeholder block when the given span overlaps the window and returns the count j,
     * increased by one if it drew.
     */
    private int drawProgramNotAvailableEvents(Canvas canvas, Rect drawingRect, long epgDayStartTime, long epgDayEndTime, int channelPosition, int j, boolean outOfSight) {
        if (isEventVisible(epgDayStartTime, epgDayEndTime)) {

            drawEventForProgramNotAvailable(canvas, channelPosition, program_not_available, epgDayStartTime, epgDayEndTime, drawingRect);
            j += 1;
        }
        return j;
    }

    /**
     * Shows the reset button once the scroll position is more than a third of the view width away
     * from the "now minus 30 minutes" anchor; for example, at 1,080 px wide, moving more than 360
     * px shows it.
     */
    private void drawResetButton(Canvas canvas, Rect drawingRect) {
        long DRAW_RESET_BUTTON_THRESHOLD = getWidth() / 3;
        final boolean shouldDrawResetButton = Math.abs(getXPositionStart() - getScrollX()) > DRAW_RESET_BUTTON_THRESHOLD;
        if (shouldDrawResetButton) {
            Rect resetGoLiveBtnRect = calculateResetButtonHitArea();
            mPaint.setColor(mTimeBarLineColor);
            // A filled circle fills the button square, with radius half the shorter side; the icon
            // is then drawn inside the square inset by the margin.
            canvas.drawCircle(resetGoLiveBtnRect.right - mResetButtonSize / 2, resetGoLiveBtnRect.bottom - (mResetButtonSize / 2), (Math.min(resetGoLiveBtnRect.width(), resetGoLiveBtnRect.height())) / 2, mPaint);
            resetGoLiveBtnRect.left = resetGoLiveBtnRect.left + mResetButtonMargin;
            resetGoLiveBtnRect.right = resetGoLiveBtnRect.right - mResetButtonMargin;
            resetGoLiveBtnRect.top = resetGoLiveBtnRect.top + mResetButtonMargin;
            resetGoLiveBtnRect.bottom = resetGoLiveBtnRect.bottom - mResetButtonMargin;
            canvas.drawBitmap(mResetButtonIcon, null, resetGoLiveBtnRect, mPaint);
        }
    }

    /**
     * Must run after drawTimebar: the vertical now line starts at drawingRect.bottom, which
     * drawTimebarBottomStroke leaves just under the time bar and its stroke, and runs to the
     * bottom of the viewport. The head marker is drawn last so it sits over the time bar.
     */
    private void drawTimeLine(Canvas canvas, Rect drawingRect) {
        long now = getCurrentTimeInMillis();

        if (shouldDrawTimeLine(now)) {
            drawingRect.left = getXFrom(now);
            drawingRect.top = drawingRect.bottom;
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = getScrollY() + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);

            drawingRect.left = getXFrom(now) + mTimeBarLineWidth;
            drawingRect.top = getScrollY() + mTimeBarHeight;
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);

            drawTimeLineHead(canvas, drawingRect);
        } else {
            drawingRect.left = getScrollX();
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + mChannelLayoutWidth;
            drawingRect.bottom = drawingRect.top + mTimeBarHeight;

            // Render timebar channel box
            drawingRect.left = getScrollX() + mChannelLayoutWidth;
            drawingRect.top = getScrollY() + mTimeBarHeight;
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);
        }
    }

    /**
     * The head box is centred on the now x, its bottom sits on the time bar's lower edge, and it
     * is mTimeBarHeadHeight plus half the text size tall; the "now" text is centred in it.
     */
    private void drawTimeLineHead(Canvas canvas, Rect drawingRect) {
        // Update current NOW frame
        drawingRect.left = getXFrom(getCurrentTimeInMillis()) - mTimeBarHeadWidth / 2;
        drawingRect.bottom = getScrollY() + mTimeBarHeight;
        drawingRect.top = drawingRect.bottom - mTimeBarHeadHeight - mTimeBarHeadTextSize / 2;
        drawingRect.right = drawingRect.left + mTimeBarHeadWidth;
        mPaint.setColor(mTimeBarLineColor);
        canvas.drawRoundRect(new RectF(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom), 5.0f, 5.0f, mPaint);

        mPaint.setColor(mTimeBarNowLiveColor);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
        mPaint.setTextAlign(Paint.Align.CENTER);

        String nowText = getResources().getString(R.string.nowlive);
        canvas.drawText(nowText, (drawingRect.left + (drawingRect.right - drawingRect.left) / 2), drawingRect.top + (drawingRect.bottom - drawingRect.top) / 2 + mTimeBarHeadTextSize / 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Paints the time bar background and two labels, each with a divider 1 px to its left, inside
     * a clip of the bar strip so nothing spills into the rows. The day-change check and the bottom
     * stroke run after the clip is restored.
     */
    private void drawTimebar(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX() + mChannelLayoutMargin;
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;

        mClipRect.left = getScrollX() + mChannelLayoutMargin;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;
        canvas.save();
        canvas.clipRect(mClipRect);

        // Draw background
        mPaint.setColor(mEPGTimeBarBackground);
        canvas.drawRect(drawingRect, mPaint);

        // Draw time texts
        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        for (int j = 0; j < 2; j++) {
            // Rounds to the nearest half-hour multiple: lower + j × 30 min + 15 min, floored to 30
            // min. A lower edge 17 minutes past a boundary gives 32, floored to 30, for j = 0, and
            // 62, floored to 60, for j = 1.
            long time = (mTimeLowerBoundary + j * TIME_LABEL_SPACING_MILLIS + (TIME_LABEL_SPACING_MILLIS / 2)) / TIME_LABEL_SPACING_MILLIS * TIME_LABEL_SPACING_MILLIS;
            float x = getXFrom(time);
            mPaint.setStrokeWidth(mChannelLayoutMargin);
            mPaint.setColor(mTimeBarDividerColor);
            double xr = x - 1.0;
            canvas.drawLine((float) xr, drawingRect.top, (float) xr, drawingRect.bottom, mPaint);
            mPaint.setColor(mEventLayoutTextColor);
            mPaint.setTextSize(mTimeBarTextSize);
            canvas.drawText(EPGUtil.getShortTime(time), (float) (getXFrom(time)), drawingRect.top + (drawingRect.bottom - drawingRect.top) / 2 + mTimeBarTextSize / 2, mPaint);
        }

        canvas.restore();

        drawTimebarDayIndicator(canvas, drawingRect);
        drawTimebarBottomStroke(canvas, drawingRect);
    }

    /**
     * Paints a margin-high strip in the background colour just below the time bar, and leaves
     * drawingRect.bottom at scroll y + time bar height + margin for drawTimeLine.
     */
    private void drawTimebarBottomStroke(Canvas canvas, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY() + mTimeBarHeight;
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mChannelLayoutMargin;
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * Checks for a calendar-day change during each time bar draw and restores left alignment on
     * the shared paint.
     */
    private void drawTimebarDayIndicator(Canvas canvas, Rect drawingRect) {
        updateTabOnDateChange();
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Returns the image path of the first banner whose id is "android_mobile", or an empty string
     * when there is none. As a side effect it sets OTTApplication.isEPGInternal from that banner.
     */
    private String getBannerImagePath(List<EPGProgramsData.MarketingBanner> mBannerModelList) {
        String path = "";
        if (mBannerModelList != null && mBannerModelList.size() > 0) {
            for (EPGProgramsData.MarketingBanner mBannerData : mBannerModelList) {
                if (mBannerData != null && mBannerData.getId() != null && mBannerData.getId().equalsIgnoreCase("android_mobile")) {
                    path = mBannerData.getImagePath() != null ? mBannerData.getImagePath() : "";
                    OTTApplication.isEPGInternal = mBannerData.isInternal();
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Maps a content y to a row index: with a 60 px time bar, 4 px margin and 120 px rows, y = 400
     * gives (340 + 4) / 124 = 2. Returns -1 only when there are no channels; the result is not
     * capped at the channel count.
     */
    private int getChannelPosition(int y) {
        int channelPosition = ((y - mTimeBarHeight) + mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);
        return epgData.getChannelCount() == 0 ? -1 : channelPosition;
    }

    /**
     * All time math uses DateHelper's local time, matching event times that getEventStartTime
     * shifts by the time zone offset.
     */
    private long getCurrentTimeInMillis() {
        return DateHelper.getInstance().getCurrentLocalTime();
    }

    /**
     * Fits the logo box to the layout's aspect ratio, changing drawingRect in place.
     * drawChannelItem passes a rect exactly mChannelLayoutWidth × mChannelLayoutHeight, so with
     * 200 × 120 the ratio is 0.6 and newDh = 120 − 200 × 0.6, which truncates to 0, leaving the
     * rect as passed.
     */
    private Rect getDrawingRectForChannelImage(Rect drawingRect, Bitmap channelImage) {
        float boxRatio = (float) mChannelLayoutHeight / (float) mChannelLayoutWidth;
        int dw = drawingRect.right - drawingRect.left;
        int dh = drawingRect.bottom - drawingRect.top;
        if (mChannelLayoutWidth > mChannelLayoutHeight) {
// Long image
            final int newDh = (int) (dh - (dw * boxRatio));
            drawingRect.top = drawingRect.top + newDh / 2;
            drawingRect.bottom = drawingRect.bottom - newDh / 2;
        } else if (mChannelLayoutWidth <= mChannelLayoutHeight) {
// Wide image
            final int newDw = (int) (dw - (dh / boxRatio));
            drawingRect.left = drawingRect.left + newDw / 2;
            drawingRect.right = drawingRect.right - newDw / 2;
        }
        return drawingRect;
    }

    /**
     * Returns the companion set through setEPGObject; null if none was set.
     */
    public static EPGView getEPGView(EPGView epgView) {
        return epgView.linkedEpgView;
    }

    /**
     * Top row index at the current scroll, clamped at 0. With scroll y 500: (500 − 4 − 60) / 124 =
     * 3.
     */
    private int getFirstVisibleChannelPosition() {
        int top = getScrollY();
        int firstChannelPosition = (top - mChannelLayoutMargin - mTimeBarHeight) / (mChannelLayoutHeight + mChannelLayoutMargin);
        firstChannelPosition = firstChannelPosition < 0 ? 0 : firstChannelPosition;
        return firstChannelPosition;
    }

    /**
     * Last row to draw, clamped to the final channel, plus one extra row when the bottom edge
     * passes the estimate. With scroll y 500, height 900 and 20 channels: (1,400 + 60 − 4) / 124 =
     * 11, and 1,400 > 11 × 120 adds one, giving 12. With no channels it returns -1, so drawing
     * loops do not run.
     */
    private int getLastVisibleChannelPosition() {
        int top = getScrollY();
        int channelCount = epgData.getChannelCount();
        int bottom = top + getHeight();
        int lastChannelPosition = (bottom + mTimeBarHeight - mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);
        lastChannelPosition = lastChannelPosition > channelCount - 1 ? channelCount - 1 : lastChannelPosition;
        final int sth = lastChannelPosition * mChannelLayoutHeight;
        lastChannelPosition = !(bottom > sth) || (lastChannelPosition >= channelCount - 1) ? lastChannelPosition : lastChannelPosition + 1;
        return lastChannelPosition;
    }

    /**
     * Distance in pixels that recalculateAndRedraw and scrollTimeBarToPosition leave between the
     * left edge and the "now minus 30 minutes" anchor: 37.5% of the shorter side, 405 px on a
     * 1,080 × 1,920 view.
     */
    private int getNowOffset() {
        return (int) ((getWidth() > getHeight() ? getHeight() : getWidth()) * 0.375);
    }

    /**
     * There are no child views to place; everything is painted in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
    }

    /**
     * Linear search for the first programme whose start and end, both inclusive, contain the time;
     * at an instant shared by two programmes the earlier one wins. Returns -1 when the list is
     * null or nothing matches.
     */
    private int getProgramPosition(int channelPosition, long time) {
        List<EPGProgramsData.Program> eventList = epgData.getEPGPrograms(channelPosition);
        if (eventList != null) {
            int eventCount = eventList.size();
            for (int j = 0; j < eventCount; j++) {
                EPGProgramsData.Program event = eventList.get(j);
                long eventStart = getEventStartTime(event);
                long eventEnd = getEventEndTime(event);
                if (eventStart <= time && eventEnd >= time) {
                    return j;
                }
            }
        }

        return -1;
    }

    /**
     * Content x to time, without the channel column offset that getXFrom adds, so
     * getTimeFrom(getXFrom(t)) lands later than t by the column width plus two margins.
     */
    private long getTimeFrom(int x) {
        return  (x * mMillisPerPixel) + mTimeOffset;
    }

    /**
     * Top of a row in content coordinates: row 3 with 120 px rows, 4 px margin and a 60 px time
     * bar is 3 × 124 + 4 + 60 = 436.
     */
    private int getTopFrom(int channelPosition) {
        return   (channelPosition * (mChannelLayoutHeight + mChannelLayoutMargin)) + mChannelLayoutMargin + mTimeBarHeight;
    }

    /**
     * Time to content x: column width plus margin, elapsed pixels since mTimeOffset, plus another
     * margin. One hour after the offset at 4,109 ms per pixel with a 200 px column: 204 + 876 + 4
     * = 1,084. The division truncates toward zero.
     */
    private int getXFrom(long timeInMillis) {
        return (mChannelLayoutWidth + mChannelLayoutMargin) + (int) ((timeInMillis - mTimeOffset) / mMillisPerPixel) + mChannelLayoutMargin;
    }

    /**
     * Horizontal anchor for "now": the x of the current time less 30 minutes, used by the reset
     * button and by recalculateAndRedraw.
     */
    private int getXPositionStart() {
        return getXFrom(getCurrentTimeInMillis() - 1800000L);
    }

    /**
     * Overlap test with inclusive ends: true if the start falls in the window, the end falls in
     * it, or the event spans the whole window. Events parsed as -1 to -1 fail all three unless the
     * window reaches back to that time.
     */
    private boolean isEventVisible(long start, long end) {
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary)
                || (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary)
                || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    /**
     * The scale must be set before the offset and boundaries because getTimeFrom uses both; onDraw
     * later replaces both boundaries with its own formula.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth() - mTimeBarLineWidth);
    }

    private void setBannerDrawingRectangle(int channelPosition, long eventStart, long eventEnd, Rect drawingRect) {
        drawingRect.left = getXFrom(eventStart);
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = getXFrom(eventEnd) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    /**
     * The right edge is pulled in by one margin so adjacent programmes on a row are separated by a
     * visible gap.
     */
    private void setEventDrawingRectangle(int channelPosition, long eventStart, long eventEnd, Rect drawingRect) {
        drawingRect.left = getXFrom(eventStart);
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = getXFrom(eventEnd) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    /**
     * Half-open window: the line is drawn for now equal to the lower edge but not the upper.
     */
    private boolean shouldDrawTimeLine(long now) {
        return now >= mTimeLowerBoundary && now < mTimeUpperBoundary;
    }

    /**
     * Takes the time at a point near the viewport's right side, offset back by getNowOffset and
     * forward by half the head width, and counts whole calendar days from today with Joda
     * Days.daysBetween: tomorrow gives 1, yesterday -1. mClickListener must be set before any draw
     * with data, since a change calls it directly.
     */
    private void updateTabOnDateChange() {
        long currentTime = getTimeFrom(getScrollX() + getWidth() - mChannelLayoutWidth + mTimeBarLineWidth - getNowOffset() + mTimeBarHeadWidth / 2);
        LocalDate viewingDate = new LocalDate(currentTime);
        LocalDate now = new LocalDate(getCurrentTimeInMillis());
        int dayOffset = Days.daysBetween(now, viewingDate).getDays();
        if (currentDayOffset != dayOffset) {
            currentDayOffset = dayOffset;
            mClickListener.updateScroll(dayOffset);
        }
    }

    /**
     * Clears only finished bitmaps; pending loads stay in the target cache, and the next draw
     * requests anything missing again.
     */
    public void clearEPGImageCache() {
        mChannelImageCache.clear();
    }

    /**
     * Parses the end marker as milliseconds and adds DateHelper's time zone offset; returns -1
     * when the program, its markers or its end marker are missing or the value is not a number. A
     * value "5000" with a 3,600,000 ms offset gives 3,605,000. getDisplay() must not be null.
     */
    public long getEventEndTime(EPGProgramsData.Program epgProgram) {
        if (epgProgram == null || epgProgram.getDisplay().getMarkers() == null) {
            return -1;
        }
        long endTime = -1;
        EPGProgramsData.ProgramMarkers markers = epgProgram.getDisplay().getMarkers();
        if (markers != null) {
            try {
                if (markers.getEndTime() != null) {
                    endTime = Long.parseLong(markers.getEndTime().getValue()) + DateHelper.getInstance().getTimezoneOffsetValue();
                }
            } catch (NumberFormatException e) {
                endTime = -1;
            }


        }
        return endTime;
    }

    /**
     * Same parsing as getEventEndTime for the start marker, with the same -1 result for missing or
     * non-numeric values.
     */
    public long getEventStartTime(EPGProgramsData.Program epgProgram) {
        if (epgProgram == null || epgProgram.getDisplay().getMarkers() == null) {
            return -1;
        }
        long startTime = -1;
        EPGProgramsData.ProgramMarkers markers = epgProgram.getDisplay().getMarkers();
        if (markers != null) {

            try {
                if (markers.getStartTime() != null) {
                    startTime = Long.parseLong(markers.getStartTime().getValue()) + DateHelper.getInstance().getTimezoneOffsetValue();
                }
            } catch (NumberFormatException e) {
                startTime = -1;
            }

        }

        return startTime;
    }

    /**
     * Returns the value of the first marker whose type is "record" or "stoprecord", ignoring case,
     * or an empty string; a NullPointerException inside also yields the empty string.
     */
    public String getRecordMarkerValue(EPG.EPGProgram program) {
        if (program == null) return "";

        String recordButton = "";
        try {
            List<EPG.PosterDisplay.Marker> markerList = program.getDisplay().getMarkers();
            if (markerList != null) {
                int markerSize = markerList.size();
                for (int i = 0; i < markerSize; i++) {
                    if (markerList.get(i).getMarkerType().equalsIgnoreCase("record") || markerList.get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        recordButton = markerList.get(i).getValue();
                        break;
                    }
                }
            }
        } catch (NullPointerException exception) {

        }
        return recordButton;
    }

    /**
     * Returns 21 if the first matching marker is "record", 22 if it is "stoprecord", and -1 when
     * neither appears, the program is null or a NullPointerException occurs.
     */
    public int getrecordaction(EPG.EPGProgram program) {
        if (program == null) return -1;
        int recurringValue = -1;

        try {
            List<EPG.PosterDisplay.Marker> markerList = program.getDisplay().getMarkers();
            if (markerList != null) {
                int markerSize = markerList.size();
                for (int i = 0; i < markerSize; i++) {
                    String markerValue = markerList.get(i).getMarkerType();
                    if (markerValue.equalsIgnoreCase("record")) {
                        recurringValue = 21;
                        break;
                    } else if (markerValue.equalsIgnoreCase("stoprecord")) {
                        recurringValue = 22;
                        break;
                    }
                }
            }
        } catch (NullPointerException exception) {

        }
        return recurringValue;
    }

    /**
     * Returns "RECO" when any marker has type "recordingLabel", otherwise an empty string; a null
     * program or display throws.
     */
    public String getrecordtext1111(EPG.EPGProgram program) {

        String recording_completed = "";
        List<EPG.PosterDisplay.Marker> markerList = program.getDisplay().getMarkers();
        if (markerList != null) {
            int markerSize = markerList.size();
            for (int i = 0; i < markerSize; i++) {
                if (markerList.get(i).getMarkerType().equalsIgnoreCase("recordingLabel")) {
                    recording_completed = "RECO";
                    break;
                }
            }
        }
        return recording_completed;
    }

    /**
     * Returns the program id as text when that id appears in the user's list for the channel, else
     * an empty string; drawEvent treats any non-blank result as a reason to draw the badge. A
     * NullPointerException while searching leaves the empty string.
     */
    public String getrecordtextCustom(EPGProgramsData.Program epgProgram, int epgChannel) {

        String recording_completed = "";

        if (epgProgram == null) return "";
        try {
            String id = "";
            if (userEPGData != null && userEPGData.containsKey(epgChannel)) {
                List<UserPrograms.UserEpgProgram> userList = userEPGData.get(epgChannel);
                int lengthOfList = userList.size();
                for (int i = 0; i < lengthOfList; i++) {
                    if (userList.get(i).getId().equals(epgProgram.getId())) {
                        id = "" + epgProgram.getId();
                    }
                }
                recording_completed = id;

            }
        } catch (NullPointerException epg) {

        }
        return recording_completed;

    }

    /**
     * Inclusive on both ends, so a program is current at its exact start and end instants;
     * unparsable times (-1) make this false.
     */
    public boolean isCurrent(EPGProgramsData.Program epgProgram) {
        long timeInMs = getCurrentTimeInMillis();
        return timeInMs >= getEventStartTime(epgProgram) && timeInMs <= getEventEndTime(epgProgram);
    }

    public boolean isCurrent(long eventStartTime, long eventEndTime) {
        long timeInMs = getCurrentTimeInMillis();
        return timeInMs >= eventStartTime && timeInMs <= eventEndTime;
    }

    /**
     * Strict comparison: a program starting exactly now counts as current, not future.
     */
    public boolean isFutureProgram(EPGProgramsData.Program epgProgram) {
        long timeInMs = getCurrentTimeInMillis();
        return timeInMs < getEventStartTime(epgProgram);
    }

    public boolean isFutureProgram(long eventStartTime) {
        long timeInMs = getCurrentTimeInMillis();
        return timeInMs < eventStartTime;
    }

    /**
     * Returns true for a null program, missing markers, a "playable" special marker, or a
     * NullPointerException, such as a missing special marker; otherwise the program is playable
     * only while it is current.
     */
    public boolean isPlayableEvent(EPGProgramsData.Program epgProgram) {
        if (epgProgram == null) return true;
        try {
            EPGProgramsData.ProgramMarkers markers = epgProgram.getDisplay().getMarkers();

            if (markers != null) {
                EPGProgramsData.Special watch = markers.getSpecial();
                markers.getStartTime();
                markers.getEndTime();
                markers.getAvailableSoon();

                if (watch.getValue().equalsIgnoreCase("playable")) {
                    return true;
                }
                return isCurrent(epgProgram);
            }
        } catch (NullPointerException epg) {

        }
        return true;
    }

    /**
     * With nDVR disabled or a null program every event is watchable. Otherwise only the first
     * "tag" marker matters: true if its value contains one of the three record labels, so "REC,HD"
     * passes; a null tag value, no tag or a NullPointerException give false.
     */
    public boolean isWatchableEvent(EPG.EPGProgram epgProgram) {
        try {
            if (enableNdvr.equalsIgnoreCase("false")) return true;
            if (epgProgram == null) return true;
            List<EPG.PosterDisplay.Marker> markerList = epgProgram.getDisplay().getMarkers();

            if (markerList != null) {
                int markerSize = markerList.size();
                for (int i = 0; i < markerSize; i++) {
                    if (markerList.get(i).getMarkerType().equalsIgnoreCase("tag")) {
                        String tagValue = markerList.get(i).getValue();
                        if (tagValue != null) {
                            return tagValue.contains(recordedText) || tagValue.contains(recordingText) || tagValue.contains(recordScheduledText);
                        }
                        break;
                    }
                }
            }
        } catch (NullPointerException epg) {

        }
        return false;
    }

    /**
     * Drawing order sets the layering: channel column, clipped events, the time bar over the top
     * of the rows, then the time line over everything. The canvas is already shifted by the scroll
     * offset, so pinned elements add getScrollX or getScrollY to stay put.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }

        // The upper edge subtracts the channel column and line width so the window covers only the
        // visible programme area.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth() - mChannelLayoutWidth - mTimeBarLineWidth);
        Rect drawingRect = mDrawingRect;
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + getHeight();

        drawChannelListItems(canvas, drawingRect);
        drawEvents(canvas, drawingRect);
        drawTimebar(canvas, drawingRect);
        drawTimeLine(canvas, drawingRect);
        // Advances a running scroll or fling by one step; scrollTo invalidates the view when the
        // position changes, so each frame schedules the next until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Every touch goes through the gesture detector; onDown returning true keeps the rest of the
     * gesture coming.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Recomputes scale and offset before the scroll limits, since both limits depend on
     * mMillisPerPixel, then scrolls horizontally so the "now minus 30 minutes" anchor sits
     * getNowOffset pixels from the left edge. A duration of 600 ms animates; 0 still goes through
     * the Scroller and lands on the next draw.
     */
    public void recalculateAndRedraw(boolean smoothScroll) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }

        resetBoundaries();
        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();
        mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX() - getNowOffset(), 0, smoothScroll ? 600 : 0);
        redraw();
    }

    /**
     * Recomputes the vertical range on every redraw so rows appended after loadMore become
     * reachable.
     */
    public void redraw() {
        invalidate();
        requestLayout();
        calculateMaxVerticalScroll();
    }

    /**
     * Makes the vertical range end at the last channel again on the next
     * calculateMaxVerticalScroll.
     */
    public void resetScrollOffsetValue(int pos) {
        vertical_scroll_offset = 0;
    }

    /**
     * Scrolls to the anchor of a day relative to today: pos days ahead of now less 30 minutes,
     * placed getNowOffset from the left. The day product is int arithmetic, so pos must lie within
     * ±24; with reset true the vertical position also returns to 0.
     */
    public void scrollTimeBarToPosition(int pos, boolean smoothScroll, boolean reset) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        int vertScroll = !reset ? getScrollY() : 0;
        mScroller.startScroll(getScrollX(), vertScroll, getXFrom(pos * 24 * 60 * 60 * 1000 + getCurrentTimeInMillis() - 1800000L) - getScrollX() - getNowOffset(), 0, smoothScroll ? 600 : 0);
        redraw();
    }

    /**
     * Must be a MainActivity for channel logos and banner taps to work.
     */
    public void setActivityContext(Context context) {
        mContext = context;
    }

    public void setBaseLineStarttime(Long baseLineStarttime) {
        this.baseLineStarttime = baseLineStarttime;
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setEPGData(EPGData data) {
        epgData = data;
    }

    public void setEPGObject(EPGView objectEPGView) {
        this.linkedEpgView = objectEPGView;
    }

    /**
     * Takes a raw map; keys must be Integer channel ids and values List of UserEpgProgram,
     * otherwise getrecordtextCustom throws ClassCastException, which it does not catch.
     */
    public void setUserEPGData(HashMap users) {
        userEPGData = users;
    }

    /**
     * Takes effect only at the next resetBoundaries, for example through recalculateAndRedraw.
     */
    public void setWidthInPixels(int width) {
        mWidthInPixels = width;
    }

    /**
     * Negative counts leave the current window unchanged. The values are static, so every instance
     * changes; the int product overflows beyond 24 days (25 × 86,400,000 exceeds the int range).
     * Call recalculateAndRedraw afterwards so the offset and scroll range follow.
     */
    public void updateDurationsInMillis(int newDaysBack, int newDaysForward) {
        if (newDaysBack >= 0) {
            DAYS_BACK_MILLIS = newDaysBack * 24 * 60 * 60 * 1000;
        }
        if (newDaysForward >= 0) {
            DAYS_FORWARD_MILLIS = newDaysForward * 24 * 60 * 60 * 1000;
        }
    }

    /**
     * Flips every record marker to stoprecord and every stoprecord to record, swapping "action=1"
     * and "action=0" in the value; a value "x?action=1" becomes "x?action=0" with type stoprecord.
     * Each marker is flipped once because the else-if is chosen before the type changes.
     */
    public void updateRecordMarkerTagValue(EPG.EPGProgram program, int recordButtonState) {
        if (program == null) return;

        try {
            List<EPG.PosterDisplay.Marker> updatemarkerList = program.getDisplay().getMarkers();
            if (updatemarkerList != null) {
                int markerSize = updatemarkerList.size();
                for (int i = 0; i < markerSize; i++) {
                    if (updatemarkerList.get(i).getMarkerType().equalsIgnoreCase("record")) {

                        if (updatemarkerList.get(i).getValue().contains("action=1")) {
                            String newString = updatemarkerList.get(i).getValue().replace("action=1", "action=0");
                            updatemarkerList.get(i).setValue(newString);
                        }
                        updatemarkerList.get(i).setMarkerType("stoprecord");


                    } else if (updatemarkerList.get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        if (updatemarkerList.get(i).getValue().contains("action=0")) {
                            String newString = updatemarkerList.get(i).getValue().replace("action=0", "action=1");
                            updatemarkerList.get(i).setValue(newString);
                        }
                        updatemarkerList.get(i).setMarkerType("record");
                    }
                }
            }
        } catch (NullPointerException exception) {

        }
    }

    /**
     * Flips marker types as above, but rewrites a value only when it contains the given state and
     * the state holds the matching action. The whole value is then replaced by the state with the
     * action swapped: a value "a&action=1&b" with state "action=1" becomes "action=0".
     */
    public void updateRecordMarkerTagValue(EPG.EPGProgram program, String recordButtonState) {
        if (program == null) return;

        try {
            List<EPG.PosterDisplay.Marker> updatemarkerList = program.getDisplay().getMarkers();
            if (updatemarkerList != null) {
                int markerSize = updatemarkerList.size();
                for (int i = 0; i < markerSize; i++) {
                    if (updatemarkerList.get(i).getMarkerType().equalsIgnoreCase("record")) {

                        if (recordButtonState != null && recordButtonState.trim().length() > 1 && updatemarkerList.get(i).getValue().contains(recordButtonState)) {
                            if (recordButtonState.contains("action=1")) {
                                String oldString = updatemarkerList.get(i).getValue();
                                String newString = recordButtonState;
                                newString = oldString.replace(oldString, newString.replace("action=1", "action=0"));
                                updatemarkerList.get(i).setValue(newString);
                            }
                        }
                        updatemarkerList.get(i).setMarkerType("stoprecord");

                    } else if (updatemarkerList.get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        if (recordButtonState != null && recordButtonState.trim().length() > 1 && updatemarkerList.get(i).getValue().contains(recordButtonState)) {
                            if (recordButtonState.contains("action=0")) {
                                String oldString = updatemarkerList.get(i).getValue();
                                String newString = recordButtonState;
                                newString = oldString.replace(oldString, newString.replace("action=0", "action=1"));
                                updatemarkerList.get(i).setValue(newString);
                            }
                        }
                        updatemarkerList.get(i).setMarkerType("record");
                    }
                }
            }
        } catch (NullPointerException exception) {

        }
    }

    /**
     * Program type codes chosen in drawEvent and drawEventForProgramNotAvailable from the current
     * time.
     */
    public static final int CURRENT_PROGRAM = 1;
    public static final int FUTURE_PROGRAM = 2;
    public static final int PAST_PROGRAM = 0;

    /**
     * Axis bucket for a gesture, taken from getAngle's degrees with y pointing up.
     */
    private enum Direction {
        up,
        down,
        left,
        right;

        /**
         * Quadrants of 90 degrees centred on the axes: 90 is up, 0 or 350 is right, 270 is down,
         * and 135 to 225 falls through to left, so 200 is left.
         */
        public static Direction get(double angle) {
            if (inRange(angle, 45, 135)) {
                return up;
            } else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return right;
            } else if (inRange(angle, 225, 315)) {
                return down;
            } else {
                return left;
            }

        }

        /**
         * @param angle an angle
         * @param init  the initial bound
         * @param end   the final bound
         * @return returns true if the given angle is in the interval [init, end).
         */
        private static boolean inRange(double angle, float init, float end) {
            return (angle >= init) && (angle < end);
        }
    }

    /**
     * Turns gestures into scrolling, one axis at a time, and taps into listener calls by hit area.
     */
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // A new touch stops any running fling immediately.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Locks the fling to the dominant axis; velocities are negated because content moves
            // opposite to the finger, and both axes are bounded by the scroll limits.
            Direction direction = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
            switch (direction) {
                case up:
                case down:
                    mScroller.fling(getScrollX(), getScrollY(), 0, -(int) velocityY, 0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);
                    break;
                case left:
                case right:
                    mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, 0, 0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);
                    break;
            }
            // Starts the draw loop in which onDraw steps the fling.
            redraw();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Truncates to whole pixels so the clamps below and scrollBy agree.
            distanceX = (int) distanceX;
            distanceY = (int) distanceY;

            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            // Clamps at zero first so the scroll never goes negative on either axis.
            if (scrollX + distanceX < 0) {
                distanceX = 0 - scrollX;
            }
            if (scrollY + distanceY < 0) {
                distanceY = 0 - scrollY;
            }

            // Checked before the upper clamp and on every scroll event past the threshold, so
            // loadMore can fire repeatedly. From 1,700 with a 100 px step, a 1,600 threshold and a
            // 1,764 limit, loadMore fires and the step becomes 64.
            if (scrollY + distanceY > mLoadMoreScroll) {
                mClickListener.loadMore();
            }
            if (scrollX + distanceX > mMaxHorizontalScroll) {
                distanceX = mMaxHorizontalScroll - scrollX;
            }
            if (scrollY + distanceY > mMaxVerticalScroll) {
                distanceY = mMaxVerticalScroll - scrollY;
            }

            Direction direction = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
            switch (direction) {
                case left:
                case right:
                    // At the top, a horizontal scroll asks the companion's parent not to
                    // intercept, and a downward drag lets it intercept again; other cases leave
                    // interception alone.
                    if (scrollY <= 0)
                        EPGView.getEPGView(EPGView.this).getParent().requestDisallowInterceptTouchEvent(true);
                    scrollBy((int) distanceX, 0);
                    break;
                case up:
                    scrollBy(0, (int) distanceY);
                    break;
                case down:

                    if (scrollY <= 0)
                        EPGView.getEPGView(EPGView.this).getParent().requestDisallowInterceptTouchEvent(false);
                    scrollBy(0, (int) distanceY);
                    break;
            }
            return true;
        }

        // angle in degrees within [0, 360), measured with the y axis pointing up
        private double getAngle(float xStart, float yStart, float xEnd, float yEnd) {
            // Flips y so up is positive; atan2 plus π gives (0, 2π], and adding 180 mod 360
            // restores the usual angle. A rightward drag gives 0, an upward drag 90.
            double deltaX = (xEnd - xStart);
            double deltaY = (yStart - yEnd);
            double angle = (Math.atan2(deltaY, deltaX) + Math.PI) * 180 / Math.PI;

            return (angle + 180) % 360;
        }

        private Direction getDirection(float x1, float y1, float x2, float y2) {
            double angle = getAngle(x1, y1, x2, y2);
            return Direction.get(angle);
        }

        /**
         * Uses the same "android_mobile" match as getBannerImagePath and returns that banner's
         * internal flag, or false when none matches.
         */
        private boolean getIsInternalClickedBanner(int channelPosition) {
            Integer epgChannel = epgData.getEPGChannel(channelPosition);
            List<EPGProgramsData.MarketingBanner> mBannerModelList = epgData.getMarketingBanner(epgChannel);
            if (mBannerModelList != null && mBannerModelList.size() > 0) {
                for (EPGProgramsData.MarketingBanner mBannerData : mBannerModelList) {
                    if (mBannerData != null && mBannerData.getId() != null && mBannerData.getId().equalsIgnoreCase("android_mobile")) {
                        return mBannerData.isInternal();
                    }
                }
            }
            return false;
        }

        /**
         * The tap is tested against three areas in order: go-live in content coordinates, then the
         * channel column and programme area in view coordinates. A banner row consumes any
         * programme tap, sets the internal flag and navigates only if the first programme has a
         * non-blank target path.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (epgData == null) {
                return true;
            }

            int x = (int) event.getX();
            int y = (int) event.getY();
            int eventScrollX = getScrollX() + x;
            int eventScrollY = getScrollY() + y;

            if (epgData == null) {
                // Ignore click events before the epg data has been set.
                return true;
            }
            final int channelPosition = getChannelPosition(eventScrollY);
            if (channelPosition == -1) {
                // Ignore invalid channel position
                return true;
            }
            if (mClickListener != null) {
                if (calculateGoLiveButtonHitArea().contains(eventScrollX, eventScrollY)) {
                    if (goLiveActive) {
                        mClickListener.onResetButtonClicked();
                    }

                } else if (calculateChannelsHitArea().contains(x, y)) {
                    mClickListener.onChannelClicked(channelPosition, epgData.getEPGChannel(channelPosition));

                } else if (calculateProgramsHitArea().contains(x, y)) {
                    // Turns the tap into a time; with scroll x 5,000, tap x 500 and area left 200
                    // it takes getTimeFrom(5,300).
                    final int programPosition = getProgramPosition(channelPosition, getTimeFrom(getScrollX() + x - calculateProgramsHitArea().left));
                    if (epgData.getEPGPrograms(channelPosition) != null && epgData.getEPGPrograms(channelPosition).size() > 0) {
                        EPGProgramsData.Program program = epgData.getEPGProgram(channelPosition, 0);
                        if (program != null) {
                            EPGProgramsData.EPGMetadata epgMetadata = program.getMetadata();
                            if (epgMetadata != null && epgMetadata.getIsChannelBanner() != null && epgMetadata.getIsChannelBanner().trim().equalsIgnoreCase("true")) {
                                EPGProgramsData.ProgramTarget epgProgramTarget = program.getTarget();
                                OTTApplication.isEPGInternal = getIsInternalClickedBanner(channelPosition);
                                if (epgProgramTarget != null && epgProgramTarget.getPath() != null && epgProgramTarget.getPath().trim().length() > 0) {
                                    NavigationUtils.performItemClickNavigation(((MainActivity) mContext), epgProgramTarget.getPath());
                                }
                                return true;
                            }
                        }
                        if (programPosition != -1) {
                            // The channel id goes to the listener as text alongside the row and
                            // programme positions.
                            mClickListener.onEventClicked(channelPosition, programPosition, epgData.getEPGChannel(channelPosition) + "", epgData.getEPGProgram(channelPosition, programPosition));
                        }
                    }
                }
            }
            return true;
        }
    }
}
