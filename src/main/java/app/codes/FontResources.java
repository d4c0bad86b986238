package app.codes;

import com.zallatia.dentapp.R;

/** The app's font resources under the names the code uses (one table for every package that names it). */
public final class FontResources {
    public static final int cardFont = R.font.card_font;
    public static final int link_font = R.font.link_font;
    public static final int robotoBlack = R.font.roboto_black;
    public static final int robotoBlackItalic = R.font.roboto_blackitalic;
    public static final int robotoBold = R.font.roboto_bold;
    public static final int robotoBoldItalic = R.font.roboto_bolditalic;
    public static final int robotoItalic = R.font.roboto_italic;
    public static final int robotoLight = R.font.roboto_light;
    public static final int robotoLightItalic = R.font.roboto_lightitalic;
    public static final int robotoMedium = R.font.roboto_medium;
    public static final int robotoMediumItalic = R.font.roboto_mediumitalic;
    public static final int robotoRegular = R.font.roboto_regular;
    public static final int robotoThin = R.font.roboto_thin;
    public static final int robotoThinItalic = R.font.roboto_thinitalic;
}
