/*
 * Binds plugin rows from the market content provider into a list, in one of two modes fixed at
 * construction: a selected-plugins list with one action button, or an installed-plugins list with
 * update and uninstall buttons. newView inflates a row and caches its child views in a ViewHolder
 * tag, and bindView then fills the row from the cursor according to the mode, choosing current or
 * last-known name and icon columns through MarketContentProvider.isAppCanUpdate. Each bind stores
 * the plugin id and a ButtonElement snapshot as view tags, and click listeners read those tags to
 * send install, update, uninstall or open requests through onButtonClick to MarketService. Icons
 * load through a Volley ImageLoader, which close2 stops together with the cursor.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jaltatia.cloudrouter.R;
import com.jaltatia.cloudrouter.activity.applicationmanage.MarketAppInfoActivity;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.fragment.MarketAllAppsFragment;
import com.jaltatia.cloudrouter.service.MarketService;

public class PluginCursorAdapter extends CursorAdapter {

    /**
     * Mode chosen at construction; it selects which bind method, query selection, button layout
     * and click handler every other method uses.
     */
    public enum ListType {
        SELECTED_PLUGIN, INSTALLED_PLUGIN
    };

    /**
     * Projection for runQueryOnBackgroundThread. The bind methods and getPluginInfoAt look columns
     * up by name, so any column they read must be listed here; the "tag" and "description" columns
     * used only in the selection do not need to be.
     */
    public static String[] queryColumns = new String[] {
            "_id",
            "plugin_id",
            "name",
            "app_icon_url",
            "can_update",
            "status",
            "last_name",
            "last_app_icon_url",
            "update_log",
            "last_update_log",
            "property",
            "local_app_icon_url" };

    /**
     * Static, so it is shared by every instance. Each constructor call that finds a valid router
     * IP overwrites it, and bindInstalledView prefixes it to local icon paths.
     */
    public static String localRouterUrl = "http://192.168.1.1";
    /**
     * A queue created for each adapter; close2 stops it.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ListType listType;
    /**
     * Passed to MarketContentProvider.isAppCanUpdate to decide, per row, whether the current or
     * the last-known columns are shown.
     */
    private ContentResolver cr;
    /**
     * Used to start activities, to read colour resources and as the context for MarketService
     * requests.
     */
    private Activity activity = null;
    private MarketService marketService = null;


    /**
     * The layout argument is not read. The Activity serves as both the CursorAdapter context and
     * the host for startActivityForResult.
     */
    public PluginCursorAdapter(Activity contxt, int layout, Cursor c, MarketService service, ListType selected_plugin) {
        super(contxt, c);
        marketService = service;
        listType = selected_plugin;
        activity = contxt;
        cr = contxt.getContentResolver();

        requestQueue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(requestQueue, new ImageMemoryCache());

        // use the router IP reported by the device when it is a valid address
        String localRouterIP = AppPrefs.getRouterIp("");
        // isLegalIp returns false for null, empty or malformed values, so in those cases the
        // existing localRouterUrl is kept.
        if (true == isLegalIp(localRouterIP)) {
            localRouterUrl = ("http://" + localRouterIP);
        }
        LogUtil.info("localRouterIP get from dut is:" + localRouterIP);
        LogUtil.info("localRouterIP cloud app used is:" + localRouterUrl);

    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The mode is fixed, so each adapter only uses one of the two bind paths.
        if (listType == ListType.SELECTED_PLUGIN) {
            bindSelectedView(view, context, cursor);
        } else if (listType == ListType.INSTALLED_PLUGIN) {
            bindInstalledView(view, context, cursor);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is stored on the row under R.string.view_holder. Both bind methods read it
        // back from that key, so the tag key must match in all three places.
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.app_list_item, parent, false);

        holder.rowLayout = (RelativeLayout) v.findViewById(R.id.app_item);
        holder.appIcon = (NetworkImageView) v.findViewById(R.id.app_icon);
        holder.appName = (TextView) v.findViewById(R.id.app_name);
        holder.leftButton = (TextView) v.findViewById(R.id.btn_left);
        holder.rightButton = (TextView) v.findViewById(R.id.btn_right);
        holder.newVersionText = (TextView) v.findViewById(R.id.new_version_instruction_text);
        v.setTag(R.string.view_holder, holder);
        LogUtil.info("MarketInstalledAppsFragment newView");
        return v;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        LogUtil.info("runQueryOnBackgroundThread:" + constraint);
        String selection = "";
        String[] selectionArgs = new String[] {"", ""};
        if (listType == ListType.SELECTED_PLUGIN) {
            selection = "tag LIKE ? and description = ?";
            selectionArgs[0] = "" + constraint;
            selectionArgs[1] = "0";
        } else if (listType == ListType.INSTALLED_PLUGIN) {
            selection = "status = ? and description = ?";
            selectionArgs[0] = "0";
            selectionArgs[1] = "0";
        }

        // mContext is the context the CursorAdapter was built with.
        Cursor c = mContext.getContentResolver().query(
                MarketContentProvider.appListUri,
                queryColumns,
                selection,
                selectionArgs, null);
        return c;
    }

    /**
     * Fills one selected-list row. Only the right button is used: its label comes from
     * setSelectedButtonState, and a click on it goes through handleClick. A click on the row body
     * opens the info screen instead.
     */
    public void bindSelectedView(View view, Context context, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag(R.string.view_holder);

        String canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
        String status = cursor.getString(cursor.getColumnIndex("status"));
        final String plugin_id = cursor.getString(cursor.getColumnIndex("plugin_id"));

        String appIconUrl;
        String updateLog;
        // When the plugin can be updated, the current name and icon columns are shown; otherwise
        // the last_* columns are shown.
        if (MarketContentProvider.isAppCanUpdate(cr, plugin_id)) {
            holder.appName.setText(cursor.getString(cursor.getColumnIndex("name")));
            appIconUrl = cursor.getString(cursor.getColumnIndex("app_icon_url"));
            updateLog = cursor.getString(cursor.getColumnIndex("update_log"));

        } else {
            holder.appName.setText(cursor.getString(cursor.getColumnIndex("last_name")));
            appIconUrl = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
            updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
        }

        holder.newVersionText.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);

        // Listeners read the plugin id and state from view tags at click time, not from captured
        // locals. The tags are set again on every bind, so a recycled row acts on the data it
        // currently shows. ILLEGAL is passed because onButtonClick ignores the click type in this
        // mode.
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(this, "Button onClick");
                ButtonElement buttonElement = (ButtonElement) v.getTag(R.string.button_element);
                final String plugin_id = (String) v.getTag(R.string.plugin_id);
                onButtonClick(buttonElement.canUpdate, buttonElement.status, plugin_id, ClickType.ILLEGAL);
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String plugin_id = (String) view.getTag(R.string.plugin_id);
                LogUtil.debug(this, "Layout onClick");
                openAppInfo(plugin_id);
            }
        });

        // Tags must be set on every bind because the listeners above depend on them.
        holder.rowLayout.setTag(R.string.plugin_id, plugin_id);
        holder.rightButton.setTag(R.string.plugin_id, plugin_id);
        holder.rightButton.setTag(R.string.button_element, new ButtonElement(canUpdate, status, holder.rightButton));

        updateButtons(canUpdate, status, null, null, holder.rightButton);

        holder.appIcon.setDefaultImageResId(R.drawable.white_logo);
        holder.appIcon.setErrorImageResId(R.drawable.white_logo);
        // Only selected-list icons go through StringUtil.encodeUrl. Installed-list icons in the
        // cloud branch are used unformatted.
        holder.appIcon.setImageUrl(StringUtil.encodeUrl(appIconUrl), imageLoader);
    }

    /**
     * Request code 101 is returned to the hosting Activity's onActivityResult when
     * MarketAppInfoActivity finishes.
     */
    public void openAppInfo(String pluginId) {

        Intent intent = new Intent();
        intent.setClass(activity, MarketAppInfoActivity.class);
        intent.putExtra("plugin_id", pluginId);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Fills one installed-list row with a left update button, a right uninstall button, and a row
     * click that opens the plugin. Name, icon and update log come from different columns depending
     * on whether this is a cloud or a local build.
     */
    public void bindInstalledView(View view, Context context, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag(R.string.view_holder);

        String canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
        String status = cursor.getString(cursor.getColumnIndex("status"));
        final String plugin_id = cursor.getString(cursor.getColumnIndex("plugin_id"));
        final String property = cursor.getString(cursor.getColumnIndex("property"));

        String appIconUrl;
        final String appName;
        String updateLog;

        // A cloud build uses absolute icon URLs from the cursor. A local build joins
        // localRouterUrl and the stored relative path, so a path "/a.png" becomes localRouterUrl +
        // "/a.png".
        if (config.AppConfig.isCloudApp()) {
            //cloud app
            if (MarketContentProvider.isAppCanUpdate(cr, plugin_id)) {
                appIconUrl = cursor.getString(cursor.getColumnIndex("app_icon_url"));
                appName = cursor.getString(cursor.getColumnIndex("name"));
                updateLog = cursor.getString(cursor.getColumnIndex("update_log"));

            } else {
                appIconUrl = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
                appName = cursor.getString(cursor.getColumnIndex("last_name"));
                updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
            }
        } else {
            //local app
            appIconUrl = localRouterUrl + cursor.getString(cursor.getColumnIndex("local_app_icon_url"));
            appName = cursor.getString(cursor.getColumnIndex("name"));
            if (MarketContentProvider.isAppCanUpdate(cr, plugin_id)) {
                updateLog = cursor.getString(cursor.getColumnIndex("update_log"));
            } else {
                updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
            }
        }

        holder.newVersionText.setVisibility(View.GONE);
        // This hides the right button when property is "0" before updateButtons runs.
        // updateInstalledButtons applies the same check again after it makes the right button
        // visible in its non-progress branch.
        hideRightButtonIfNotInstalled(property, holder);
        holder.appName.setText(appName);

        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(this, "Button left onClick");
                ButtonElement buttonElement = (ButtonElement) v.getTag(R.string.button_element);
                final String plugin_id = (String) v.getTag(R.string.plugin_id);
                // While MarketService.syncing is set, clicks only show a toast. No plugin action
                // is requested until the sync flag clears.
                if (MarketService.syncing == true) {
                    ToastUtils.show(R.string.sync_with_dut_please_try_later);
                } else {
                    onButtonClick(buttonElement.canUpdate, buttonElement.status, plugin_id, ClickType.LEFT_BUTTON);
                }
            }
        });

        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(this,"Button right onClick");
                ButtonElement buttonElement = (ButtonElement) v.getTag(R.string.button_element);
                final String plugin_id = (String) v.getTag(R.string.plugin_id);
                if (MarketService.syncing == true) {
                    ToastUtils.show(R.string.sync_with_dut_please_try_later);
                } else {
                    onButtonClick(buttonElement.canUpdate, buttonElement.status, plugin_id, ClickType.RIGHT_BUTTON);
                }
            }
        });

        // The row body has no sync check. Its click goes through handleClickType as LAYOUT, which
        // opens the plugin only when status is "0".
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String plugin_id = (String) view.getTag(R.string.plugin_id);
                ButtonElement buttonElement = (ButtonElement) view.getTag(R.string.button_element);
                LogUtil.debug(this, "Layout onClick");
                onButtonClick(buttonElement.canUpdate, buttonElement.status, plugin_id, ClickType.LAYOUT);
            }
        });

        holder.rowLayout.setTag(R.string.plugin_id, plugin_id);
        holder.leftButton.setTag(R.string.plugin_id, plugin_id);
        holder.rightButton.setTag(R.string.plugin_id, plugin_id);
        holder.leftButton.setTag(R.string.button_element, new ButtonElement(canUpdate, status, holder.leftButton));
        holder.rightButton.setTag(R.string.button_element, new ButtonElement(canUpdate, status, holder.rightButton));
        // Each view gets its own ButtonElement, which is a snapshot of can_update and status at
        // bind time. A click acts on that snapshot until the row is bound again.
        holder.rowLayout.setTag(R.string.button_element, new ButtonElement(canUpdate, status, holder.rowLayout));
        LogUtil.info("pluginId:" + plugin_id);
        updateButtons(canUpdate, status, property, holder.leftButton, holder.rightButton);

        holder.appIcon.setDefaultImageResId(R.drawable.white_logo);
        holder.appIcon.setErrorImageResId(R.drawable.white_logo);
        holder.appIcon.setImageUrl(appIconUrl, imageLoader);
    }

    /**
     * Returns {name, iconUrl, pluginId} for a row, with null columns replaced by "". When the
     * position cannot be reached, all three entries stay "". The adapter's shared cursor is moved
     * to that position as a side effect.
     */
    public String[] getPluginInfoAt(int position) {

        String pluginId = "";
        String[] pluginInfo = {"", "", ""};
        String appIconUrl;
        String appName;
        Cursor cursor = getCursor();
        // moveToPosition returns false for a negative position or one past the last row, which
        // leaves the default empty entries in place.
        if (cursor.moveToPosition(position)) {
            pluginId = cursor.getString(cursor.getColumnIndex("plugin_id"));

            if (MarketContentProvider.isAppCanUpdate(cr, pluginId)) {
                appName = cursor.getString(cursor.getColumnIndex("name"));
                appIconUrl = cursor.getString(cursor.getColumnIndex("app_icon_url"));
            } else {
                appName = cursor.getString(cursor.getColumnIndex("last_name"));
                appIconUrl = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
            }

            if (appName == null) {
                appName = "";
            }

            if (appIconUrl == null) {
                appIconUrl = "";
            }

            pluginInfo[0] = appName;
            pluginInfo[1] = appIconUrl;
            pluginInfo[2] = pluginId;

        }

        return pluginInfo;
    }

    //更新已安装界面与已选择界面内容
    public void updateButtons(String canUpdate, String status, String property,
                              TextView leftButton, TextView rightButton) {

        // The left and right buttons may be null in selected mode because only the right button is
        // updated there.
        if (listType == ListType.SELECTED_PLUGIN) {
            setSelectedButtonState(canUpdate, status, rightButton);
        } else if (listType == ListType.INSTALLED_PLUGIN) {
            updateInstalledButtons(canUpdate, status, property, leftButton, rightButton);
        }
    }

    //已选中界面更新
    public void setSelectedButtonState(String canUpdate, String status, TextView rightButton) {

        //不符合格式
        if (canUpdate == null || status == null || rightButton == null) {
            // When any input is null the method returns, and the button keeps whatever style and
            // text it had before.
            return;
        }

        if (canUpdate.equals("2")) {
            //更新中
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("更新中...");
            rightButton.setEnabled(false);
        } else if (canUpdate.equals("3")) {
            //安装中
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("安装中...");
            rightButton.setEnabled(false);
        } else if (canUpdate.equals("4")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("卸载中...");
            rightButton.setEnabled(false);
        } else {
            // status "1": can be installed
            if (status.equals("1")) {
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.BLUE);
                rightButton.setText("安装");
                rightButton.setEnabled(true);
            } else if (status.equals("0")) {
                if (canUpdate.equals("0")) {
                    //can directly enter
                    applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                    rightButton.setText("进入");
                    rightButton.setEnabled(true);
                } else if (canUpdate.equals("1")) {
                    applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                    rightButton.setText("更新");
                    rightButton.setEnabled(true);
                } else {
                    applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
                    rightButton.setText("状态错误");
                    rightButton.setEnabled(false);
                }
            } else {
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
                rightButton.setText("状态错误");
                rightButton.setEnabled(false);
            }

        }

    }

    /**
     * Same progress checks as the selected list, but it drives both buttons. In a non-progress
     * state with status "0", the right button always ends as uninstall and the left button appears
     * only when canUpdate is "1". If status is not "0", both the update and uninstall actions are
     * withheld.
     */
    public void updateInstalledButtons(String canUpdate, String status, String property,
                                 TextView leftButton, TextView rightButton) {
        //not correct condition
        if (canUpdate == null || status == null
                || property == null || leftButton == null || rightButton == null) {
            return;
        }

        // In the three progress branches the right button is set visible without a property check,
        // so it shows even when property is "0".
        if (canUpdate.equals("2")) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("更新中...");
            rightButton.setEnabled(false);
        } else if (canUpdate.equals("3")) {
            //not allow user to do anything
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("安装中...");
            rightButton.setEnabled(false);
        } else if (canUpdate.equals("4")) {
            //not allow user to do anything
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("卸载中...");
            rightButton.setEnabled(false);
        } else {
            // installed and can be updated
            if (status.equals("0") && canUpdate.equals("1")) {
                applyButtonStyle(leftButton, MarketAllAppsFragment.ButtonStyle.BLUE);
                leftButton.setText("更新");
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setEnabled(true);
                // This replaces the left listener set in bindInstalledView. It requests "update"
                // directly, using only the plugin id tag and the sync flag.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String plugin_id = (String) v.getTag(R.string.plugin_id);
                        if (MarketService.syncing == true) {
                            ToastUtils.show(R.string.sync_with_dut_please_try_later);
                        } else {
                            marketService.addPluginActionToMap(activity, plugin_id, "update");
                        }
                    }
                });

                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                rightButton.setText("卸载");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setEnabled(true);
                hideIfNotInstalled(property, rightButton);
            } else {
                leftButton.setVisibility(View.GONE);
            }

            // installed: can be uninstalled
            if (status.equals("0")) {
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                rightButton.setText("卸载");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setEnabled(true);
                hideIfNotInstalled(property, rightButton);
            } else {
                // The left button is hidden here as well, so a row whose status is not "0" shows
                // only the disabled error label.
                leftButton.setVisibility(View.GONE);
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
                rightButton.setText("状态错误");
                rightButton.setEnabled(false);
            }
        }
    }

    /**
     * Only the exact string "0" hides the button. Null and any other value leave its visibility
     * and enabled state unchanged.
     */
    public void hideIfNotInstalled(String property, TextView button) {

        // property "0": the button is disabled and hidden
        if (property == null) {
            return;
        }
        if (property.equals("0")) {
            button.setEnabled(false);
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Same rule as hideIfNotInstalled, applied through the holder's right button.
     */
    public void hideRightButtonIfNotInstalled(String property, ViewHolder holder) {

        // property "0": the right button is disabled and hidden
        if (property == null) {
            return;
        }
        if (property.equals("0")) {
            holder.rightButton.setEnabled(false);
            holder.rightButton.setVisibility(View.GONE);
        }

    }


    /**
     * The click type only matters in installed mode. Selected mode decides the action from
     * canUpdate and status alone.
     */
    public void onButtonClick(String canUpdate, String status, String plugin_id, ClickType clickType) {
        if (listType == ListType.SELECTED_PLUGIN) {
            handleClick(canUpdate, status, plugin_id);
        } else if (listType == ListType.INSTALLED_PLUGIN) {
            handleClickType(canUpdate, status, plugin_id, clickType);
        }
    }

    //分为更新安装与进入功能
    public void handleClick(String canUpdate, String status, String plugin_id) {
        if (status.equals("1")) {
            marketService.addPluginActionToMap(activity, plugin_id, "install");
        } else if (status.equals("0")) {
            if (canUpdate.equals("0")) {
                LogUtil.debug(this, "plugin open");
                MarketService.openPlugin(plugin_id, activity);
            } else if (canUpdate.equals("1")) {
                marketService.addPluginActionToMap(activity, plugin_id, "update");
            } else if (canUpdate.equals("2")) {
                // nothing to do
            }
        }
    }

    /**
     * The colours come from the hosting Activity's resources. An enum value without a case leaves
     * the button unchanged.
     */
    public void applyButtonStyle(TextView button, MarketAllAppsFragment.ButtonStyle style) {
        switch (style) {
            case BLUE:
                button.setBackgroundResource(R.drawable.market_app_item_blue_button_selector);
                button.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case WHITE:
                button.setBackgroundResource(R.drawable.market_app_item_white_button_selector);
                button.setTextColor(activity.getResources().getColor(R.color.main_color));
                break;
            case TEXT:
                button.setBackgroundResource(R.color.background);
                button.setTextColor(activity.getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }
    }

    //分为左右两个按钮点击与view点击
    public void handleClickType(String canUpdate, String status, String plugin_id, ClickType clickType) {

        if (!status.equals("0")) {
            LogUtil.error("buttonOnClick fail, the app is not installed");
            return;
        }

        switch (clickType) {
            case LEFT_BUTTON:
                if (canUpdate.equals("1")) {
                    marketService.addPluginActionToMap(activity, plugin_id, "update");
                }
                break;
            case RIGHT_BUTTON:
                marketService.addPluginActionToMap(activity, plugin_id, "uninstall");
                break;
            case LAYOUT:
                LogUtil.debug(this, "plugin open");
                MarketService.openPlugin(plugin_id, activity);
                break;
            default:
                LogUtil.error("buttonOnClick fail, the ClickType is error");
                break;
        }
    }


    //ip地址判断,ip为空则默认192.168.1.1

    public boolean isLegalIp(String ip) {
        // Each of the four octets must be 0 to 255 without leading zeros, and the first must be 1
        // to 255. So octets such as "256" or "01" fail, and a "0" is accepted only after the first
        // dot. The ^ and $ anchors reject any surrounding text.
        LogUtil.info("check ip is legal, ip:" + ip);
        // Null and empty input return false without reaching the regex.
        if (ip != null && !ip.isEmpty()) {
            return ip.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
                    + "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        }
        return false;
    }



    /**
     * Caches the row's child views so that a bind does not repeat findViewById. Instances are
     * created only in newView.
     */
    class ViewHolder {
        private RelativeLayout rowLayout;
        private NetworkImageView appIcon;
        private TextView appName;
        private TextView leftButton;
        private TextView rightButton;
        private TextView extraText;
        private TextView newVersionText;
    }

    /**
     * Identifies which part of an installed row was clicked. ILLEGAL is what the selected list
     * passes, since its handler ignores the type.
     */
    enum ClickType {
        LEFT_BUTTON, RIGHT_BUTTON, LAYOUT, ILLEGAL
    }

    /**
     * Holds the can_update and status strings captured at bind time, stored as a view tag for
     * click handlers to read.
     */
    class ButtonElement {
        public String canUpdate;
        public String status;
        public View view;

        public ButtonElement(String canUpdate, String status, View view) {
            this.canUpdate = canUpdate;
            this.status = status;
            this.view = view;
        }
    }

    /**
     * Closes the adapter's current cursor and stops the Volley queue's dispatchers, so image
     * requests still queued are no longer processed.
     */
    public void close2() {

        if (this.getCursor() != null) {
            this.getCursor().close();
        }
        if (null != requestQueue) {
            requestQueue.stop();
        }
    }

}
