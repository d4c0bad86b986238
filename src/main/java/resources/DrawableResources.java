package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.zallatia.dentapp.R;

/** The app's drawable resources under the names the code uses (one table for every package that names it). */
public final class DrawableResources {
    public static final int ACTION_CIRCLE_ICON = R.drawable.action_circle_icon;
    public static final int ACTIVE_STATE_ICON = R.drawable.active_state_icon;
    public static final int backactive = R.drawable.backactive;
    public static final int backinactive = R.drawable.backinactive;
    public static final int cardBackground = R.drawable.card_background;
    public static final int checkoutGrayBackground = R.drawable.checkout_gray_background;
    public static final int checkoutRedBackground = R.drawable.checkout_red_background;
    public static final int CHEVRON = R.drawable.chevron;
    public static final int close = R.drawable.close;
    public static final int close_black = R.drawable.close_black;
    public static final int DEFAULT_CARRIER_ICON = R.drawable.default_carrier_icon;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int defaultSellerImage = R.drawable.default_seller_image;
    public static final int forwardactive = R.drawable.forwardactive;
    public static final int forwardinactive = R.drawable.forwardinactive;
    public static final int googleIcon = R.drawable.google_icon;
    public static final int GREY_BACKGROUND = R.drawable.grey_background;
    public static final int greyModeImage = R.drawable.grey_mode_image;
    public static final int homeIndicator = R.drawable.home_indicator;
    public static final int homeIndicatorAlternate = R.drawable.home_indicator_alternate;
    public static final int ic_account = R.drawable.ic_account;
    public static final int ic_help_contact_support = R.drawable.ic_help_contact_support;
    public static final int ic_help_faq = R.drawable.ic_help_faq;
    public static final int ic_help_support_chat = R.drawable.ic_help_support_chat;
    public static final int ic_plan_data = R.drawable.ic_plan_data;
    public static final int ic_plan_esim = R.drawable.ic_plan_esim;
    public static final int ic_plan_unlimited = R.drawable.ic_plan_unlimited;
    public static final int ic_plan_voip = R.drawable.ic_plan_voip;
    public static final int ic_primary = R.drawable.ic_primary;
    public static final int ic_primary_highlighted = R.drawable.ic_primary_highlighted;
    public static final int ic_secondary = R.drawable.ic_secondary;
    public static final int ic_secondary_disabled = R.drawable.ic_secondary_disabled;
    public static final int ic_secondary_highlighted = R.drawable.ic_secondary_highlighted;
    public static final int ic_token = R.drawable.ic_token;
    public static final int keyVisualDefaultGradient = R.drawable.key_visual_default_gradient;
    public static final int keyVisualDefaultImage = R.drawable.key_visual_default_image;
    public static final int keyVisualImage = R.drawable.key_visual_image;
    public static final int keyVisualRedGradient = R.drawable.key_visual_red_gradient;
    public static final int LOCATION_SELECTED_ICON = R.drawable.location_selected_icon;
    public static final int minusIcon = R.drawable.minus_icon;
    public static final int onboarding_toolbar_background = R.drawable.onboarding_toolbar_background;
    public static final int PACKAGE_CHEKMARK_ICON = R.drawable.package_chekmark_icon;
    public static final int pageControlDot = R.drawable.page_control_dot;
    public static final int plusIcon = R.drawable.plus_icon;
    public static final int primary_button_icon = R.drawable.primary_button_icon;
    public static final int RED_BACKGROUND = R.drawable.red_background;
    public static final int roundedCorners = R.drawable.rounded_corners;
    public static final int singleLineGrayBackground = R.drawable.single_line_gray_background;
    public static final int singleLineRedBackground = R.drawable.single_line_red_background;
    public static final int straightCorners = R.drawable.straight_corners;
    public static final int whiteModeImage = R.drawable.white_mode_image;
    public static final int windowBackground = R.drawable.window_background;
    public static final int windowBackgroundFullscreen = R.drawable.window_background_fullscreen;
    public static final int X_MARK_ICON = R.drawable.x_mark_icon;

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
