/*
 * Builds the rows of several menu-style lists (main, account, profile, info, settings, active
 * streams and help) in one RecyclerView adapter, with the list picked by ListType at construction.
 * The constructor fills two parallel arrays: display labels in menuList and navigation keys in
 * nav_submenuList. Binding maps each key to a ScreenType to decide subtitles and icons.
 * getItemCount and getItemViewType read those arrays, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills rows from the logged user, the package response, preferences
 * and app configs. The active-stream list uses a session list instead of labels, and its close
 * button removes the session through the SDK and then shows a dialog. The click listener must be
 * set before holders are created, because each holder receives it in its constructor.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to every holder created after setItemClickListener runs; holders built before that
     * receive null. performCloseScreen also calls it directly once the active-screen dialog is
     * answered outside the player route.
     */
    private MainActivity.ItemClickListener onItemClickListener;
    private ListType listType;
    /**
     * Row count used only while menuList is null, as in ACTIVE_SCREEN. It stays at -1 unless the
     * constructor receives a List for that list type.
     */
    private int activeStreamSessionsSize = -1;
    /**
     * Labels shown as row titles. An entry and the nav_submenuList entry at the same index
     * describe the same row, so every insert or removal below changes both lists at the same
     * index.
     */
    private String [] menuList;
    /**
     * Navigation keys parallel to menuList. Binding resolves them with ScreenType.getType, and
     * getItemViewType compares the last one with "nav_sign_out".
     */
    private String [] nav_submenuList;
    private ActiveStreamSessions mActiveStreamSessions;
    /**
     * Sessions for ACTIVE_SCREEN, indexed by row position both when binding the device name and
     * when closing a session.
     */
    List<ActiveStreamSessions> activeStreamSessionList = new ArrayList<>();
    private int tabMenuListSize = 0;
    private OttSDK ottSDK;
    private User user;
    /**
     * Last ScreenType resolved during binding, shared across all bind calls. In MAIN_MENU, a
     * position beyond nav_submenuList keeps the value left by the previous bind.
     */
    private ScreenType type;
    private String navFrom = "";
    private Context context;
    private boolean signoutClicked;
    /**
     * Help URLs and names filled from the help JSON, parallel by index; the HELP_OPTIONS click
     * handler reads both with the row position stored as the view id.
     */
    private String[] webUrls = null;
    private String[] helpMenus = null;
    /**
     * Working lists used to build the label and key arrays. Some branches replace them with fresh
     * ArrayLists so that later steps can insert into or remove from copies of resource arrays.
     */
    ArrayList<String> menus = new ArrayList<>();
    ArrayList<String> nav_menus = new ArrayList<>();
    private ActivePackagesResponse activePackagesResponse;
    private String languages;
    private Preferences preferences;
    /**
     * Holds the view most recently inflated by onCreateViewHolder and is overwritten on each call.
     */
    private View itemView;

    /**
     * Debounce for help rows. A tap sets it to false, and isItemClickedRunnable, posted one second
     * later on ClickHandler, sets it back to true. The flag is shared by every row, so one tap
     * blocks all help rows for that second.
     */
    private boolean isItemClicked = true;
    private Handler ClickHandler = new Handler();
    private Runnable isItemClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isItemClicked = true;
        }
    };

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder.
     * getItemViewType as written yields only smallMenu, normalMenu and footerMenu.
     */
    public class VIEW_TYPES {
        public static final int
                smallMenu = 1,
                normalMenu = 2,
                toggleMenu = 3,
                buttonMenu = 4,
                footerMenu = 5;
    }

    /**
     * obj is read according to listType. An ActivePackagesResponse feeds the account package rows,
     * a User becomes the profile subject in PROFILE_MENU, and a List becomes the session list in
     * ACTIVE_SCREEN. signoutClicked switches the account menu to its sign-out arrays.
     */
    public RecyclerViewAdapter(Context context, ListType listType, Object obj, String navFrom, boolean signoutClicked) {
        this.context = context;
        this.navFrom = navFrom;
        this.signoutClicked = signoutClicked;
        this.listType = listType;
        this.ottSDK = OttSDK.getInstance();
        // Logged user read once here. SETTINGS_MENU chooses its arrays from whether this is null
        // and from its package count.
        this.user = ottSDK.getPreferenceManager().getLoggedUser();
        preferences = Preferences.instance(context);
        if (obj instanceof ActivePackagesResponse)
            activePackagesResponse = (ActivePackagesResponse)obj;
        Configs applicationConfigs = ottSDK.getApplicationManager().getAppConfigurations();
        // menus and nav_menus are created with the object, so these checks pass and the clears
        // leave both lists empty before any branch appends to them.
        if (menus != null)
            this.menus.clear();
        if (nav_menus != null)
            this.nav_menus.clear();
        switch (this.listType) {
            case MAIN_MENU:
                tabMenuListSize = 0;
                // MAIN_MENU copies the label and key resource arrays unchanged. The two resource
                // arrays must have matching order and length, because binding indexes both with
                // one position.
                this.menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items)));
                this.nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items)));
                menuList = this.menus.toArray(new String[0]);
                nav_submenuList = this.nav_menus.toArray(new String[0]);
                break;
            case ACCOUNT_MENU:
                this.user = ottSDK.getPreferenceManager().getLoggedUser();

                // The sign-out variant uses its own resource arrays as they are and skips the
                // email and mobile filtering done in the else branch.
                if(signoutClicked) {
                    menuList = context.getResources().getStringArray(R.array.account_items_signout);
                    nav_submenuList = context.getResources().getStringArray(R.array.nav_account_items_signout);
                }else {
                    menuList = context.getResources().getStringArray(R.array.account_items);
                    nav_submenuList = context.getResources().getStringArray(R.array.nav_account_items);
                    menus = new ArrayList<>(Arrays.asList(menuList));
                    nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));
                    // Drops the Email and Mobile Number rows when the client configuration hides
                    // those fields, and only when both the label and the key match, which keeps
                    // the two lists aligned. Both checks run at the same index, so if Email sits
                    // at i=1 and Mobile Number right after it, removing Email moves Mobile Number
                    // to index 1, and the second check removes it in the same pass.
                    for(int i=0; i<menus.size(); i++) {
                        if(!ClientConfiguration.isShowEmailField && menus.get(i).equalsIgnoreCase("Email") &&
                                nav_menus.get(i).equalsIgnoreCase("nav_email")) {
                            menus.remove(i);
                            nav_menus.remove(i);
                        }
                        if(!ClientConfiguration.isShowMobileField && menus.get(i).equalsIgnoreCase("Mobile Number") &&
                                nav_menus.get(i).equalsIgnoreCase("nav_mobile")) {
                            menus.remove(i);
                            nav_menus.remove(i);
                        }
                    }
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                }
                break;
            case PROFILE_MENU:
                // PROFILE_MENU shows the User passed in obj instead of the logged user. Profile
                // rows read name, email, gender and date of birth from this object.
                this.user = (User) obj;
                menuList = context.getResources().getStringArray(R.array.profile_items);
                nav_submenuList = context.getResources().getStringArray(R.array.nav_profile_items);
                break;
            case INFO_MENU:
                menuList = context.getResources().getStringArray(R.array.info_items);
                nav_submenuList = context.getResources().getStringArray(R.array.nav_info_items);
                break;
            case SETTINGS_MENU:
                // When app configs set showPackages to "false", the free-user arrays are used,
                // chosen by login state. Any other value, or missing configs, takes the
                // package-based arrays in the else branch.
                if (applicationConfigs != null && applicationConfigs.getShowPackages() != null && applicationConfigs.getShowPackages().equalsIgnoreCase("false")){
                    if(user == null) {
                        menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items_free_user)));
                        nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items_free_user)));
                    } else {
                        menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items_postlogin_free_user)));
                        nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items_postlogin_free_user)));
                        if (context != null && applicationConfigs != null && applicationConfigs.getSwagUploadSupport() != null && applicationConfigs.getSwagUploadSupport().trim().length() > 0
                                && applicationConfigs.getSwagUploadSupport().trim().equalsIgnoreCase("true")) {
                            // Inserts the uploads row at index 8 of both lists when
                            // swagUploadSupport is "true". List.add at an index requires the
                            // post-login free-user arrays to hold at least eight entries, or it
                            // throws IndexOutOfBoundsException.
                            menus.add(8, context.getResources().getString(R.string.swag_my_uploads_label));
                            nav_menus.add(8, context.getResources().getString(R.string.swag_my_uploads_nav));
                        }
                    }
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                } else {
                    if (user == null) {
                        menuList = context.getResources().getStringArray(R.array.menu_items);
                        nav_submenuList = context.getResources().getStringArray(R.array.nav_menu_items);
                    } else {
                        // A logged user with at least one package gets the post-login labels, and
                        // one with none gets the new-user labels. Both label arrays share the same
                        // key array, so each must line up index for index with
                        // nav_menu_items_postlogin.
                        if (user.getPackages().size() > 0)
                            menuList = context.getResources().getStringArray(R.array.menu_items_postlogin);
                        else
                            menuList = context.getResources().getStringArray(R.array.menu_items_postlogin_new_user);
                        nav_submenuList = context.getResources().getStringArray(R.array.nav_menu_items_postlogin);
                    }

                    // Mutable copies let the video-quality, downloads and sign-out steps below
                    // insert or remove entries.
                    menus = new ArrayList<>(Arrays.asList(menuList));
                    nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));
                }
                
                // With the client flag on and the bitrate feature set to "true", the video-quality
                // row goes in at index 1 of both lists, right after the first entry. Example:
                // ["A","B"] becomes ["A", video quality, "B"].
                if (ClientConfiguration.isShowVideoQualitySettings) {
                    if (applicationConfigs != null && applicationConfigs.getEnableBitrateFeature() != null && applicationConfigs.getEnableBitrateFeature().trim().equalsIgnoreCase("true")) {
                        menus.add(1, context.getResources().getString(R.string.video_quality));
                        nav_menus.add(1, "nav_video_quality");
                        menuList = menus.toArray(new String[1]);
                        nav_submenuList = nav_menus.toArray(new String[1]);
                    } else {
                        menuList = menus.toArray(new String[1]);
                        nav_submenuList = nav_menus.toArray(new String[1]);
                    }
                }

                // Removes the My Downloads row when configs omit enableOfflineDownloads or set it
                // to "false". The loop stops at the first row whose label and key both match, so
                // only one row is removed. When applicationConfigs is null, nothing is removed.
                if ((applicationConfigs != null && applicationConfigs.getEnableOfflineDownloads() == null) ||
                        (applicationConfigs != null && applicationConfigs.getEnableOfflineDownloads() != null && applicationConfigs.getEnableOfflineDownloads().trim().equalsIgnoreCase("false"))) {
                    menus = new ArrayList<>(Arrays.asList(menuList));
                    nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));
                    for (int i=0;i<menus.size();i++) {
                        if (menus.get(i).equalsIgnoreCase("My Downloads") && nav_menus.get(i).equalsIgnoreCase("nav_offline_video")) {
                            menus.remove(i);
                            nav_menus.remove(i);
                            break;
                        }
                    }
                    menuList = menus.toArray(new String[0]);;
                    nav_submenuList = nav_menus.toArray(new String[0]);;
                }

                // The sign-out row is appended last to both lists only for a logged user with a
                // non-null user id. That last position is what getItemViewType turns into the
                // footer layout.
                if (ClientConfiguration.SHOW_FOOTER_MENU_IN_SETTINGS_SCREEN){
                    if(ApiUtils.Companion.getUtilPreferenceManager(context).getLoggedUser() == null || ApiUtils.Companion.getUtilPreferenceManager(context).getLoggedUser().getUserId() == null) {
                        menuList = menus.toArray(new String[0]);
                        nav_submenuList = nav_menus.toArray(new String[0]);
                    } else {
                        menus.add(menus.size(), context.getResources().getString(R.string.sign_out));
                        menuList = menus.toArray(new String[0]);
                        nav_menus.add(nav_menus.size(), "nav_sign_out");
                        nav_submenuList = nav_menus.toArray(new String[0]);
                    }
                } else {
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                }
                break;
            case ACTIVE_SCREEN:
                // The session list is taken only when obj is a List, and the cast is unchecked.
                // menuList stays null here, so getItemCount returns the session count.
                if (obj instanceof List) {
                    this.activeStreamSessionList = (List<ActiveStreamSessions>) obj;
                    activeStreamSessionsSize = activeStreamSessionList.size();
                }
                break;
            case HELP_OPTIONS:
                // Expects a JSON array of objects with "name" and "webUrl". optString yields an
                // empty string for a missing key. If the string is null, or the JSONArray
                // constructor throws, helpMenus stays null, so menuList is null for this list.
                String helpOptionsJSON = applicationConfigs.getHelpJsonString();
                if (helpOptionsJSON != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(helpOptionsJSON);
                        helpMenus = new String[jsonArray.length()];
                        webUrls = new String[jsonArray.length()];
                        for (int i = 0;i < jsonArray.length();i ++) {
                            JSONObject obj2 = jsonArray.getJSONObject(i);
                            helpMenus[i] = obj2.optString("name");
                            webUrls[i] = obj2.optString("webUrl");
                        }
                        CustomLog.e("JSONArray ", "" + jsonArray);
                    } catch (JSONException err) {
                        CustomLog.e("Error", err.toString());
                    }
                }
                // nav_submenuList is not set for help options, so onCreateViewHolder builds these
                // rows with the session-list MenuViewHolder constructor. Clicks are handled by the
                // listener set in onBindViewHolder.
                menuList = helpMenus;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Labels decide the count when present. Otherwise the session size is used, which stays -1
        // if no list was given.
        return menuList != null ? menuList.length : activeStreamSessionsSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Every main-menu row except the last uses the small layout. Example: with 5 labels,
        // positions 0 to 3 are smallMenu and position 4 is normalMenu. Without labels, the bound
        // is the session size.
        if (listType == ListType.MAIN_MENU) {
            int vType = VIEW_TYPES.normalMenu;
            if (position > -1 && position < (menuList != null ? menuList.length-1 : activeStreamSessionsSize))
                vType = VIEW_TYPES.smallMenu;
            return vType;
        } else if (listType == ListType.SETTINGS_MENU) {
            int vType = VIEW_TYPES.normalMenu;
            // Both branches make only a last sign-out row the footer. The logged-in check does not
            // change the result.
            if (ApiUtils.Companion.getUtilPreferenceManager(context).getLoggedUser() != null) {
                if (position == menuList.length-1 && "nav_sign_out".equals(nav_submenuList[position])) {
                    vType = VIEW_TYPES.footerMenu;
                }
            } else {
                vType = position == menuList.length-1 && "nav_sign_out".equals(nav_submenuList[position]) ? VIEW_TYPES.footerMenu : VIEW_TYPES.normalMenu;
            }
            return vType;
        } else if (listType == ListType.ACCOUNT_MENU) {
            return VIEW_TYPES.normalMenu;
        } else {
            return VIEW_TYPES.normalMenu;
        }
    }

    /**
     * Returns an empty string for a negative or too-large position, or when there are no labels,
     * so callers can pass any index.
     */
    public String getMenuItem(int position) {
        return position > -1 && menuList != null && position < menuList.length ? menuList[position] : "";
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The SDK preference manager is fetched on every bind, so language and login state reflect
        // the current stored values and not those seen at construction.
        PreferenceManager utilPreferenceManager = ApiUtils.Companion.getUtilPreferenceManager(context);
        if (viewHolder instanceof MenuViewHolder) {
            MenuViewHolder holder = (MenuViewHolder) viewHolder;
            // Titles come from labels when present. Otherwise, with sessions, the row shows that
            // session's device name and caches the session in mActiveStreamSessions.
            if (menuList != null)
                holder.title.setText(menuList[position]);
            else if (activeStreamSessionsSize > 0) {
                mActiveStreamSessions = activeStreamSessionList.get(position);
                holder.title.setText(mActiveStreamSessions.getDeviceName());
            }
            switch (listType) {
                case MAIN_MENU:
                    // The length check keeps the key lookup within the array. When it fails, type
                    // still holds whatever an earlier bind set.
                    if(nav_submenuList.length > position)
                        type = ScreenType.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            case VIEW_LANGUAGES:
                                // The languages subtitle prefers the stored preferred languages,
                                // then falls back to the logged user's languages, and is hidden
                                // when neither has entries or no user is logged in.
                                if (utilPreferenceManager.getPreferedeLanguages() != null && !utilPreferenceManager.getPreferedeLanguages().isEmpty()) {
                                    holder.subTitle.setText(UiUtils.getLangName(utilPreferenceManager.getPreferedeLanguages()));
                                    holder.subTitle.setVisibility(View.VISIBLE);
                                } else {
                                    User user = utilPreferenceManager.getLoggedUser();
                                    if (user != null) {
                                        if (!user.getLanguages().isEmpty()) {
                                            holder.subTitle.setText(UiUtils.getLangName(user.getLanguages()));
                                            holder.subTitle.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.subTitle.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.subTitle.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            default:
                                holder.subTitle.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        holder.subTitle.setVisibility(View.GONE);
                    }
                    break;
                case ACCOUNT_MENU:
                    // Account rows pick their subtitle by ScreenType. Types with no case here
                    // leave the holder's views as inflated or as a previous bind left them.
                    type = ScreenType.getType(nav_submenuList[position]);
                    CustomLog.e("meulist :", "*******"+ ScreenType.getType(nav_submenuList[position]));
                    switch (type) {
                        case MY_PROFILE:
                            if(user != null && user.getPhoneNumber() != null){
                                holder.subTitle.setText(""+user.getPhoneNumber());
                            }
                            break;

                        case BILLING_INFO:
                            holder.subTitle.setText(R.string.card_available);
                            break;
                        case PROFILE_EMAIL:
                            // Email and mobile rows replace the resource label with a fixed string
                            // and swap the arrow for the change text, marking them as editable
                            // fields.
                            holder.title.setText(context.getResources().getString(R.string.email));
                            if(user != null && user.getEmail() != null) {
                                holder.subTitle.setText("" + user.getEmail());
                            }
                            holder.arrow.setVisibility(View.GONE);
                            holder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case USER_PROFILE:
                            holder.subTitle.setVisibility(View.GONE);
                            holder.arrow.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_PASSWORD:
                            holder.subTitle.setInputType(129);
                            holder.arrow.setVisibility(View.GONE);
                            holder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_MOBILE:
                            holder.title.setText(context.getResources().getString(R.string.mobile_number));
                            if(user != null && user.getPhoneNumber() != null && user.getPhoneNumber().trim().length()>0) {
                                holder.subTitle.setText("" + user.getPhoneNumber());
                            }
                            holder.arrow.setVisibility(View.GONE);
                            holder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case PAYMENT_METHOD:
                            // The payment subtitle shows the gateway name from the package
                            // response given at construction, and is hidden when none was given.
                            if (activePackagesResponse != null) {
                                holder.subTitle.setText(activePackagesResponse.getGatewayName());
                            } else {
                                holder.subTitle.setVisibility(View.GONE);
                            }
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.change_text.setVisibility(View.GONE);
                            break;
                        case ACTIVE_PACKAGES:
                            // A recurring package that is not unsubscribed reads "Will Auto-renew
                            // on" with the expiry date, and an unsubscribed one reads "Expires
                            // on". Any other state, including null flags, hides the subtitle.
                            // Dates are built from the string form of the expiry value and
                            // formatted as "dd MMM, yyyy".
                            if (activePackagesResponse != null &&
                                    activePackagesResponse.getIsRecurring() != null && activePackagesResponse.getIsUnSubscribed() != null
                                    && activePackagesResponse.getIsRecurring() && !activePackagesResponse.getIsUnSubscribed()) {
                                holder.subTitle.setText(activePackagesResponse.getName() + " - Will Auto-renew on " + DateUtils.getDate("" + activePackagesResponse.getExpiryDate(), "dd MMM, yyyy"));
                            }
                            else if (activePackagesResponse != null &&
                                    activePackagesResponse.getIsUnSubscribed() != null && activePackagesResponse.getIsUnSubscribed()) {
                                holder.subTitle.setText(activePackagesResponse.getName() + " - Expires on " + DateUtils.getDate("" + activePackagesResponse.getExpiryDate(), "dd MMM, yyyy"));
                            }
                            else {
                                holder.subTitle.setVisibility(View.GONE);
                            }
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.change_text.setVisibility(View.GONE);
                            break;
                        case TRANSACTIONS:
                            if (activePackagesResponse != null) {
                                // Shows the purchase date of the given package response, formatted
                                // as "dd MMM, yyyy", as the last transaction.
                                holder.subTitle.setText("Last Transaction " + DateUtils.getDate("" + activePackagesResponse.getPurchaseDate(), "dd MMM, yyyy"));
                            } else {
                                holder.subTitle.setVisibility(View.GONE);
                            }
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.change_text.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case PROFILE_MENU:
                    type = ScreenType.getType(nav_submenuList[position]);
                    CustomLog.e("meulist :", "*******"+ ScreenType.getType(nav_submenuList[position]));
                    type = ScreenType.getType(nav_submenuList[position]);

                    if (type != null) {
                        switch (type) {
                            // The date of birth shows as "dd/MM/yyyy", or "--" when absent. The
                            // change text is labeled Edit but kept hidden, together with the
                            // arrow.
                            case PROFILE_DOB:
                                holder.arrow.setVisibility(View.GONE);
                                holder.change_text.setText("Edit");
                                holder.change_text.setVisibility(View.GONE);
                                if (user.getDob() != null) {
                                    holder.subTitle.setText(DateUtils.getDate("" + user.getDob(), "dd/MM/yyyy"));
                                } else {
                                    holder.subTitle.setText("--");
                                }
                                break;
                            case PROFILE_EMAIL:
                                if(user != null && user.getEmail() != null) {
                                    holder.subTitle.setText("" + user.getEmail());
                                }
                                holder.arrow.setVisibility(View.INVISIBLE);
                                break;
                            case PROFILE_GENDER:
                                if(user.getGender() != null && user.getGender().length()>0) {
                                    // Single-letter gender codes map to words in either case; for
                                    // example "f" gives "Female". Any other non-empty value, such
                                    // as "X", and an empty or null gender all show "--".
                                    switch (user.getGender()) {
                                        case "M":
                                        case "m":
                                            holder.subTitle.setText("Male");
                                            break;

                                        case "F":
                                        case "f":
                                            holder.subTitle.setText("Female");
                                            break;

                                        case "O":
                                        case "o":
                                            holder.subTitle.setText("Others");
                                            break;

                                        default:
                                            holder.subTitle.setText("--");
                                            break;
                                    }
                                } else{
                                    holder.subTitle.setText("--");
                                }
                                holder.arrow.setVisibility(View.GONE);
                                holder.change_text.setVisibility(View.GONE);
                                break;
                            case PROFILE_NAME:
                                // The name subtitle takes the first match in this order: first and
                                // last name, first name only, last name only, the name field, then
                                // email. Blank parts are trimmed before the test, so a first name
                                // with a last name of "  " shows only the first name.
                                holder.subTitle.setText("" + user.getName());
                                holder.arrow.setVisibility(View.GONE);
                                holder.change_text.setText("Edit");
                                holder.change_text.setVisibility(View.GONE);
                                if(user != null && user.getFirstName() != null && user.getFirstName().trim().length() > 0 && user.getLastName() != null && user.getLastName().trim().length() > 0){
                                    holder.subTitle.setText(user.getFirstName()+" "+user.getLastName());
                                }else if(user != null && user.getFirstName() != null && user.getFirstName().trim().length() > 0){
                                    holder.subTitle.setText(user.getFirstName());
                                }else if(user != null && user.getLastName() != null && user.getLastName().trim().length() > 0){
                                    holder.subTitle.setText(user.getLastName());
                                }else if(user != null && user.getName() != null && user.getName().trim().length() > 0){
                                    holder.subTitle.setText(user.getName());
                                }else{
                                    holder.subTitle.setText(user.getEmail());
                                }
                                break;
                            case UPDATE_MOBILE:
                                if(user != null && user.getPhoneNumber() != null){
                                    holder.subTitle.setText(""+user.getPhoneNumber());
                                }
                                holder.arrow.setVisibility(View.INVISIBLE);
                                break;
                            case UPDATE_PASSWORD:
                                holder.subTitle.setInputType(129);
                                holder.arrow.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case INFO_MENU:
                    type = ScreenType.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            case CONTACTUS:
                                holder.subTitle.setVisibility(View.GONE);
                                break;
                            case VERSION:
                                // The version row appends a fixed version string to its label and
                                // hides the subtitle and arrow.
                                holder.title.setText(menuList[position] + " 2.4");
                                holder.subTitle.setVisibility(View.GONE);
                                holder.subTitle.setText("2.4");
                                holder.arrow.setVisibility(View.GONE);
                                break;
                        }
                    }
                    break;
                case SETTINGS_MENU:
                    type = ScreenType.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            // Day/night and closed-caption rows show ccImage in place of the
                            // arrow. Sign-out hides every accessory, and the remaining rows show
                            // the arrow and divider.
                            case DAY_NIGHT_MODE:
                                holder.ccImage.setVisibility(View.VISIBLE);
                                holder.divider_line.setVisibility(View.VISIBLE);
                                holder.arrow.setVisibility(View.GONE);
                                holder.subTitle.setVisibility(View.GONE);
                                break;
                            case CLOSED_CAPTION:
                                holder.ccImage.setVisibility(View.VISIBLE);
                                holder.divider_line.setVisibility(View.VISIBLE);
                                holder.arrow.setVisibility(View.GONE);
                                holder.subTitle.setVisibility(View.GONE);
                                break;
                            case SIGN_OUT:
                                holder.ccImage.setVisibility(View.GONE);
                                holder.arrow.setVisibility(View.GONE);
                                holder.subTitle.setVisibility(View.GONE);
                                holder.divider_line.setVisibility(View.GONE);
                                break;
                            default:
                                holder.ccImage.setVisibility(View.GONE);
                                holder.arrow.setVisibility(View.VISIBLE);
                                holder.divider_line.setVisibility(View.VISIBLE);
                                holder.subTitle.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // The caption icon is chosen from the stored enableCC preference on every
                    // settings row, including rows where ccImage was just hidden.
                    if (preferences.enableCC("enableCC")) {
                        holder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_on));
                    } else {
                        holder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_off));
                    }
                    break;
                case ACTIVE_SCREEN:
                    // Only the first session row shows the header, titled from the app configs'
                    // active screens setting, so the list reads as one titled group.
                    if (position > 0) {
                        holder.headerText.setVisibility(View.GONE);
                    } else {
                        holder.headerText.setText(ApiUtils.Companion.getUtilApplicationConfigs(context).getActiveScreensTitleFromSettings());
                        holder.headerText.setVisibility(View.VISIBLE);
                    }
                    // Glide gets the default image as placeholder and Constants.error_image as the
                    // error drawable, with a cross-fade transition.
                    Glide.with(holder.device_image.getContext())
                            .load("")
                            .placeholder(R.drawable.default_img)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(Constants.error_image)
                            .into(holder.device_image);
                    holder.device_image.setVisibility(View.VISIBLE);
                    holder.close_screen.setVisibility(View.VISIBLE);
                    // The row position is stored as the close button's id so the click handler can
                    // pass it to performCloseScreen as the session index. It is reset on each
                    // bind, so a recycled button carries its current position.
                    holder.close_screen.setId(position);
                    holder.close_screen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            performCloseScreen(view, view.getId());
                        }
                    });
                    holder.ccImage.setVisibility(View.GONE);
                    holder.arrow.setVisibility(View.GONE);
                    holder.subTitle.setVisibility(View.GONE);
                    break;
                case HELP_OPTIONS:
                    // The row position is stored as the view id so the shared listener can find
                    // the matching help URL and name. The id and listener go on this holder's
                    // row view.
                    holder.itemView.setId(position);
                    holder.subTitle.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // A second tap within 1000 ms of the last accepted one is ignored. The
                            // web view opens with the URL and name at the row index read from the
                            // view id.
                            if (isItemClicked) {
                                isItemClicked = false;
                                ClickHandler.postDelayed(isItemClickedRunnable, 1000);
                                NavigationUtils.onBoardWebViewNavigation((FragmentActivity) view.getContext(), NavigationConstants.NAV_HELP, webUrls[view.getId()], helpMenus[view.getId()]);
                            }
                        }
                    });
                    break;
            }
        } else if (viewHolder instanceof ToggleMenuViewHolder) {
            // Toggle rows need no binding here

        } else if (viewHolder instanceof SmallMenuViewHolder) {
            // Small rows show only the label and the arrow.
            SmallMenuViewHolder holder = (SmallMenuViewHolder) viewHolder;
            holder.title.setText(menuList[position]);
            holder.subTitle.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
        } else if (viewHolder instanceof ButtonMenuViewHolder) {
            ButtonMenuViewHolder holder = (ButtonMenuViewHolder) viewHolder;
            // The button layout shows only for a logged user whose status equals 1, and is hidden
            // in every other case.
            User user = utilPreferenceManager.getLoggedUser();
            if (user != null) {
                if (user.getStatus() == 1) {
                    holder.layout.setVisibility(View.VISIBLE);
                } else {
                    holder.layout.setVisibility(View.GONE);
                }
            } else {
                holder.layout.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof FooterMenuViewHolder) {
            FooterMenuViewHolder holder = (FooterMenuViewHolder) viewHolder;
            // The sign-out button is visible only while a user is logged in. The version line
            // appends the tenant server type returned by UiUtils.
            if (utilPreferenceManager.getLoggedUser() != null) {
                holder.SignOutButton.setVisibility(View.VISIBLE);
            } else {
                holder.SignOutButton.setVisibility(View.GONE);
            }
            holder.version_text.setText("Version 2.4" + UiUtils.getTenantServerType(holder.SignOutButton.getContext()));
            holder.version_text.setVisibility(View.VISIBLE);

            if (holder.devicedetails_text != null) {
                // Device details come from static DeviceUtils fields. Any exception while setting
                // them hides the view, and the row still binds.
                try {
                    holder.devicedetails_text.setText("Device: "+ DeviceUtils.deviceManufacturer+ ", "+ DeviceUtils.os_version);
                    holder.devicedetails_text.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    holder.devicedetails_text.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each branch assigns itemView as well.
        RecyclerView.ViewHolder mainViewHolder = null;
        // Inflates the layout for the view type chosen by getItemViewType. Unknown types fall back
        // to the normal menu layout.
        switch (viewType) {
            case VIEW_TYPES.smallMenu:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_menu_item_small, viewGroup, false);
                mainViewHolder =  new SmallMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                break;
            case VIEW_TYPES.normalMenu:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_menu_item, viewGroup, false);
                // Without navigation keys, as in the active-screen and help lists, the holder is
                // built with a null listener and the session list. Those rows get their clicks
                // from listeners attached in onBindViewHolder.
                if (nav_submenuList != null)
                    mainViewHolder = new MenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                else
                    mainViewHolder = new MenuViewHolder(itemView, null, activeStreamSessionList, viewType);
                break;
            case VIEW_TYPES.toggleMenu:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_menu_item_toggle, viewGroup, false);
                mainViewHolder =  new ToggleMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                break;
            case VIEW_TYPES.buttonMenu:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_menu_item_button, viewGroup, false);
                mainViewHolder =  new ButtonMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                break;
            case VIEW_TYPES.footerMenu:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer_item, viewGroup, false);
                mainViewHolder =  new FooterMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                break;
            default:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_menu_item, viewGroup, false);
                mainViewHolder = new MenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                break;
        }
        return mainViewHolder;
    }

    /**
     * Must be called before the RecyclerView creates holders, since each holder keeps the listener
     * passed to its constructor.
     */
    public void setItemClickListener(MainActivity.ItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * Asks the SDK user manager to remove the session at index, identified by its stream poll key.
     * Nothing changes locally; only the success callback opens a confirmation dialog. The session
     * list is not modified here, so index stays valid for building the dialog message.
     */
    private void performCloseScreen(final View view, final int index) {
        OttSDK.getInstance().getUserManager().removedStreamActiveSession(activeStreamSessionList.get(index).getStreamPollKey(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, String> map = new HashMap<>();
                // From the player, the message uses the player text and an okay button. Elsewhere
                // it uses the settings text and a continue button. Both insert the device name
                // with String.format.
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    map.put(Constants.DIALOG_MSG, String.format(context.getResources().getString(R.string.remove_active_screen_confirmation_message_player), activeStreamSessionList.get(index).getDeviceName()));
                    map.put(Constants.DIALOG_BUTTON_LABEL1, context.getResources().getString(R.string.okay));
                } else {
                    map.put(Constants.DIALOG_MSG, String.format(context.getResources().getString(R.string.remove_active_screen_confirmation_message_setting), activeStreamSessionList.get((index)).getDeviceName()));
                    map.put(Constants.DIALOG_BUTTON_LABEL1, context.getResources().getString(R.string.continue_text));
                }
                NavigationUtils.showDialog((FragmentActivity) context, DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, map, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isPositive, int position, HashMap hashMap) {
                        // Closing the dialog from the player route calls onBackPressed, which
                        // requires context to be a LoadScreenActivity. Otherwise the listener
                        // receives the view, index, the ACTIVE_SCREENS value and the code 2.
                        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                            ((LoadScreenActivity) context).onBackPressed();
                        } else {
                            onItemClickListener.onClick(view, index, ScreenType.ACTIVE_SCREENS.getValue(), 2);
                        }
                    }

                    @Override
                    public void itemClicked(boolean isPositive, int position, int requestCode) {
                    }
                });
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error errorResult) {
                // The failure callback returns without a toast when context is null, and otherwise
                // shows the SDK error message.
                if (context == null)
                    return;
                Toast.makeText(context, errorResult.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds both arrays from the post-login resources whatever listType the adapter was built
     * with, then refreshes the list. The user is reloaded from preferences first.
     */
    public void updateData() {
        if (menus != null)
            menus.clear();
        if (nav_menus != null)
            nav_menus.clear();
        user = ottSDK.getPreferenceManager().getLoggedUser();
        if (user != null) {
            user.getUserId();
        }
        // Only the post-login arrays are used here. The filtering, insertions and sign-out row
        // from the constructor are not reapplied, so the refreshed list holds the raw resource
        // entries.
        menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items_postlogin)));
        nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items_postlogin)));
        CustomLog.e("menuList"," : "+menuList);
        menuList = menus.toArray(new String[0]);
        nav_submenuList = nav_menus.toArray(new String[0]);
        // notifyDataSetChanged runs 50 ms later through a Handler created on the calling thread's
        // looper, not inside this call.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 50);
    }
}
